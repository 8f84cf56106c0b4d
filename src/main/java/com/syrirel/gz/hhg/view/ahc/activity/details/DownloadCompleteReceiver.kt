/*
 * Reacts to the system's download-complete broadcast. It reads the finished job's ID from the
 * intent, asks DownloadManager for that file's MIME type and URI, logs both, and shows a success
 * toast when a type is found.
 */
package com.syrirel.gz.hhg.view.ahc.activity.details

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.welnevan.android.utils.XUtils

    /**
     * 下载完成的广播接受者
     */
    class DownloadCompleteReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("onReceive. intent:{}", intent.toUri(0))
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {

                // -1 is the default when the intent carries no download ID.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                Log.e("下载任务ID:", "" + downloadId)
                val downloadManager: DownloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val type: String? = downloadManager.getMimeTypeForDownloadedFile(downloadId)
                Log.e("下载type:", "" + type)
                // TextUtils.isEmpty treats both null and "" as empty, so an ID with no known file
                // type ends here without a toast.
                if (TextUtils.isEmpty(type)) return
                val downloadUri: Uri? = downloadManager.getUriForDownloadedFile(downloadId)
                Log.e("下载文件的URL:", "" + downloadUri)
                // The toast is shown only when the type lookup found the downloaded file.
                XUtils.toast().show("文件下载成功")
            }
        }
    }

/*
 * Runs once per process before any activity: it sets up XUtils, configures the player library to
 * produce network events and keep up to 100 play records, and loads a bundled font. The companion
 * holds the permission array that MainActivity checks and requests, and the shared typeface.
 */
package com.syrirel.gz.hhg

import android.Manifest
import android.app.Application
import android.graphics.Typeface
import com.kk.taurus.playerbase.config.PlayerConfig
import com.kk.taurus.playerbase.config.PlayerLibrary
import com.kk.taurus.playerbase.record.PlayRecordManager
import com.welnevan.android.utils.XUtils

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        XUtils.init(this)
        initPlayer();
        // fontFace is lateinit, so reading it before this line runs throws
        // UninitializedPropertyAccessException.
        fontFace = Typeface.createFromAsset(assets, "fonts/SourceHanSerifCN-Bold.otf");
    }

    companion object {
        /**
         * MainActivity passes this whole array both to the granted check and to the request, so
         * any entry that is never granted keeps the permission prompt returning.
         */
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // 思源宋体
        lateinit var fontFace: Typeface

        fun newInstance(): MainApplication {
            return MainApplication()
        }
    }

    private fun initPlayer() {
        PlayerConfig.setUseDefaultNetworkEventProducer(true) // 是否打开默认的网络事件生产者
        PlayerConfig.playRecord(true) // 是否开启播放记录功能
        // Playback records are kept up to a maximum of 100 entries.
        PlayRecordManager.setRecordConfig(
            PlayRecordManager.RecordConfig.Builder() // 设置最大记录数
                .setMaxRecordCount(100).build()
        )

        PlayerLibrary.init(this)
    }
}

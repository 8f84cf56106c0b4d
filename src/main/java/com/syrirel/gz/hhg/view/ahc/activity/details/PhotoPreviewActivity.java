/*
 * Full-screen pager over a list of image URLs that titles each page with its place in the list and
 * offers a save button, which queues the current image with the system DownloadManager. Callers
 * launch it through one of the start overloads, which pass the list, the first page to show and a
 * delete flag. onCreate reads these extras, builds the pager and sets the title. Leaving through
 * back, the title-bar button or a tap on the photo goes through onBackPressed, which returns the
 * list as the result.
 */
package com.syrirel.gz.hhg.view.ahc.activity.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.welnevan.android.utils.StatusBarUtil;
import com.welnevan.android.utils.XUtils;
import com.welnevan.image.selector.PhotoPagerAdapter;
import com.welnevan.image.selector.widget.ViewPagerFixed;
import com.syrirel.gz.hhg.R;

import java.util.ArrayList;

/**
 * 图片预览界面，带有下载保存功能
 */
public class PhotoPreviewActivity extends AppCompatActivity implements PhotoPagerAdapter.PhotoViewClickListener {

    /**
     * Key of the list put on the Intent that onBackPressed returns.
     */
    public static final String EXTRA_RESULT = "preview_result";
    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_NEED_DELETE = "EXTRA_NEED_DELETE";

    private ViewPagerFixed mViewPager;
    private PhotoPagerAdapter mPagerAdapter;

    private ArrayList<String> paths;

    private boolean isNeedDelete = false;
    public final static int REQUEST_PREVIEW = 99;

    private int currentItem = 0;

    /**
     * Plain launch that expects no result, with EXTRA_NEED_DELETE set to false.
     */
    public static void start(Activity activity, int position, ArrayList<String> paths) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, position);
        intent.putExtra(EXTRA_NEED_DELETE, false);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, paths);
        activity.startActivity(intent);
    }

    /**
     * Launches for a result under requestCode with EXTRA_NEED_DELETE set to true. The caller gets
     * the list back when the user leaves.
     */
    public static void start(Activity activity, int position, ArrayList<String> paths, int requestCode) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_CURRENT_ITEM, position);
        intent.putStringArrayListExtra(EXTRA_PHOTOS, paths);
        intent.putExtra(EXTRA_NEED_DELETE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_image_preview);
        StatusBarUtil.transparencyBar(this);
        isNeedDelete = getIntent().getBooleanExtra(EXTRA_NEED_DELETE, false);
        // Defaults to the first page when no index was passed.
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);

        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        // initViews runs before paths is built. This order works because the save handler reads
        // paths only when it is tapped.
        initViews();

        // The pager works on this copy. A missing extra gives an empty pager and a total of 0 in
        // the title.
        paths = new ArrayList<>();
        if (null != photos) {
            paths.addAll(photos);
        }

        mPagerAdapter = new PhotoPagerAdapter(this, paths);
        mPagerAdapter.setPhotoViewClickListener(this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
        // Keeps up to five pages on each side of the current one alive, so nearby images are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The title is refreshed on every scroll callback rather than in onPageSelected,
                // so it follows getCurrentItem during a swipe. For example, on page index 2 of 5
                // it passes 3 and 5 to the image_index string.
                updateActionBarTitle();
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // Sets the title once for the first page, since the listener was added only after
        // setCurrentItem.
        updateActionBarTitle();
    }

    private TextView completeTv;
    private TextView titleBarTxt;

    private void initViews() {
        mViewPager = findViewById(R.id.vp_photos);
        RelativeLayout titleBarLeft = findViewById(R.id.titleBarLeft);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView backTv = findViewById(R.id.backTv);
        titleBarTxt = findViewById(R.id.titleBarTxt);
        // Placeholder title, replaced by updateActionBarTitle at the end of onCreate.
        titleBarTxt.setText("预览");

        completeTv = findViewById(R.id.completeTv);
        completeTv.setVisibility(View.VISIBLE);
        completeTv.setText("保存");
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XUtils.toast().show("保存中...");
                // Saves the page now shown. The empty content disposition and MIME type leave the
                // file name to be guessed from the URL alone.
                downloadBySystem(paths.get(mViewPager.getCurrentItem()), "", "");
            }
        });
    }

    @Override
    public void OnPhotoTapListener(View view, float v, float v1) {
        onBackPressed();
    }

    public void updateActionBarTitle() {
        titleBarTxt.setText(getString(R.string.image_index, mViewPager.getCurrentItem() + 1, paths.size()));
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish, so a caller that used the requestCode overload receives
        // paths.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }


    /**
     * 下载保存图片
     */
    private void downloadBySystem(final String url, final String contentDisposition, final String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();// 设置可以被搜索到
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 下载中和下载完成后通知栏有通知
        request.setAllowedOverMetered(false);// 不允许在计费网络下载
        request.setVisibleInDownloadsUi(false);// 不在系统下载界面显示
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);// 设置仅允许在WIFI下进行下载
        // Takes the name from the URL's last path segment, so a URL ending in /pics/a1.jpg is
        // saved as a1.jpg in the public Downloads folder.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        Log.e("fileName:{}", filename);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // enqueue returns at once and the download runs in the system service. Because only Wi-Fi
        // is allowed and metered networks are excluded, on mobile data the request stays queued
        // and the earlier toast is the only feedback.
        long downloadId = dm.enqueue(request);
        Log.e("downloadId:{}", downloadId + "");
    }

}

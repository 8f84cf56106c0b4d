/*
 * Base activity that plays one video in the layout's mVideoView and keeps playback in step with
 * orientation and the activity lifecycle. onCreate sizes the view for portrait and attaches a
 * shared receiver group, an assist event handler, and this class as the player event listener.
 * Subclasses set videoInfo and call initPlay to start playback. The flags userPause, hasStart and
 * isLandscape are shared by the event handler, the lifecycle callbacks and onConfigurationChanged.
 * isLandscape decides both the back behaviour and the layout, and userPause stops onResume from
 * resuming a video the user paused.
 */
package com.syrirel.gz.comm.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.welnevan.android.utils.XUtils;
import com.welnevan.manager.video.PUtil;
import com.welnevan.manager.video.ReceiverGroupManager;
import com.syrirel.gz.hhg.R;

public abstract class AppVideoPlayerBaseActivity extends AppTitleBaseActivity implements OnPlayerEventListener {

    protected DataSource videoInfo;
    protected BaseVideoView mVideoView;
    /**
     * Set by the assist pause event and cleared in onPlayerEvent when the player reports a resume.
     */
    private boolean userPause;
    /**
     * Makes initPlay set the data source and start playback at most once per activity instance.
     */
    private boolean hasStart;
    private boolean isLandscape;
    private int margin;
    private ReceiverGroup mReceiverGroup;

    protected void hideBottomUIMenu() {
        // On API 12 to 18 this passes the View.GONE constant as the visibility value. From 19 it
        // hides the navigation and status bars in sticky immersive mode.
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions;
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Same flags as the API 19+ branch above, applied without a version check. updateVideo uses it
     * for landscape.
     */
    protected void hideBottomUIMenu2() {
        View decorView = getWindow().getDecorView();
        int uiOptions;
        uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

    }

    protected void showBottomUIMenu() {
        if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19)) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions;
            uiOptions = View.SYSTEM_UI_FLAG_VISIBLE; // show nav bar and status bar
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * Unlike showBottomUIMenu, the API 19+ branch keeps SYSTEM_UI_FLAG_FULLSCREEN, so the status
     * bar stays hidden. updateVideo uses it for portrait.
     */
    protected void showBottomUIMenu2() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already inflated the subclass layout, so the video view can be found
        // here. It must exist, because updateVideo reads its layout params on the next lines.
        mVideoView = findViewById(R.id.mVideoView);
        margin = PUtil.dip2px(this, 2);
        // First portrait layout. This call also records the view's original height in the height
        // field.
        updateVideo(false);

        mReceiverGroup = ReceiverGroupManager.get().getReceiverGroup(this);
        // The value is stored in the group's shared values before the group is attached, so
        // receivers can read it from the start.
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mVideoView.setReceiverGroup(mReceiverGroup);
        mVideoView.setEventHandler(onVideoViewEventHandler);
        mVideoView.setOnPlayerEventListener(this);
    }


    private OnVideoViewEventHandler onVideoViewEventHandler = new OnVideoViewEventHandler() {

        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            // For the back code, landscape only rotates to portrait, and only portrait finishes
            // the activity. The toggle code requests the opposite of the current isLandscape
            // value.
            switch (eventCode) {
                case -66001: //暂停
                    userPause = true;
                    break;
                case -100: //返回
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -104: //切换横竖屏
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -111: //停止
                    mVideoView.stop();
                    break;
            }
        }

        @Override
        public void requestRetry(BaseVideoView assist, Bundle args) {
            // A retry only happens while this activity is the top one, so a retry request does not
            // start playback from the background.
            if (PUtil.isTopActivity(AppVideoPlayerBaseActivity.this)) {
                super.requestRetry(assist, args);
            }
        }

    };

    /**
     * Portrait height captured on the first portrait layout; 0 means not captured yet.
     */
    int height = 0;

    /**
     * The layout params are cast to FrameLayout.LayoutParams, so the video view's parent must be a
     * FrameLayout. Example: the first portrait call records a 600 px height. Landscape then sets
     * the full screen size, for example 1920 by 1080. The next portrait call restores 600 and sets
     * the width to screen width minus 30 dp.
     */
    private void updateVideo(boolean isLandscape) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        if (isLandscape) {
            layoutParams.width = PUtil.getScreenW(this);
            layoutParams.height = PUtil.getScreenH(this);
            layoutParams.setMargins(0, 0, 0, 0);

            hideBottomUIMenu2();
        } else {
            layoutParams.width = PUtil.getScreenW(this) - PUtil.dip2px(this, 30);
            if (height == 0) {
                height = layoutParams.height;
            } else {
                layoutParams.height = height;
            }

            layoutParams.gravity = Gravity.CENTER;
            showBottomUIMenu2();

        }
        mVideoView.setLayoutParams(layoutParams);
    }

    protected void initPlay() {
        // Without a video source, or when its data is empty, playback is not started and only an
        // error is logged.
        if (videoInfo == null || XUtils.string().isEmpty(videoInfo.getData())) {
            Log.e("initPlay", "视频信息有误");
            return;
        }
        // onResume calls initPlay repeatedly, and this flag keeps those calls from setting the
        // source and restarting each time.
        if (!hasStart) {
            mVideoView.setDataSource(videoInfo);
            mVideoView.start();
            hasStart = true;
        }
    }


    @Override
    public void onBackPressed() {
        // In landscape, back rotates to portrait instead of leaving. A second back press in
        // portrait then closes the activity.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            updateVideo(true);
        } else {
            isLandscape = false;
            updateVideo(false);
        }
        // The receiver group gets the new orientation so its receivers can read it.
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 播放完成
        if (mVideoView.getState() == 6) {
            return;
        }
        // The early return above leaves a finished video alone. Otherwise a video in a playback
        // state is paused, and one in any other state is stopped.
        if (mVideoView.isInPlaybackState()) {
            mVideoView.pause();
        } else {
            mVideoView.stop();
        }
    }


    @Override
    protected void onResume() {

        super.onResume();

        // 播放完成
        if (mVideoView.getState() == 6) {
            return;
        }
        // Resumes only if the user did not pause it. initPlay then does nothing once hasStart is
        // true.
        if (mVideoView.isInPlaybackState()) {
            if (!userPause) {
                mVideoView.resume();
            }
            initPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback when the activity is destroyed.
        mVideoView.stopPlayback();
    }

    private void replay() {
    }

    @Override
    public void onPlayerEvent(int i, Bundle bundle) {
        if (i == PLAYER_EVENT_ON_RESUME) {
            userPause = false;
        }
    }

}

/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.widget.BaseVideoView;

/** Handles the requests of a video view's covers: -66001 pauses; a retry replays from the start. */
public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        if (eventCode == -66001) {
            assist.pause();
        }
    }

    public void requestRetry(BaseVideoView assist, Bundle args) {
        assist.rePlay(0);
    }
}

/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    /** Sent when a paused video starts playing again. */
    int PLAYER_EVENT_ON_RESUME = -99006;

    void onPlayerEvent(int eventCode, Bundle bundle);
}

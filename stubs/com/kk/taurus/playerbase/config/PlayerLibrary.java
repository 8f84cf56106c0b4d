/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.config;

import android.content.Context;

/** Nothing to initialise without a real player. */
public class PlayerLibrary {

    public static void init(Context context) {
    }
}

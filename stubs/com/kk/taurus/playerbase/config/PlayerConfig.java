/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.config;

/** Settings that only a real player would use; accepted and ignored. */
public class PlayerConfig {

    public static void setUseDefaultNetworkEventProducer(boolean use) {
    }

    public static void playRecord(boolean open) {
    }
}

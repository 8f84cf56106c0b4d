/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.record;

/** Play records (resume positions) only a real player keeps; the configuration is ignored. */
public class PlayRecordManager {

    public static void setRecordConfig(RecordConfig config) {
    }

    public static class RecordConfig {

        public static class Builder {

            public Builder setMaxRecordCount(int maxRecordCount) {
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig();
            }
        }
    }
}

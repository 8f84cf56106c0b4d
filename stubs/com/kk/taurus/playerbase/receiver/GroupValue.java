/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;
import java.util.Map;

/** Values shared by the receivers of a group. */
public class GroupValue {

    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}

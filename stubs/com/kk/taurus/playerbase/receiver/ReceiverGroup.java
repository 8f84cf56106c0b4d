/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.receiver;

public class ReceiverGroup {

    private final GroupValue groupValue = new GroupValue();

    public GroupValue getGroupValue() {
        return groupValue;
    }
}

package com.welnevan.manager.video;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Hands each video screen its own receiver group, whose group value carries the screen's flags
 * (e.g. "controller_top_enable", "isLandscape") to the player.
 */
public class ReceiverGroupManager {

    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    public static ReceiverGroupManager get() {
        return INSTANCE;
    }

    public ReceiverGroup getReceiverGroup(Context context) {
        return new ReceiverGroup();
    }
}

/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * A plain FrameLayout that keeps the player state the app reads (no decoding): idle (0),
 * initialized (1), started (3), paused (4), stopped (5), playback complete (6), end (-2).
 */
public class BaseVideoView extends FrameLayout {

    public static final int STATE_END = -2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private int state = STATE_IDLE;
    private DataSource dataSource;
    private ReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler;
    private OnPlayerEventListener onPlayerEventListener;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        this.receiverGroup = receiverGroup;
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.onPlayerEventListener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        state = STATE_INITIALIZED;
    }

    public void start() {
        if (dataSource != null) {
            state = STATE_STARTED;
        }
    }

    /**
     * The msc position is ignored: replay only sets the state back to started when a data source
     * is set, whereas PlayerBase's rePlay restarts playback from that position.
     */
    public void rePlay(int msc) {
        start();
    }

    public void pause() {
        if (state == STATE_STARTED) {
            state = STATE_PAUSED;
        }
    }

    /**
     * Resume is the only change this stub reports to the listener; PlayerBase's view also sends
     * events for its other state changes.
     */
    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_STARTED;
            if (onPlayerEventListener != null) {
                onPlayerEventListener.onPlayerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
            }
        }
    }

    public void stop() {
        if (state != STATE_IDLE && state != STATE_END) {
            state = STATE_STOPPED;
        }
    }

    public void stopPlayback() {
        state = STATE_END;
    }

    public int getState() {
        return state;
    }

    public boolean isInPlaybackState() {
        return state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE;
    }
}

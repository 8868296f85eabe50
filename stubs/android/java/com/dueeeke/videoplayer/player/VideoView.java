// Stand-in for the DKPlayer video view: renders nothing; keeps the URL, the play state and a playback
// position that advances with the clock (SystemClock.uptimeMillis) while playing.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoView<P> extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private String url;
    private volatile int state = STATE_IDLE;
    private long position;
    private long playingSince;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(View controller) {
        removeAllViews();
        addView(controller);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void skipPositionWhenPlay(int ms) {
        seekTo(ms);
    }

    public void start() {
        if (state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_IDLE) {
            synchronized (this) {
                state = STATE_PREPARED;
            }
            // Only PREPARED and then PLAYING are reported here, and PLAYBACK_COMPLETED never is,
            // because the position keeps growing with no end; DKPlayer reports a preparing state
            // first and reports completion when the media ends.
            notifyState(STATE_PREPARED);
        }
        play();
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            play();
        }
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        synchronized (this) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
        }
        notifyState(STATE_PAUSED);
    }

    public void release() {
        synchronized (this) {
            position = 0;
            state = STATE_IDLE;
        }
        notifyState(STATE_IDLE);
    }

    public synchronized void seekTo(long ms) {
        position = ms;
        playingSince = SystemClock.uptimeMillis();
    }

    public synchronized long getCurrentPosition() {
        return state == STATE_PLAYING ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    /**
     * This always returns false, unlike DKPlayer, whose VideoView passes the press on to its
     * controller.
     */
    public boolean onBackPressed() {
        return false;
    }

    private void play() {
        synchronized (this) {
            playingSince = SystemClock.uptimeMillis();
            state = STATE_PLAYING;
        }
        notifyState(STATE_PLAYING);
    }

    private void notifyState(int newState) {
        for (OnStateChangeListener listener : listeners) {
            listener.onPlayStateChanged(newState);
        }
    }
}

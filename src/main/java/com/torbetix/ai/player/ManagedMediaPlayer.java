/*
 * Wraps the platform MediaPlayer so that completion events pass through this object. The
 * constructor registers the player as its own real completion listener. setOnCompletionListener
 * only stores the caller's listener, and onCompletion forwards each event to that stored listener.
 * The other overrides just call the superclass.
 */
package com.torbetix.ai.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 受控的音乐播放器（对MediaPlayer的包装）
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    private OnCompletionListener completionListener;

    public ManagedMediaPlayer() {
        super();

        // This registers with the superclass directly because the overridden setter below only
        // stores a field. Without this call the stored listener would never be invoked.
        super.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        // A new call replaces any earlier listener. Passing null makes completion events go
        // nowhere.
        completionListener = listener;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        super.stop();
    }
}

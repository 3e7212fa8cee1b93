// Stand-in for ExoPlayer 2, which is not served here: a media player is a renderer, so this
// plain class only keeps what the app hands it and decodes nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

/** Keeps play-when-ready, window, position and the prepared source until it is released. */
public class SimpleExoPlayer {
    public ExtractorMediaSource mediaSource;
    public boolean released;
    private boolean playWhenReady;
    private int windowIndex;
    private long position;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(int windowIndex, long position) {
        this.windowIndex = windowIndex;
        this.position = position;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * Changes only on a seek or a resetting prepare, and never advances during play, unlike
     * ExoPlayer.
     */
    public long getCurrentPosition() {
        return position;
    }

    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            seekTo(0, 0L);
        }
    }

    public void release() {
        released = true;
        mediaSource = null;
    }
}

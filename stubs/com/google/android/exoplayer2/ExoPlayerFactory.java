// Stand-in for ExoPlayer 2, which is not served here: a media player is a renderer, so this
// plain class only keeps what the app hands it and decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    /**
     * Unlike ExoPlayer, ignores both arguments and builds no renderers.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}

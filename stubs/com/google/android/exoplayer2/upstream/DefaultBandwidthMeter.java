// Stand-in for ExoPlayer 2, which is not served here: a media player is a renderer, so this
// plain class only keeps what the app hands it and decodes nothing.
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing, unlike ExoPlayer's.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}

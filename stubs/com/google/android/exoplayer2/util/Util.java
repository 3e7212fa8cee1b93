// Stand-in for ExoPlayer 2, which is not served here: a media player is a renderer, so this
// plain class only keeps what the app hands it and decodes nothing.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Ignores the context. ExoPlayer's version also adds the app and library versions.
     */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Android " + Build.VERSION.RELEASE + ")";
    }
}

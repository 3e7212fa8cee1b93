/*
 * Application subclass that installs MultiDex while the base context attaches, before any onCreate
 * runs, so classes from secondary dex files load.
 */
package com.dorraro.statussaverforwhatsup;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class PhantomStatus_StatusApp extends Application
{
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // on below line initializing
        // multidex support library.
        MultiDex.install(this);
    }
}

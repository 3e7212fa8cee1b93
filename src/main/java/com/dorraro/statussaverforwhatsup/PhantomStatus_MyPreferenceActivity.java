/*
 * Shows a settings screen built only from the preferences XML resource. addPreferencesFromResource
 * must follow super.onCreate, which sets up the activity's preference manager.
 */
package com.dorraro.statussaverforwhatsup;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; its preferences are stored in the default shared preferences that the main
 * screen reads.
 */
public class PhantomStatus_MyPreferenceActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

/*
 * Follows the app's launch chain as a user would see it. It resolves the manifest's launcher
 * activity and starts it, then keeps building whatever activity the current one started until one
 * starts nothing. It asserts nothing, so it fails only if a step throws.
 */
package com.dorraro.statussaverforwhatsup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a launcher would, with the storage permission granted as after
 * a first run's Allow, and prints the screen that ends up showing: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The intent comes from the manifest's launcher entry, so the chain starts wherever the
        // manifest points.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Launched: " + activity.getClass().getSimpleName());
        Intent next;
        // Each pass reads the starts of the activity just built, so only the first start of each
        // screen is followed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Showing: " + activity.getClass().getSimpleName());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // When tabs is null, because the screen has no view with that id, no tab lines are
        // printed.
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
    }
}

/*
 * Checks the main activity: three tabs backed by the Pictures, Video and Saved fragments, a
 * toolbar held in a static field, the info dialog opened from the menu, the settings screen, and
 * how back and home behave. The default preference "keyexit" decides how the activity exits. While
 * it is unset, back and home show the rating dialog. Once it is true, both finish the activity at
 * once.
 */
package com.dorraro.statussaverforwhatsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import app.media.PicturesFragment;
import app.media.SavedFragment;
import app.media.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainContainorTest {

    /**
     * setupActivity takes the activity through create, start and resume, so its views and options
     * menu are ready for the test.
     */
    private PhantomStatus_MainContainor start() {
        return Robolectric.setupActivity(PhantomStatus_MainContainor.class);
    }

    /**
     * commit writes the value before returning, so it is already stored when the activity started
     * next reads it.
     */
    private static void setKeyexit(boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("keyexit", value).commit();
    }

    @Test
    public void showsThreeTabsUnderTheToolbar() {
        PhantomStatus_MainContainor activity = start();
        PhantomStatus_MainContainor.TabPagerAdapter adapter =
                (PhantomStatus_MainContainor.TabPagerAdapter) activity.viewPager.getAdapter();
        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Pictures", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Video", activity.tabLayout.getTabAt(1).getText());
        assertEquals("Saved", activity.tabLayout.getTabAt(2).getText());
        assertTrue(adapter.getItem(0) instanceof PicturesFragment);
        assertTrue(adapter.getItem(1) instanceof VideoFragment);
        assertTrue(adapter.getItem(2) instanceof SavedFragment);
        // The static toolbar field must be the layout's toolbar view, because the tabs hide and
        // show it through that field during selection.
        assertSame(PhantomStatus_MainContainor.toolbar, activity.findViewById(R.id.toolbar));
        assertTrue(activity.getSupportActionBar() != null);
    }

    @Test
    public void infoDialogOpensAndItsCrossClosesIt() {
        PhantomStatus_MainContainor activity = start();
        // The menu item with id videoview opens the info dialog.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.videoview));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cross).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsTickKeyexitThenBackFinishesWithoutRating() {
        PhantomStatus_MainContainor activity = start();
        shadowOf(activity).clickMenuItem(R.id.setting);
        assertEquals(PhantomStatus_MyPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PhantomStatus_MyPreferenceActivity settings =
                Robolectric.setupActivity(PhantomStatus_MyPreferenceActivity.class);
        ListView list = settings.getListView();
        // Clicking the first row of the preference list stores keyexit as true.
        list.performItemClick(null, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("keyexit", false));

        // With keyexit true, back finishes the activity and creates no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAndHomeAskForRatingWhileKeyexitIsUnset() {
        PhantomStatus_MainContainor activity = start();
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Clears the recorded dialog, so the next getLatestDialog can only return one shown by
        // home.
        ShadowDialog.reset();

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Home only shows the dialog while keyexit is unset, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAndHomeFinishOnceKeyexitIsTrue() {
        // Written before either activity starts. Both activities read the same default
        // preferences.
        setKeyexit(true);
        PhantomStatus_MainContainor back = start();
        back.onBackPressed();
        assertTrue(back.isFinishing());

        PhantomStatus_MainContainor home = start();
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

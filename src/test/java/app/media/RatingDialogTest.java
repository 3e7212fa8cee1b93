/*
 * Opens the rating dialog the way the main screen does, by pressing back on a fresh activity while
 * "keyexit" is unset. Each test then drives one of the dialog's four controls and checks the
 * stored preference, any activity that was started, and whether the activity finishes.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import com.dorraro.statussaverforwhatsup.PhantomStatus_MainContainor;
import com.dorraro.statussaverforwhatsup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rating dialog's four outcomes, opened as back opens it on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    /**
     * Set by open, so preferences and started intents are read from the same activity that showed
     * the dialog.
     */
    private PhantomStatus_MainContainor activity;

    /**
     * Fails at once if back showed no dialog, so every test runs against a dialog that is showing.
     */
    private Dialog open() {
        activity = Robolectric.setupActivity(PhantomStatus_MainContainor.class);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void highRatingOpensTheStoreListingAndFinishes() {
        Dialog dialog = open();
        ((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(4f);
        // Setting the rating on the bar is enough to trigger the outcome. A rating of 4 stores
        // keyexit, starts a view intent for the store page, closes the dialog and finishes the
        // activity.
        assertTrue(preferences().getBoolean("keyexit", false));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.dorraro.statussaverforwhatsup", intent.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowRatingFinishesWithoutTheStore() {
        Dialog dialog = open();
        ((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(3f);
        assertTrue(preferences().getBoolean("keyexit", false));
        // A rating of 3 starts nothing, so the store only opens for some rating above 3 and up to
        // 4.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notInterestedStoresKeyexitAndFinishes() {
        Dialog dialog = open();
        dialog.findViewById(R.id.notInlay).performClick();
        assertTrue(preferences().getBoolean("keyexit", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void maybeLaterFinishesAndLeavesKeyexit() {
        Dialog dialog = open();
        dialog.findViewById(R.id.maybelay).performClick();
        // Unlike the other three outcomes, maybe later writes no key, so keyexit stays unset and
        // back on the main screen still shows the dialog.
        assertFalse(preferences().contains("keyexit"));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the splash screen's gate on WRITE_EXTERNAL_STORAGE. Without it, a dialog appears whose
 * positive button requests the permission with code 1, a granted result opens
 * PhantomStatus_MainContainor and finishes the splash, and the negative button only dismisses the
 * dialog. With the permission already granted, no dialog appears and the splash forwards at once.
 */
package com.dorraro.statussaverforwhatsup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplassViewTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void withoutPermissionAsksAndOpensMainOnceGranted() {
        PhantomStatus_SplassView activity = Robolectric.setupActivity(PhantomStatus_SplassView.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted, such as dismissing the dialog,
        // before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // Robolectric records the request but never answers it, so the test calls the callback
        // with code 1 and GRANTED as the system would.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PhantomStatus_MainContainor.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelOnlyClosesTheDialog() {
        PhantomStatus_SplassView activity = Robolectric.setupActivity(PhantomStatus_SplassView.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After cancel, the user stays on the splash: no request has been made and nothing has
        // been started.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withPermissionGoesStraightToMain() {
        // The permission is granted on the application before the activity is built, so the screen
        // sees it from its first check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PhantomStatus_SplassView activity = Robolectric.setupActivity(PhantomStatus_SplassView.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PhantomStatus_MainContainor.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

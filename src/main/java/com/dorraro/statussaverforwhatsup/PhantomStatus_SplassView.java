/*
 * Gates entry to the main screen on write access to external storage. When access is already
 * granted, it starts the main activity and closes itself. Otherwise it shows a dialog whose
 * buttons are handled by PermissionClickListener and CancelClickListener. The answer to a
 * permission request comes back through onRequestPermissionsResult.
 */
package com.dorraro.statussaverforwhatsup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.media.CancelClickListener;
import app.media.PermissionClickListener;

/**
 * Launcher: opens the main screen once external storage may be written, and asks for that access
 * first when it may not.
 */
public class PhantomStatus_SplassView extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openMain();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_title)
                    .setMessage(R.string.permission_message)
                    .setPositiveButton(R.string.allow, new PermissionClickListener(this))
                    .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, an empty result array or any other request code leaves this screen open and
        // shows nothing further.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openMain();
        }
    }

    public void openMain() {
        startActivity(new Intent(this, PhantomStatus_MainContainor.class));
        // finish removes this screen from the back stack, so pressing Back on the main screen does
        // not return here.
        finish();
    }
}

/*
 * Dialog button handler that cancels the dialog, then asks the system for write access to external
 * storage on behalf of the splash activity.
 */
package app.media;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.dorraro.statussaverforwhatsup.PhantomStatus_SplassView;

public class PermissionClickListener implements DialogInterface.OnClickListener {

    public final PhantomStatus_SplassView activity;

    public PermissionClickListener(PhantomStatus_SplassView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Request code 1 identifies this request in the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

}

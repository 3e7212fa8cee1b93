/*
 * On click, stores "keyexit" as true in the default shared preferences, then cancels the rating
 * dialog and finishes its host activity.
 */
package app.media;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

public class NotInterestedClickListener implements View.OnClickListener {

    public final RatingDialog dialog;

    public NotInterestedClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(dialog.activity);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("keyexit", true);
        // commit() writes synchronously, so the flag is on disk before the activity finishes.
        edit.commit();
        dialog.alertDialog.cancel();
        dialog.activity.finish();
    }
}

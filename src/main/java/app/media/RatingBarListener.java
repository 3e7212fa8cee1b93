/*
 * Handles a rating chosen in the rating dialog: it stores "keyexit" as true, cancels the dialog,
 * may open the app's store page and always finishes the host activity.
 */
package app.media;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

public class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingDialog dialog;

    public RatingBarListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is rounded to the nearest whole star, so 3.5 becomes 4 and 3.4 becomes
        // 3.
        int value = Math.round(rating);

        System.out.println("this is barvale :" + value);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(dialog.activity);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("keyexit", true);
        edit.commit();

        if (value >= 4) {
            dialog.alertDialog.cancel();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + dialog.activity.getPackageName()));
            dialog.activity.startActivity(intent);
        } else {
            dialog.alertDialog.cancel();
        }
        dialog.activity.finish();
    }
}

/*
 * Closes the rating dialog and finishes its host activity on click, without writing any
 * preference, so nothing records the user's choice.
 */
package app.media;

import android.view.View;

public class MaybeLaterClickListener implements View.OnClickListener {

    public final RatingDialog dialog;

    public MaybeLaterClickListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.alertDialog.cancel();
        dialog.activity.finish();
    }
}

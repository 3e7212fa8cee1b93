/*
 * Click listener whose constructor and onClick both do nothing when called.
 */
package app.media;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(RatingDialog dialog) {
    }

    @Override
    public void onClick(View v) {
    }
}

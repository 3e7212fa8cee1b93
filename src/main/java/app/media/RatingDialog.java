/*
 * Builds and shows a rating prompt over an activity, wiring four listener classes that each read
 * back the activity and alertDialog fields. Those listeners cancel the dialog and finish the
 * activity; some also write a preference or open the store page.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RatingDialog {
    public Activity activity;
    /**
     * Set only by showRatingDialog; each call replaces it with the new dialog.
     */
    public AlertDialog alertDialog;

    public RatingDialog(Activity context) {

        this.activity = context;
    }

    /**
     * Inflates the rating layout, applies the two asset fonts, attaches listeners and then creates
     * and shows the dialog. The field is assigned before show(), and listeners only fire on user
     * input after that, so they always see a non-null alertDialog.
     */
    public Dialog showRatingDialog() {
        View view = View.inflate(activity, com.dorraro.statussaverforwhatsup.R.layout.phantom_status_rating_view, null);

        RatingBar ratingBar = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.ratingBar1);
        RelativeLayout notInterestedLayout = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.notInlay);
        Typeface regularFont = Typeface.createFromAsset(activity.getAssets(), "alex.ttf");
        Typeface lightFont = Typeface.createFromAsset(activity.getAssets(), "alexlight.ttf");
        TextView message = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.message);

        TextView notInterested = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.notInterested);
        TextView maybeLater = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.maybelater);
        TextView header = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.header);

        header.setTypeface(lightFont);
        message.setTypeface(regularFont);
        notInterested.setTypeface(lightFont);
        maybeLater.setTypeface(lightFont);
        RelativeLayout maybeLaterLayout = view.findViewById(com.dorraro.statussaverforwhatsup.R.id.maybelay);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setView(view);
        alert.setCancelable(true);

        // Rating changes drive the real outcome; the click listener on the bar itself does
        // nothing.
        ratingBar.setOnRatingBarChangeListener(new RatingBarListener(this));
        ratingBar.setOnClickListener(new NoOpClickListener(this));

        notInterestedLayout.setOnClickListener(new NotInterestedClickListener(this));
        maybeLaterLayout.setOnClickListener(new MaybeLaterClickListener(this));
        // Must stay after the listener setup and before any listener can run, since they call
        // cancel() on this field.
        alertDialog = alert.create();
        alertDialog.show();
        return alertDialog;

    }
}

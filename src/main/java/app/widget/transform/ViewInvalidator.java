/*
 * Calls invalidate() on a fixed view on each value-animator frame, so the view redraws with the
 * current animated values.
 */
package app.widget.transform;

import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class ViewInvalidator implements android.animation.ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public ViewInvalidator(FabTransformationBehavior behavior, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator animation) {
        // Runs on every animation frame; it only requests a redraw.
        view.invalidate();
    }
}

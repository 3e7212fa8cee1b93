/*
 * Animator listener that shows a drawable over a circular-reveal widget while an animation runs
 * and removes it when the animation ends.
 */
package app.widget.transform;

import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class CircularRevealOverlayListener extends android.animation.AnimatorListenerAdapter {

    public final CircularRevealWidget revealWidget;
    public final Drawable overlay;

    /**
     * Only the widget and overlay are kept; the behavior argument is not stored.
     */
    public CircularRevealOverlayListener(FabTransformationBehavior behavior, CircularRevealWidget revealWidget, Drawable overlay) {
        this.revealWidget = revealWidget;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        revealWidget.setCircularRevealOverlayDrawable(overlay);
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        // Animator calls onAnimationEnd after a cancel as well, so the overlay is cleared either
        // way.
        revealWidget.setCircularRevealOverlayDrawable(null);
    }
}

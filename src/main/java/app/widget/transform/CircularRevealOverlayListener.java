package app.widget.transform;

import android.graphics.drawable.Drawable;

import com.google.android.material.transformation.FabTransformationBehavior;

import e.c.a.b.n.d_2;

public class CircularRevealOverlayListener extends android.animation.AnimatorListenerAdapter {

    public final d_2 revealWidget;
    public final Drawable overlay;

    public CircularRevealOverlayListener(FabTransformationBehavior behavior, d_2 revealWidget, Drawable overlay) {
        this.revealWidget = revealWidget;
        this.overlay = overlay;
    }

    /**
     * The overlay is set only for the run of the animation. onAnimationEnd clears it with null, so
     * the widget keeps no overlay afterwards.
     */
    @Override
    public void onAnimationStart(android.animation.Animator animation) {
        revealWidget.setCircularRevealOverlayDrawable(overlay);
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        revealWidget.setCircularRevealOverlayDrawable(null);
    }
}

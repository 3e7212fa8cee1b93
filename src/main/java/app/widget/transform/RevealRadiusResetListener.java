package app.widget.transform;

import com.google.android.material.transformation.FabTransformationBehavior;

import com.google.android.material.circularreveal.CircularRevealWidget;

public class RevealRadiusResetListener extends android.animation.AnimatorListenerAdapter {

    public final CircularRevealWidget revealWidget;

    public RevealRadiusResetListener(FabTransformationBehavior behavior, CircularRevealWidget revealWidget) {
        this.revealWidget = revealWidget;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        // Sets the radius to Float.MAX_VALUE. The change takes effect only because the info is
        // written back through setRevealInfo.
        CircularRevealWidget.RevealInfo revealInfo = revealWidget.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        revealWidget.setRevealInfo(revealInfo);
    }
}

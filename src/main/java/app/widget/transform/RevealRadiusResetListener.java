package app.widget.transform;

import com.google.android.material.transformation.FabTransformationBehavior;

import e.c.a.b.n.d_2;

public class RevealRadiusResetListener extends android.animation.AnimatorListenerAdapter {

    public final d_2 revealWidget;

    public RevealRadiusResetListener(FabTransformationBehavior behavior, d_2 revealWidget) {
        this.revealWidget = revealWidget;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        // Sets field c to Float.MAX_VALUE. The change takes effect only because the info is
        // written back through setRevealInfo.
        d_2.e_2 revealInfo = revealWidget.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        revealWidget.setRevealInfo(revealInfo);
    }
}

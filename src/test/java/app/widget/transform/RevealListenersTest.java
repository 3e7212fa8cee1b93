/*
 * Checks three animator listeners against Material's circular reveal views by calling their
 * callbacks directly with a null animator, with no animation running. The overlay listener sets a
 * drawable on start and clears it on end. The radius listener widens the reveal at the end but
 * keeps its centre. The invalidator redraws the view on every update.
 */
package app.widget.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RevealListenersTest {

    /** Material's reveal layout, keeping the last RevealInfo written to it as it was written. */
    static class RecordingRevealLayout extends CircularRevealFrameLayout {
        CircularRevealWidget.RevealInfo written;

        RecordingRevealLayout() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void setRevealInfo(CircularRevealWidget.RevealInfo revealInfo) {
            // Copies the value before passing it on, so later changes to the passed object cannot
            // alter the values the test reads.
            written = new CircularRevealWidget.RevealInfo(revealInfo);
            super.setRevealInfo(revealInfo);
        }
    }

    @Test
    public void overlayShowsOnlyWhileTheAnimationRuns() {
        CircularRevealFrameLayout widget = new CircularRevealFrameLayout(RuntimeEnvironment.getApplication());
        Drawable overlay = new ColorDrawable(0xFF00FF00);
        // Both the first constructor argument and the animator passed to the callbacks are null,
        // so the listener must work from the widget and the drawable alone.
        CircularRevealOverlayListener listener = new CircularRevealOverlayListener(null, widget, overlay);
        listener.onAnimationStart(null);
        assertSame(overlay, widget.getCircularRevealOverlayDrawable());
        listener.onAnimationEnd(null);
        assertNull(widget.getCircularRevealOverlayDrawable());
    }

    @Test
    public void radiusIsResetToTheWholeViewAtTheEnd() {
        RecordingRevealLayout widget = new RecordingRevealLayout();
        // Starts with centre (10, 20) and radius 5. After the end callback, the radius must be
        // Float.MAX_VALUE and the centre unchanged.
        widget.setRevealInfo(new CircularRevealWidget.RevealInfo(10f, 20f, 5f));
        new RevealRadiusResetListener(null, widget).onAnimationEnd(null);
        assertEquals(Float.MAX_VALUE, widget.written.radius, 0f);
        assertEquals(10f, widget.written.centerX, 0f);
        assertEquals(20f, widget.written.centerY, 0f);
    }

    @Test
    public void everyUpdateInvalidatesTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewInvalidator invalidator = new ViewInvalidator(null, view);
        // The flag is cleared before each update, so each assertion proves that this call
        // invalidated the view, not an earlier one.
        shadowOf(view).clearWasInvalidated();
        invalidator.onAnimationUpdate(null);
        assertTrue(shadowOf(view).wasInvalidated());
        shadowOf(view).clearWasInvalidated();
        invalidator.onAnimationUpdate(null);
        assertTrue(shadowOf(view).wasInvalidated());
    }
}

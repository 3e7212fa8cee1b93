/*
 * Measures each squared view with an exact width and a height limit of AT_MOST 1000, then checks
 * that the measured height equals the width: 240 wide gives 240 by 240, and 320 gives 320 by 320.
 */
package com.dorraro.statussaverforwhatsup;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquaredViewsTest {

    private static void assertSquare(View view, int width) {
        // AT_MOST 1000 lets the height be anything up to 1000, so only the view's own squaring
        // makes it match the width.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(width, view.getMeasuredHeight());
    }

    @Test
    public void measureSquareFromTheirWidth() {
        assertSquare(new PhantomStatus_SquaredImageView(RuntimeEnvironment.getApplication()), 240);
        assertSquare(new PhantomStatus_SquaredFrameLayout(RuntimeEnvironment.getApplication()), 320);
    }
}

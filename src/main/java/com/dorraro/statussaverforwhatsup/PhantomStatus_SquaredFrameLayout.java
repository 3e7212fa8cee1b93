/*
 * FrameLayout whose measurement passes the width spec in both directions, so its height follows
 * the width it is offered.
 */
package com.dorraro.statussaverforwhatsup;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PhantomStatus_SquaredFrameLayout extends FrameLayout {

    public PhantomStatus_SquaredFrameLayout(Context context) {
        super(context);
    }

    public PhantomStatus_SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhantomStatus_SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhantomStatus_SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // The height spec is replaced by the width spec. For example, EXACTLY 400px wide measures
        // the frame and its children as 400 by 400, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

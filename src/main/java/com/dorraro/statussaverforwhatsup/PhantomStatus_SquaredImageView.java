/*
 * ImageView that measures normally and then forces its height to equal the measured width, giving
 * a square view.
 */
package com.dorraro.statussaverforwhatsup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class PhantomStatus_SquaredImageView extends ImageView {

    public PhantomStatus_SquaredImageView(Context context) {
        super(context);
    }

    public PhantomStatus_SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhantomStatus_SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhantomStatus_SquaredImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


       // The normal measure runs first so getMeasuredWidth reflects padding, scaling and parent
       // limits.
       super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Height is discarded: a view measured at 300 by 180 ends up 300 by 300.
        setMeasuredDimension(width, width);
    }
}

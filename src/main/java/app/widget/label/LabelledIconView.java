/*
 * Plain View carrying public icon, icon size and label fields; the constructor leaves them null
 * and zero.
 */
package app.widget.label;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class LabelledIconView extends View {

    public Drawable icon;
    public int iconSize;
    public CharSequence label;

    public LabelledIconView(Context context) {
        super(context);
    }
}

// Stand-in for SuperTextView (com.coorchice.library): a TextView whose setSolid fills its background with a colour.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Recolours a shape background (keeping its corners), or sets a rounded one. */
    public SuperTextView setSolid(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
            invalidate();
        } else {
            GradientDrawable drawable = new GradientDrawable();
            // Uses a fixed 4dp corner, whereas SuperTextView draws its own fill with the corner
            // set by its stv_corner attribute, which these constructors never read.
            drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            drawable.setColor(color);
            setBackground(drawable);
        }
        return this;
    }
}

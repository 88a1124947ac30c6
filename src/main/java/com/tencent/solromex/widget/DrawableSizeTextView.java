/*
 * A text view whose four compound drawables are resized to widths and heights given as XML
 * attributes instead of their intrinsic sizes. The constructor reads those attributes into bounds,
 * in left, top, right, bottom order, and applies them to the drawables the base class has already
 * loaded. setCompoundDrawablesInSetSize applies the same sizes to drawables set later. When only
 * one of width or height is given, the other is derived from the drawable's intrinsic aspect
 * ratio.
 */
package com.tencent.solromex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.common.widget.R;

public class DrawableSizeTextView extends AppCompatTextView {
    /**
     * Indexed like getCompoundDrawables: 0 left, 1 top, 2 right, 3 bottom. The entries stay null
     * when the view is built without attributes, and a null entry leaves that drawable untouched.
     */
    private Rect[] bounds = new Rect[4];

    public DrawableSizeTextView(Context context) {
        this(context, null);
    }

    public DrawableSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context, attrs, defStyleAttr);
    }


    private void initDrawable(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (attributeSet == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.DrawableSizeTextView);

        // Missing attributes default to 0, which later means that this side is derived from the
        // other one.
        int leftWidth = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableLeftWidth, 0);
        int leftHeight = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableLeftHeight, 0);
        bounds[0] = new Rect(0, 0, leftWidth, leftHeight);

        int topWidth = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableTopWidth, 0);
        int topHeight = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableTopHeight, 0);
        bounds[1] = new Rect(0, 0, topWidth, topHeight);

        int rightWidth = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableRightWidth, 0);
        int rightHeight = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableRightHeight, 0);
        bounds[2] = new Rect(0, 0, rightWidth, rightHeight);

        int bottomWidth = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableBottomWidth, 0);
        int bottomHeight = array.getDimensionPixelOffset(R.styleable.DrawableSizeTextView_drawableBottomHeight, 0);
        bounds[3] = new Rect(0, 0, bottomWidth, bottomHeight);

        // The values have already been copied into Rects, so the array can be recycled here.
        array.recycle();

        setDrawablesSize();
    }

    private void setDrawablesSize(){
        Drawable[] drawables = getCompoundDrawables();
        for (int i = 0; i < drawables.length; ++i){
            setDrawableBounds(drawables[i], bounds[i]);
        }
        // setCompoundDrawables uses each drawable's current bounds, so setting them again makes
        // the view lay out with the new sizes.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }


    public void setCompoundDrawablesInSetSize(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom){
        super.setCompoundDrawables(left, top, right, bottom);
        setDrawablesSize();
    }


    private void setDrawableBounds(Drawable drawable, int width, int height){
        if (drawable != null){
            // Does the same as the Rect overload below, but takes the size as two ints.
            double hw = (double)drawable.getIntrinsicHeight() / (double)drawable.getIntrinsicWidth();

            drawable.setBounds(0, 0, width, height);
            Rect rect = drawable.getBounds();
            if (rect.right == 0 && rect.bottom == 0){
                return;
            }

            if (rect.right == 0){
                rect.right = (int) ((double)rect.bottom / hw);
                drawable.setBounds(rect);
            }

            if (rect.bottom == 0){
                rect.bottom = (int) ((double)rect.right * hw);
                drawable.setBounds(rect);
            }

        }
    }

    private void setDrawableBounds(Drawable drawable, Rect newRect){
        if (drawable == null || newRect == null){
            return;
        }
        // Intrinsic height divided by intrinsic width; it is used to fill in whichever side is 0.
        double hw = (double)drawable.getIntrinsicHeight() / (double)drawable.getIntrinsicWidth();
        drawable.setBounds(newRect);
        Rect rect = drawable.getBounds();
        if (rect.right == 0 && rect.bottom == 0){
            return;
        }
        // Example: an intrinsic size of 40x20 gives hw 0.5. A requested height of 30 with width 0
        // becomes width 60, and a width of 30 with height 0 becomes height 15.
        if (rect.right == 0){
            rect.right = (int) ((double)rect.bottom / hw);
            drawable.setBounds(rect);
        }

        if (rect.bottom == 0){
            rect.bottom = (int) ((double)rect.right * hw);
            drawable.setBounds(rect);
        }

    }
}

/*
 * An ImageView that loads remote images through ImageLoadManager and can change its layout width
 * or height from code. setImageUrl hands the URL to the shared loader, passing the
 * transparent_color drawable for both resource arguments. The layout helpers edit the current
 * LayoutParams and then set them again so that a new layout takes the change.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennoren.lib.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;

/**
 * 图片控件，默认使用ImageLoadManager进行图片加载
 */
public class ExtImageView extends ImageView
{
    public ExtImageView(Context context) {
        super(context);
    }

    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setImageUrl(String imageUrl) {
        ImageLoadManager.getInstance().loadImage(this, imageUrl, R.drawable.transparent_color,
                R.drawable.transparent_color, null);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setLayoutWidth(int layoutWidth) {
        // Expects LayoutParams to exist already, either from a parent or from an earlier
        // setLayoutParams call. Values are pixels or MATCH_PARENT or WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = layoutWidth;
        // Setting the params again is what requests a new layout; changing the field alone would
        // not resize the view.
        setLayoutParams(layoutParams);
    }
    
    public void setLayoutHeight(int layoutHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = layoutHeight;
        setLayoutParams(layoutParams);
    }

}

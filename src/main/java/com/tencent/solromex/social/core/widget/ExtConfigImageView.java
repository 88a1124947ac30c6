/*
 * An ExtImageView whose URL loads go through the shared ImageLoadManager, with a transparent
 * drawable as both placeholder and error image. Its width and height setters write straight into
 * the existing layout params.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.solromex.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.ExtImageView;

public class ExtConfigImageView extends ExtImageView {

    public ExtConfigImageView(Context context) {
        super(context);
    }

    public ExtConfigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtConfigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageUrl(String url) {
        // Both drawable arguments are the transparent color, so nothing visible shows while the
        // image loads or if it fails; the null last argument passes no extra option or callback.
        ImageLoadManager.getInstance().loadImage(this, url, R.drawable.transparent_color, R.drawable.transparent_color, null);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setLayoutWidth(int width) {
        // The view must already have layout params, which is the case once it has been added to a
        // parent or inflated. Calling setLayoutParams again with the same object is what triggers
        // a new layout pass.
        getLayoutParams().width = width;
        this.setLayoutParams(getLayoutParams());
    }

    @Override
    public void setLayoutHeight(int height) {
        getLayoutParams().height = height;
        this.setLayoutParams(getLayoutParams());
    }
}

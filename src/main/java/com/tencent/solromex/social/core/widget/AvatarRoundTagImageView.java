/*
 * Avatar that draws an extra tag icon in the bottom-right corner on top of everything the parent
 * draws. The tag defaults to the official-certification drawable. It is only drawn after setUserId
 * stored a positive uid in this subclass's own field.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;

public class AvatarRoundTagImageView extends AvatarRoundImageView {

    private Drawable official = ResUtils.getDrawable(R.drawable.tongyong_icon_guangfangrenzheng);
    private Drawable tagDrawable;
    /**
     * Updated only by setUserId. The parent's setAvatarUrl does not reset it, so the tag keeps
     * showing after switching to a URL.
     */
    private long uid;

    public AvatarRoundTagImageView(Context context) {
        super(context);
        init();
    }

    public AvatarRoundTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        tagDrawable = official;
    }

    /**
     * Passing null hides the tag.
     */
    public void setTagDrawable(Drawable tagDrawable) {
        this.tagDrawable = tagDrawable;
        invalidate();
    }

    @Override
    public void setUserId(long uid) {
        super.setUserId(uid);
        this.uid = uid;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(tagDrawable != null && uid > 0){
            canvas.save();
            // Uses one scale for both axes and lifts the icon by its scaled height. Example: size
            // 44 with 66x66 bounds gives scale 2/3, so the icon is 44 px tall at the bottom edge.
            float size = Math.min(getMeasuredWidth() * 22/48f, 22f * VitualDom.getDensity() );
            float scale = size/tagDrawable.getBounds().width();
            canvas.translate(getMeasuredWidth() - size, getMeasuredHeight() - tagDrawable.getBounds().height() * scale );
            canvas.scale(scale, scale);
            tagDrawable.draw(canvas);
            canvas.restore();
        }
    }
}

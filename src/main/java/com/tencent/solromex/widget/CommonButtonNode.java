/*
 * Builds a button as a small node tree: a fixed-size rectangle that holds an absolutely positioned
 * background image and centred text, all sized from CommonButtonUtils for the chosen Size and
 * Color. A caller gets a builder from newBuiler, chains style and text, then calls into. into
 * first fills the size, colour and drawable fields in preInit, then creates the nodes under the
 * given parent. The touch listener on the rectangle shrinks it on press and animates it back on
 * release, and it reacts only once the node has a click listener.
 */
package com.tencent.solromex.widget;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.log.Logger;

/**
 * Builds a melbelor ViewNode tree that draws a sized, coloured button with a press-scale animation.
 */
public class CommonButtonNode {
    private static final String TAG = "CBN";

    public static Builder newBuiler() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Holds the latest release animation so that the next press can cancel it before it
         * overwrites the pressed scale.
         */
        ValueAnimator valueAnimator;
        private CommonButtonUtils.Size size;
        private CommonButtonUtils.Color color;
        private String text;

        private float width;
        private float height;
        private float textSizeDp;
        private int textColor;
        private Drawable drawable;

        private Builder() {}

        /**
         * Must be called before into, because preInit looks up every dimension, colour and
         * background from these two values.
         */
        public Builder style(CommonButtonUtils.Size size, CommonButtonUtils.Color color) {
            this.size = size;
            this.color = color;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ViewNode into(ViewNode parent) {
            preInit();
            ViewNode content = LayoutSnipper.rect(width, height, parent);
            // Both children are ABSOLUTE, so they overlay each other inside the rectangle instead
            // of being laid out one after another.
            LayoutSnipper.image(width, height, drawable, content).setPositionType(YogaPositionType.ABSOLUTE);
            LayoutSnipper.text(width, height, text, textSizeDp, textColor, TextNode.Align.CENTER, content).setPositionType(YogaPositionType.ABSOLUTE);
            content.onTouchListener = new ViewNode.OnTouchListener() {
                @Override
                public boolean onTouch(ViewNode viewNode, MotionEvent event, Object layout) {
                    // Without a click listener it returns false, leaving the event unconsumed and
                    // the node unscaled.
                    if (content.onClickListener != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (valueAnimator != null) {
                                    valueAnimator.cancel();
                                }
                                // Button1 presses to 0.85 and every other size to 0.9; the release
                                // animation below starts from the same value, so the node does not
                                // jump.
                                scale(content, size == CommonButtonUtils.Size.Button1 ? 0.85F : 0.9F);
                                // Scale is only a field on the node, so a redraw has to be
                                // requested before the change shows.
                                invalidate(content);
                                Logger.d(TAG, "onTouch: down");
                                return true;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                Logger.d(TAG, "onTouch: up");
                                // The release animates from the pressed scale back to 1.0 over 200 ms.
                                valueAnimator = ValueAnimator.ofFloat(size == CommonButtonUtils.Size.Button1 ? 0.85F : 0.9F, 1.0f);
                                valueAnimator.setDuration(200);
                                valueAnimator.setInterpolator(CommonAnimationUtil.ButtonAnimation.INTERPOLATOR);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float v = (float)animation.getAnimatedValue();
                                        scale(content, v);
                                        invalidate(content);
                                        Logger.d(TAG, "onAnimationUpdate:" + v);
                                    }
                                });
                                valueAnimator.start();
                                return true;
                        }
                        // Other actions, such as moves, are consumed as well while a click
                        // listener is set.
                        return true;
                    }
                    return false;
                }
            };
            return content;
        }

        private void preInit() {
            // All three sizes come back rounded to whole dp by px2dp, so the tree is laid out in
            // dp values that can differ slightly from the pixel resources.
            width = CommonButtonUtils.getWidthDp(size);
            height = CommonButtonUtils.getHeightDp(size);
            textSizeDp = CommonButtonUtils.getTextSizeDp(size);
            textColor = CommonButtonUtils.getTextColor(color);

            drawable = CommonButtonUtils.getBackground(color);
            // The background gets pixel bounds that match the dp size, converted back through
            // VitualDom.getPixel.
            drawable.setBounds(0, 0, (int) VitualDom.getPixel(width), (int) VitualDom.getPixel(height));
        }

        private void scale(ViewNode viewNode, float scale) {
            viewNode.scaleY = scale;
            viewNode.scaleX = scale;

        }

        private void invalidate(ViewNode viewNode) {
            // If the layout is no longer referenced, the redraw is skipped; otherwise it is posted
            // 16 ms later, about one frame.
            YogaLayout layout = viewNode.layoutRef.get();
            if (layout == null) return;
            layout.postInvalidateDelayed(16);
        }
    }


}

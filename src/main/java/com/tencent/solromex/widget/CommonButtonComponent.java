/*
 * Builds a button from an image component and a centred text component inside a melbelor view
 * tree. The Builder collects position, size and colour style, text, visibility, a click listener
 * and an optional id. into() then derives the dimensions and colours from CommonButtonUtils and
 * reuses components found under that id, or creates new ones. A touch listener on the image scales
 * both components down on press and animates them back on release, and repaints go through the
 * image's FlashLayout.
 */
package com.tencent.solromex.widget;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.log.Logger;

/**
 * Draws a button as an image plus a centred text component in a melbelor view tree, with
 * press-scale feedback.
 */
public class CommonButtonComponent {

    private static final String TAG = "CBC";

    public static Builder newBuiler() {
        return new Builder();
    }

    public static class Builder {

        private float x;
        private float y;
        private float width;
        private float height;
        private String text;
        private float textSizeDp;
        private int textColor;
        private Drawable drawable;
        /**
         * Size sets the width, height and text size, and also picks the press scale: 0.85 for
         * Button1 and 0.9 for every other size.
         */
        private CommonButtonUtils.Size size;
        private CommonButtonUtils.Color color;
        private boolean visible = true;
        private Prop.OnClickListener onClickListener;
        /**
         * When set, the two components get the ids propId+"_img" and propId+"_txt", so a later
         * into call on the same tree finds and updates them instead of creating new ones.
         */
        private String propId;


        private Builder() {
        }

        public Builder point(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder style(CommonButtonUtils.Size size, CommonButtonUtils.Color color) {
            this.size = size;
            this.color = color;
            return this;
        }

        public Builder onClickListener(Prop.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder visible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder propId(String propId) {
            this.propId = propId;
            return this;
        }

        /**
         * preInit reads size and color, so style should be set before this runs; every other field
         * is taken as it stands at call time.
         */
        public void into(ViewComponent viewGroup) {
            preInit();

            ImageComponent image;
            TextComponent textComponent;
            ViewComponent imageCpt = null;
            ViewComponent txtCpt = null;
            if (!TextUtils.isEmpty(propId)) {
                // A component found under one of these ids is cast below, so that id must belong
                // to an ImageComponent or TextComponent, or the cast throws.
                imageCpt = viewGroup.findViewById(propId + "_img");
                txtCpt = viewGroup.findViewById(propId + "_txt");
            }

            if (imageCpt != null) {
                image = (ImageComponent) imageCpt;
            } else {
                // With no reusable component, a new image is built from the builder's frame and
                // background and viewGroup is passed in.
                image = LayoutSnippet.image(x, y, width, height, drawable, viewGroup);
            }

            if (txtCpt != null) {
                textComponent = (TextComponent) txtCpt;
            } else {
                textComponent = LayoutSnippet.text(x, y, width, height, text
                        , textSizeDp, textColor, TextProp.Align.CENTER, viewGroup);
            }

            // Ids are written on both new and reused components, so a second into call with the
            // same propId can find them.
            if (!TextUtils.isEmpty(propId)) {
                image.prop.id = propId + "_img";
                textComponent.prop.id = propId + "_txt";
            }

            // reused components keep their old frame, background and text, so move and restyle them
            if (imageCpt != null) {
                image.move(x, y, width, height);
                ((ImageProp) image.prop).drawable = drawable;
            }
            if (txtCpt != null) {
                textComponent.move(x, y, width, height);
                TextProp textProp = (TextProp) textComponent.prop;
                textProp.text = text;
                textProp.textSizeDp = textSizeDp;
                textProp.textColor = textColor;
            }

            // Visibility is written to both components on every call, so a rebuild can hide or
            // show an existing button.
            image.prop.visible = visible;
            textComponent.prop.visible = visible;

            // Only the image gets the click and touch listeners; the text shares its frame and
            // gets no listener here.
            image.prop.onClickListener = onClickListener;

            ImageComponent finalImage1 = image;
            TextComponent finalTextComponent1 = textComponent;
            image.prop.onTouchListener = new Prop.OnTouchListener() {
                @Override
                public boolean onTouch(ViewComponent viewCpt, MotionEvent event, Object obj) {
                    // With no click listener the touch is not consumed and there is no press
                    // effect.
                    if (onClickListener != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Cancels the release animation from an earlier tap so it cannot
                                // overwrite the press scale set next.
                                if (valueAnimator != null) {
                                    valueAnimator.cancel();
                                }
                                scale(finalImage1, finalTextComponent1, size == CommonButtonUtils.Size.Button1 ? 0.85f : 0.9f);
                                // Only the image's layout is asked to repaint, and that one
                                // repaint is relied on to show both scaled components.
                                invalidate(finalImage1);
                                Logger.d(TAG, "onTouch: down");
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                Logger.d(TAG, "onTouch: up");

                                // The release animates from the pressed scale back to 1.
                                valueAnimator = ValueAnimator.ofFloat(size == CommonButtonUtils.Size.Button1 ? 0.85f : 0.9f, 1f);
                                // 200 ms, the same as ButtonAnimation.DURATION, but written here
                                // as a literal.
                                valueAnimator.setDuration(200);
                                valueAnimator.setInterpolator(CommonAnimationUtil.ButtonAnimation.INTERPOLATOR);
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float animValue = (float) animation.getAnimatedValue();
                                        scale(finalImage1, finalTextComponent1, animValue);
                                        invalidate(finalImage1);
                                    }
                                });
                                valueAnimator.start();
                                break;
                        }
                        // Consuming the gesture is what keeps the move, up and cancel events
                        // coming to this listener.
                        return true;
                    }
                    return false;
                }
            };
        }

        /**
         * Runs at the start of every into call, so the size and colour fields always follow the
         * current style.
         */
        private void preInit() {
            this.width = CommonButtonUtils.getWidthDp(size);
            this.height = CommonButtonUtils.getHeightDp(size);
            this.textSizeDp = CommonButtonUtils.getTextSizeDp(size);
            this.textColor = CommonButtonUtils.getTextColor(color);
            this.drawable = CommonButtonUtils.getBackground(color);
        }

        /**
         * Shared by every touch listener this builder creates, so a press on one button cancels a
         * release still running on another button built by the same builder.
         */
        ValueAnimator valueAnimator;

        /**
         * Writes the same scale on both axes of both components; repainting is left to invalidate.
         */
        private void scale(ImageComponent imageComponent, TextComponent textComponent, float value) {
            Prop prop = imageComponent.getProp();
            imageComponent.getProp().scaleY = value;
            prop.scaleX = value;

            prop = textComponent.getProp();
            textComponent.getProp().scaleY = value;
            prop.scaleX = value;
        }

        private void invalidate(ViewComponent viewComponent) {
            FlashLayout flashLayout = viewComponent.flashLayoutRef.get();
            // A null layout means the view is no longer attached to a FlashLayout, so nothing is
            // repainted.
            if (flashLayout == null) {
                return;
            }
            // postInvalidateDelayed can be called from any thread and asks for a redraw about one
            // 60 fps frame later.
            flashLayout.postInvalidateDelayed(16);
        }

    }
}

/*
 * Holds the settings for a local image: the drawable, its density-independent offsets and the
 * gravity that ImageComponent uses to place it.
 */
package com.melbelor.vitualdom.component.image;

import android.graphics.drawable.Drawable;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.config.VitualDom;

import org.xmlpull.v1.XmlPullParser;

/**
 * 图片控件属性
 *
 */
public class ImageProp extends Prop {
    /**
     * 本地图片drawable
     */
    public Drawable drawable;
    /**
     * 本地图片x轴偏移量
     */
    public float drawableOffsetX;
    /**
     * 本地图片y轴偏移量
     */
    public float drawableOffsetY;
    /**
     * 本地图片的位置
     */
    public Gravity gravity = Gravity.TOP_LEFT;

    /**
     * Restores the field defaults so a reused prop starts clean.
     */
    @Override
    public void reset() {
        super.reset();
        this.drawable = null;
        this.drawableOffsetX = 0;
        this.drawableOffsetY = 0;
        this.gravity = Gravity.TOP_LEFT;
    }

    /**
     * Nine anchors; the first word picks the vertical edge and the second the horizontal one.
     */
    public enum Gravity {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        CENTER_LEFT,
        CENTER,
        CENTER_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_CENTER,
        BOTTOM_RIGHT,
    }

    @Override
    public void parse(XmlPullParser parser) {
        super.parse(parser);
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            setAttr(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    @Override
    public void setAttr(String key, Object value) {
        super.setAttr(key, value);
        // Only "drawable" is handled, resolved from a String name. Any other value type throws
        // ClassCastException.
        switch (key) {
            case "drawable":
                this.drawable = VitualDom.getDrawable((String) value);
                break;
        }
    }
}

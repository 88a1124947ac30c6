/*
 * Holds the settings for a remote image: its URL, a fallback drawable, a corner radius and the
 * scale type that ImageComponent turns into a draw matrix. isImgLoaded is written by that
 * component after each load attempt.
 */
package com.melbelor.vitualdom.component.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.config.VitualDom;

import org.xmlpull.v1.XmlPullParser;

/**
 * 远程图片控件属性
 *
 */
public class NetImageProp extends Prop {

    /**
     * 远程图片的url
     */
    public String url;
    /**
     * 默认的drawable
     */
    public Drawable defaultDrawable;
    /**
     * 是否已加载图片
     */
    public boolean isImgLoaded;
    /**
     * 圆角大小
     */
    public float roundCorner;
    /**
     * 图片缩放类型
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * All fields are reset here, so a reused prop starts from the default values.
     */
    @Override
    public void reset() {
        super.reset();
        this.url = null;
        this.defaultDrawable = null;
        this.isImgLoaded = false;
        this.roundCorner = 0;
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public void parse(XmlPullParser parser) {
        super.parse(parser);
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            // Every XML attribute goes through setAttr, the same path that takes name and value
            // pairs.
            setAttr(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
    }

    @Override
    public void setAttr(String key, Object value) {
        super.setAttr(key, value);

        // Only defaultDrawable is resolved here, from a String name. url, roundCorner and
        // scaleType are not assigned by this method.
        switch (key) {
            case "defaultDrawable":
                this.defaultDrawable = VitualDom.getDrawable((String) value);
                break;
        }
    }
}

/*
 * Static helpers that take a pooled instance of the requested prop type from VitualPool and fill
 * in the fields given as arguments, while other fields keep whatever the pool's reset or the
 * constructor left. Every class used here has a prop pool registered in VitualPool, so obtainProp
 * does not return null for them.
 */
package com.melbelor.vitualdom.pool;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;

import com.melbelor.vitualdom.component.button.ButtonProp;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;

public class PropFactory {
    public static Prop createProp() {
        Prop prop = VitualPool.obtainProp(Prop.class);
        return prop;
    }

    /**
     * Example: createProp(0xFFFF0000, 8f) yields a pooled Prop with only background color and
     * corner set, and all other fields as obtained.
     */
    public static Prop createProp(int backgroundColor, float backgroundCorner) {
        Prop prop = VitualPool.obtainProp(Prop.class);
        prop.backgroundColor = backgroundColor;
        prop.backgroundCorner = backgroundCorner;
        return prop;
    }

    public static TextProp createTextProp(String text, float textSizeDp, int textColor) {
        return createTextProp(text, textSizeDp, textColor, null);
    }

    /**
     * Delegates with a null alignment, then sets the bold flag on the result.
     */
    public static TextProp createTextProp(String text, float textSizeDp, int textColor, boolean isBold) {
        TextProp prop = createTextProp(text, textSizeDp, textColor, null);
        prop.bold = isBold;
        return prop;
    }

    /**
     * Only text is set here and textSpannable is left untouched, while the Spannable overload
     * below does the opposite.
     */
    public static TextProp createTextProp(String text, float textSizeDp, int textColor, TextProp.Align align) {
        TextProp prop = VitualPool.obtainProp(TextProp.class);
        prop.text = text;
        prop.textSizeDp = textSizeDp;
        prop.textColor = textColor;
        prop.align = align;
        return prop;
    }

    public static TextProp createTextProp(Spannable textSpannable, float textSizeDp, int textColor, TextProp.Align align) {
        TextProp prop = VitualPool.obtainProp(TextProp.class);
        prop.textSpannable = textSpannable;
        prop.textSizeDp = textSizeDp;
        prop.textColor = textColor;
        prop.align = align;
        return prop;
    }

    /**
     * No field is set; the caller fills the ButtonProp after obtaining it.
     */
    public static ButtonProp createButtonProp() {
        ButtonProp prop = VitualPool.obtainProp(ButtonProp.class);
        return prop;
    }

    public static ImageProp createImageProp(Drawable drawable) {
        ImageProp prop = VitualPool.obtainProp(ImageProp.class);
        prop.drawable = drawable;
        return prop;
    }

    /**
     * The url is only stored; nothing is loaded here.
     */
    public static NetImageProp createNetImageProp(String url) {
        NetImageProp prop = VitualPool.obtainProp(NetImageProp.class);
        prop.url = url;
        return prop;
    }

    public static RawProp createRawProp(View view) {
        RawProp prop = VitualPool.obtainProp(RawProp.class);
        prop.view = view;
        return prop;
    }
}

/*
 * Static helpers that build a single text, rectangle or image component in code. Each one takes
 * the bounds as left, top, right and bottom, pairs the component with a prop obtained from
 * PropFactory, and appends it to a parent when one is given. Each returns the new component so
 * callers can keep a reference or nest further snippets inside it.
 */
package com.melbelor.utils.tools;

import android.graphics.drawable.Drawable;
import android.text.Spannable;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;

public class LayoutSnippet {

    /**
     * A null parent returns the component unattached, which is how a root is made or a component
     * is kept for adding later; every helper here treats a null parent the same way.
     */
    public static TextComponent text(float left, float top, float right, float bottom,
                                     String text,
                                     float textSize, int textColor, TextProp.Align align,
                                     ViewComponent parent) {
        TextProp textProp = PropFactory.createTextProp(text, textSize, textColor, align);
        TextComponent textComponent = TextComponent.create(left, top, right, bottom).setProp(textProp);
        if (parent != null) {
            parent.addView(textComponent);
        }
        return textComponent;
    }

    /**
     * Same as the String version, except the Spannable is handed to PropFactory's matching
     * overload.
     */
    public static TextComponent text(float left, float top, float right, float bottom,
                                     Spannable text,
                                     float textSize, int textColor, TextProp.Align align,
                                     ViewComponent parent) {
        TextProp textProp = PropFactory.createTextProp(text, textSize, textColor, align);
        TextComponent textComponent = TextComponent.create(left, top, right, bottom).setProp(textProp);
        if (parent != null) {
            parent.addView(textComponent);
        }
        return textComponent;
    }

    /**
     * Builds a plain component whose prop is made from just a background color and the radian
     * value, both passed straight to PropFactory.createProp.
     */
    public static ViewComponent rect(float left, float top, float right, float bottom,
                                     int backColor, float radian,
                                     ViewComponent parent) {
        Prop prop = PropFactory.createProp(backColor, radian);
        ViewComponent viewComponent = ViewComponent.create(left, top, right, bottom).setProp(prop);
        if (parent != null) {
            parent.addView(viewComponent);
        }
        return viewComponent;
    }

    /**
     * Delegates to the gravity overload with TOP_LEFT gravity.
     */
    public static ImageComponent image(float left, float top, float right, float bottom,
                                       Drawable drawable,
                                       ViewComponent parent) {
        return image(left, top, right, bottom, drawable, ImageProp.Gravity.TOP_LEFT, parent);
    }

    public static ImageComponent image(float left, float top, float right, float bottom,
                                       Drawable drawable,
                                       ImageProp.Gravity gravity,
                                       ViewComponent parent) {
        ImageProp imageProp = PropFactory.createImageProp(drawable);
        // Gravity is assigned after the factory returns, replacing whatever gravity the created
        // prop held.
        imageProp.gravity = gravity;
        ImageComponent imageComponent = ImageComponent.create(left, top, right, bottom).setProp(imageProp);
        if (parent != null) {
            parent.addView(imageComponent);
        }
        return imageComponent;
    }

    /**
     * URL variant: the prop comes from createNetImageProp, and the supplied drawable is stored in
     * its defaultDrawable field before the component is created.
     */
    public static ImageComponent image(float left, float top, float right, float bottom,
                                       String imageUrl, Drawable defaultDrawable,
                                       ViewComponent parent) {
        NetImageProp netImageProp = PropFactory.createNetImageProp(imageUrl);
        netImageProp.defaultDrawable = defaultDrawable;
        ImageComponent imageComponent = ImageComponent.create(left, top, right, bottom).setProp(netImageProp);
        if (parent != null) {
            parent.addView(imageComponent);
        }
        return imageComponent;
    }

}

/*
 * Holds a button's text and skin settings for the normal and pressed states, each as a sub-prop
 * filled from a nested JSON object. setAttr creates a sub-prop on first use and merges each nested
 * key into it. reset returns all four sub-props to VitualPool and clears the references, so a
 * pooled ButtonProp starts empty.
 */
package com.melbelor.vitualdom.component.button;

import android.util.Log;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.pool.VitualPool;

import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ButtonProp extends Prop {

    public TextProp normal;
    public ImageProp normalSkin;

    public TextProp press;
    public ImageProp pressSkin;

    @Override
    public void reset() {
        super.reset();

        if (normal != null) {
            // Each sub-prop is recycled keyed by its runtime class.
            VitualPool.recycleProp(normal.getClass(), normal);
        }

        if (normalSkin != null) {
            VitualPool.recycleProp(normalSkin.getClass(), normalSkin);
        }

        if (press != null) {
            VitualPool.recycleProp(press.getClass(), press);
        }

        if (pressSkin != null) {
            VitualPool.recycleProp(pressSkin.getClass(), pressSkin);
        }

        normal = null;
        normalSkin = null;
        press = null;
        pressSkin = null;
    }

    @Override
    public void parse(XmlPullParser parser) {
        super.parse(parser);

        // Every XML attribute, including the base prop's, goes through setAttr, and its value
        // arrives as a string.
        for (int i = 0, len = parser.getAttributeCount(); i < len; i++) {
            String attr = parser.getAttributeName(i);

            setAttr(attr, parser.getAttributeValue(i));
        }
    }


    @Override
    public void setAttr(String attr, Object value) {
        // The base prop sees every key first; only the four state keys are handled below, and any
        // other key falls through.
        super.setAttr(attr, value);

        switch(attr) {
            case "press":
                // An existing sub-prop is kept and updated key by key, so keys missing from a
                // later object keep their earlier values. New sub-props are constructed directly,
                // not taken from the pool.
                if (press == null) {
                    press = new TextProp();
                }
                try {
                    // The value must be a JSONObject. A string, as parse supplies, fails the cast
                    // and is only logged, leaving the sub-prop created but unchanged; an exception
                    // partway through stops the remaining keys.
                    Iterator<String> it = ((JSONObject) value).keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        Object obj = ((JSONObject) value).get(key);
                        press.setAttr(key, obj);
                    }
                } catch (Exception e) {
                    Log.e("Component", e.toString(), e);
                }
                break;
            case "pressSkin":
                if (pressSkin == null) {
                    pressSkin= new ImageProp();
                }
                try {
                    Iterator<String> it = ((JSONObject) value).keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        Object obj = ((JSONObject) value).get(key);
                        pressSkin.setAttr(key, obj);
                    }
                } catch (Exception e) {
                    Log.e("Component", e.toString(), e);
                }
                break;
            // The same merge fills normal and normalSkin, the two states that ButtonComponent
            // draws.
            case "normal":
                if (normal == null) {
                    normal = new TextProp();
                }
                try {
                    Iterator<String> it = ((JSONObject) value).keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        Object obj = ((JSONObject) value).get(key);
                        normal.setAttr(key, obj);
                    }
                } catch (Exception e) {
                    Log.e("Component", e.toString(), e);
                }
                break;
            case "normalSkin":
                if (normalSkin == null) {
                    normalSkin= new ImageProp();
                }
                try {
                    Iterator<String> it = ((JSONObject) value).keys();

                    while (it.hasNext()) {
                        String key = it.next();
                        Object obj = ((JSONObject) value).get(key);
                        normalSkin.setAttr(key, obj);
                    }
                } catch (Exception e) {
                    Log.e("Component", e.toString(), e);
                }
                break;
        }

    }
}

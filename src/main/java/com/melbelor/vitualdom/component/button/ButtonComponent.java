/*
 * Draws a button as a virtual component on a canvas rather than as a view. bind copies JSON keys
 * into a ButtonProp, calculation lays out the normal and pressed text to the component width, and
 * drawInherit paints the normal skin background, the skin drawable and the normal text. Instances
 * come from VitualPool through create. calculation casts the prop to ButtonProp without a check,
 * while drawing and binding skip other prop types.
 */
package com.melbelor.vitualdom.component.button;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.VitualPool;

import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ButtonComponent extends ViewComponent {

    /**
     * One paint shared by every button and reconfigured before each layout is built, so it holds
     * only the settings of the last text laid out.
     */
    static TextPaint textPaint = new TextPaint();

    public static ButtonComponent create(float x, float y, float width, float height) {
        return VitualPool.obtainComponent(ButtonComponent.class, x, y, width, height);
    }

    @Override
    public ButtonComponent setProp(Prop prop) {
        super.setProp(prop);
        return this;
    }

    @Override
    public void calculation() {
        super.calculation();
        // Both states get a layout; a missing state is skipped.
        calculationTextProp(((ButtonProp)prop).normal);
        calculationTextProp(((ButtonProp)prop).press);
    }

    private void calculationTextProp(TextProp textProp) {

        if (textProp == null) {
            return ;
        }

        textPaint.setTypeface(textProp.typeface);
        textPaint.setColor(textProp.textColor);
        textPaint.setFakeBoldText(textProp.bold);
        // Text size is stored in dp and converted to pixels with the current density, so 14dp at
        // density 2 gives 28px.
        textPaint.setTextSize(textProp.textSizeDp * VitualDom.getDensity());

        // Plain text takes precedence over spannable text; with neither set, any earlier layout is
        // left in place. Lines wrap at the component width with line spacing multiplier 1 and no
        // extra spacing.
        if (textProp.text != null) {
            textProp.layout= new StaticLayout(textProp.text, textPaint, (int) bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        } else  if (textProp.textSpannable != null) {
            textProp.layout= new StaticLayout(textProp.textSpannable, textPaint, (int) bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
    }

    @Override
    public void drawInherit(FlashLayout flashLayout, Canvas canvas, Paint paint, float cx, float cy, int scale) {

        // Only a ButtonProp can be drawn; any other prop leaves the button blank.
        if (prop == null || !(prop instanceof ButtonProp)) {
            return ;
        }

        TextProp textProp = ((ButtonProp) prop).normal;
        ImageProp imageProp = ((ButtonProp) prop).normalSkin;

        // The background fill is drawn first, so the skin shows on top of a non-zero background
        // colour.
        if (imageProp != null && imageProp.backgroundColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(imageProp.backgroundColor);
            RectF rectF = new RectF(0, 0, bounds.width(), bounds.height());

            if (imageProp.backgroundCorner > 0) {
                canvas.drawRoundRect(rectF, imageProp.backgroundCorner * VitualDom.getDensity(), imageProp.backgroundCorner * VitualDom.getDensity(), paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
        }

        Drawable drawable = imageProp != null ? imageProp.drawable : null;

        if (drawable != null) {

            // Size the skin once, scaled from its origin density and clamped to the component bounds
            if (drawable.getBounds().width() == 0 || drawable.getBounds().height() == 0) {
                // Example: an intrinsic width of 90 with origin density 3 on a density-2 screen
                // gives 60px, capped by the component width; an unknown intrinsic size uses the
                // full bounds. Sizing only happens while the drawable's bounds are empty, so later
                // changes to the component size do not resize it.
                drawable.setBounds(0,
                        0,
                        (int) ((drawable.getIntrinsicWidth() > 0 ? Math.min(bounds.width(), drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity()) : bounds.width())),
                        (int) (drawable.getIntrinsicHeight() > 0 ? Math.min(bounds.height(), drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity()) : bounds.height()));
            }

            canvas.save();
            // The offsets are in dp; save and restore keep this translation from shifting the text
            // drawn next.
            canvas.translate(imageProp.drawableOffsetX * VitualDom.getDensity(), imageProp.drawableOffsetY * VitualDom.getDensity());

            drawable.draw(canvas);

            canvas.restore();
        }


        TextTools.drawText(bounds, textProp, canvas, paint);

    }

    public ButtonComponent(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public static ButtonComponent parse(XmlPullParser parser) {
        // A missing or non-numeric coordinate throws instead of defaulting to zero.
        return create(Float.valueOf(parser.getAttributeValue(null, "x")),
                Float.valueOf(parser.getAttributeValue(null, "y")),
                Float.valueOf(parser.getAttributeValue(null, "width")),
                Float.valueOf(parser.getAttributeValue(null, "height")));
    }



    @Override
    public void bind(JSONObject json) {

        super.bind(json);

        try {
            if (prop != null && prop instanceof ButtonProp) {

                // Every key goes to ButtonProp.setAttr, which hands it to the base prop as well;
                // the first exception stops the remaining keys and is only logged.
                Iterator<String> it = json.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    Object obj = json.get(key);
                    ((ButtonProp)prop).setAttr(key, obj);
                }

            }

        } catch (Exception e) {
            Log.e("Component", e.toString(), e);
        }
    }

}

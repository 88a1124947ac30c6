/*
 * Draws an image in one of two ways, chosen by the type of its prop. An ImageProp paints a local
 * drawable, placed inside the component bounds by its gravity and offset. A NetImageProp paints a
 * bitmap loaded by URL, transformed by a matrix built from the ImageView scale type and optionally
 * shaped by a rounded rectangle. The loaded bitmap and its URL are cached in fields and reused
 * until the URL changes, and a default drawable fills the box while no bitmap is available.
 */
package com.melbelor.vitualdom.component.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.VitualPool;

import java.util.Iterator;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 图片组件
 *
 */
public class ImageComponent extends ViewComponent {

    /**
     * Reused for every net image draw and reset before each use, so no transform from an earlier
     * frame carries over.
     */
    private Matrix matrix = new Matrix();
    /**
     * Last successfully loaded bitmap; together with bitmapUrl it decides whether drawNetDrawable
     * must load again.
     */
    private Bitmap bitmap;
    private RectF shaderRect = new RectF();

    /**
     * URL that produced the cached bitmap, set back to empty after a failed load so the next draw
     * retries.
     */
    private String bitmapUrl = "";

    public ImageComponent(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public static ImageComponent create(float x, float y, float width, float height) {
        // Takes an instance from the component pool instead of constructing one, passing the
        // position and size along.
        return VitualPool.obtainComponent(ImageComponent.class, x, y, width, height);
    }

    @Override
    public ImageComponent setProp(Prop prop) {
        super.setProp(prop);
        return this;
    }

    @Override
    public void drawInherit(FlashLayout flashLayout, Canvas canvas, Paint paint, float globalOffsetX, float globalOffsetY, int globalAlpha) {
        if (prop != null) {
            if (prop instanceof ImageProp) {
                drawLocalDrawable(canvas, paint, globalOffsetX, globalOffsetY, globalAlpha);
            } else if (prop instanceof NetImageProp) {
                drawNetDrawable(canvas, paint, globalOffsetX, globalOffsetY, globalAlpha);
            }
        }
    }

    private void drawLocalDrawable(Canvas canvas, Paint paint, float globalOffsetX, float globalOffsetY, int globalAlpha) {
        final ImageProp imageProp = (ImageProp) this.prop;
        final Drawable drawable = ((ImageProp) this.prop).drawable;
        if (drawable != null) {
            final int originAlpha = drawable.getAlpha();
            // Bounds are computed only while the drawable has none, so once set they stay on the
            // drawable for later draws. Each side is the intrinsic size rescaled from the origin
            // density to the current density, capped by the component size; a side with no
            // intrinsic size fills the component. Example: intrinsic width 90, origin density 3,
            // density 2 gives 60, then min(bounds width, 60).
            if (drawable.getBounds().width() <= 0 || drawable.getBounds().height() <= 0) {
                drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() > 0 ? Math.min(bounds.width(), drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity()) : bounds.width()),
                        (int) (drawable.getIntrinsicHeight() > 0 ? Math.min(bounds.height(), drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity()) : bounds.height()));
            }
            // The alpha is changed only for this draw; originAlpha is written back once drawing is
            // done.
            drawable.setAlpha(globalAlpha);

            float translateX = 0, translateY = 0;
            canvas.save();
            // Gravity places the drawable's box inside the component. A left or top edge uses 0, a
            // centre uses half the leftover space, and a right or bottom edge uses all of it.
            // Example: component width 100 and drawable width 60 gives 20 for centre and 40 for
            // right. A larger drawable gets negative shifts.
            switch (imageProp.gravity) {
                case TOP_LEFT: {
                    translateX = 0;
                    translateY = 0;
                    break;
                }
                case TOP_CENTER: {
                    translateX = (bounds.width() - drawable.getBounds().width()) / 2;
                    translateY = 0;
                    break;
                }
                case TOP_RIGHT: {
                    translateX = bounds.width() - drawable.getBounds().width();
                    translateY = 0;
                    break;
                }
                case CENTER_LEFT: {
                    translateX = 0;
                    translateY = (bounds.height() - drawable.getBounds().height()) / 2;
                    break;
                }
                case CENTER: {
                    translateX = (bounds.width() - drawable.getBounds().width()) / 2;
                    translateY = (bounds.height() - drawable.getBounds().height()) / 2;
                    break;
                }
                case CENTER_RIGHT: {
                    translateX = bounds.width() - drawable.getBounds().width();
                    translateY = (bounds.height() - drawable.getBounds().height()) / 2;
                    break;
                }
                case BOTTOM_LEFT: {
                    translateX = 0;
                    translateY = bounds.height() - drawable.getBounds().height();
                    break;
                }
                case BOTTOM_CENTER: {
                    translateX = (bounds.width() - drawable.getBounds().width()) / 2;
                    translateY = bounds.height() - drawable.getBounds().height();
                    break;
                }
                case BOTTOM_RIGHT: {
                    translateX = bounds.width() - drawable.getBounds().width();
                    translateY = bounds.height() - drawable.getBounds().height();
                    break;
                }
            }

            canvas.translate(translateX, translateY);
            // The prop offsets are in density-independent units, so they are multiplied by the
            // current density and applied after the gravity shift.
            canvas.translate(((ImageProp) this.prop).drawableOffsetX * VitualDom.getDensity(), ((ImageProp) this.prop).drawableOffsetY * VitualDom.getDensity());
            drawable.draw(canvas);
            canvas.restore();

            drawable.setAlpha(originAlpha);
        }
    }

    private void drawNetDrawable(Canvas canvas, Paint paint, float globalOffsetX, float globalOffsetY, int globalAlpha) {
        final NetImageProp netImageProp = (NetImageProp) this.prop;
        // Loads only when nothing is cached or the prop URL differs from the cached one. The load
        // runs inline in this draw and is sized to the component box and scale type.
        if (bitmap == null || !bitmapUrl.equals(netImageProp.url)) {
            bitmap = VitualDom.loadImageSync(netImageProp.url, (int) bounds.width(), (int) bounds.height(), netImageProp.scaleType);
        }
        // Records the outcome on the prop for each draw, whether the bitmap came from the cache or
        // a fresh load.
        netImageProp.isImgLoaded = (bitmap != null);
        bitmapUrl = (bitmap != null ? netImageProp.url : "");

        if (bitmap != null) {
            matrix.reset();

            final int pWidth = bitmap.getWidth();
            final int pHeight = bitmap.getHeight();

            final float wWidth = bounds.width();
            final float wHeight = bounds.height();

            // Maps bitmap pixels into the component box according to the scale type; a scale type
            // with no case here, such as MATRIX or FIT_START, keeps the identity matrix.
            switch (((NetImageProp) this.prop).scaleType) {
                case FIT_XY: {
                    matrix.setScale(wWidth / pWidth, wHeight / pHeight);
                    break;
                }

                // Centres the bitmap at its own size, as CENTER does; a 60-wide bitmap in a
                // 100-wide box shifts right by 20.
                case FIT_CENTER: {
                    matrix.setTranslate(Math.round((wWidth - pWidth) * 0.5f),
                            Math.round((wHeight - pHeight) * 0.5f));
                    break;
                }

                case FIT_END: {
                    matrix.setTranslate(Math.round((wWidth - pWidth)),
                            Math.round((wHeight - pHeight)));
                    break;
                }

                case CENTER:
                    matrix.setTranslate(Math.round((wWidth - pWidth) * 0.5f),
                            Math.round((wHeight - pHeight) * 0.5f));
                    break;

                case CENTER_CROP: {
                    float scale;
                    float dx = 0, dy = 0;

                    // Cross-multiplied aspect test: true when the bitmap is relatively wider than
                    // the box, so height is matched and the extra width is split on both sides.
                    // Example: 200x100 in 100x100 gives scale 1 and dx -50.
                    if (pWidth * wHeight > wWidth * pHeight) {
                        scale = wHeight / (float) pHeight;
                        dx = (wWidth - pWidth * scale) * 0.5f;
                    } else {
                        scale = wWidth / (float) pWidth;
                        dy = (wHeight - pHeight * scale) * 0.5f;
                    }

                    matrix.setScale(scale, scale);
                    matrix.postTranslate(Math.round(dx), Math.round(dy));
                    break;
                }

                case CENTER_INSIDE: {
                    float scale;
                    float dx;
                    float dy;

                    // Never scales up. A bitmap that fits keeps scale 1; otherwise the smaller
                    // ratio shrinks it to fit whole before centring. Example: 200x100 in 100x100
                    // gives scale 0.5, dx 0 and dy 25.
                    if (pWidth <= wWidth && pHeight <= wHeight) {
                        scale = 1.0f;
                    } else {
                        scale = Math.min(wWidth / (float) pWidth,
                                wHeight / (float) pHeight);
                    }

                    dx = Math.round((wWidth - pWidth * scale) * 0.5f);
                    dy = Math.round((wHeight - pHeight * scale) * 0.5f);

                    matrix.setScale(scale, scale);
                    matrix.postTranslate(dx, dy);
                    break;
                }
            }

            // A rounded rectangle over the whole box is filled with a clamped shader carrying the
            // same matrix, so the shape does the clipping. The shader is removed afterwards
            // because the paint belongs to the caller.
            if (netImageProp.roundCorner > 0) {
                BitmapShader bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapShader.setLocalMatrix(matrix);
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(bitmapShader);
                shaderRect.set(0, 0, bounds.width(), bounds.height());
                canvas.drawRoundRect(shaderRect, netImageProp.roundCorner * VitualDom.getDensity(), netImageProp.roundCorner * VitualDom.getDensity(), paint);
                paint.setShader(null);
            } else {
                canvas.save();
                canvas.clipRect(0, 0, bounds.width(), bounds.height());
                canvas.drawBitmap(this.bitmap, matrix, paint);
                canvas.restore();
            }
        } else if (netImageProp.defaultDrawable != null) {
            final Drawable defaultDrawable = netImageProp.defaultDrawable;
            final int originAlpha = defaultDrawable.getAlpha();
            // The fallback drawable is stretched over the whole box on every draw.
            defaultDrawable.setBounds(0, 0, (int) bounds.width(), (int) bounds.height());
            defaultDrawable.setAlpha(globalAlpha);
            defaultDrawable.draw(canvas);
            defaultDrawable.setAlpha(originAlpha);
        }
    }

    /**
     * Reads only position and size, and the prop is not set here; Float.valueOf throws on a
     * missing or non-numeric attribute.
     */
    public static ImageComponent parse(XmlPullParser parser) {
        final float x = Float.valueOf(parser.getAttributeValue(null, "x"));
        final float y = Float.valueOf(parser.getAttributeValue(null, "y"));
        final float width = Float.valueOf(parser.getAttributeValue(null, "width"));
        final float height = Float.valueOf(parser.getAttributeValue(null, "height"));
        return ImageComponent.create(x, y, width, height);
    }

    @Override
    public void bind(JSONObject jsonObject) {
        super.bind(jsonObject);
        try {
            // Only an ImageProp receives the JSON keys, each passed raw to setAttr. Any exception
            // stops the loop and is logged rather than thrown.
            if (prop != null && prop instanceof ImageProp) {
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    ((ImageProp) prop).setAttr(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("Component", e.toString(), e);
        }
    }
}

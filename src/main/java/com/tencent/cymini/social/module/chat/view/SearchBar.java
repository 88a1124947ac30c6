/*
 * Draws a search box by hand in onDraw instead of using child views: a full-size background, a
 * rounded inset box, a search icon and a hint string. Every constructor calls init, which turns on
 * drawing for this layout and loads the icon at its intrinsic bounds. setSearchHintTxt swaps the
 * hint and requests a redraw.
 */
package com.tencent.cymini.social.module.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.ScreenManager;
import com.zennoren.lib.utils.FontUtils;

public class SearchBar extends RelativeLayout {
    private Paint paint = new Paint();
    /**
     * Rebuilt on every onDraw from the measured size, so it only has meaningful values after the
     * view has been measured.
     */
    private RectF boxRect;

    private Drawable icon;
    private String hintText = "搜索";

    public SearchBar(Context context) {
        super(context);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; clearing this flag is what makes the custom drawing
        // run.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtils.getTypeface(getContext()));
        icon = getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_sousuo);
        // Bounds at the intrinsic size put the icon at the origin, so its on-screen position comes
        // from translating the canvas.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is inset 16 dp on the left and right, 2 dp at the top and 6 dp at the bottom.
        // For example, a 360×48 px view at density 1 gives a box from (16,2) to (344,42).
        boxRect = new RectF(16 * ScreenManager.getInstance().getDensity(),
                2 * ScreenManager.getInstance().getDensity(),
                getMeasuredWidth() - 16 * ScreenManager.getInstance().getDensity(),
                getMeasuredHeight() - 6 * ScreenManager.getInstance().getDensity());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_10));
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

        paint.setStyle(Paint.Style.FILL);
        // White with alpha 0x0D, about 5% opacity, slightly lightens the background inside the
        // box.
        paint.setColor(0x0DFFFFFF);
        canvas.drawRoundRect(boxRect, 8 * ScreenManager.getInstance().getDensity(),
                8 * ScreenManager.getInstance().getDensity(), paint);

        // save and restore keep the translation to the icon only, so the text after it is drawn in
        // normal view coordinates.
        canvas.save();
        // Places the icon 10 dp inside the box's left edge and centres it vertically within the
        // box.
        canvas.translate(boxRect.left + 10 * ScreenManager.getInstance().getDensity(),
                boxRect.top + (boxRect.height() - icon.getBounds().height()) / 2);
        icon.draw(canvas);
        canvas.restore();

        paint.setStyle(Paint.Style.FILL);
        TextProp prop = new TextProp() {{
            text = hintText;
            textSizeDp = 16;
            textColor = ResUtils.sAppTxtColor_7;
            typeface = FontUtils.getTypeface(getContext());
            align = TextProp.Align.CENTER_Y;
            offsetX = 50;
            offsetY = -2;
        }};
        // The text is laid out against the whole view rather than boxRect, centred vertically,
        // with offsetX and offsetY shifting it clear of the icon.
        TextTools.drawText(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), prop, canvas, paint);

    }

    /**
     * The view is invalidated, so the new hint shows on the next frame.
     */
    public void setSearchHintTxt(String txt) {
        this.hintText = txt;
        invalidate();
    }
}

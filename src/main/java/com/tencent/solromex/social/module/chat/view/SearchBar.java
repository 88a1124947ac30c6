/*
 * Paints a search-field look-alike straight onto the canvas: a full background in the title bar
 * color, a translucent rounded box, a magnifier icon and a hint text. The icon is loaded and sized
 * once in init, while the box is recomputed from the measured size on every onDraw.
 * setSearchHintTxt swaps the hint and requests a redraw.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.zennoren.lib.utils.FontUtils;

public class SearchBar extends RelativeLayout {

    private Paint  paint = new Paint();
    private Drawable searchIcon;
    private RectF roundRect;
    private String searchHint = "搜索";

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
        // ViewGroups skip onDraw by default; without this none of the painting below happens.
        setWillNotDraw(false);
        paint.setAntiAlias(true);
        paint.setTypeface(FontUtils.getTypeface(getContext()));
        searchIcon = getContext().getResources().getDrawable(R.drawable.xiaoxi_icon_sousuo);
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The box is inset 16dp left and right, 2dp from the top and 6dp from the bottom, so a
        // 360×48dp bar gets a 328×40dp box.
        roundRect = new RectF(
                ScreenManager.getInstance().getDensity() * 16,
                ScreenManager.getInstance().getDensity() * 2,
                getMeasuredWidth() - ScreenManager.getInstance().getDensity() * 16,
                getMeasuredHeight() - 6.0f * ScreenManager.getInstance().getDensity()
        );

        // 背景底色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.global_titlebar_bg_color));
        // This full fill covers any view background drawn before onDraw; child views are still
        // drawn on top afterwards.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);

        // 圆角搜索框
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x0DFFFFFF);
        canvas.drawRoundRect(roundRect, ScreenManager.getInstance().getDensity() * 8, ScreenManager.getInstance().getDensity() * 8, paint);

        // 放大镜
        canvas.save();
        // The icon sits 10dp inside the box's left edge and is centred vertically in the box; save
        // and restore keep this shift from moving the text.
        canvas.translate(roundRect.left + 10 * ScreenManager.getInstance().getDensity(), roundRect.top + (roundRect.height() - searchIcon.getBounds().height()) / 2);
        searchIcon.draw(canvas);
        canvas.restore();

        // 提示文字
        paint.setStyle(Paint.Style.FILL);
        // The hint is laid out against the whole view, not the box. It is centred vertically and
        // shifted by offsetX 50 and offsetY -2.
        TextTools.drawText(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), new TextProp() {
            {
                text = searchHint;
                textSizeDp = 16;
                textColor = 0x66FFFFFF;
                typeface = FontUtils.getTypeface(getContext());
                align = Align.CENTER_Y;
                offsetX = 50;
                offsetY = -2;
            }
        }, canvas, paint);
    }

    public void setSearchHintTxt(String searchHint) {
        this.searchHint = searchHint;
        invalidate();
    }
}

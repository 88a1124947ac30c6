/*
 * Renders a badge through FlashLayout.render: a plain 8dp dot, a numeric count, or nothing.
 * setBadgeCount and setRedCount build a TextProp whose text, colors and width depend on the count,
 * measure it with TextTools and render an 18dp-tall TextComponent. setFlag renders a bare
 * ViewComponent instead. badgeCount and lastCount remember the last rendered count so a repeat
 * call with the same value does nothing.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;

/**
 * 红点或数字红点
 */
public class RedView extends FlashLayout {
    /**
     * 红点显示的数字
     */
    private int   badgeCount;
    /**
     * 多字符文本的水平 padding
     */
    private float horizontalPadding;

    public RedView(Context context) {
        super(context);
        this.horizontalPadding = 8;
        this.badgeCount = -1;
        init2();
    }

    public RedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.horizontalPadding = 8;
        this.badgeCount = -1;
        init2();
    }

    public RedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.horizontalPadding = 8;
        this.badgeCount = -1;
        init2();
    }

    private void init2() {
    }

    /**
     * 数字红点
     */
    @SuppressWarnings("SameParameterValue")
    public void setBadgeCount(final int wBadgeCount, final int wMaxCount) {
        if (this.badgeCount != wBadgeCount) {
            this.badgeCount = wBadgeCount;
            // A count above wMaxCount shows as a single "…" (150 with max 99, for example). Zero
            // or negative counts give empty text, which also drops the fill and border so the
            // badge is invisible.
            final boolean overflow = wBadgeCount > wMaxCount;
            final TextProp wTProp = PropFactory.createTextProp(wBadgeCount > 0 ? (overflow ? "…" : (wBadgeCount + "")) : (""), 11, 0xFFFFFFFF, TextProp.Align.CENTER);
            wTProp.backgroundColor = TextUtils.isEmpty(wTProp.text) ? 0 : 0xFFF54545;
            wTProp.backgroundCorner = 19.0f;
            wTProp.lineColor = 0xFFCB1A16;
            wTProp.lineWeight = TextUtils.isEmpty(wTProp.text) ? 0 : 0.5f;
            wTProp.lineStyle = Prop.LineStyle.INSIDE;
            wTProp.offsetY = overflow ? -VitualDom.getDensity() : 0;

            final StaticLayout wTL = TextTools.getTextLayout(wTProp, Integer.MAX_VALUE, false);
            // Empty text or one digit gives an 18×18 circle. "…" is one character but goes to the
            // wide branch, whose width is the measured text width converted back to dp plus 8dp on
            // each side: a 30px "12" at density 3 becomes 10 + 16 = 26dp wide.
            final float wWidth = (TextUtils.isEmpty(wTProp.text) || (!wTProp.text.equals("…") && wTProp.text.length() <= 1)) ? 18 : (wTL.getWidth() / VitualDom.getDensity() + horizontalPadding * 2);
            final float wHeight = 18f;

            final TextComponent wVC = TextComponent.create(0f, 0f, wWidth, wHeight);
            wVC.setProp(wTProp);
            render(wVC);
        }
    }

    /**
     * 有没有红点
     */
    public void setFlag(final boolean isShow) {
        // Resets the counts so the next setBadgeCount or setRedCount always renders after a plain dot.
        this.badgeCount = -1;
        lastCount = -1;
        final Prop prop = PropFactory.createProp();
        prop.backgroundColor = isShow ? 0xFFF54545 : 0;
        prop.backgroundCorner = 19.0f;
        prop.lineColor = 0xFFCB1A16;
        prop.lineWeight = isShow ? 0.5f : 0;
        prop.lineStyle = Prop.LineStyle.INSIDE;

        // Size 0 hides the dot; true draws an 8×8 dot with the same fill and border as the count
        // badge.
        final float size = isShow ? 8 : 0;
        final ViewComponent vc = ViewComponent.create(0f, 0f, size, size);
        vc.setProp(prop);
        render(vc);
    }

    private int lastCount = -1;

    public void setRedCount(int redCount, int maxLength) {
        if (lastCount == redCount) {
            return;
        }

        String moreString = maxLength + "+";

        lastCount = redCount;
        // Clearing badgeCount makes the next setBadgeCount render even if its count matches an
        // earlier one.
        this.badgeCount = -1;
        // Counts above maxLength show as maxLength followed by "+", so 120 with max 99 shows
        // "99+". This style uses a pink fill and a 25 corner, with no border.
        TextProp textProp = PropFactory.createTextProp(
                redCount > 0 ? (redCount > maxLength ? moreString : ((Integer)redCount).toString()) : "",
                11,
                0xffffffff,
                TextProp.Align.CENTER);
        textProp.backgroundColor = TextUtils.isEmpty(textProp.text) ? 0 : 0xffff4171;
        textProp.backgroundCorner = 25;
        textProp.offsetY = 0;
        StaticLayout layout = TextTools.getTextLayout(textProp, (float) Integer.MAX_VALUE, false);
        // Width follows the same rule as setBadgeCount: "8" gives an 18dp circle, while "12" or
        // "99+" take the measured width plus 16dp.
        TextComponent textComponent = TextComponent.create(
                0,
                0,
                TextUtils.isEmpty(textProp.text) ? 18 : ((textProp.text.equals(moreString) || textProp.text.length() > 1) ? (layout.getWidth() / VitualDom.getDensity() + horizontalPadding * 2) : 18),
                18);
        textComponent.setProp(textProp);
        render(textComponent);
    }
}

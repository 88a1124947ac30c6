/*
 * Red badge drawn with a virtual-DOM FlashLayout. setRedCount renders a number or "N+" pill, and
 * setFlag renders a plain dot or nothing. lastCount caches the last rendered count so a repeated
 * count does not render again; setFlag resets it to -1 so the next count always renders.
 */
package com.tencent.cymini.social.module.chat.view;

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

public class RedView extends FlashLayout {

    private float horizontalPadding = 4;

    /**
     * -1 means nothing cached, because no real count is ever compared against it before a render.
     */
    private int lastCount = -1;

    public RedView(Context context) {
        super(context);
        init3();
    }

    public RedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init3();
    }

    public RedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init3();
    }

    private void init3() {
    }

    /**
     * A count of 0 or less renders an empty, transparent 18x18 box. A count above maxLength shows
     * "maxLength+", so count 150 with maxLength 99 shows "99+". Any other count is shown as
     * digits.
     */
    public void setRedCount(int redCount, int maxLength) {
        if (lastCount == redCount) {
            return;
        }

        String moreString = maxLength + "+";

        lastCount = redCount;
        TextProp textProp = PropFactory.createTextProp(
                redCount > 0 ? (redCount > maxLength ? moreString : ((Integer)redCount).toString()) : "",
                11,
                0xffffffff,
                TextProp.Align.CENTER);
        textProp.backgroundColor = TextUtils.isEmpty(textProp.text) ? 0 : 0xffff4171;
        textProp.backgroundCorner = 25;
        textProp.offsetY = 0;
        StaticLayout layout = TextTools.getTextLayout(textProp, (float) Integer.MAX_VALUE, false);
        // Width is in dp. Empty text and single digits use a fixed 18, while "N+" and multi-digit
        // text use the laid-out text width divided by density plus 4dp padding on each side. For
        // example, 60px of text at density 3 gives 20 + 8 = 28.
        TextComponent textComponent = TextComponent.create(
                0,
                0,
                TextUtils.isEmpty(textProp.text) ? 18 : ((textProp.text.equals(moreString) || textProp.text.length() > 1) ? (layout.getWidth() / VitualDom.getDensity() + horizontalPadding * 2) : 18),
                18);
        textComponent.setProp(textProp);
        render(textComponent);
    }

    /**
     * Shows an 8x8 red dot when showRed is true, otherwise a 0x0 transparent view.
     */
    public void setFlag(boolean showRed) {
        lastCount = -1;
        Prop prop = PropFactory.createProp();
        prop.backgroundColor = showRed ? 0xffff4171 : 0;
        prop.backgroundCorner = 25;
        ViewComponent viewComponent = ViewComponent.create(
                0,
                0,
                showRed ? 8 : 0,
                !showRed ? 0 : 8);
        viewComponent.setProp(prop);
        render(viewComponent);
    }

}

/*
 * Callbacks a text layout gives for redraw, relayout, pressed and long-click state and cell
 * clicks; parsing passes one to EmoMatcher.
 */
package com.tencent.solromex.social.core.widget.qzone.textview;

public interface TextLayoutBase {
    void invalidate();

    boolean isLongClickTrig();

    boolean isPressed();

    void performCellClick(TextCell textCell);

    void performCellLongClick();

    void postInvalidate();

    void postRequestLayout();

    void requestLayout();

    void setLongClickTrig(boolean z);

    void setPressed(boolean z);
}

/*
 * Hit-tests touches on a TextView against the ClickableSpans in its text, attached as a touch
 * listener rather than as a movement method. onTouch turns the touch point into layout
 * coordinates, finds the character offset there and looks up spans at that offset. A shared
 * instance is created lazily by getInstance.
 */
package com.tencent.solromex.social.core.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 处理TextView中ClickableSpan的点击
 */
public class CustomLinkMovementMethod implements View.OnTouchListener {
    static CustomLinkMovementMethod sInstance;

    @Override
    public boolean onTouch(View widget, MotionEvent event) {
        //获取textView显示的文字，并生成可操作的文字
        CharSequence text = ((TextView) widget).getText();
        Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
        TextView widget1;
        //判断事件是按下事件还是抬起事件
        widget1 = (TextView) widget;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll moves from view to layout coordinates, e.g.
            // y=50 with 10 top padding and 100 scrolled gives layout y=140.
            x -= widget1.getTotalPaddingLeft();
            y -= widget1.getTotalPaddingTop();

            x += widget1.getScrollX();
            y += widget1.getScrollY();

            Layout layout = widget1.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the offset returns spans covering that character; only the
            // first is used.
            ClickableSpan[] link = sp.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                //这里对点击事件进行拦截
                if (action == MotionEvent.ACTION_UP) {
                    //执行点击响应事件
                    link[0].onClick(widget1);
                }
                // DOWN on a span is consumed too, so the gesture stays with this listener and the
                // later UP can fire onClick.
                return true;
            }
        }
        // Touches off any span, and other actions such as MOVE, fall through so the TextView
        // handles them itself.
        return false;
    }

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new CustomLinkMovementMethod();
        return sInstance;
    }
}

/*
 * Touch listener for a TextView that hit-tests the touch point against the ClickableSpans in its
 * text and runs the first matching span's onClick on ACTION_UP. It consumes DOWN and UP only when
 * they land on a span. Touches anywhere else return false, so the view's own touch handling and
 * click still run. A tap past the end of the text goes to performClick instead of the span, and
 * one shared instance comes from getInstance.
 */
package com.tencent.cymini.social.core.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 自定义LinkMovementMethod
 * 避免TextView有clickableSpan时没有响应onTouch事件和ItemView onClick事件
 */
public class CustomLinkMovementMethod implements View.OnTouchListener {
	static CustomLinkMovementMethod sInstance;

	@Override
	public boolean onTouch(View widget, MotionEvent event) {
		TextView textview = (TextView) widget;
		CharSequence listener = textview.getText();
		Spannable link = Spannable.Factory.getInstance().newSpannable(listener);

		ClickableSpan[] links = null;

		int action = event.getAction();

		boolean ret = false;

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates. For example, a touch at x=50 with
			// 10px total left padding and scrollX 0 becomes x=40 in the layout.
			x -= textview.getTotalPaddingLeft();
			y -= textview.getTotalPaddingTop();

			x += textview.getScrollX();
			y += textview.getScrollY();

			Layout layout = textview.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			links = link.getSpans(off, off, ClickableSpan.class);
			// Returning true on DOWN as well as UP keeps a span tap from also reaching the view's
			// own touch handling.
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// A tap beyond the last character yields offset text.length(), which can still
					// match a span that ends at the text end, so that case is routed to the view's
					// click.
					if (isTextViewContentEnd(widget, off)) {
						widget.performClick();
					} else {
						ClickableSpan ds = links[0];
						ds.onClick(textview);
					}
				}
				ret = true;
			}
		}

		return ret;
	}
	
	/**
	 * 判断点击textview content区域是否在文字区域之外
	 * @param view
	 * @param hitOffset 
	 * @return true-在文字末尾之后的非文字区域, false-在文字区域
	 */
	private boolean isTextViewContentEnd(View view, int hitOffset){
		if (view instanceof TextView) {
			CharSequence text = ((TextView)view).getText();
			if (text != null && hitOffset >= text.length()) {
				return true;
			}
		}
		
		return false;
	}

	public static CustomLinkMovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new CustomLinkMovementMethod();
		}
		return sInstance;
	}
}

/*
 * ScrollView with hidden scroll bars that forwards every scroll change to one optional listener
 * and, at most once every two seconds, reports reaching the bottom.
 */
package com.tencent.cymini.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，扩展滑动相关功能
 */
public class CustomScrollView extends ScrollView {

	/**
	 * The end check compares vertical scroll against the first child's height.
	 */
	public interface CustomScrollListener {
		void onScrollChanged(int x, int y, int oldx, int oldy);

		void onScrollToEnd();
	}

	private static final long CALLBACK_DURATION = 2000L;
	private long mLastCallBackTime;
	private CustomScrollListener mScrollListener;

	public CustomScrollView(Context context) {
		super(context);
		init();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// disable scroll bar
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollListener == null) {
			return;
		}

		mScrollListener.onScrollChanged(l, t, oldl, oldt);

		// With a first child 3000px tall and a 1000px view, scrollY 2000 fires onScrollToEnd. The
		// time is recorded only when it fires, so end scrolls within the next 2000 ms are dropped.
		// A child must exist at index 0.
		if (System.currentTimeMillis() - mLastCallBackTime >= CALLBACK_DURATION) {
			if (mScrollListener != null) {
				int childHeight = getChildAt(0).getMeasuredHeight();
				if (t + getHeight() >= childHeight) {
					mScrollListener.onScrollToEnd();
					mLastCallBackTime = System.currentTimeMillis();
				}
			}
		}
	}

	public void setCustomScrollListener(CustomScrollListener scrollListener) {
		mScrollListener = scrollListener;
	}
}

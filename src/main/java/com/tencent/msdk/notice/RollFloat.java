/*
 * Shows a scrolling notice strip across the top of an activity by adding an inflated layout to the
 * activity's content FrameLayout. The constructor inflates the layout once. showRollNotice and
 * hideRollNotice find the content container lazily and add or remove that same layout, so showing
 * again replaces the strip instead of stacking a second one. If inflation failed, both calls only
 * log and return.
 */
package com.tencent.msdk.notice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.msdk.tools.Logger;

/**
 * 顶部跑马灯显示
 *
 */
public class RollFloat {
	private Activity activity;
	private LinearLayout mFloatLayout;
	private FrameLayout mRootview;

	private FrameLayout.LayoutParams mParams; //跑马灯的布局参数

	public RollFloat(Activity act) {
		this.activity = act;

		// Resource IDs must be loaded before inflating, because the layout, drawable and view IDs
		// used below come from NoticeResID.
		NoticeResID.loadScrollLayout(act);

        //生成跑马灯布局
		try {
			mFloatLayout = (LinearLayout) LayoutInflater.from(act).inflate(NoticeResID.layout_scroll_notice, null);
			((ImageView) mFloatLayout.findViewById(NoticeResID.rollImage)).setImageResource(NoticeResID.notice_roll_drawable);

			mParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);


		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void showRollNotice(String noticeString) {
		getRootView();

		if(mRootview == null || mFloatLayout == null) {
			Logger.d("showRollNotice mRootview or mFloatLayout is null");
			return;
		}

		// Removing first keeps a single copy: adding a view that already has a parent throws, and
		// removing a view that is not present does nothing.
		mRootview.removeView(mFloatLayout);

		RollTextView rollTextView = (RollTextView)mFloatLayout.findViewById(NoticeResID.marquee);
		rollTextView.setText(noticeString);
		rollTextView.startScroll();

		rollTextView.init(activity.getWindowManager());

		// Index -1 (the value of MATCH_PARENT) appends the strip as the last child, so it draws
		// above the game content.
		mRootview.addView(mFloatLayout, FrameLayout.LayoutParams.MATCH_PARENT, mParams);

	}

	public void hideRollNotice() {
		getRootView();

		if(mRootview == null || mFloatLayout == null) {
			Logger.d("hideRollNotice mRootview or mFloatLayout is null");
			return;
		}

		mRootview.removeView(mFloatLayout);

	}





	private void getRootView() {
		try {
			// The container is cached after the first successful lookup; while it stays null, each
			// show or hide call tries again.
			if(mRootview == null && activity != null) {
				View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
				if(view != null && view instanceof FrameLayout) {
					mRootview = (FrameLayout)view;
					//mRootview是setContentView所设置的view的父容器
				} else {
					Logger.d("getRootView is null or is not FrameLayout");
				}
			}
		}catch (Exception e) {
			Logger.d("getRootView failed");

		}
	}
}

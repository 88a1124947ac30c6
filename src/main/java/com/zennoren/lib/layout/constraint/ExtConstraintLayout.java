/*
 * A ConstraintLayout that scales its subtree with ConstraintHelper. Views added during inflation
 * are scaled in onViewAdded, the whole tree once onFinishInflate runs, and later additions again
 * in onViewAdded. The converted tag keeps a view reached by more than one of these calls from
 * being scaled twice. On creation the layout is also disabled and excluded from accessibility.
 */
package com.zennoren.lib.layout.constraint;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ExtConstraintLayout extends ConstraintLayout {

	public ExtConstraintLayout(Context context) {
		super(context);
		init();
	}

	public ExtConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ExtConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * setImportantForAccessibility needs API 16.
	 */
	@TargetApi(16)
	private void init() {
		setImportantForAccessibility(ViewGroup.IMPORTANT_FOR_ACCESSIBILITY_NO);
		setEnabled(false);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ConstraintHelper.convertConstraintLayout(this);
	}
	
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child instanceof ViewGroup) {
			ConstraintHelper.convertConstraintLayout((ViewGroup) child);
		} else {
			ConstraintHelper.convertConstraintParams(child);
		}
	}
}

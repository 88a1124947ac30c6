/*
 * Provides the join or leave button for one circle. The button face is rebuilt each time
 * refreshState runs: background and label follow whether the current user's local info lists the
 * circle, and a spinner replaces the label while CircleManager reports a request in flight for it.
 * Clicks start a join directly or, for a joined circle, an exit after a confirmation sheet. A 300
 * ms delayed refresh, a database observer on the current user's record while attached, and the
 * request callbacks decide when the face is redrawn.
 */
package com.tencent.solromex.social.module.circle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.ExitCircleRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.JoinCircleRequestBase;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import java.util.ArrayList;

/** 
 * 圈子加入退出功能按钮
 */
public class JoinCircleWidget extends FrameLayout implements View.OnClickListener {
	/**
	 * Set through setCircleId; CircleListItemView passes 0 when it has no config.
	 */
	private int circleId;
	private int unjoinedTextColor;
	private int joinedTextColor;
	private Drawable joinedBackground;
	private Drawable unjoinedBackground;
	private float textSize;
	@Bind(R.id.join_text)
	TextView joinTextView;
	@Bind(R.id.loading)
	ImageView loadingView;
	@Bind(R.id.background)
	View backgroundView;
	RotateAnimation loadingAnimation;
	/**
	 * Grace period before the spinner: a request that succeeds within it cancels the queued
	 * refresh, so a quick success does not trigger that redraw.
	 */
	private int delayMillis = 300;
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			refreshState();
		}
	};

	public JoinCircleWidget(Context context) {
		super(context);
		initAttributes(null);
	}

	public JoinCircleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public JoinCircleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		inflate(getContext(), R.layout.view_join_circle, this);
		// Binding has to follow inflation because the bound views live in the inflated layout; it
		// runs JoinCircleWidget$$ViewBinder.
		ButterKnife.bind(this, this);
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.JoinCircleWidget);
			// Each default applies per missing attribute; the text size default is 14 times the
			// screen density in pixels, e.g. 28 px at density 2, which is why setTextSize below
			// uses COMPLEX_UNIT_PX.
			this.textSize = ta.getDimension(0, 14 * VitualDom.getDensity());
			this.joinedTextColor = ta.getColor(2, ResUtils.sAppTxtColor_7);
			this.unjoinedTextColor = ta.getColor(4, Color.WHITE);
			this.joinedBackground = ta.getDrawable(1);
			this.unjoinedBackground = ta.getDrawable(3);
			ta.recycle();
		}
		// Backgrounds not supplied through attributes fall back to packaged rounded drawables, one
		// for each state.
		if (this.joinedBackground == null) {
			this.joinedBackground = getResources().getDrawable(R.drawable.common_bg_color_10_corner_5);
		}
		if (this.unjoinedBackground == null) {
			this.unjoinedBackground = getResources().getDrawable(R.drawable.button_gradient_pink_corner_3);
		}
		joinTextView.setTextColor(joinedTextColor);
		joinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// Endless spin shown while a join or exit request is pending
		loadingAnimation = new RotateAnimation(0, 30000 * 120, Animation.RELATIVE_TO_SELF , 0.5f, Animation.RELATIVE_TO_SELF , 0.5f);
		// 3,600,000 degrees over 20,000,000 ms is 0.18 degrees per ms, one full turn every 2 s;
		// the infinite restart keeps it spinning past that span.
		loadingAnimation.setDuration(20000000);
		loadingAnimation.setInterpolator(new LinearInterpolator());
		loadingAnimation.setRepeatCount(Animation.INFINITE);
		loadingAnimation.setRepeatMode(Animation.RESTART);
		
		setOnClickListener(this);
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
		refreshState();
	}

	/**
	 * Shows the spinner while CircleManager reports a pending request for this circle,
	 * otherwise the joined or unjoined label; also cancels any queued delayed refresh so the two
	 * never overlap.
	 */
	private void refreshState() {
		removeCallbacks(refreshRunnable);
		if (isJoined()) {
			backgroundView.setBackground(joinedBackground);
		} else {
			backgroundView.setBackground(unjoinedBackground);
		}
		if (CircleManager.isJoining(circleId)) {
			loadingView.setVisibility(View.VISIBLE);
			joinTextView.setVisibility(View.GONE);
			// Starting the animation only when none is attached keeps repeated refreshes from
			// resetting the spin to zero degrees.
			if (loadingView.getAnimation() == null) {
				loadingView.startAnimation(loadingAnimation);
			}
		} else {
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			joinTextView.setVisibility(View.VISIBLE);
			if (isJoined()) {
				joinTextView.setTextColor(joinedTextColor);
				joinTextView.setText("已加入");
			} else {
				joinTextView.setTextColor(unjoinedTextColor);
				joinTextView.setText("加入");
			}
		}
	}

	private boolean isJoined() {
		// A missing local info record for the current user counts as not joined.
		AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
		return model != null && model.isInCircle(circleId);
	}

	IDBObserver<AllUserInfoModel> userObserver = new IDBObserver<AllUserInfoModel>() {

		@Override
		public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
			refreshState();
		}

		@Override
		public void onDelete() {

		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constraint limits notifications to the current user's row, so any create or update
		// of it, such as a change in circle membership, redraws the face through refreshState.
		DatabaseHelper.getAllUserInfoDao().registerObserver(userObserver, new ObserverConstraint().addEqual("uid", AccountManager.getInstance().getUserId2()));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DatabaseHelper.getAllUserInfoDao().unregisterObserver(userObserver);
		// Dropping the pending refresh keeps it from touching the views after detach.
		removeCallbacks(refreshRunnable);
	}

	@Override
	public void onClick(View v) {
		if (isJoined()) {
			ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<AbstractActionSheetDialog.ActionSheetItem>();
			items.add(new AbstractActionSheetDialog.ActionSheetItem("确定", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
			new ActionSheetDialog.Builder()
					.create(getContext(), items, "确定退出本圈子？", "", new AbstractActionSheetDialog.OnClickListener() {
						@Override
						public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
							// The sheet has one item, whose data 1 marks the confirm choice;
							// cancelling does nothing.
							if ((int) item.data == 1) {
								// Same sequence as joining: queue the delayed refresh, send the
								// request, cancel the refresh on success, redraw at once on error.
								postDelayed(refreshRunnable, delayMillis);
								CircleManager.exitCircle(circleId, new IResultListener<ExitCircleRequestBase.ResponseInfo>() {
									@Override
									public void onSuccess(@Nullable ExitCircleRequestBase.ResponseInfo responseInfo) {
										removeCallbacks(refreshRunnable);
									}

									@Override
									public void onError(int errorCode, String message) {
										refreshState();
									}
								});
							}
						}

						@Override
						public void onCancelClick() {
						}
					})
					.show();
		} else {
			// If the request is still pending after delayMillis, the refresh shows the spinner,
			// provided CircleManager.isJoining reports it; on error refreshState rebuilds the face
			// from current state.
			postDelayed(refreshRunnable, delayMillis);
			CircleManager.joinCircle(circleId, new IResultListener<JoinCircleRequestBase.ResponseInfo>() {
				@Override
				public void onSuccess(@Nullable JoinCircleRequestBase.ResponseInfo responseInfo) {
					removeCallbacks(refreshRunnable);
				}

				@Override
				public void onError(int errorCode, String message) {
					refreshState();
				}
			});
		}
	}
}

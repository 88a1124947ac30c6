/*
 * Shows a tips dialog whose content panel slides in from its bottom edge on show and slides back
 * out before the window closes. Builder.create picks a translucent theme that matches whether the
 * host Activity is fullscreen, inflates the layout and fills in the title and an optional custom
 * view. It wires the close button, the confirm button and the background to dismiss. show clears
 * the isDismissing guard and starts the slide-in. dismiss starts the slide-out only once, and the
 * window really closes in doDismiss, which runs when that animation finishes.
 */
package com.zennoren.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoren.lib.R;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.AnimationUtils;

public class CommonTipsDialog extends FullScreenDialog {
	
	protected LinearLayout contentLayout;
	protected View contentContainer;
	protected View parentContainer;
	/**
	 * Set by dismiss and cleared by show, so a second dismiss cannot start another hide animation
	 * before doDismiss runs.
	 */
	private boolean isDismissing = false;
	/**
	 * Read by the background click listener from Builder.create; setCanceledOnTouchOutside keeps
	 * it in step with the superclass setting, but writing the public field directly does not.
	 */
	public boolean mIsCancelOnTouchOutside = true;
	/**
	 * While false, onBackPressed consumes the key and the dialog stays open.
	 */
	public boolean mIsBackPressEnable = true;
	
	public CommonTipsDialog(Context context) {
		super(context);
	}

	public CommonTipsDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		mIsCancelOnTouchOutside = cancel;
	}
	
	public void setBackPressEnable(boolean enable) {
		mIsBackPressEnable = enable;
	}	
	
	@Override
	public void onBackPressed() {
	    if (mIsBackPressEnable) {
	    	super.onBackPressed();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor is what lets the
		// window draw the status bar in the given color.
		if (Build.VERSION.SDK_INT > 22){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor("#4C000000"));
		}
	}

	@Override
	public void show() {
		// Reset before showing so that a dialog shown again after a completed dismiss can be
		// dismissed again.
		isDismissing = false;
		super.show();
		this.showAnimation();
	}
	
	/**
	 * Every path to dismissal comes here, including cancel from a back press. Only the first call
	 * after each show has any effect, so repeated taps during the 200 ms hide animation start
	 * just one animation.
	 */
	@Override
	public void dismiss() {
		if (!isDismissing){
			isDismissing = true;
			hideAnimation();
		}
	}
	
	/**
	 * The real close, reached only from the hide animation's finish callback, so the window stays
	 * up until the slide-out ends.
	 */
	private void doDismiss(){
		super.dismiss();
	}

	public static class Builder {
		private Context context;
		private CharSequence title = "提 示";
		private View customView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title);
			return this;
		}

		/**
		 * Set a custom content view, added below the title.
		 */
		public Builder setContentView(View v) {
			customView = v;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CommonTipsDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getApplicationContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			
			int dialogTheme;
			// Masking the host window's flags with FLAG_FULLSCREEN picks the fullscreen theme only
			// for a fullscreen Activity; any non-Activity context gets the plain translucent
			// theme.
			if (context instanceof Activity
					&& (((Activity) context).getWindow().getAttributes().flags  & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				dialogTheme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			} else {
				dialogTheme = android.R.style.Theme_Translucent_NoTitleBar;
			}
			
			final CommonTipsDialog dialog = new CommonTipsDialog(context, dialogTheme);
			// The view lookups below store the panels that showAnimation and hideAnimation move,
			// so they must be set before show is called.
			View layout = inflater.inflate(R.layout.dialog_common_tips, null);
			dialog.parentContainer = layout;
			dialog.contentContainer = layout.findViewById(R.id.dialog_common_tips_container);
			dialog.contentLayout = (LinearLayout) layout.findViewById(R.id.dialog_common_tips_content_layout);

			((TextView) layout.findViewById(R.id.dialog_common_tips_title)).setText(title);

			// 若有自定义内容
			if (customView != null) {
				dialog.contentLayout.addView(customView);
			}
			
			// Close and confirm act the same way; both go through the guarded dismiss.
			layout.findViewById(R.id.dialog_common_tips_close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			layout.findViewById(R.id.dialog_common_tips_action_confirm).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			// The background view takes outside taps, which close the dialog only while
			// mIsCancelOnTouchOutside is true.
			layout.findViewById(R.id.dialog_common_tips_bgview).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog.mIsCancelOnTouchOutside) {
						dialog.dismiss();
					}
				}
			});
			
			dialog.setContentView(layout);
			return dialog;
		}
	}
	
	private void showAnimation() {
		// Kept invisible until the animation starts, so the panel never shows at its resting
		// position first.
		contentContainer.setVisibility(View.INVISIBLE);

		// Deferred through ThreadPool.postUI because the height read inside is only meaningful
		// once the panel has been laid out.
		ThreadPool.postUI(new Runnable() {
			@Override
			public void run() {
				final int height = contentContainer.getHeight();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
				// A bottom margin of minus the height shifts the panel by its own size; for
				// example, a 400 px panel starts at -400 and transformMargin brings it back to 0
				// with duration 300.
				lp.setMargins(lp.leftMargin,
						lp.topMargin, lp.rightMargin, height * -1);

				AnimationUtils.transformMargin(contentContainer, lp.leftMargin, lp.topMargin,	lp.rightMargin, 0, 300, new AnimationUtils.AnimationCallback() {
					
					@Override
					public void onAnimationUpdate(View view, float fraction) {
					}
					
					@Override
					public void onAnimationStart(View view) {
						contentContainer.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationFinish(View view) {
					}
				});
			}
		});
	}
	
	private void hideAnimation() {
		ThreadPool.postUI(new Runnable() {
			@Override
			public void run() {
				final int height = contentContainer.getHeight();
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();

				// This is the reverse of showAnimation: the bottom margin moves from its current
				// value to minus the height, and only the finish callback closes the window.
				AnimationUtils.transformMargin(contentContainer, lp.leftMargin, lp.topMargin,	lp.rightMargin, height * -1, 200, new AnimationUtils.AnimationCallback() {
					
					@Override
					public void onAnimationUpdate(View view, float fraction) {
					}
					
					@Override
					public void onAnimationStart(View view) {
						contentContainer.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onAnimationFinish(View view) {
						doDismiss();
					}
				});
			}
		});

	}
}

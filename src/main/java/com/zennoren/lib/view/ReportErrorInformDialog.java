/*
 * A full-screen notice dialog that shows either a title, a scrollable message, up to two buttons
 * (each drawn as text or as an image) and a countdown view, or a tappable list of items instead.
 * The nested Builder inflates the layout, picks a translucent theme that matches the host
 * Activity's full-screen state, wires every click, and stores the built dialog in a static weak
 * reference that isDialogShowing reads. show plays a zoom-in on the content view. dismiss plays a
 * zoom-out and only then calls the real dismiss, with a flag blocking repeat requests while it
 * runs. Back presses and background taps are gated by two flags the caller can change.
 */
package com.zennoren.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoren.lib.R;
import com.zennoren.lib.utils.AnimationUtils;
import com.zennoren.lib.utils.FontUtils;

import java.lang.ref.WeakReference;
import cn.finalteam.galleryfinal.dlg.DialogConstants;

public class ReportErrorInformDialog extends FullScreenDialog {
	/**
	 * Written only at the end of create, so it tracks just the most recently built dialog; weak so
	 * that dialog and its context are not kept alive by this static field.
	 */
	private static WeakReference<Dialog> dialogWeakRef = null;
	public TextView positiveButton;
	public TextView messageTextView;
	public TextView titleTextView;
	public TextView negativeButton;
	public LinearLayout customContentContainer;

	/**
	 * Read by the background view's click listener in create, because the layout fills the window
	 * and background taps reach that view. Default false keeps the dialog open on such taps.
	 */
	public boolean mIsCancelOnTouchOutside = false;
	public boolean mIsBackPressEnable = true;
	/**
	 * True from the start of a dismiss animation until its finish callback, so overlapping dismiss
	 * calls collapse into one.
	 */
	public boolean mIsAnimatingDismiss = false;

	private ViewGroup negativeLayout;

	private ViewGroup positiveLayout;

	public ReportErrorInformDialog(Context context) {
		super(context);
	}

	public ReportErrorInformDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * positiveButton is assigned only in create, so this must be called on a built dialog.
	 */
	public void setPositiveButtonBold() {
		positiveButton.getPaint().setFakeBoldText(true);
	}

	public void setNegativeButtonBold() {
		negativeButton.getPaint().setFakeBoldText(true);
	}

	@Override
	public void setCanceledOnTouchOutside(boolean isCanCancel) {
		super.setCanceledOnTouchOutside(isCanCancel);
		mIsCancelOnTouchOutside = isCanCancel;
	}

	public void setBackPressEnable(boolean isEnable) {
		mIsBackPressEnable = isEnable;
	}

	@Override
	public void onBackPressed() {
		if (mIsBackPressEnable)
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Above API 22 the window is flagged to draw the system bar background, which
		// setStatusBarColor needs to take effect.
		if (Build.VERSION.SDK_INT > 22) {
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			this.getWindow().setStatusBarColor(Color.parseColor("#4C000000"));
		}
	}

	@Override
	public void show() {
		// The base show runs first so the content view is attached before the animation looks it
		// up.
		super.show();

		AnimationUtils.defaultZoomShowDialog(findViewById(R.id.apollo_dialog_contentview));

	}

	@Override
	public void dismiss() {
	    // Calls made while the zoom-out is still running return here, so only one animation and
	    // one real dismiss happen.
	    if(mIsAnimatingDismiss){
	        return;
	    }        
		mIsAnimatingDismiss = true;
		AnimationUtils.defaultZoomDismissDialog(findViewById(R.id.apollo_dialog_contentview), new AnimationUtils.AnimationCallback() {

			@Override
			public void onAnimationUpdate(View view, float percent) {

			}

			@Override
			public void onAnimationStart(View view) {

			}

			@Override
			public void onAnimationFinish(View view) {
				// The real Dialog.dismiss runs only after the animation ends. Clearing the flag
				// afterwards lets a reused dialog be dismissed again.
				ReportErrorInformDialog.super.dismiss();
				mIsAnimatingDismiss = false;
			}
		});

	}

	/**
	 * False when no dialog has been built, when the last one was collected, or when it is not
	 * visible. Older dialogs are not tracked.
	 */
	public static boolean isDialogShowing() {
		Dialog dialogInstance = null;
		if (dialogWeakRef != null) {
			dialogInstance = dialogWeakRef.get();
		}
		return dialogInstance != null && dialogInstance.isShowing();
	}

	public static class Builder {
		private Context context;
		/**
		 * The default is non-empty, so the title shows unless the caller sets it empty or null.
		 */
		private CharSequence title = "提示";
		private CharSequence message;
		private CharSequence[] items;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private DialogInterface.OnClickListener itemClickListener;
		private TextView negativeButton;
		private TextView positiveButton;
		private ImageView positiveTextImage;
		private ImageView negativeTextImage;
		private View splitLine;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int titleResId) {
			// getText may return a styled CharSequence, which is kept as is.
			this.title = context.getText(titleResId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int messageResId) {
			this.message = context.getText(messageResId);
			return this;
		}

		/**
		 * A non-null items array switches create into list mode, which hides the title, message
		 * and buttons.
		 */
		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener itemListener) {
			this.items = items;
			this.itemClickListener = itemListener;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Handed to the countdown view during create, so it must be set before create. Unset, it
		 * stays 0. The setter returns void and cannot be chained.
		 */
		private int banTimestamp;
		
		private ReportCountDownTextView reportCountdownTextView;
		
		
		public void setBanTimestamp(int time){
			banTimestamp = time;
		}

		public ReportErrorInformDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			// Without a full-screen host the non-full-screen translucent theme is used.
			int theme = android.R.style.Theme_Translucent_NoTitleBar;

			// needs full screen
			if (context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
					& WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
			}

			final ReportErrorInformDialog dialog = new ReportErrorInformDialog(context, theme);

			// Inflated without a parent, and attached later through setContentView.
			View layout = inflater.inflate(R.layout.report_error_inform_dialog, null);
			View bgView = layout.findViewById(R.id.apollo_dialog_bgview);
			View closeView = layout.findViewById(R.id.apollo_dialog_close);
			View contentView = layout.findViewById(R.id.apollo_dialog_contentview);
			dialog.customContentContainer = (LinearLayout) layout.findViewById(R.id.custom_content_container);
			dialog.positiveLayout = (ViewGroup) layout.findViewById(R.id.positiveLayout);
			dialog.positiveButton = positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
			positiveTextImage = (ImageView) layout.findViewById(R.id.positiveImage);
			dialog.negativeLayout = (ViewGroup) layout.findViewById(R.id.negativeLayout);
			dialog.negativeButton = negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
			negativeTextImage = (ImageView) layout.findViewById(R.id.negativeImage);
			splitLine = layout.findViewById(R.id.split_line);
			reportCountdownTextView = (ReportCountDownTextView) layout.findViewById(R.id.count_down_textview);
			reportCountdownTextView.setExpireTime(banTimestamp);

			bgView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (dialog.mIsCancelOnTouchOutside)
						dialog.dismiss();
				}
			});

			// Giving the content a click listener makes it consume taps, so they do not fall
			// through to the background view and close the dialog.
			contentView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// do nothing here.
				}
			});

			closeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// List mode: the drawable and container visibility are switched so only the item rows
			// show.
			if (items != null) {
				contentView.setBackgroundResource(R.drawable.common_dialog_bg);
				layout.findViewById(R.id.actionBar).setVisibility(View.GONE);
				layout.findViewById(R.id.content).setVisibility(View.GONE);
				splitLine.setVisibility(View.GONE);
				LinearLayout listViewContainer = (LinearLayout) layout.findViewById(R.id.itemsContainer);
				listViewContainer.setVisibility(View.VISIBLE);
				for (int i = 0; i < items.length; i++) {
					View itemView = inflater.inflate(R.layout.apollo_dialog_list_item, null);
					// The row index is kept as the tag and passed back as `which`. For example,
					// tapping the third row reports 2.
					itemView.setTag(Integer.valueOf(i));
					TextView itemTextView = (TextView) itemView.findViewById(R.id.text);
					FontUtils.setText(context, itemTextView, items[i].toString());
					itemView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Tapping a row does not close the dialog; the listener must call
							// dismiss itself.
							itemClickListener.onClick(dialog, (Integer) v.getTag());
						}
					});
					listViewContainer.addView(itemView);
				}
			} else {
				// Notice mode: the action bar and content show and the item list is hidden.
				contentView.setBackgroundResource(R.drawable.notice_bg);
				layout.findViewById(R.id.actionBar).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
				layout.findViewById(R.id.itemsContainer).setVisibility(View.GONE);

				if (!TextUtils.isEmpty(positiveButtonText)) {
					// A nonzero id shows an image in place of the text and clears the text. With 0
					// the text is shown and the image is hidden.
					int imgResId = DialogConstants.getDrawableId(positiveButtonText);
					if (imgResId == 0) {
						FontUtils.setText(context, positiveButton, positiveButtonText);
						positiveTextImage.setVisibility(View.GONE);
					} else {
						positiveButton.setText("");
						positiveTextImage.setImageResource(imgResId);
						positiveTextImage.setVisibility(View.VISIBLE);
					}
					// With no listener, the positive button gets no click handler, so tapping it
					// does nothing.
					if (positiveButtonClickListener != null) {
						positiveButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// dismiss only starts the zoom-out, so the callback runs while the
								// dialog is still on screen.
								dialog.dismiss();
								positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							}
						});

					}
				} else {
					dialog.positiveLayout.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(negativeButtonText)) {
					int imgResId = DialogConstants.getDrawableId(negativeButtonText);
					if (imgResId == 0) {
						FontUtils.setText(context, negativeButton, negativeButtonText);
						negativeTextImage.setVisibility(View.GONE);
					} else {
						negativeButton.setText("");
						negativeTextImage.setImageResource(imgResId);
						negativeTextImage.setVisibility(View.VISIBLE);
					}
					// The default listener calls dismiss again. Since the click handler's dismiss
					// has already set mIsAnimatingDismiss, that second call returns at once. The
					// field is replaced here, so the null check below always passes.
					if (negativeButtonClickListener == null) {
						negativeButtonClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						};
					}
					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (negativeButtonClickListener != null) {
								negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
						}
					});
				} else {
					dialog.negativeLayout.setVisibility(View.GONE);
				}
				// With only one button, its layout gets the fixed single-button width instead of
				// sharing the row.
				if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.positiveLayout.getLayoutParams();
					params.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
					dialog.positiveLayout.setLayoutParams(params);
				} else if (!TextUtils.isEmpty(negativeButtonText) && TextUtils.isEmpty(positiveButtonText)) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.negativeLayout.getLayoutParams();
					params.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
					dialog.negativeLayout.setLayoutParams(params);
				}

				dialog.titleTextView = (TextView) layout.findViewById(R.id.title);
				// An empty title turns INVISIBLE, which keeps its space, while an empty message
				// below turns GONE.
				dialog.titleTextView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.INVISIBLE);
				if (title != null) {
					FontUtils.setText(context, dialog.titleTextView, title);
				}
				dialog.messageTextView = (TextView) layout.findViewById(R.id.message);
				dialog.messageTextView.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
				if (message != null) {
					FontUtils.setText(context, dialog.messageTextView, message);
				}
				final ViewGroup scrollView = (ViewGroup) layout.findViewById(R.id.message_scrollview);
				// The scroll view follows the message's visibility so an empty message leaves no
				// blank scroll area.
				scrollView.setVisibility(dialog.messageTextView.getVisibility());
				final LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView
						.getLayoutParams();
				// 12dp is converted to pixels and rounded. At density 3, 36 + 0.5 truncates to 36,
				// and the margin is applied only when the title is visible.
				scrollViewParams.topMargin = dialog.titleTextView.getVisibility() == View.VISIBLE ? (int) (12 * context
						.getResources().getDisplayMetrics().density + 0.5f) : 0;
				scrollView.setLayoutParams(scrollViewParams);
				// Runs once after measurement: the scroll height is capped at screen height minus
				// 300dp. For example, 1920px at density 3 gives 1920 - 900 = 1020; a 1100px
				// message gets 1020, a 600px one wraps. Returning false skips this frame so the
				// new height is laid out first.
				dialog.messageTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						int maxScrollViewHeight = context.getResources().getDisplayMetrics().heightPixels
								- (int) (300 * context.getResources().getDisplayMetrics().density + 0.5f);
						boolean heightExceed = dialog.messageTextView.getMeasuredHeight() >= maxScrollViewHeight;
						scrollViewParams.height = heightExceed ? maxScrollViewHeight
								: LinearLayout.LayoutParams.WRAP_CONTENT;
						scrollView.setLayoutParams(scrollViewParams);
						dialog.messageTextView.getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
			}

			dialog.setContentView(layout);
			// The weak reference is replaced only after setContentView, so isDialogShowing reports
			// on this new dialog from now on.
			ReportErrorInformDialog.dialogWeakRef = new WeakReference<Dialog>(dialog);
			return dialog;
		}
	}
}

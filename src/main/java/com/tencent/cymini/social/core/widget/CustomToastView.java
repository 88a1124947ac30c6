/*
 * Shows one app-wide custom toast built from the view_custom_toast layout, with text and an
 * optional icon. Each overload fills in defaults and ends in the five-argument showToastView,
 * which skips empty text and posts all view work to the UI thread. The last toast shown is kept in
 * a static field, so the next toast, or cancel, dismisses it first and leaves at most one of these
 * toasts on screen.
 */
package com.tencent.cymini.social.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cymini.env.Env;
import com.tencent.integrated_utils.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;

/**
 * 自定义Toast View
 */
public class CustomToastView {
	/**
	 * Toast shown most recently by this class, or null after cancel; it is read and replaced
	 * inside the posted runnable.
	 */
	private static Toast sGlobalToastView;

	public static void showToastView(String text) {
		CustomToastView.showToastView("", text, false);
	}

	public static void showSuccessToastView(String text) {
		CustomToastView.showToastView("gouxuangou", text, false);
	}

	/**
	 * Formats and shows only when Env reports real debug mode; otherwise the arguments are
	 * ignored.
	 */
	public static void showErrorToastViewIfDebug(String format, Object... args) {
		if (Env.isRealDebugMode()) {
			showErrorToastView(format, args);
		}
	}

	public static void showErrorToastView(String format, Object... args) {
		// String.format runs on the caller's thread, so a bad format throws there before anything
		// is posted.
		showToastView(String.format(format, args));
	}

	public static void showToastView(String imageNameOrPath, String text) {
		CustomToastView.showToastView(imageNameOrPath, text, false);
	}

	/**
	 * The gravity defaults differ between overloads: this one centres horizontally only, while the
	 * four-argument overload uses Gravity.CENTER.
	 */
	public static void showToastView(String imageNameOrPath, String text, boolean isLong) {
		showToastView(imageNameOrPath, text, isLong, false, Gravity.CENTER_HORIZONTAL);
	}

	public static void showToastView(String text, int gravity) {
		CustomToastView.showToastView("", text, false, false, gravity);
	}

	public static void showToastView(final String imageNameOrPath, final String text, final boolean isLong, final boolean needRotateIcon) {
		showToastView(imageNameOrPath, text, isLong, needRotateIcon, Gravity.CENTER);
	}

	public static void showToastView(final String imageNameOrPath, final String text, final boolean isLong,
									 final boolean needRotateIcon, int gravity) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		ThreadPool.postUI(new Runnable() {
			@Override
			public void run() {

				Context context = Env.getApplication();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View toastView = inflater.inflate(R.layout.view_custom_toast, null, false);
				ImageView iconView = toastView.findViewById(R.id.custom_toast_icon);
				TextView textView = toastView.findViewById(R.id.custom_toast_text);
				textView.setText(text);  // 设置提示文字

				if (!TextUtils.isEmpty(imageNameOrPath)) {
					if (imageNameOrPath.startsWith("http://") || imageNameOrPath.startsWith("https://")) {
						// 加载网络icon
						iconView.setVisibility(View.VISIBLE);
						ImageLoadManager.getInstance().loadImage(iconView, imageNameOrPath, 0, 0, 100, 100, Bitmap.Config.RGB_565, null);
					} else {
						// 读取本地资源
						int identifier = context.getResources().getIdentifier(imageNameOrPath,"drawable", context.getPackageName());
						if (identifier > 0) {
							iconView.setVisibility(View.VISIBLE);
							iconView.setImageResource(identifier);
						} else {
							// 读取不到相应的icon, 字符串不为空，也认为是错误的
							iconView.setVisibility(View.GONE);
						}
					}

					// The looping spin from custom_loading_anim is applied only to a visible icon,
					// so an unresolved drawable name never animates.
					if (iconView.getVisibility() == View.VISIBLE && needRotateIcon) {
						Animation anim = AnimationUtils.loadAnimation(context, R.anim.custom_loading_anim);
						anim.setInterpolator(new LinearInterpolator());
						anim.setRepeatCount(Animation.INFINITE);
						iconView.startAnimation(anim);
					}
				} else {
					iconView.setVisibility(View.GONE);
				}

				// 生成Toast View
				cancel();
				sGlobalToastView = new Toast(context);
				sGlobalToastView.setView(toastView);
				sGlobalToastView.setGravity(gravity, 0, 0);
				sGlobalToastView.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				sGlobalToastView.show();
			}
		});
	}

	public static void cancel(){
		if(sGlobalToastView != null){
			sGlobalToastView.cancel();
			sGlobalToastView = null;
		}
	}
}

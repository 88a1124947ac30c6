/*
 * Shows one app-wide toast built from a custom layout, holding a message and an optional icon that
 * comes from a drawable name or an http(s) URL and may spin. Each showToastView overload ends in
 * the five-argument one, filling defaults for what it omits: no icon, short duration, no rotation,
 * FILL_HORIZONTAL gravity. That method ignores empty messages, then builds and shows the toast on
 * the UI thread, cancelling the previous toast first so sGlobalToastView holds only the latest.
 * showCommonSendError shows a send failure only when ReportErrorInformDialog reports no dialog
 * showing.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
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

import com.tencent.solromex.R;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.ReportErrorInformDialog;

/**
 * 自定义吐司提示语
 */
public class CustomToastView {

    /**
     * Most recent toast; set by the posted runnable and cleared by cancel.
     */
    private static Toast sGlobalToastView;


    /**
     * 显示一般的提示
     *
     * @param message
     */
    public static void showToastView(String message) {
        showToastView("", message, false);
    }

    /**
     * 显示成功的提示
     *
     * @param message 显示的消息
     */
    public static void showSuccessToastView(String message) {
        // The name is resolved as a drawable in the app package, not as a URL.
        showToastView("gouxuangou", message, false);
    }

    /**
     * 显示失败的提示
     *
     * @param message 显示的消息
     */
    public static void showErrorToastView(String message) {
        // Goes through the plain-message path, so error toasts show no icon.
        showToastView(message);
    }

    /**
     * 显示提示语自定义图标
     *
     * @param resourceNameOrUrl
     * @param message
     */
    public static void showToastView(String resourceNameOrUrl, String message) {
        showToastView(resourceNameOrUrl, message, false);
    }

    public static void showToastView(String resourceNameOrUrl, String message, boolean isLong) {
        showToastView(resourceNameOrUrl, message, isLong, false);
    }

    /**
     * 显示提示语自定义图标
     *
     * @param resourceNameOrUrl
     * @param message
     * @param isLong
     * @param needRotateIcon    是否需要旋转icon
     */
    public static void showToastView(final String resourceNameOrUrl, final String message, final boolean isLong, final boolean needRotateIcon) {
        showToastView(resourceNameOrUrl, message, isLong, needRotateIcon, Gravity.FILL_HORIZONTAL);
    }

    public static void showToastView(String text, int gravity) {
        CustomToastView.showToastView("", text, false, false, gravity);
    }

    public static void showToastView(final String resourceNameOrUrl, final String message, final boolean isLong,
                                     final boolean needRotateIcon, final int gravity) {
        // A null or empty message returns before posting, leaving any current toast untouched.
        if (TextUtils.isEmpty(message))
            return;
        // View and Toast work runs on the UI thread, so callers may call from any thread.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                View view = ((LayoutInflater) BaseAppLike.getGlobalContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.view_custom_toast, null, false);
                ImageView toastIcon = (ImageView) view.findViewById(R.id.custom_toast_icon);
                TextView textView = (TextView) view.findViewById(R.id.custom_toast_text);
                //font
                FontUtils.setText(BaseAppLike.getGlobalContext(), textView, message);

                if (!TextUtils.isEmpty(resourceNameOrUrl)) {
                    if (!resourceNameOrUrl.startsWith("http://") && !resourceNameOrUrl.startsWith("https://")) {
                        //help to find resource with key and type
                        int id = BaseAppLike.getGlobalContext().getResources().getIdentifier(resourceNameOrUrl, "drawable", BaseAppLike.getGlobalContext().getPackageName());
                        // getIdentifier gives 0 when no drawable has that name, so the icon is
                        // hidden instead of shown empty.
                        if (id > 0) {
                            toastIcon.setVisibility(View.VISIBLE);
                            toastIcon.setImageResource(id);
                        } else {
                            toastIcon.setVisibility(View.GONE);
                        }
                    } else {
                        toastIcon.setVisibility(View.VISIBLE);
                        ImageLoadManager.getInstance().loadImage(toastIcon, resourceNameOrUrl, 0, 0, null);
                    }

                    // The spin needs a visible icon; a linear interpolator with infinite repeats
                    // keeps it turning at a steady rate.
                    if (toastIcon.getVisibility() == View.VISIBLE && needRotateIcon) {
                        Animation rotateAnimation = AnimationUtils.loadAnimation(BaseAppLike.getGlobalContext(), R.anim.custom_loading_anim);
                        rotateAnimation.setInterpolator(new LinearInterpolator());
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        toastIcon.startAnimation(rotateAnimation);
                    }
                } else {
                    toastIcon.setVisibility(View.GONE);
                }
                // Cancelling before replacing makes a new toast take over at once rather than
                // queueing behind the old one.
                cancel();
                sGlobalToastView = new Toast(BaseAppLike.getGlobalContext());
                sGlobalToastView.setView(view);
                sGlobalToastView.setGravity(gravity, 0, 0);
                sGlobalToastView.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                sGlobalToastView.show();
            }
        });
    }

    public static void showCommonSendError(int retCode, String retMsg) {
        if (!ReportErrorInformDialog.isDialogShowing())
            CustomToastView.showToastView("发送消息失败，请稍后重试:" + retCode);
    }

    /**
     * Does nothing when no toast is held; otherwise cancels it and drops the reference.
     */
    public static void cancel() {
        if (sGlobalToastView != null) {
            sGlobalToastView.cancel();
            sGlobalToastView = null;
        }
    }
}

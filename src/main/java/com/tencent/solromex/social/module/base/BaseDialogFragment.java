/*
 * Hosts a full-width, centred dialog whose content a subclass supplies, which it reports to an
 * optional DialogCallback. The subclass builds its view in createContentView during onCreateView
 * and fills it in setupContentView during onActivityCreated; onShow fires right after that.
 * Showing commits the fragment allowing state loss and returns early if the manager is destroyed.
 * Dismissing also allows state loss and catches exceptions, then onDismiss and onFinish follow in
 * that order. Key events are swallowed while keyBlocked is set, and Back is swallowed while
 * overlayLayout is visible.
 */
package com.tencent.solromex.social.module.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.melbelor.viewpool.ReflectionUtils;

import java.util.ArrayList;

public abstract class BaseDialogFragment extends DialogFragment {

    private View contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getThemeResId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the dialog already existing here, which DialogFragment ensures while it shows
        // as a dialog; getDialog() and getWindow() are not null-checked.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();


        dialog.setCanceledOnTouchOutside(false);

        // Returning true consumes the key, so the dialog never sees it and Back cannot cancel it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 锁定键盘
                if (keyBlocked) {
                    return true;
                }
                // 拦截返回键
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        overlayLayout != null &&
                        overlayLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
                return false;
            }
        });

        // The view must be created before ButterKnife.bind, since binding looks up the subclass's
        // annotated views inside it.
        contentView = createContentView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);

        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_bg_shadow_color))); //背景模糊度
        // Clearing the decor padding lets the MATCH_PARENT width below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; //对齐方式
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so it changes the window the dialog is already using, and a dim
        // amount of 0 leaves the screen behind unshaded.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0; // 取消背景模糊
        window.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupContentView always gets the view made by createContentView in onCreateView, so
        // subclasses fill views here after binding is done.
        setupContentView(contentView, savedInstanceState);
        if (callback != null) {
            callback.onShow(getDialog());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        ButterKnife.unbind(this);

        if (pendingIds != null) {
            pendingIds.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            // Listeners get onDismiss first and then onFinish, both only when a callback is set.
            callback.onDismiss(dialog);
            callback.onFinish();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A destroyed manager cannot take a transaction, so the call returns without showing
        // anything.
        if (manager.isDestroyed()) {
            return;
        }

        try {
            // Sets DialogFragment's own shown/dismissed flags by reflection, as the standard show
            // would, before adding the fragment through a transaction that is allowed to lose
            // state.
            ReflectionUtils.setFieldValue(this, "mDismissed", false);
            ReflectionUtils.setFieldValue(this, "mShownByMe", true);
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();

        } catch (Exception ex) {
            TraceLogger.e(4, "showDialogError - " + ex.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the framework's, goes through dismissAllowingStateLoss, so
        // dismissing after the state is saved does not throw.
        dismissSafely();
    }

    public void dismissSafely() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ex) {
            Logger.e("BaseDialogFragment", ex.toString(), ex);
        }
    }

    private DialogCallback callback;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public DialogCallback getCallback() {
        return callback;
    }

    /**
     * Lifecycle hooks for the owner of the dialog: onShow after setupContentView, onDismiss then
     * onFinish when the dialog closes.
     */
    public interface DialogCallback {
        void onShow(Dialog dialog);

        void onDismiss(DialogInterface dialog);

        void onFinish();
    }

    protected int getThemeResId() {
        return R.style.FullScreenDialog;
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void setupContentView(View contentView, Bundle savedInstanceState);

    private ArrayList<Integer> pendingIds;

    private boolean keyBlocked;
    private RelativeLayout overlayLayout;
}

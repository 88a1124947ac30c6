/*
 * Builds a small GM screen in code that asks the server to have one user's client upload its logs
 * for a recent time window. readArguments stores the target uid, and initInflateView shows that
 * uid in a title above three buttons for 1 hour, 24 hours and 3 days. Each button holds its own
 * window length in seconds. A click passes that length to requestLog, which checks the uid,
 * computes the window ending now and sends it through GMSetUserUploadLogRequestUtil. The outcome
 * is shown only as a toast.
 */
package com.tencent.solromex.social.core.log;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.GMSetUserUploadLogRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.GMSetUserUploadLogRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;

/**
 * GM page (opened from a user's profile): asks the server to have that user's client upload its
 * logs of a chosen recent period (the client does so through LogModule.uploadLogByGMAction).
 */
public class GMGetLogFragment extends BaseFragment {

    private static final String ARG_UID = "uid";
    /**
     * Windows are in seconds because the request's begin and end are epoch seconds; for example, 3
     * days is 3 * 24 * 3600 = 259200.
     */
    private static final int HOUR = 60 * 60;

    private long uid;

    public static void launch(BaseFragmentActivity activity, long uid) {
        StartFragment.launchGMGetLog(activity, uid);
    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
        // A missing bundle or missing key leaves uid at 0, which requestLog later rejects as
        // invalid.
        uid = argument != null ? argument.getLong(ARG_UID, 0) : 0;
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("获取用户日志 uid:" + uid);
        layout.addView(title);
        addRangeButton(layout, "最近1小时", HOUR);
        addRangeButton(layout, "最近24小时", 24 * HOUR);
        addRangeButton(layout, "最近3天", 3 * 24 * HOUR);
        return layout;
    }

    /**
     * The final seconds parameter is captured by the click listener, so each button keeps its own
     * window length.
     */
    private void addRangeButton(LinearLayout layout, String text, final int seconds) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLog(seconds);
            }
        });
        layout.addView(button);
    }

    private void requestLog(int seconds) {
        // Zero and negative uids stop here with a toast and no request is sent.
        if (uid <= 0) {
            CustomToastView.showToastView("uid无效");
            return;
        }
        // Milliseconds are divided down to epoch seconds; with end = 1,700,000,000 and the 24-hour
        // button, begin = 1,700,000,000 - 86400 = 1,699,913,600.
        int end = (int) (System.currentTimeMillis() / 1000);
        int begin = end - seconds;
        GMSetUserUploadLogRequestUtil.GMSetUserUploadLog(uid, begin, end,
                new IResultListener<GMSetUserUploadLogRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GMSetUserUploadLogRequestBase.ResponseInfo responseInfo) {
                        CustomToastView.showToastView("已通知用户上传日志");
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The toast shows both the error code and the server's message.
                        CustomToastView.showToastView("请求失败(" + errorCode + ") " + errorMsg);
                    }
                });
    }
}

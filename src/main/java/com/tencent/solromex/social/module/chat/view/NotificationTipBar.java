/*
 * Shows a tappable banner that opens the system notification settings, with a close icon that
 * hides it. Closing hides the view, stores true under "notification_tip_closeed" in the user
 * preferences and then notifies the listener given to setOnCloseClick.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

public class NotificationTipBar extends FrameLayout {


    private View.OnClickListener closeListener;

    public NotificationTipBar(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_chat_list_notification, this);
        // Binding must run before the listener below because it fills the imageView field from the
        // inflated layout; without it imageView is null.
        ButterKnife.bind(this, this);
        setId(R.id.notification_author);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon handles its own click, so tapping it does not also open the
                // settings through the banner's listener.
                setVisibility(GONE);
                SharePreferenceManager.getInstance().getUserSP().putBoolean("notification_tip_closeed", true);
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationUtils.jumpNotificationSettingActivity(getContext());
            }
        });


    }

    public void setOnCloseClick(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    @Bind(R.id.close_notification_author)
    public ImageView imageView;
}

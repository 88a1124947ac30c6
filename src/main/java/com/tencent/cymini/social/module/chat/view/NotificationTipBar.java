/*
 * Banner in the chat list that asks the user to enable notifications. Tapping the bar opens the
 * system notification settings. Tapping the close icon hides the bar, saves a flag in the user's
 * preferences and then calls the optional close listener.
 */
package com.tencent.cymini.social.module.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.tools.NotificationUtils;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

public class NotificationTipBar extends FrameLayout {
    @Bind(R.id.close_notification_author)
    public ImageView imageView;
    private OnClickListener closeClickListener;

    /**
     * Only a Context constructor exists, so the view must be created in code and cannot be
     * inflated from XML, which needs a (Context, AttributeSet) constructor.
     */
    public NotificationTipBar(@NonNull Context context) {
        super(context);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_chat_list_notification, this);
        // Must run after inflate, because the @Bind field imageView is looked up in the inflated
        // children; the click listener below would otherwise fail on null.
        ButterKnife.bind(this, this);
        setId(R.id.notification_author);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // Saved before the listener runs, so the listener already sees the dismissed
                // state. The key is written exactly as it stands.
                SharePreferenceManager.getInstance().getUserSP().putBoolean("notification_tip_closeed", true);
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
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

    /**
     * Optional; a null listener means closing only hides the bar and saves the flag.
     */
    public void setOnCloseClick(OnClickListener l) {
        closeClickListener = l;
    }
}

/*
 * Shows a popup introducing the sender of an invite message, with the sender's avatar, name, sex
 * icon, tags in as many slots as the layout holds, and a close button counting down the display
 * time. show checks the message and holds it if the current screen should not be covered.
 * Otherwise it fills the views and starts a one-second countdown that closes the popup when time
 * runs out, and showPendingMessage retries a held message. dismiss stops the countdown, hides the
 * view, reports the action code (1 chat, 2 close, 3 timeout) and clears the message. A static flag
 * shared by all instances tells whether any guide is showing.
 */
package com.tencent.solromex.social.module.guide.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.guide.NewbieCompanionUserActionRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.game.multibattle.MultiplayerMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;
import solromex.UserConf;

import java.util.ArrayList;

/**
 * 新用户引导友元界面
 */

public class NewbieGuideView extends RelativeLayout implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in initView from the inflated layout.
     */
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.avatar_text)
    AvatarTextView avatarTextView;
    @Bind(R.id.avatar_sex_image)
    AvatarSexImageView avatarSexImageView;
    @Bind(R.id.tag_container)
    LinearLayout tagContainer;
    @Bind(com.alterex.solromex.R.id.close_text)
    TextView closeTextView;
    @Bind(R.id.goto_chat_text)
    TextView gotoChatTextView;

    private final String logTag = "NewbieGuideView";

    /**
     * The message being shown or held for later. Null means there is nothing to show, and the
     * countdown stops once it becomes null.
     */
    private Message.MsgRecord msgRecord;
    private ArrayList<TextView> tagViews = new ArrayList<>();

    /**
     * Static, so it reflects the latest show or dismiss of any instance.
     */
    private static boolean isShowing = false;

    public NewbieGuideView(Context context) {
        super(context);
        initView();
    }

    public NewbieGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewbieGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_newbie_guide, this);
        ButterKnife.bind(this);

        // Tag slots are the children of the tag container in layout order, and their count caps
        // how many tags are shown.
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            tagViews.add((TextView) tagContainer.getChildAt(i));
        }

        // Listening on the popup itself makes it clickable, so taps on its background are consumed
        // and reach onClick, which acts on neither button branch for them.
        this.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        gotoChatTextView.setOnClickListener(this);

    }

    /**
     * Returns false while the app is in the background or when the top fragment of the current
     * activity is an anchor room, match, battle or console game screen. If the current activity is
     * not a BaseFragmentActivity, no fragment is found and the guide may show.
     */
    private boolean canShowGuide() {
        if (!ActivityManager.isForeground()) {
            return false;
        }
        Activity activity = ActivityManager.getInstance().currentActivity();
        BaseFragmentActivity baseActivity = null;
        if (activity instanceof BaseFragmentActivity) {
            baseActivity = (BaseFragmentActivity) activity;
        }
        BaseFragment fragment = null;
        if (baseActivity != null) {
            fragment = baseActivity.getTopFragment();
        }
        return !(fragment instanceof AnchorRoomFragment
                || fragment instanceof MultiplayerMatchFragment
                || fragment instanceof SingleBattleMatchFragment
                || fragment instanceof BattleGameFragment
                || fragment instanceof ConsoleWebGameFragment);
    }

    @MainThread
    public void showPendingMessage() {
        // Does nothing while no message is held or while the screen still blocks the guide.
        if (canShowGuide() && msgRecord != null) {
            show(msgRecord);
        }
    }

    public static boolean isGuideShowing(){
        return isShowing;
    }

    @MainThread
    public void show(Message.MsgRecord msg) {
        // Messages with a display time of zero or less are logged and ignored.
        if (msg != null && msg.getContent().getInviteNewbieMsg().getPopShowTime() > 0) {
            // While the popup is already visible, the new message is dropped and the one on screen
            // is kept.
            if (getVisibility() == VISIBLE) {
                Logger.e(logTag, "now is showing,just return");
                return;
            }
            if (!canShowGuide()) {
                // The message is kept so showPendingMessage can show it once the screen allows.
                this.msgRecord = msg;
                Logger.e(logTag, "current fragment can not showGuide,return and hold message");
                return;
            }
            isShowing = true;
            this.msgRecord = msg;
            setVisibility(VISIBLE);
            showStartTime = System.currentTimeMillis();
            avatarRoundImageView.setUserId(msg.getSendUid());
            avatarTextView.setUserId(msg.getSendUid());
            avatarSexImageView.setUserId(msg.getSendUid());

            // Slot i shows tag id i from the message. Slots past the message's tag count, or whose
            // tag id has no config, are hidden, so a hidden slot can sit between shown ones.
            for (int i = 0; i < tagViews.size(); i++) {
                if (msg.getContent().getInviteNewbieMsg().getUserTagList().getTagIdListCount() > i) {
                    UserConf.UserTagConf tagConf = ConfigUtil.getUserTagConf(msg.getContent().getInviteNewbieMsg().getUserTagList().getTagIdList(i));
                    if (tagConf != null) {
                        tagViews.get(i).setVisibility(View.VISIBLE);
                        tagViews.get(i).setText(tagConf.getName());
                    } else {
                        tagViews.get(i).setVisibility(View.GONE);
                    }
                } else {
                    tagViews.get(i).setVisibility(View.GONE);
                }
            }

            // The first run happens now so the label shows the full time at once, and later runs
            // are posted each second.
            countdownRunnable.run();
        } else {
            Logger.e(logTag, "do not need show NewbieGuideView");
        }
    }

    /**
     * Wall-clock time of the latest show in milliseconds, from which the countdown measures
     * elapsed time.
     */
    private long showStartTime = -1;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (msgRecord == null) {
                return;
            }
            // Remaining time comes from the clock rather than from a tick count, so late posts do
            // not stretch the display. With a 5 second display time and 1200 ms elapsed, leftTime
            // is 3800 and the label shows 3s because of integer division.
            long showTime = System.currentTimeMillis() - showStartTime;
            long leftTime = msgRecord.getContent().getInviteNewbieMsg().getPopShowTime() * 1000 - showTime;
            closeTextView.setText("关闭 " + "(" + (leftTime / 1000) + "s)");
            if (leftTime <= 0) {
                dismiss(3);
            } else {
                ThreadPool.postUIDelayed(countdownRunnable, 1000);
            }
        }
    };

    private void dismiss(int action) {
        isShowing = false;
        // Removing the callback stops a countdown post still queued, and clearing msgRecord below
        // makes any later run return at once.
        ThreadPool.removeUICallback(countdownRunnable);
        setVisibility(GONE);
        if (msgRecord != null) {
            reportAction(msgRecord.getMsgId(), action);
        }
        msgRecord = null;

        // A timeout (3) is still reported through reportAction but sends no custom event.
        if (action == 1) {
            MtaReporter.trackCustomEvent("companionpush_accept_click");
        } else if (action == 2) {
            MtaReporter.trackCustomEvent("companionpush_close_click");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.alterex.solromex.R.id.close_text) {
            dismiss(2);
        } else if (id == R.id.goto_chat_text) {
            if (msgRecord != null) {
                Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity instanceof BaseFragmentActivity) {
                    ChatFragment.startChat((BaseFragmentActivity) activity, ChatFragment.buildSingleChatArgs(msgRecord.getSendUid(), -1L));
                }
            }
            dismiss(1);
        }
    }

    /**
     * Sends the message id with the same action code that dismiss received.
     */
    private void reportAction(long msgId, int buttonType) {
        NewbieCompanionUserActionRequestUtil.NewbieCompanionUserAction(msgId, buttonType, null);
    }
}

/*
 * Invite card for a team-up room, inflated from a layout. It is bound either from a chat page,
 * which also supplies the hosting fragment, or from a room message. Both bind paths reach bind,
 * which fills the text, the game mode picture and the platform label from the invite in the
 * model's record, and dims the card when the model's state is INVALID. A tap runs joinInvitedRoom.
 * It reads the invite again, finds a BaseFragmentActivity from the view's context or the stored
 * fragment, and passes the invite's route info to RoomUtils.joinSmobaInviteDefault.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Common;
import solromex.Message;
import solromex.SmobaConf;

/**
 * Card of a smoba team-up invite (Message.InviteSmobaMsg) in chats, FM rooms and expert rooms:
 * the invite text or grade requirement, the game mode picture and the game platform. Tapping it
 * joins the invited room; an expired invite (state INVALID) is dimmed and does nothing.
 */
public class KaiheiInviteView extends LinearLayout {

    private TextView contentTextView;
    private TextView contentSloganText;
    private ImageView gameModeImage;
    private ImageView platformImageView;
    private TextView platformTextView;
    private View manitoroomContainer;

    /**
     * Set by each bind and read again on tap, so the tap acts on the message bound last.
     */
    private BaseChatModel chatModel;
    /**
     * Only the chat overload sets this. The room overload leaves the earlier value in place, which
     * is null on a fresh card.
     */
    private BaseFragment fragment;

    public KaiheiInviteView(Context context) {
        super(context);
        initView();
    }

    public KaiheiInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_kaihei_invite, this);
        contentTextView = (TextView) findViewById(R.id.content_text);
        contentSloganText = (TextView) findViewById(R.id.content_slogan_text);
        gameModeImage = (ImageView) findViewById(R.id.game_mode_image);
        platformImageView = (ImageView) findViewById(R.id.platform_image);
        platformTextView = (TextView) findViewById(R.id.platform_text);
        manitoroomContainer = findViewById(R.id.manitoroom_container);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                joinInvitedRoom();
            }
        });
    }

    /**
     * Binds the invite of a chat; the fragment is the page that hosts it.
     */
    public void bindData(BaseChatModel model, BaseFragment fragment) {
        this.fragment = fragment;
        bind(model);
    }

    /**
     * Binds the invite of an FM or expert room message; userInfo is the sender's, not needed by the
     * card itself.
     */
    public void bindData(BaseChatModel model, AllUserInfoModel userInfo) {
        bind(model);
    }

    private Message.InviteSmobaMsg getInviteMsg() {
        if (chatModel == null || chatModel.getMsgRecord() == null || chatModel.getMsgRecord().getContent() == null) {
            return null;
        }
        return chatModel.getMsgRecord().getContent().getInviteSmobaMsg();
    }

    private void bind(BaseChatModel model) {
        this.chatModel = model;
        Message.InviteSmobaMsg inviteSmobaMsg = getInviteMsg();
        // A model without invite content returns before any view is touched, so the card keeps
        // what it showed before.
        if (inviteSmobaMsg == null) {
            return;
        }
        // The invite's area decides, further down, which of the two platform icons and labels is
        // shown.
        boolean isQQ = GameConfManager.isQqArea(inviteSmobaMsg.getArea());
        // The container is hidden only where the inflated layout contains that id, because
        // findViewById returns null otherwise.
        if (manitoroomContainer != null) {
            manitoroomContainer.setVisibility(View.GONE);
        }
        // vipRoom 1 shows the invite's own text in the slogan line, instead of the grade line and
        // the mode picture.
        if (inviteSmobaMsg.getVipRoom() == 1) {
            contentTextView.setText("邀请你进入大神房间");
            contentSloganText.setVisibility(View.VISIBLE);
            contentSloganText.setText(inviteSmobaMsg.getInviteContent());
            gameModeImage.setVisibility(View.GONE);
        } else {
            contentSloganText.setVisibility(View.GONE);
            gameModeImage.setVisibility(View.VISIBLE);
            // buildGradeRequirement receives the grade list together with a prefix, separators, a
            // closing mark and a fallback text. Its result follows the fixed first line.
            contentTextView.setText("快上车。\n" + GameConfManager.buildGradeRequirement(inviteSmobaMsg.getBigGradeListList(),
                    true, "段位要求：", "，", "。", " ", "段位不限。"));
            SmobaConf.SmobaGangUpConf gangUpConf = GameConfManager.getGameConf(inviteSmobaMsg.getGameMode());
            String imageUrl = gangUpConf != null ? gangUpConf.getShareImg() : "";
            // A mode with no config, or with no share picture, falls back to a bundled drawable.
            // Otherwise the picture path is appended to a fixed CDN prefix.
            if (TextUtils.isEmpty(imageUrl)) {
                gameModeImage.setImageResource(R.drawable.xiaoxi_qunpaihang_duanweibang);
            } else {
                ImageLoadManager.getInstance().loadImage(gameModeImage, "https://cdn.app.example/business/" + imageUrl);
            }
        }
        platformImageView.setImageResource(isQQ ? R.drawable.xiaoxi_icon_qq_s : R.drawable.xiaoxi_icon_weixin_s);
        platformTextView.setText(isQQ ? "QQ平台" : "微信平台");
        // Half opacity marks an expired invite. Opacity is reset to 1 on each bind, so a reused
        // card does not stay dimmed.
        setAlpha(isExpired() ? 0.5f : 1f);
    }

    private boolean isExpired() {
        // Expiry comes from the model's stored state, compared by enum ordinal, not from a time
        // inside the invite.
        return chatModel != null && chatModel.getState() == BaseChatModel.State.INVALID.ordinal();
    }

    private void joinInvitedRoom() {
        Message.InviteSmobaMsg inviteSmobaMsg = getInviteMsg();
        // With no invite, or an expired one, the tap does nothing and no event is reported.
        if (inviteSmobaMsg == null || isExpired()) {
            return;
        }
        MtaReporter.trackCustomEvent("chat_window_kaiheimes_click");
        Common.RouteInfo routeInfo = inviteSmobaMsg.getRouteInfo();
        // The view's own context is tried first. The fragment's activity is used only when the
        // context is not a BaseFragmentActivity.
        BaseFragmentActivity activity = getContext() instanceof BaseFragmentActivity ? (BaseFragmentActivity) getContext()
                : (fragment != null && fragment.getActivity() instanceof BaseFragmentActivity ? (BaseFragmentActivity) fragment.getActivity() : null);
        // Missing route info or no usable activity shows an error toast instead of joining.
        if (routeInfo == null || activity == null) {
            CustomToastView.showErrorToastView("数据异常，请稍后重试");
            return;
        }
        // Group invites (type 1) join without an inviter; the others name the sender as inviter.
        long inviteUid = chatModel.getType() == 1 ? 0L : chatModel.getSendUid();
        // A type 1 chat passes 2 as the first argument and any other type passes 1. The same
        // inviteUid fills both uid parameters.
        RoomUtils.joinSmobaInviteDefault(activity, chatModel.getType() == 1 ? 2 : 1, inviteUid, inviteUid, 3,
                routeInfo, inviteSmobaMsg.getGameMode(), null);
    }
}

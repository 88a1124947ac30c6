/*
 * Message view whose content is a ProfileCardView with its own header widgets. createContentView
 * builds the content, and bindModel fills it from the sender uid and the inherited userInfo.
 * getLongOperOptions chooses the long-press actions by the room the message came from and by
 * whether the current account sent it. getBottomMarginDp leaves a 5dp gap below the row.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseChatMessageView2;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.chat.view.message.widget.ProfileCardView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

/**
 * Profile card message for anchor rooms. The card's own avatar, name, sex and medal widgets are
 * used, and isAvatarVisible returns false.
 */
public class AnchorProfileCardMessage extends BaseChatMessageView2 {


    @Bind(R.id.avatar)
    AvatarRoundImageView avatar;
    @Bind(R.id.name)
    AvatarTextView name;
    @Bind(R.id.sex)
    AvatarSexImageView sex;
    @Bind(R.id.medal)
    AvatarMedalImageView medal;
    @Bind(R.id.card)
    ProfileCardView cardView;

    private BaseMessageView.MessageOperation[] defaultOptions = {
            BaseMessageView.MessageOperation.DELETE,
            BaseMessageView.MessageOperation.REPORT
    };

    private BaseMessageView.MessageOperation[] selfOptions = {
            BaseMessageView.MessageOperation.DELETE
    };

    /**
     * Null for the current user's own card in a home-page room, while other users' cards there
     * offer only REPORT.
     */
    private BaseMessageView.MessageOperation[] homeRoomSelfOptions = null;

    private BaseMessageView.MessageOperation[] homeRoomOptions = {
            BaseMessageView.MessageOperation.REPORT
    };


    public AnchorProfileCardMessage(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Inflated without a parent and bound against the returned view, which is where the @Bind
        // ids live rather than in this view.
        View v = inflate(getContext(), R.layout.view_chat_fm_profile_card, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // super.bindModel runs first, so the inherited chatModel and userInfo are the base class's
        // values by the time the card reads them.
        super.bindModel(model);
        // model must be non-null here, and its sender uid drives all four header widgets.
        long uid = model.getSendUid();
        this.avatar.setUserId(uid);
        this.name.setUserId(uid);
        this.sex.setUserId(uid);
        this.medal.setUserId(uid);
        this.cardView.setChatData(model, userInfo);
    }

    @Override
    protected BaseMessageView.MessageOperation[] getLongOperOptions() {
        // Home-page-room FM messages are checked first, so their own-message case never reaches
        // selfOptions. Example: the current user's card in a home-page room gets
        // homeRoomSelfOptions, while the same card elsewhere gets DELETE only.
        if (chatModel instanceof FMChatModel && ((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return homeRoomSelfOptions;
            }
            return homeRoomOptions;
        }
        // chatModel must be non-null here, because getSendUid is called without a check.
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return selfOptions;
        }
        return defaultOptions;
    }


    @Override
    protected boolean isAvatarVisible() {
        return false;
    }

    @Override
    protected float getBottomMarginDp() {
        return 5.0f;
    }



}

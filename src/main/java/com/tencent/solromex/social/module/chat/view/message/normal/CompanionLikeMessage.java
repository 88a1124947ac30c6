/*
 * Renders a companion-invite chat card. It shows both users' avatars, up to three info rows about
 * tags, circles and games, and an accept button. createContentView inflates the card once and
 * collects its info rows. bindModel then fills the rows from the message's companion payload and
 * sets the card height by whether the invite can still be accepted. init decides that from the
 * stored chat model and server time. acceptInvite rechecks it and sends the accept request; on
 * success it marks the invite invalid and saves it in one batch with a new text message built from
 * the response.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.companion.NewbieCompanionAcceptRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.NewbieCompanionAcceptRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.ArticleConf;
import solromex.GameConf;
import solromex.Message;
import solromex.UserConf;

import java.util.ArrayList;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class CompanionLikeMessage extends BaseChatMessageView implements ChatMessageView {
    @Bind(R.id.info_linear_container)
    LinearLayout infoLinearLayout;
    @Bind(R.id.empty_info_area)
    LinearLayout emptyInfoArea;
    @Bind(R.id.self_avatar)
    AvatarRoundImageView selfAvatarImageView;
    @Bind(R.id.other_avatar)
    AvatarRoundImageView otherAvatarImageView;
    @Bind(R.id.accept_text)
    TextView acceptTextView;
    @Bind(R.id.relation_view)
    UserRelationView relationView;

    /**
     * Holds one InfoRow per child of infoLinearLayout, in layout order. bindModel reads indexes 0,
     * 1 and 2 for tag, circle and game, so the layout needs at least three children.
     */
    private ArrayList<InfoRow> infoRows;

    /**
     * Set by createContentView and resized by bindModel, so bindModel relies on createContentView
     * having run first.
     */
    private View rootView;

    public CompanionLikeMessage(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_companion_like, null);
        ButterKnife.bind(this, rootView);

        // The card starts at 375 by 175 dp converted to pixels; bindModel later switches its
        // height between 175 and 215 dp.
        rootView.setLayoutParams(new FrameLayout.LayoutParams((int) (VitualDom.getDensity() * 375), (int) (VitualDom.getDensity() * 175)));

        infoRows = new ArrayList<>();
        for (int i = 0; i < infoLinearLayout.getChildCount(); i++) {
            infoRows.add(new InfoRow(infoLinearLayout.getChildAt(i)));
        }
        return rootView;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);

        Message.CompanionMsg companionMsg = model.getMsgRecord().getContent().getCompanionMsg();
        boolean isAcceptVisible = false;
        // The accept button shows only for companion type 1, and only when init, which checks the
        // stored chatModel, also passes.
        if (companionMsg.getType() == 1 && init()) {
            isAcceptVisible = true;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        // At density 3 this gives 645 px when accepting is possible and 525 px otherwise. The
        // layout params are reset only when the height differs, which avoids a needless relayout.
        int height = (int) ((isAcceptVisible ? 215 : 175) * VitualDom.getDensity());
        if (layoutParams.height != height) {
            layoutParams.height = height;
            rootView.setLayoutParams(layoutParams);
        }
        acceptTextView.setVisibility(isAcceptVisible ? View.VISIBLE : View.GONE);
        selfAvatarImageView.setUserId(AccountManager.getInstance().getUserId2());
        otherAvatarImageView.setUserId(model.getSendUid());

        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(model.getSendUid());
        // Falls back to sex 0 when the sender has no local user info, so the label text still
        // resolves.
        int sex = userInfoModel != null ? userInfoModel.sex : 0;
        String sexText = ResUtils.getSexText(sex);

        int infoIndex = 0;
        boolean isEmpty = true;
        InfoRow row = infoRows.get(infoIndex++);
        // A row appears only for an id above zero. Its title is the shared label when the
        // has-common flag is 1, and otherwise it is prefixed with the sender's sex text. Its
        // content falls back to fixed text when the config lookup returns null. The circle and
        // game rows below follow the same pattern.
        if (companionMsg.getCommonTagInfo().getTagId() > 0) {
            row.rootView.setVisibility(View.VISIBLE);
            isEmpty = false;
            row.titleView.setText(companionMsg.getCommonTagInfo().getHasCommonTag() == 1 ? "共同标签" : sexText + "的标签");
            UserConf.UserTagConf userTagConf = ConfigUtil.getUserTagConf(companionMsg.getCommonTagInfo().getTagId());
            row.contentView.setText(userTagConf != null ? userTagConf.getName() : "未知标签");
        } else {
            row.rootView.setVisibility(View.GONE);
        }

        row = infoRows.get(infoIndex++);
        if (companionMsg.getCommonCircleInfo().getCircleId() > 0) {
            row.rootView.setVisibility(View.VISIBLE);
            isEmpty = false;
            row.titleView.setText(companionMsg.getCommonCircleInfo().getHasCommonCircle() == 1 ? "共同圈子" : sexText + "的圈子");
            ArticleConf.ArticleCircleConf articleCircleConf = ArticleConfigUtil.getCircle(companionMsg.getCommonCircleInfo().getCircleId());
            row.contentView.setText(articleCircleConf != null ? articleCircleConf.getCircleName() : "未知圈子");
        } else {
            row.rootView.setVisibility(View.GONE);
        }

        row = infoRows.get(infoIndex++);
        if (companionMsg.getCommonGameInfo().getGameId() > 0) {
            row.rootView.setVisibility(View.VISIBLE);
            isEmpty = false;
            row.titleView.setText(companionMsg.getCommonGameInfo().getHasCommonGame() == 1 ? "共同游戏" : sexText + "的游戏");
            GameConf.GameListConf gameList = ConfigUtil.getGameConfById(companionMsg.getCommonGameInfo().getGameId());
            row.contentView.setText(gameList != null ? gameList.getGameName() : "未知游戏");
        } else {
            row.rootView.setVisibility(View.GONE);
        }
        // isEmpty stays true only when all three ids were zero or negative; the placeholder area
        // then replaces the hidden rows.
        if (isEmpty) {
            emptyInfoArea.setVisibility(View.VISIBLE);
        } else {
            emptyInfoArea.setVisibility(View.GONE);
        }

        relationView.setUserId(model.getSendUid());
    }

    @Override
    protected boolean isAvatarVisible() {
        return false;
    }

    @Override
    protected BaseMessageView.MessageOperation[] getLongOperOptions() {
        return new BaseMessageView.MessageOperation[]{BaseMessageView.MessageOperation.DELETE};
    }

    @OnClick(R.id.accept_text)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accept_text:
                acceptInvite();
                break;
        }
    }

    /**
     * Returns true only when all of these hold: the stored chat model exists and is not marked
     * INVALID, and its record is message type 39 with companion type 1. The invite must also still
     * be inside its expiry span. Marking the model INVALID after a successful accept makes later
     * checks fail.
     */
    private boolean init() {
        if (this.chatModel == null) {
            return false;
        }
        if (this.chatModel.getState() == BaseChatModel.State.INVALID.ordinal()) {
            return false;
        }
        if (this.chatModel.getMsgRecord() == null) {
            return false;
        }

        if (this.chatModel.getMsgType() != 39) {
            return false;
        }

        Message.CompanionMsg companionMsg = this.chatModel.getMsgRecord().getContent().getCompanionMsg();
        if (companionMsg.getType() != 1) {
            return false;
        }

        // The invite stays acceptable while the time since sending is below its expiry span
        if ((int) (TimeUtils.getCurrentServerTime() / 1000) - this.chatModel.getMsgRecord().getSendTimestamp() <
                companionMsg.getExpireTimestamp()) {
            // Example: a server time of 1,000,000 ms is 1000 s. A message sent at 900 with a span
            // of 300 leaves 100 < 300, so this returns true. One sent at 600 leaves 400 and
            // returns false.
            return true;
        }

        return false;
    }


    /**
     * Holds one info row's root view and its title and content text views, found by the ids title
     * and content inside that row.
     */
    private class InfoRow {
        public View rootView;
        public TextView titleView;
        public TextView contentView;

        public InfoRow(View rootView) {
            this.rootView = rootView;
            this.titleView = (TextView) rootView.findViewById(R.id.title);
            this.contentView = (TextView) rootView.findViewById(R.id.content);
        }
    }

    private void acceptInvite() {
        if (!init()) {
            // Rebinding after the toast recomputes visibility, which hides the accept button and
            // shrinks the card back to 175 dp.
            CustomToastView.showToastView("已超过处理时间");
            bindModel(chatModel);
            return;
        }
        // The double-tap check comes after init, so an expired invite still shows the toast even
        // on a fast repeat tap.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // Sends the sender's uid and the invite id from the companion payload; the result arrives
        // through the listener below.
        NewbieCompanionAcceptRequestUtil.NewbieCompanionAccept(chatModel.getSendUid(), chatModel.getMsgRecord().getContent().getCompanionMsg().getInviteId
                (), new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                handleAcceptResponse((NewbieCompanionAcceptRequestBase.ResponseInfo)o);
            }


            public void handleAcceptResponse(NewbieCompanionAcceptRequestBase.ResponseInfo responseInfo) {
                // Work is posted to the thread pool. Inside, the cast requires chatModel to be a
                // ChatModel, and setting it INVALID makes init fail on later binds or clicks of
                // this card.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ChatModel) chatModel).state = BaseChatModel.State
                                .INVALID.ordinal();
                        // Builds a type 1 text message from the current user, whose text is the
                        // response's content message. It is stamped in seconds from the local
                        // clock rather than server time.
                        Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                                .setSendTimestamp((int) (System.currentTimeMillis() / 1000))
                                .setSendUid(AccountManager.getInstance().getUserId2())
                                .setMsgType(1)
                                .setContent(Message.MsgContent.newBuilder()
                                        .setTextMsg(Message.TextMsg.newBuilder().setText(responseInfo.response.getContentMsg()))).build();
                        // The new model is built with the original sender's uid and starts in
                        // SUCCESS state. Both models are saved in one call, so the invalidated
                        // invite and the new text are stored together.
                        final ChatModel chatModel = new ChatModel(msgRecord, CompanionLikeMessage.this.chatModel.getSendUid(), true, BaseChatModel.State.SUCCESS);
                        ChatMessageSender.batchSaveChatModels(new ArrayList<ChatModel>() {{
                            add((ChatModel)CompanionLikeMessage.this.chatModel);
                            add(chatModel);
                        }});
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Failure only shows a toast with the server message; the invite state is
                // unchanged, so the button stays available.
                CustomToastView.showToastView("打招呼失败，" + errorMessage);
            }
        });
    }

}

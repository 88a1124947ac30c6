/*
 * Renders a one-line anchor room notice saying that a user asks the room owner to start a given
 * game and mode, built as a SpannableString in updateText. bindModel supplies the FMChatModel and
 * its gameApplyUid, and renderWithUserInfo later supplies the profile that gives the display name;
 * each entry point redraws the whole line. When the current account owns the room, a highlighted
 * 发起游戏 button is appended, and tapping it launches the game unless the room is already in one. The
 * applicant's name posts an AnchorMemberAvatarClickEvent unless the applicant is the current user.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.RoundBackgroundColorSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameModeConfOuterClass;

import de.greenrobot.event.EventBus;

/**
 * 请求游戏
 */
public class AnchorApplyForGameMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    /**
     * Last bound model. It is null until bindModel runs, and updateText draws nothing while it is
     * null.
     */
    private FMChatModel                    chatModel;
    private BaseFragment                   fragment;
    UserInfoViewWrapper userInfoViewWrapper;
    @Bind(R.id.system_text)TextView     systemTextView;
    @Bind(R.id.container)
    public  RelativeLayout                 container;


    /**
     * Applicant uid taken from gameApplyUid. It is 0 before any bind and -1 after binding null,
     * and bindModel compares it with the new uid to decide whether the cached profile still
     * applies.
     */
    private long applyUid;
    /**
     * Profile for applyUid, set through renderWithUserInfo. It is dropped when the applicant
     * changes so that an old name never appears on a new uid.
     */
    private AllUserInfoModel userInfo;

    public AnchorApplyForGameMessage(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation has to come before ButterKnife.bind so that system_text and container exist.
     * LinkMovementMethod is what lets the ClickableSpans in the text receive taps.
     */
    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_game, this);
        userInfoViewWrapper = new UserInfoViewWrapper(this);

        ButterKnife.bind(this, this);
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Attach and detach are both passed on to userInfoViewWrapper, after the superclass call, and
     * that wrapper was built around this view in initView.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoViewWrapper.onDetachedFromWindow();
    }


    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        updateText();
    }

    /**
     * Always reports content, so callers never treat this notice as empty.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void bindModel(BaseChatModel baseChatModel) {
        // The cast needs an FMChatModel, and any other BaseChatModel subtype throws
        // ClassCastException. A null model passes the cast and gives applyUid -1.
        this.chatModel = (FMChatModel) baseChatModel;
        long newApplyUid = chatModel == null ? -1 : chatModel.gameApplyUid;
        // The cached profile is cleared only when the uid actually changes, so rebinding the same
        // message keeps a name that has already loaded.
        if (newApplyUid != applyUid) {
            userInfo = null;
        }
        applyUid = newApplyUid;
        // Only positive uids reach the wrapper. For 0 or below the name falls back to
        // String.valueOf(applyUid), or to 我 when it matches the current account.
        if (applyUid > 0) {
            userInfoViewWrapper.setUserId(applyUid);
        }
        updateText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Rebuilds the text and every span from scratch out of chatModel, applyUid, userInfo and the
     * room-owner flag, so it can be called again at any time. Offsets are recorded while the
     * string grows. For the current user the name "我 " spans 0 to 2, the fixed phrase brings the
     * length to 9 where the game name starts, a three-character game name ends at 12, and " 游戏"
     * brings the length to 15.
     */
    private void updateText() {
        if (chatModel == null) {
            return;
        }

        boolean self = applyUid == AccountManager.getInstance().getUserId2();
        // 我 或 昵称
        String applyName = (self ? "我" : userInfo != null ? userInfo.getShowName() : String.valueOf(applyUid)) + " ";
        int applyStart = 0;
        int applyEnd = applyStart + applyName.length();

        // 我 请求房主发起 游戏
        String text = applyName + "请求房主发起 ";
        int gameStart = text.length();

        // 我 请求房主发起 游戏王
        text += ConfigUtil.getGameName(chatModel.gameId);
        int gameEnd = text.length();

        // 我 请求房主发起 游戏王 游戏
        text += " 游戏";

        // 我 请求房主发起 游戏王 游戏[自定义1v1]
        GameModeConfOuterClass.GameModeConf conf = GameModeConfigUtil.getGameModeConf(chatModel.gameId, chatModel.modeId);
        if (chatModel.modeId > 0) {
            text += GameModeConfigUtil.getModeName(chatModel.gameId, chatModel.modeId);
        }

        int actionColor = ResUtils.sAppTxtColor_7;
        // Evaluated only when the text is built, so the button appears or disappears only on the
        // next bindModel or render call.
        boolean host = AnchorRoomManager.getInstance().isRoomOwner();

        // 我 请求房主发起 游戏王 游戏[自定义1v1]  发起游戏
        int startStart = 0;
        int startEnd = 0;
        if (host) {
            // This space sits outside the button span, and the button text carries a space on each
            // side. With 15 characters before it, startStart is 16 and startEnd is 22.
            text += " ";
            startStart = text.length();
            text += " 发起游戏 ";
            startEnd = text.length();
        }

        SpannableString spannableString = new SpannableString(text);
        // 我
        if (!self) {
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(applyUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, applyStart, applyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(actionColor), applyStart, applyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 发起游戏
        if (host) {
            spannableString.setSpan(new RoundBackgroundColorSpan(Color.WHITE, 0xFFFD5FA9, 5, 2, 2, 18), startStart, startEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The click handler reads chatModel when tapped but uses the conf captured when this
            // text was built.
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The in-game state is checked at tap time, so a notice drawn before a game
                    // started still shows the toast instead of launching.
                    if (AnchorRoomManager.getInstance().isInGame()) {
                        CustomToastView.showToastView("当前正在游戏中");
                        return;
                    }

                    // 发起游戏
                    if (ConfigUtil.getGameConfCached(chatModel.gameId) != null) {
                        // The launch is skipped silently when no cached game config exists for
                        // gameId.
                        AnchorRoomFragment.launchAnchorGame(getContext(), chatModel.gameId, conf, chatModel.gameApplyUid);
                    }
                }
            }, startStart, startEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 游戏
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), gameStart, gameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        systemTextView.setText(spannableString);
    }

    /**
     * Both uid fallback callbacks redraw with whatever profile is held. That may be null, which
     * gives the numeric uid as the name.
     */
    @Override
    public void renderIfUidInvalid() {
        updateText();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {

    }
}

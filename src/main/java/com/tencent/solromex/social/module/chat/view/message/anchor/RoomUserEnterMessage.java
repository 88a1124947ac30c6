/*
 * Renders a chat-room line announcing that a user entered, for FMChatModel, KaiheiRoomChatModel
 * and XuanfuChatModel messages. bindModel stores the model, resets the cached location and stale
 * user info, and gives the sender uid to UserInfoViewWrapper, whose callbacks call renderContent
 * again as info arrives. renderContent picks a prefix (behavior text, status text or an async
 * location), and showEnterText builds the spanned line: a clickable, colored nickname, an optional
 * tag sentence and, for other users, a clickable welcome button that posts a greeting message.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.event.anchor.AnchorSendMsgEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.RoundBackgroundColorSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.system.KaiheiRoomUserEnterMessage;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;
import com.tencent.solromex.social.module.xuanfuqiu.message.AnchorUserEnterMessage;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;

import solromex.ClientTextConfOuterClass;
import solromex.UserConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class RoomUserEnterMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    @Bind(R.id.container)
    public RelativeLayout container;
    protected BaseChatModel chatModel;
    protected BaseFragment fragment;
    protected UserInfoViewWrapper userInfoWrapper;
    @Bind(R.id.system_text)
    protected TextView systemTextView;
    protected AllUserInfoModel userInfo;
    /**
     * Sender uid of the bound model, or -1 when none; the async location callback compares against
     * it to drop stale results.
     */
    protected long userId;
    /**
     * Cached location prefix such as 来自深圳的, valid only while locationResolved is true; both are
     * reset on each bind.
     */
    private String locationText = null;
    private volatile boolean locationResolved = false;
    /**
     * Set by markKaiheiRoom and passed with the greeting event that the welcome button posts in
     * kaihei views.
     */
    private boolean kaiheiRoom = false;


    public RoomUserEnterMessage(Context context) {
        super(context);
        initView();
    }

    public void markKaiheiRoom() {
        kaiheiRoom = true;
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_anchor_audience_system, this);
        this.userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        // Needed so the clickable spans on the nickname and the welcome button receive taps.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        // Reset first so a recycled view does not show the previous user's location.
        locationResolved = false;
        locationText = null;
        this.chatModel = chatModel;
        userId = this.chatModel == null ? -1 : this.chatModel.getSendUid();
        // User info is kept only if it belongs to the new sender; otherwise the nickname falls
        // back to the uid until the wrapper delivers info.
        if (userInfo != null && userInfo.uid != userId) {
            userInfo = null;
        }
        userInfoWrapper.setUserId(userId);
        renderContent();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    protected void renderContent() {
        if (chatModel != null) {
            // 用户行为id
            int behaviorId = 0;
            // The three model types carry the same join fields; any other model type leaves the
            // ids at 0 and the tag list null.
            if (chatModel instanceof FMChatModel) {
                behaviorId = ((FMChatModel) chatModel).joinUserBehaviorId;
            } else if (chatModel instanceof KaiheiRoomChatModel) {
                behaviorId = ((KaiheiRoomChatModel) chatModel).joinUserBehaviorId;
            } else if (chatModel instanceof XuanfuChatModel) {
                behaviorId = ((XuanfuChatModel) chatModel).joinUserBehaviorId;
            }

            int statusId = 0;
            if (chatModel instanceof FMChatModel) {
                statusId = ((FMChatModel) chatModel).joinUserStatusId;
            } else if (chatModel instanceof KaiheiRoomChatModel) {
                statusId = ((KaiheiRoomChatModel) chatModel).joinUserStatusId;
            } else if (chatModel instanceof XuanfuChatModel) {
                statusId = ((XuanfuChatModel) chatModel).joinUserStatusId;
            }


            ArrayList tagIdList = null;
            if (chatModel instanceof FMChatModel) {
                tagIdList = ((FMChatModel) chatModel).tagIdList;
            } else if (chatModel instanceof KaiheiRoomChatModel) {
                tagIdList = ((KaiheiRoomChatModel) chatModel).tagIdList;
            } else if (chatModel instanceof XuanfuChatModel) {
                tagIdList = ((XuanfuChatModel) chatModel).tagIdList;
            }
            String userBehavior = "";
            // Behavior text takes precedence over status text; an id of 0 or a missing config
            // entry leaves the prefix empty.
            if (behaviorId > 0) {
                UserConf.UserBehaviorConf conf = ConfigUtil.getUserBehaviorConf(behaviorId);
                if (conf != null) {
                    userBehavior = conf.getText();
                }
            } else if (statusId > 0) {
                UserConf.UserStatusConf conf = ConfigUtil.getUserStatusConf(statusId);
                if (conf != null) {
                    userBehavior = conf.getText();
                }
            }
            String tagIds = ConfigUtil.getUserTagNames(tagIdList);

            // Location is used only when there is no behavior or status text, and a resolved
            // location is reused without another lookup.
            if (locationResolved && TextUtils.isEmpty(userBehavior)) {
                showEnterText(locationText, tagIds);
            } else if (!locationResolved && TextUtils.isEmpty(userBehavior) && userInfo != null) {
                // Captures the uid at request time; if the view has been rebound to another user
                // before the result arrives, the result is ignored.
                long uid = userId;
                // Shows the line without a location at once, then repaints when the lookup
                // answers.
                showEnterText("", tagIds);
                LocationResUtil.getLocationDisplayString(userInfo.areaCode, new IAsyncListener() {
                    @Override
                    public void onResult(Object o) {
                        onLocationResult((String) o);
                    }

                    public void onLocationResult(String locationName) {
                        if (uid == userId) {
                            locationResolved = true;
                            if (!TextUtils.isEmpty(locationName)) {
                                // Spaces are stripped from the location name; an empty name yields
                                // an empty prefix that still counts as resolved.
                                locationText = "来自" + locationName.replaceAll(" ", "") + "的";
                            } else {
                                locationText = "";
                            }
                            showEnterText(locationText, tagIds);
                        }
                    }
                });
            } else {
                showEnterText(userBehavior, tagIds);
            }
        }
    }

    private void showEnterText(String userBehavior, String tagIds) {
        String tmpKaiheiNoticeString = ConfigUtil.getClientTextById(10012);
        if (TextUtils.isEmpty(tmpKaiheiNoticeString)) {
            tmpKaiheiNoticeString = "$Nick来了";
            Logger.e("RoomUserEnterMessage", "tmpKaiheiNoticeString error!! ");
        }
        // The prefix goes before the template, so the nickname offset includes it. With prefix
        // 来自深圳的 (5 chars) and template $Nick来了 the start is 5; name Ann becomes Ann plus a space,
        // 4 chars, so the span runs from 5 to 9.
        String content = userBehavior + tmpKaiheiNoticeString;
        int nickStartIndex = content.indexOf("$Nick");
        int nickEndIndex = nickStartIndex;
        // A template without $Nick is logged and the spans start at 0.
        if (nickEndIndex < 0) {
            Logger.e("RoomUserEnterMessage", "index of Nick error!! " + nickStartIndex + " , text = " + content);
            nickStartIndex = 0;
            nickEndIndex = 0;
        }
        String showName = userInfo != null ? userInfo.getShowName() : String.valueOf(userId);
        String nicknameStr = showName + " ";
        String ACTION = "$Nick";
        nickEndIndex = nickEndIndex + nicknameStr.length();
        content = content.replace(ACTION, nicknameStr);
        int sex = userInfo != null ? userInfo.sex : 0;
        // Nickname color by sex code: 1 and 2 get their own colors, and anything else, including
        // missing user info, gets the default.
        int nicknameColor = sex == 1 ? 0xFF478FF7 : sex == 2 ? ResUtils.sAppTxtColor_2 : ResUtils.sAppTxtColor_7;
        // FM chat (the rooms' dark ground) uses light grey for the name, white for the rest of
        // the text and yellow for 欢迎TA >.
        if (isFmChat()) {
            nicknameColor = ResUtils.sAppTxtColor_11;
            systemTextView.setTextColor(Color.WHITE);
        }
        int tagColor = isFmChat() ? ResUtils.sAppTxtColor_13 : ResUtils.sAppTxtColor_1;
        // Tag names, when present, are appended as ，他是, ，她是 or ，TA是 followed by the names.
        if (!TextUtils.isEmpty(tagIds)) {
            content += "，";
            String gender = sex == 1 ? "他" : sex == 2 ? "她" : "TA";
            content += gender + "是";
            content += tagIds;
        }

        boolean needWelcome = false;
        String welcomeMsg = null;
        int welcomeStart = 0;
        int welcomeEnd = 0;
        // No welcome button is added for the signed-in user's own entry.
        if (userId != AccountManager.getInstance().getUserId2()) {
            needWelcome = true;
            String sexStr = sex == 1 ? "他" : sex == 2 ? "她" : "TA";
            welcomeMsg = " 欢迎" + sexStr + " >";
            // The +2 skips the two spaces added before welcomeMsg; welcomeMsg itself starts with a
            // space, so the button span covers " 欢迎TA >" up to the end of the text.
            welcomeStart = content.length() + 2;
            content = content + "  " + welcomeMsg;
            welcomeEnd = content.length();
        }
        final SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new CustomClickableSpan(){
            @Override
            public void onClick(View widget) {
                // The nickname tap depends on the runtime subclass: kaihei rooms open a profile
                // dialog when a fragment is set, AnchorUserEnterMessage does nothing, and all
                // others post an avatar-click event.
                if (RoomUserEnterMessage.this instanceof KaiheiRoomUserEnterMessage) {
                    if (fragment != null) {
                        OtherProfileDialog.open(userId, 1, (BaseFragmentActivity) fragment.getActivity());
                    }
                } else if (RoomUserEnterMessage.this instanceof AnchorUserEnterMessage) {
                } else {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(userId, AnchorMemberAvatarClickEvent.From.message));
                }
            }
        }, nickStartIndex, nickEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(nicknameColor), nickStartIndex, nickEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (needWelcome) {
            spannableString.setSpan(new CustomClickableSpan(){
                @Override
                public void onClick(View widget) {
                    // Taps that NoDoubleClickUtils reports as repeats are dropped, so one quick
                    // double tap does not send the greeting twice.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    boolean isKaihei = RoomUserEnterMessage.this instanceof KaiheiRoomUserEnterMessage;
                    // The greeting text comes from config for the scene, with a built-in default;
                    // $Nick is replaced by the bare show name, without the trailing space used in
                    // the line.
                    String welcomeText = ConfigUtil.getWelcomeTip(isKaihei ? ClientTextConfOuterClass.ResWelcomeSecene.RES_WELCOME_SCENE_GANGUP_ROOM : ClientTextConfOuterClass.ResWelcomeSecene.RES_WELCOME_SCENE_CHAT_ROOM);
                    if (TextUtils.isEmpty(welcomeText)) {
                        if (isKaihei){
                            welcomeText = "欢迎$Nick，开黑吗？准备下吧";
                        }else {
                            welcomeText = "Hi，$Nick，一起来玩吧";
                        }
                    }
                    String finalText = welcomeText.replace("$Nick", showName);
                    if (isKaihei) {
                        EventBus.getDefault().post(new KaiheiSendMsgEvent(finalText, kaiheiRoom));
                    } else {
                        EventBus.getDefault().post(new AnchorSendMsgEvent(finalText));
                    }
                }
            }, welcomeStart, welcomeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            RoundBackgroundColorSpan backgroundColorSpan = new RoundBackgroundColorSpan(tagColor, 0xFB435D,
                    4, 2, 4, 19);
            spannableString.setSpan(backgroundColorSpan, welcomeStart, welcomeEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        systemTextView.setText(spannableString);
    }

    protected boolean isFmChat() {
        return chatModel instanceof FMChatModel;
    }

    /**
     * Renders with whatever user info is held; with none, the uid stands in for the name.
     */
    @Override
    public void renderIfUidInvalid() {
        renderContent();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // A first user info or a changed area code invalidates the cached location, so
        // renderContent looks it up again.
        if (userInfo != null && (this.userInfo == null || this.userInfo.areaCode != userInfo.areaCode)) {
            locationResolved = false;
        }
        this.userInfo = userInfo;
        renderContent();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}

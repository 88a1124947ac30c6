/*
 * Chat row that shows a one-line notice that a game was launched in an anchor room, either by the
 * sender alone or through an applicant's request. bindModel passes both uids to a
 * MultiUserInfoViewWrapper and draws the text at once, using uids where profiles are missing.
 * renderWithUserInfo later caches the fetched profiles and redraws with display names.
 * refreshSystemText builds the string piece by piece and records character offsets, so clickable
 * and colored spans can be laid over the sender name, the applicant name and the game name. Name
 * taps are posted on EventBus rather than handled in this class.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnchorLaunchGameMessage extends RelativeLayout implements IMultiUserInfoView, ChatMessageView {
    /**
     * Null until bindModel runs; refreshSystemText draws nothing while it stays null.
     */
    private FMChatModel chatModel;
    MultiUserInfoViewWrapper userInfoWrapper;
    private BaseFragment fragment;

    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;

    /**
     * Profiles from the latest renderWithUserInfo, searched by uid for the sender and the
     * applicant. It is empty until the first callback, so names fall back to numeric uids.
     */
    private ArrayList<AllUserInfoModel> userInfoList = new ArrayList<>();

    public AnchorLaunchGameMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        // Inflates into this view itself, so ButterKnife.bind(this, this) below finds the ids
        // among these children; binding before inflating would fail on the required ids.
        inflate(getContext(), R.layout.view_chat_anchor_room_game, this);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        // Without a LinkMovementMethod, the ClickableSpans set in refreshSystemText would be drawn
        // but would never receive taps.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach are forwarded so the wrapper follows the same window lifecycle as this
        // view.
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // The cast throws ClassCastException for any model that is not an FMChatModel. A null
        // model passes the cast and leaves the current text untouched.
        this.chatModel = (FMChatModel) model;
        ArrayList<Long> list   = new ArrayList<>();
        if (chatModel != null) {
            // The order is sender, then applicant. When gameApplyUid is 0 (self-launched), that 0
            // is still passed to the wrapper.
            list.add(chatModel.senderUid);
            list.add(chatModel.gameApplyUid);
            userInfoWrapper.setUserIdList(list);
            // Draws at once from whatever profiles are cached; any uid not yet in userInfoList is
            // shown as its number.
            refreshSystemText();
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }


    private void refreshSystemText() {
        String systemText = "";
        if (chatModel != null) {
            // isApplyMe and isSendMe compare against the logged-in account, so the current user is
            // shown as 我 (me) instead of a name.
            boolean isApplyMe = chatModel.gameApplyUid == AccountManager.getInstance().getUserId2();
            boolean isSendMe = false;
            AllUserInfoModel sendModel = null;

            // Linear scan in which the first non-null profile with a matching uid wins; null
            // entries are skipped.
            for (AllUserInfoModel model : userInfoList) {
                if (model != null && model.uid == chatModel.senderUid) {
                    sendModel = model;
                    break;
                }
            }


            if (chatModel.senderUid == AccountManager.getInstance().getUserId2()) {
                isSendMe = true;
            }
            if (isSendMe) {
                systemText += "我";
            } else {
                systemText += sendModel != null ? sendModel.getShowName() : String.valueOf(chatModel.senderUid);
            }
            // Marks the end of the sender name, which the spans cover as [0,
            // sendNameClickEndIndex). Example: uid 42 with no profile gives "42", so the end index
            // is 2.
            int sendNameClickEndIndex = systemText.length();

            // -1 marks a segment that is absent from the text. The apply indices stay -1 in the
            // self-launched branch.
            int applyNameClickStartIndex = -1;
            int applyNameClickEndIndex = -1;
            int gameNameClickStartIndex = -1;
            int gameNameClickEndIndex = -1;

            String modeName = null;
            // A modeId of 0 or below means no mode suffix; modeName stays null and both
            // TextUtils.isEmpty checks skip it.
            if (chatModel.modeId > 0) {
                modeName = GameModeConfigUtil.getModeName(chatModel.gameId, chatModel.modeId);
            }


            // A gameApplyUid of 0 selects the self-launched wording; any other value means the
            // game was started on an applicant's request.
            if (chatModel.gameApplyUid == 0) {
                //自动发起
                systemText += " 发起了 ";

                // Continuing the example, "42" plus " 发起了 " (5 chars) puts the game name at index
                // 7, and a three-character game name ends at 10.
                gameNameClickStartIndex = systemText.length();
                systemText += ConfigUtil.getGameName(chatModel.gameId);
                gameNameClickEndIndex = systemText.length();

                systemText += " 游戏";
                if (!TextUtils.isEmpty(modeName)) {
                    systemText += modeName;
                }
                // The invitation to get ready is left out when the viewer is the sender. In this
                // branch it is also left out for gameId 30001.
                if (!isSendMe && chatModel.gameId != 30001) {
                    systemText += "，点击准备一起玩吧！";
                }

            } else {
                //有人申请匹配

                systemText += " 通过";

                // Because " 通过" comes before it, this start is at least 3 even when the sender
                // name is empty, and the later > 0 test relies on that. Example: sender 我 gives a
                // start of 4.
                applyNameClickStartIndex = systemText.length();
                String applyName = null;
                if (isApplyMe) {
                    applyName = "我";
                } else {

                    AllUserInfoModel applyModel = null;

                    for (AllUserInfoModel model : userInfoList) {
                        if (model != null && model.uid == chatModel.gameApplyUid) {
                            applyModel = model;
                            break;
                        }
                    }

                    // Falls back to the numeric uid when no profile for the applicant has arrived
                    // yet.
                    applyName = applyModel != null ? applyModel.getShowName() : String.valueOf(chatModel.gameApplyUid);
                }
                systemText += applyName;
                applyNameClickEndIndex = systemText.length();

                systemText += "的请求发起了 ";

                gameNameClickStartIndex = systemText.length();
                systemText += ConfigUtil.getGameName(chatModel.gameId);
                gameNameClickEndIndex = systemText.length();

                systemText += " 游戏";
                if (!TextUtils.isEmpty(modeName)) {
                    systemText += modeName;
                }

                // Unlike the self-launched branch, no gameId is exempt from the invitation here.
                if (!isSendMe) {
                    systemText += "，点击准备一起玩吧！";
                }
            }

            SpannableString spannableString = new SpannableString(systemText);

            CustomClickableSpan sendNameClickableSpan = new CustomClickableSpan() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(chatModel.senderUid, AnchorMemberAvatarClickEvent.From.message));
                }
            };
            // The sender name is always clickable, even when it reads 我. A tap posts an
            // AnchorMemberAvatarClickEvent carrying the sender uid.
            spannableString.setSpan(sendNameClickableSpan, 0, sendNameClickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int sendUserSex = sendModel != null ? sendModel.sex : 0;
            // Both name segments get ResUtils.sAppTxtColor_7 and the game name is white; the rest
            // of the text keeps the TextView's own color.
            int color       = ResUtils.sAppTxtColor_7;
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan1, 0, sendNameClickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (gameNameClickStartIndex != -1) {
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(colorSpan2, gameNameClickStartIndex, gameNameClickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }


            // This is positive only in the applicant branch, because the -1 default marks the
            // self-launched case.
            if (applyNameClickStartIndex > 0) {

                // The applicant name is colored in every case but is clickable only when it
                // belongs to someone other than the current user.
                if (!isApplyMe) {
                    CustomClickableSpan applyClickableSpan = new CustomClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(chatModel.gameApplyUid, AnchorMemberAvatarClickEvent.From.message));
                        }
                    };
                    spannableString.setSpan(applyClickableSpan, applyNameClickStartIndex, applyNameClickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                int applyColor       = ResUtils.sAppTxtColor_7;
                ForegroundColorSpan applyColorSpan1 = new ForegroundColorSpan(applyColor);
                spannableString.setSpan(applyColorSpan1, applyNameClickStartIndex, applyNameClickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }

            // A new SpannableString is built on every refresh, so setText replaces all earlier
            // spans.
            systemTextView.setText(spannableString);
        }
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> modelList) {
        // The list is cleared even for a null argument, but no redraw follows in that case, so the
        // last drawn names stay on screen.
        userInfoList.clear();
        if (modelList != null) {

            userInfoList.addAll(modelList);

            refreshSystemText();
        }
    }


    /**
     * Left empty, so invalid uids and admin users get no special rendering in this row.
     */
    @Override
    public void renderIfUidInvalid(int position) {

    }

    @Override
    public void renderIfAdminUser(int position) {

    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}

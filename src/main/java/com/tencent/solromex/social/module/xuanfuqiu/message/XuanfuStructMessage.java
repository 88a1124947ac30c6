/*
 * Renders a floating-window chat message as "name : tip". The sender's name is colored by sex, and
 * when the tip contains the room keyword, that keyword becomes a clickable link that launches
 * SplashActivity with a landing URI. bindModel stores the model and hands the sender uid to
 * UserInfoViewWrapper. The IUserInfoView callbacks each end in refreshText, which rebuilds the
 * whole text from the model and any matching profile. Attach and detach are forwarded to the
 * wrapper.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;

import java.util.Properties;

public class XuanfuStructMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.message_text)
    TextView messageTextView;

    /**
     * Current message; refreshText draws nothing while it is null.
     */
    private XuanfuChatModel xuanfuModel;
    UserInfoViewWrapper userInfoWrapper;
    private BaseFragment fragment;
    /**
     * Resolved profile of the sender, cleared in bindModel when it belongs to another uid so a
     * rebound view does not show the previous sender's name.
     */
    private AllUserInfoModel userInfo;

    public XuanfuStructMessage(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_chat_struct_text, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        // LinkMovementMethod routes taps on the text to the clickable span set in refreshText;
        // without it the room link would not respond.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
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
    public void renderIfAdminUser() {

    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.xuanfuModel = (XuanfuChatModel) model;
        // Having no model, or a model from a different sender, invalidates the cached profile
        // before the new text is drawn.
        if (userInfo != null && (xuanfuModel == null || userInfo.uid != xuanfuModel.senderUid)) {
            userInfo = null;
        }
        // -1 is handed to the wrapper when there is no model.
        userInfoWrapper.setUserId(xuanfuModel == null ? -1 : xuanfuModel.senderUid);
        refreshText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void refreshText() {
        if (xuanfuModel != null) {
            // The name falls back from the profile's show name, to the fixed system label for uid
            // 0, and otherwise to the uid digits.
            String userName = "";
            if (userInfo != null) {
                userName = userInfo.getShowName();
            } else if (xuanfuModel.senderUid == 0) {
                userName = "系统提示";
            } else {
                userName = xuanfuModel.senderUid + "";
            }
            int sex = 0;
            if (userInfo != null) {
                sex = userInfo.sex;
            }

            int endIndex;

            String nickName = userName + " : ";
            String msg = nickName + xuanfuModel.tip;
            // Length of the "name : " prefix. For uid 42 with no profile the prefix is "42 : ", so
            // startIndex is 5 and characters 0 to 5 take the name color.
            int startIndex = 0 + nickName.length();

            // indexOf yields -1 when the tip lacks the keyword, and endIndex is then the keyword
            // length minus one.
            int xuanfusuccessfulIndex = msg.indexOf("有乐房间");
            String roomIdKey = "有乐房间";
            int roomIdStartIndex = xuanfusuccessfulIndex;
            endIndex = xuanfusuccessfulIndex + roomIdKey.length();

            SpannableString spannableString = new SpannableString(msg);
            if (startIndex > 0) {
                int nameColor = 0xff9c9ba6;
                // Sex values 1 and 2 each get their own color; any other value keeps the default
                // color.
                if (sex == 1) {
                    nameColor = 0xff39b1f6;
                } else if (sex == 2) {
                    nameColor = 0xfffc435d;
                }

                spannableString.setSpan(new ForegroundColorSpan(nameColor), 0, startIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // the room keyword opens the app when clicked
            if (roomIdStartIndex < endIndex && roomIdStartIndex > 0) {

                // The preceding > 0 test drops the -1 from a missing keyword, so these spans are
                // only set on a real match.
                spannableString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(view.getContext(), SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                            // Assigned exactly once on every branch, which keeps it effectively
                            // final so the anonymous Properties initializer below may read it.
                            int typeId;
                            // Type 1 targets the kaiheiRoom landing when RoomManager holds route
                            // info, and type 2 targets the yuleRoom landing when the anchor room
                            // has a game round. Both require that VideoViewManager is not keeping
                            // a player. Type 3 sets no data, so the app only opens.
                            if (RoomManager.getInstance().getRouteInfo2() != null && !VideoViewManager.getInstance().isKeepingPlayer()) {
                                typeId = 1;
                                intent.setData(Uri.parse("solromex://landing?P=kaiheiRoom"));
                            } else if (AnchorRoomManager.getInstance().hasGameRound() && !VideoViewManager.getInstance().isKeepingPlayer()) {
                                typeId = 2;
                                intent.setData(Uri.parse("solromex://landing?P=yuleRoom&from=xuanfuqiu"));
                            } else {
                                typeId = 3;
                            }

                            // Reports which of the three routes was taken, together with the
                            // current user id.
                            MtaReporter.trackCustomEvent("floatingwindow_openapp", new Properties() {
                                {
                                    put("uid", AccountManager.getInstance().getUserId2());
                                    put("typeid", "" + typeId);
                                }
                            }, true);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Launches through a PendingIntent with request code 0 and no flags;
                            // any exception from building or sending it lands in the catch and is
                            // only logged.
                            PendingIntent.getActivity(getContext(), 0, intent, 0).send();
                        } catch (Exception e) {
                            Logger.e("XuanfuStruct", "start activity failed caused by "
                                    + e.getMessage());
                        }
                    }
                }, roomIdStartIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Colors the same keyword range so the link stands apart from the rest of the tip.
                spannableString.setSpan(new ForegroundColorSpan(0xff00f5bf), roomIdStartIndex,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }


            // Only reached with a model, so with no model the view keeps whatever it showed
            // before.
            messageTextView.setText(spannableString);
        }
    }


    /**
     * Always false, so callers never treat this view as empty.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid() {
        // Without a profile the text is drawn with the uid or the system label.
        refreshText();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // A profile for a different uid is ignored, but the text is still redrawn.
        if (userInfo != null && userInfo.uid == xuanfuModel.senderUid) {
            this.userInfo = userInfo;
        }
        refreshText();
    }
}

/*
 * Renders a floating-window text message as "name: text", with the name part colored and emoji
 * turned into spans by EmojiCache. bindModel resolves the uid and text, stores them in fields, and
 * hands the uid to UserInfoViewWrapper. The IUserInfoView callbacks re-run renderText with those
 * stored values, switching from the uid digits to the show name once a profile with the same uid
 * is held.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;

public class XuanfuTextMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.message_text)
    TextView messageTextView;

    protected UserInfoViewWrapper userInfoWrapper;
    private BaseFragment fragment;
    private AllUserInfoModel userInfo;

    protected String text;
    /**
     * Set to -1 when bound to a null model.
     */
    protected long uid;

    public XuanfuTextMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_xfq_text, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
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
    public void bindModel(BaseChatModel model) {
        if (model == null) {
            uid = -1;
        } else {
            uid = model.getSendUid();
        }
        if (model instanceof XuanfuChatModel) {
            XuanfuChatModel mode = (XuanfuChatModel) model;
            // Missing text is written into the model itself, so later binds of the same model
            // reuse it. Message type 1 takes the record's text message, and any other type gets
            // the upgrade-notice placeholder.
            if (TextUtils.isEmpty(mode.text)) {
                mode.text = model.getMsgType() == 1
                        ? model.getMsgRecord().getContent()
                        .getTextMsg()
                        .getText()
                        : "[收到未知消息，请升级最新版查看]";
            }
            text = mode.text;
        } else {
            // Models of other classes use their own text, and a null model renders an empty body.
            text = model != null ? model.getText() : "";
        }

        userInfoWrapper.setUserId(uid);
        renderText(text, uid);
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    protected void renderText(String text, long uid) {
        int start = 0;

        String sendName = "";
        int sex = 0;

        // The profile is used only when its uid matches, because renderWithUserInfo stores
        // whatever profile it receives.
        if (userInfo != null && userInfo.uid == uid) {
            sex = userInfo.sex;
            sendName = userInfo.getShowName();
        } else {
            sendName = String.valueOf(uid);
        }

        String prefixText = processText(sendName + ": ");
        // Assigns to the parameter, not the field, so each re-render starts again from the raw
        // stored text.
        text = processText(prefixText + text);

        int prefixStart = start + "".length();
        // The prefix always starts at 0. For uid 123 without a profile, "123: " gives prefixEnd 5,
        // and that range takes ResUtils.sAppTxtColor_7.
        int prefixEnd = prefixStart + prefixText.length();

        Spannable spannableString = EmojiCache.buildEmojiSpannable(
                messageTextView, text, (int) messageTextView.getTextSize());
        int nameColor = ResUtils.sAppTxtColor_7;

        spannableString.setSpan(new ForegroundColorSpan(nameColor), prefixStart, prefixEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageTextView.setText(spannableString);
    }

    private String processText(String text) {
        // Empty or null input returns "" rather than null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // CRLF is replaced before a lone CR, so "a\r\nb" becomes "a\nb"; the reverse order would
        // give two newlines.
        text = text.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
        text = Utils.replaceControlUniCode(text);
        return text;
    }

    @Override
    public void renderIfAdminUser() {

    }


    /**
     * Always false, so this view is never treated as empty.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfUidInvalid() {
        renderText(text, uid);
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // renderText runs even when this profile's uid differs from the bound one, and then falls
        // back to the uid digits.
        this.userInfo = userInfo;
        renderText(text, uid);
    }
}

/*
 * A chat message row that shows a sentence from config with the sender's nickname inserted,
 * coloured by sex and clickable. bindModel records the message and the sender uid and passes the
 * uid to a UserInfoViewWrapper. updateSystemText rebuilds the text on bind and on each render
 * callback, using the nickname once user info arrives and the raw uid until then. Tapping the name
 * posts an AnchorMemberAvatarClickEvent on the default EventBus.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigHelper;

import de.greenrobot.event.EventBus;

public class AnchorAudienceSystemMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    @Bind(R.id.system_text)
    TextView systemTextView;
    public @Bind(R.id.container) RelativeLayout container;

    private BaseChatModel chatModel;
    private BaseFragment fragment;
    private long senderUid;
    UserInfoViewWrapper userInfoViewWrapper;
    private AllUserInfoModel userInfo;

    public AnchorAudienceSystemMessage(Context context) {
        super(context);
        initView();
    }

    /**
     * Order matters: the layout must be inflated before ButterKnife.bind can find system_text.
     * LinkMovementMethod is what lets clickable spans in the text respond to taps.
     */
    protected void initView() {
        inflate(getContext(), R.layout.view_anchor_audience_system, this);
        userInfoViewWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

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
    public boolean isViewContentEmpty() {
        // Reports content whatever the uid is.
        return false;
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderIfUidInvalid() {
        updateSystemText();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel data) {
        this.userInfo = data;
        updateSystemText();
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        this.chatModel = chatModel;
        // A null model gives uid -1, and updateSystemText then does nothing because chatModel is
        // null.
        senderUid = this.chatModel == null ? -1 : this.chatModel.getSendUid();
        userInfoViewWrapper.setUserId(senderUid);
        updateSystemText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void updateSystemText() {
        if (chatModel != null) {
            int propId = 10012;

            String format = ConfigHelper.getConfigString(propId);
            // The config string must contain $Nick, because po, the index of its first occurrence,
            // is where both spans start.
            int po = format.indexOf("$Nick");
            String nick = userInfo != null ? userInfo.nick : String.valueOf(senderUid);
            nick = nick + " ";
            // Example: with no user info and senderUid 42, nick is "42 ", so end is po + 3 and the
            // span covers the uid and the added space. replace changes every $Nick, but only the
            // first is spanned, and its offset holds because the text before it does not change.
            int end = po + nick.length();
            format = format.replace("$Nick", nick);
            int color = 0;
            int sex = userInfo != null ? userInfo.sex : 0;

            // Sex values 1 and 2 each get their own colour. Any other value, including 0 when no
            // user info has arrived, gets the third colour.
            if (sex == 1) {
                color = 0xFF39B1F6;
            } else if (sex == 2) {
                color = 0xFFFC435D;
            } else {
                color = 0xFF9D9CA5;
            }
            SpannableString text = new SpannableString(format);
            CustomClickableSpan clickSpan = new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // senderUid is read when the span is tapped, not when it was built, so the
                    // event carries the uid from the latest bindModel.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(senderUid, AnchorMemberAvatarClickEvent.From.message));
                }
            };

            // Both spans cover po up to end. SPAN_INCLUSIVE_EXCLUSIVE extends a span to text
            // inserted at po but not to text inserted at end.
            text.setSpan(clickSpan, po, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            text.setSpan(colorSpan, po, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            systemTextView.setText(text);
        }
    }
}

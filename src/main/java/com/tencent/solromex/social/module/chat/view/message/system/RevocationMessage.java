/*
 * Renders the "message revoked" notice as the content component of a BaseMessageView, with no
 * avatar or nickname. createContentComponent builds the text, measures the inflated contentView
 * off screen at a fixed width, and wraps it in a RawComponent sized in density-independent units.
 * For the current user's own message of msgType 1, a tappable "重新编辑" span posts ReEditMessageEvent
 * carrying the message.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.event.chat.ReEditMessageEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.user.AccountManager;

import de.greenrobot.event.EventBus;

public class RevocationMessage extends BaseMessageView {

    @Bind(R.id.revocation_text)
    TextView revocationTextView;

    RawComponent rawComponent;

    private BaseFragment fragment2;

    private Paint paint = new Paint();
    View contentView;

    public RevocationMessage(Context context) {
        super(context);

        init();
    }

    protected void init() {
        // Inflated with no parent so it can be measured on its own and handed to the RawComponent
        // rather than attached here; that is why ButterKnife binds from contentView.
        contentView = inflate(getContext(), R.layout.view_chat_revocation, null);
        ButterKnife.bind(this, contentView);

        revocationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected ViewComponent createContentComponent(final BaseChatModel chatModel, AllUserInfoModel userInfoModel) {
        long fromUid = chatModel.getSendUid();
        // Falls back to the numeric sender uid when no user info is available.
        String fromNick = userInfoModel != null ? userInfoModel.getShowName() : String.valueOf(fromUid);
        int sex = userInfoModel != null ? userInfoModel.sex : 0;
        String text = null;
        if (fromUid == AccountManager.getInstance().getUserId2()) {
            text = "你撤回了一条消息";
        } else {
            fromNick = "“" + fromNick;
            fromNick.length();
            fromNick = fromNick + "”";
            text = fromNick + "撤回了一条消息";
        }
        int start = -1;
        int end = -1;
        // Own revoked text messages (msgType 1) can be edited again
        if (fromUid == AccountManager.getInstance().getUserId2() && chatModel instanceof ChatModel && ((ChatModel) chatModel).msgType == 1) {
            // start is the index just past "你撤回了一条消息", which is 8. Appending " 重新编辑 " (6
            // characters) makes end 14, so the span also covers the surrounding spaces.
            start = text.length();
            text = text + " 重新编辑 ";
            end = text.length();
        }
        SpannableString spannableString = new SpannableString(text);
        // start stays -1 for other senders and other types, so those notices get no clickable or
        // coloured range.
        if (start >= 0) {
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    EventBus.getDefault().post(new ReEditMessageEvent(chatModel));
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Colours the same range as the click span so the link stands out from the rest of the
            // notice.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResUtils.sAppTxtColor_1);
            spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        revocationTextView.setText(spannableString);

        // Width is 375 dp converted with VitualDom's density, and the height is unspecified so the
        // view wraps its text; at density 3 the width is 1125 px.
        int width = (int) (VitualDom.getDensity() * 375.0F);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Measured pixels are divided back by the density, so at density 3 a 1125 x 150 px view
        // gives a 375 x 50 component.
        rawComponent = RawComponent.create(
                0, 0,
                contentView.getMeasuredWidth() / VitualDom.getDensity(),
                contentView.getMeasuredHeight() / VitualDom.getDensity()
        );

        RawProp prop = PropFactory.createRawProp(contentView);
        rawComponent.setProp(prop);

        return rawComponent;

    }

    @Override
    public void setFragment(BaseFragment chattingFragment) {
        // The fragment is stored but not read anywhere in this class.
        this.fragment2 = chattingFragment;
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected boolean shouldShowNickname(BaseChatModel chatModel) {
        return false;
    }

}

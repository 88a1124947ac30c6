/*
 * Builds an arena room text message as a virtual-DOM component. It inflates a layout once, then on
 * each model fills the nickname (coloured, and clickable to post an avatar-click event), the
 * emoji-rendered message text and the avatar, sex and medal views. The inflated layout is measured
 * off screen and wrapped in a RawComponent sized in density-independent units, with a listener
 * that opens the text-copy screen on a double tap. A one-shot pre-draw listener on the medal view
 * renders the root again once real layout sizes exist.
 */
package com.tencent.solromex.social.module.chat.view.message.arena;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;

import de.greenrobot.event.EventBus;

public class ArenaRoomTextMessage extends BaseMessageView {
    /**
     * Kept so the listener from a previous bind can be removed before a new one is added; this
     * keeps one pending listener per view.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;

    /**
     * Inflated without a parent; it is only measured here and handed to the raw component, not
     * added to this view directly.
     */
    View contentView;

    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.proxy_click_text)
    TextView proxyClickText;
    @Bind(R.id.name)
    TextView nickNameTxtView;
    @Bind(R.id.message_text)
    TextView messageTextView;
    @Bind(R.id.sex_img)
    AvatarSexImageView avatarSexImageView;
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;

    RawComponent rawRoot;

    private BaseMessageView.MessageOperation[] fullOptions = {BaseMessageView.MessageOperation.COPY, BaseMessageView.MessageOperation.DELETE, BaseMessageView.MessageOperation.REPORT};
    private BaseMessageView.MessageOperation[] restrictedOptions = {BaseMessageView.MessageOperation.COPY, BaseMessageView.MessageOperation.DELETE};
    private BaseMessageView.MessageOperation[] emptyOptions = {};
    private long lastClickTime = 0;
    /**
     * Acts on a double tap: a second click within 400 ms of the first opens the copy screen. For
     * example, clicks at 1000 and 1300 ms differ by 300, so the screen opens. Resetting
     * lastClickTime to 0 makes a third quick click start a new pair instead of opening the screen
     * again.
     */
    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent sender, Object event) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime <= 400) {
                StartFragment.launchTextCopy(BaseFragmentActivity.sTopActivity, ArenaRoomTextMessage.this.getText());
                lastClickTime = 0;
            } else {
                lastClickTime = now;
            }
        }
    };

    public ArenaRoomTextMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), R.layout.view_chat_fm_text, null);
        ButterKnife.bind(this, contentView);
        // LinkMovementMethod is what lets the ClickableSpan on the nickname receive taps.
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Taps on the proxy text are routed to the avatar view.
        MessageUtil.bindClickProxy(proxyClickText, avatarRoundImageView);
    }

    private String getText() {
        return chatModel.getText();
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel userInfoModel) {
        final long senderUid = model.getSendUid();
        // Without user info, the sender's uid is shown as the name.
        String nickName = userInfoModel != null ? userInfoModel.getShowName() : String.valueOf(senderUid);
        int nicknameLength = 0;
        nicknameLength += nickName.length();
        SpannableString spannableUserName = new SpannableString(nickName);
        // An empty show name gets no spans, because a zero-length range has nothing to cover.
        if (nicknameLength > 0) {
            ClickableSpan clickableSpan = new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(senderUid, AnchorMemberAvatarClickEvent.From.message));
                }
            };
            spannableUserName.setSpan(clickableSpan, 0, nicknameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtils.sAppTxtColor_7);
            int start = 0;

            spannableUserName.setSpan(colorSpan, start, start + nicknameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        nickNameTxtView.setText(spannableUserName);
        String text = getText();
        Spannable spannable = EmojiCache.buildEmojiSpannable(this, text, (int) messageTextView.getTextSize());
        messageTextView.setText(spannable);
        // A null user info passes 0 to all three avatar views.
        avatarRoundImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);
        avatarSexImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);
        avatarMedalImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);

        // Removing the previous listener first stops a rebound view from rendering once per
        // earlier bind.
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //二次布局完成布局，拿到准确的尺寸
                render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false cancels the current draw pass. The listener removes itself
                // first, so it fires at most once per bind.
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);

        // Measures with a width of at most 295 dp converted to pixels, and an unspecified height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (295 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Pixel sizes are divided by density to get the component's units. For example, at density
        // 3 the width cap is 885 px, and a 600×300 px measurement becomes 200×100.
        rawRoot = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(), contentView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(contentView);
        rawProp.onClickListener = clickListener;
        rawRoot.setProp(rawProp);
        return rawRoot;
    }


    @Override
    protected MessageOperation[] getLongOperOptions() {
        // An empty array, so long-pressing this message offers no operations.
        return emptyOptions;
    }

    protected boolean allowsForward() {
        return false;
    }

    protected boolean allowsCopy() {
        return true;
    }
}

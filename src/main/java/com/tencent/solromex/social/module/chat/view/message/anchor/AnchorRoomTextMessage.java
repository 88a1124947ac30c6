/*
 * Draws one text-style chat message in an anchor room as a RawComponent. The constructor inflates
 * a layout and binds its views. createContentComponent fills in the clickable sender name, the
 * emoji-spanned text from getText and the avatar widgets, then measures the layout and wraps it in
 * a RawComponent whose listener opens a copy page on a double click. getLongOperOptions picks the
 * long-press menu by comparing the sender with AccountManager's getUserId2.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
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
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

public class AnchorRoomTextMessage extends BaseMessageView {
    /**
     * Kept so the pre-draw listener from the previous bind can be removed before a new one is
     * added.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;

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

    View contentView;
    RawComponent rootComponent;

    /**
     * Messages from others add REPORT to the COPY and DELETE that the sender's own messages get.
     */
    private MessageOperation[] fullLongOperOptions = {MessageOperation.COPY, MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfLongOperOptions = {MessageOperation.COPY, MessageOperation.DELETE};

    public AnchorRoomTextMessage(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with a null root, so ButterKnife fills the @Bind fields from
        // contentView rather than from this view.
        contentView = inflate(getContext(), R.layout.view_chat_fm_text, null);
        ButterKnife.bind(this, contentView);
        // LinkMovementMethod is what lets the ClickableSpan placed on the name receive taps.
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        MessageUtil.bindClickProxy(proxyClickText, avatarRoundImageView);
    }

    /**
     * Picks the text by message type. For type 26 it reads the game id from the FM cap info
     * content, so chatModel must then be an FMChatModel or the cast fails; if a cached game config
     * is found, its game name goes into the prompt, otherwise a fixed prompt is used.
     * FM_TEXT_MESSAGE returns the model's own text, and every other type gets a fixed placeholder.
     */
    private String getText() {
        String text = "";
        if (chatModel.getMsgType() == 26) {
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(((FMChatModel) chatModel).getChatMsgContent().
                    getGameCapinfoMsg().getGameId());
            if (gameConf != null) {
                text = "收到" + gameConf.getGameName() + "战绩卡片，请升级查看";
            } else {
                text = "收到战绩卡片，请升级查看";
            }
        } else if (chatModel.getMsgType() == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
            text = chatModel.getText();
        } else {
            text = "[收到未知消息，请升级最新版查看]";
        }
        return text;
    }


    /**
     * Time in ms of the last click that has not been paired yet, or 0 when none is pending.
     */
    private long lastClickTime = 0;
    // A second click within 400 ms opens the text copy page
    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent target, Object tag) {
            long time = System.currentTimeMillis();
            // Example: clicks at 10000 and 10300 ms are 300 apart, so the copy page opens; the
            // reset to 0 makes a third click at 10500 start a new pair instead of opening the page
            // again.
            if (time - lastClickTime <= 400) {
                StartFragment.launchTextCopy(BaseFragmentActivity.sTopActivity, getText());
                lastClickTime = 0;
            } else {
                lastClickTime = time;
            }
        }
    };


    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfoModel) {
        long uid = chatModel.getSendUid();
        SpannableString contentStr;
        // With no user info the name falls back to the uid as a decimal string, so uid 12345 gives
        // "12345" and a span range of 0 to 5.
        String name = userInfoModel != null ? userInfoModel.getShowName() : String.valueOf(uid);
        int subNameEnd = name.length();
        contentStr = new SpannableString(name);
        int nickLength = subNameEnd - 0;

        // An empty name gets no spans. Otherwise the whole name is tinted with sAppTxtColor_11 and
        // becomes a link that posts an AnchorMemberAvatarClickEvent for the sender uid on the
        // default EventBus.
        if (nickLength > 0) {
            CustomClickableSpan clickableSpan = new CustomClickableSpan() {
                public void onClick(View widget) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid,
                            AnchorMemberAvatarClickEvent.From.message));
                }
            };

            contentStr.setSpan(clickableSpan, 0, nickLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentStr.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_11), 0, nickLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        nickNameTxtView.setText(contentStr);

        String text = getText();

        // Emoji spans are sized to the message view's current text size in pixels.
        CharSequence builder = EmojiCache.buildEmojiSpannable(this, text, (int) messageTextView.getTextSize());
        messageTextView.setText(builder);

        // With no user info, every avatar widget gets user id 0 rather than the sender uid.
        avatarRoundImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);
        avatarSexImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);

        avatarMedalImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);
        // Removing the old listener first stops repeated binds from stacking listeners on the same
        // observer.
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once: it calls render with getRoot(), removes itself, and returns false,
                // which cancels the current draw pass.
                AnchorRoomTextMessage.this.render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);

        // Width is capped at 295 density units and height is unbounded. At density 3 the cap is
        // 885 px, and a layout measured at 600 x 240 px becomes a 200 x 80 component after
        // dividing by density.
        int maxWidth = (int) (295 * VitualDom.getDensity());
        int measureWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int measureHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(measureWidthSpec, measureHeightSpec);

        rootComponent = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(), contentView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(contentView);
        // Only this root component carries the double-click listener.
        rawProp.onClickListener = clickListener;
        rootComponent.setProp(rawProp);
        return rootComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return selfLongOperOptions;
        } else {
            return fullLongOperOptions;
        }
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected boolean isLeftAligned() {
        return true;
    }
}

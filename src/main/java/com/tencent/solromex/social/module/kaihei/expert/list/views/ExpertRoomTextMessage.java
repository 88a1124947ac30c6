/*
 * Renders a plain-text chat line for expert rooms as a virtual-dom RawComponent.
 * createContentComponent fills a detached inflated layout with a clickable nickname, emoji-spanned
 * message text and the avatar widgets. It then measures the layout at no more than 295 dp wide and
 * wraps it in a RawComponent sized in dp, with doubleClickListener as its click handler. getText
 * maps the message type to the shown text, and a double click copies that same text.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

public class ExpertRoomTextMessage extends BaseMessageView {
    /**
     * Listener from the previous bind, kept so it can be removed before a new one is added.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;


    @Bind(R.id.message_text)
    TextView          messageTextView;

    /**
     * Inflated without a parent and not attached here; it is measured and handed to
     * PropFactory.createRawProp.
     */
    View   rootView;
    RawComponent rawComponent;

    /**
     * Long-press options for other users' messages; the sender's own messages use
     * selfLongOperOptions, which lacks REPORT.
     */
    private MessageOperation[] longOperOptions     = {MessageOperation.COPY, MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfLongOperOptions = {MessageOperation.COPY, MessageOperation.DELETE};

    @Bind(R.id.avatar)
    AvatarRoundImageView         avatarRoundImageView;
    @Bind(R.id.name)
    TextView                     nickNameTxtView;
    @Bind(R.id.sex_img)
    AvatarSexImageView           avatarSexImageView;
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;

    public ExpertRoomTextMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The null parent leaves rootView detached, so the fields are bound against rootView
        // rather than this view.
        rootView = inflate(getContext(), R.layout.view_chat_fm_text, null);
        ButterKnife.bind(this, rootView);
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String getText() {
        String text;
        // Type 26 is read through getGameCapinfoMsg of FMChatModel, so such models must be
        // FMChatModel instances; the game name is added only when its config is cached.
        if (chatModel.getMsgType() == 26) {
            GameConf.GameListConf confInfo = ConfigUtil.getGameConfCached(((FMChatModel) chatModel).getChatMsgContent().getGameCapinfoMsg().getGameId());
            if (confInfo != null) {
                text = "收到" + confInfo.getGameName() + "战绩卡片，请升级查看";
            } else {
                text = "收到战绩卡片，请升级查看";
            }
        } else if (chatModel.getMsgType() == 1) {
            text = chatModel.getText();
        } else {
            text = "[收到未知消息，请升级最新版查看]";
        }
        return text;
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel infoModel) {
        final long   sendUid = model.getSendUid();
        String       nickname      = infoModel != null ? infoModel.getShowName() : String.valueOf(sendUid);
        int          nicknameStart = 0;
        int          spanLength    = nickname.length() + nicknameStart;
        SpannableString spannableString = new SpannableString(nickname);
        // An empty nickname gets no spans at all.
        if (spanLength > 0) {
            spannableString.setSpan(new CustomClickableSpan() {// 给需要加点击的字符添加setSpan
                @Override
                public void onClick(View widget) {
                    // The click is broadcast as an event marked as coming from a message, rather
                    // than opening a profile here.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(sendUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, nicknameStart, spanLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int nickColor = ResUtils.sAppTxtColor_7;
            spannableString.setSpan(new ForegroundColorSpan(nickColor), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        nickNameTxtView.setText(spannableString);

        String displayStr = getText();
        messageTextView.setText(EmojiCache.buildEmojiSpannable(this, displayStr, (int) messageTextView.getTextSize()));

        avatarRoundImageView.setUserId(infoModel == null ? 0: infoModel.uid);
        avatarSexImageView.setUserId(infoModel == null ? 0: infoModel.uid);
        avatarMedalImageView.setUserId(infoModel == null ? 0: infoModel.uid);
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        // On the next pre-draw of the medal view the tree is rendered again from getRoot(). The
        // listener then removes itself, so this happens once per bind, and returning false cancels
        // that frame's draw.
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);


        // Width is capped at 295 dp and height is unconstrained. With density 3 the cap is 885 px,
        // and a measured 600 by 150 px layout becomes a 200 by 50 dp RawComponent.
        rootView.measure(MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 295), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rawComponent = RawComponent.create(0, 0,
                rootView.getMeasuredWidth() / VitualDom.getDensity(), rootView
                        .getMeasuredHeight() / VitualDom.getDensity());
        RawProp raw = PropFactory.createRawProp(rootView);

        raw.onClickListener = doubleClickListener;
        rawComponent.setProp(raw);
        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // A message whose sender matches the logged-in uid cannot be reported.
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2())
            return selfLongOperOptions;
        return longOperOptions;
    }

    /**
     * rootView carries its own avatar and nickname, so the base class's are switched off and the
     * line is left-aligned.
     */
    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected boolean isLeftAligned() {
        return true;
    }


    @Override
    protected boolean shouldShowNickname(BaseChatModel model) {
        return false;
    }



    /**
     * Time of the last unmatched click in ms; 0 means no click is pending.
     */
    private long                 lastClickTime  = 0;
    private Prop.OnClickListener doubleClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object prop) {
            long currentTimeMillis = System.currentTimeMillis();
            // Two clicks at most 400 ms apart copy the text. Clicks at 1000 and 1300 ms open the
            // copy screen, and the reset to 0 makes a third click at 1500 ms start a new pair
            // instead of copying again.
            if (currentTimeMillis - lastClickTime <= 400) {//双击
                StartFragment.launchTextCopy(BaseFragmentActivity.sTopActivity, getText());
                lastClickTime = 0;
            } else {//单击
                lastClickTime = currentTimeMillis;
            }
        }
    };
}

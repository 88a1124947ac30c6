/*
 * Renders a chat message in which a sender shares one hero's game record: a row with avatar, name
 * and a fixed caption, above a drawn card of hero stats. createContentComponent fills the inflated
 * capInfoView from the chat and user models. It renders the card from createHeroComponent into
 * flashLayout, measures the whole view and wraps it as a RawComponent for the base message view. A
 * one-shot pre-draw listener on the medal image re-renders the root just before the view draws.
 * getLongOperOptions picks the long-press actions from the sender and the chat source.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.Message;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

public class ExpertChoiceHeroMessage extends BaseMessageView {
    /**
     * Holds the pending pre-draw listener so that a later bind can remove it before adding a new
     * one.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;

    private BaseMessageView.MessageOperation[] otherMessageOptions = {
            BaseMessageView.MessageOperation.DELETE,
            BaseMessageView.MessageOperation.REPORT,};
    private BaseMessageView.MessageOperation[] ownMessageOptions = {
            BaseMessageView.MessageOperation.DELETE,};

    /**
     * Stays null; it is returned for the sender's own messages in a home-page room.
     */
    private BaseMessageView.MessageOperation[] homeRoomOwnOptions = null;
    private BaseMessageView.MessageOperation[] homeRoomOtherOptions = {
            BaseMessageView.MessageOperation.REPORT};

    View capInfoView;

    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.name)
    TextView nickNameTxtView;
    @Bind(R.id.message_text)
    TextView messageTextView;
    @Bind(R.id.sex_img)
    AvatarSexImageView avatarSexImageView;
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;
    @Bind(R.id.zhanji_container)
    FlashLayout flashLayout;


    RawComponent heroComponent;

    /**
     * Set as the default drawable of the hero image prop built for each card.
     */
    private Drawable defaultAvatarDrawable = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID);

    public ExpertChoiceHeroMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Passing null as the parent returns the inflated view unattached.
        capInfoView = inflate(getContext(), R.layout.view_chat_fm_smoba_capinfo, null);
        // Must run before the movement methods below, because it assigns the fields they use
        // through the generated ViewBinder.
        ButterKnife.bind(this, capInfoView);

        // LinkMovementMethod lets taps reach the clickable span that createContentComponent puts
        // on the nickname.
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel userInfoModel) {
        long sendUid = model.getSendUid();
        // With no user info the name falls back to the sender uid as text, e.g. 10001 becomes
        // "10001".
        String nickName = userInfoModel != null ? userInfoModel.getShowName() : String.valueOf(sendUid);

        int start = 0;
        int end = start + nickName.length();
        SpannableString nameSpannableString = new SpannableString(nickName);
        // An empty name gives end 0 and is shown without the click and colour spans.
        if (end > 0) {
            nameSpannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap on the name posts the sender uid on the default EventBus, tagged as
                    // coming from a message.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(sendUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameSpannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        nickNameTxtView.setText(nameSpannableString);
        messageTextView.setText("我的 王者荣耀 游戏战绩");

        // Without user info, each of the three avatar views gets uid 0.
        avatarRoundImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);
        avatarSexImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);
        avatarMedalImageView.setUserId(userInfoModel != null ? userInfoModel.uid : 0);

        // Removing the previous listener keeps at most one pending listener on the observer when
        // the view is rebound.
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Re-renders from the root once and then unregisters itself; returning false
                // cancels the current draw pass, so the next pass shows the re-rendered content.
                render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);

        // The hero card is rendered into flashLayout before measuring, so the measured size
        // includes it.
        flashLayout.render(createHeroComponent(model));
        // Width is capped at 295 times density in pixels and height is unconstrained; at density
        // 3, for example, the view may be up to 885 px wide.
        capInfoView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 295), View.MeasureSpec
                .AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Pixel sizes are divided by density to size the component, so an 885 by 300 px measure at
        // density 3 gives 295 by 100.
        heroComponent = RawComponent.create(0, 0, capInfoView.getMeasuredWidth() / VitualDom.getDensity(), capInfoView.getMeasuredHeight() / VitualDom.getDensity());

        RawProp capInfoProp = PropFactory.createRawProp(capInfoView);
        heroComponent.setProp(capInfoProp);

        return heroComponent;
    }

    protected ViewComponent createHeroComponent(BaseChatModel model) {
        Message.MsgRecord msgRecord = model.getMsgRecord();
        GameRoleInfoOuterClass.GameRoleHeroInfo info = msgRecord.getContent().getSmobaChoiceHeroMsg().getHeroInfo();
        int heroId = info.getHeroId();
        String heroLane = ConfigUtil.getLaneName(msgRecord.getContent().getSmobaChoiceHeroMsg().getHeroLaneType());
        int cap = info.getFightScore();
        int gameCount = info.getWinNum() + info.getFailNum();
        // Win rate is rounded to one decimal: 2 wins and 1 loss give 2/3*1000 = 666.67, rounded to
        // 667, shown as 66.7%. Zero games yields "0.0%" and avoids dividing by zero.
        String winRateTxt = gameCount > 0 ? (Math.round(info.getWinNum() / (float) gameCount * 1000.0f) / 10.0f) + "%" : "0.0%";
        String heroAvatarUrl = CDNConstant.getSmobaHeroUrl(heroId);
        SmobaConf.SmobaHeroInfoConf conf = ConfigUtil.getHeroInfoConf(heroId);
        // If the hero id has no config entry, the name stays empty.
        String heroName = conf != null ? conf.getHeroName() : "";

        // Top offset of the lane badge on the card.
        float bottomLi = 34;

        // Root card, 216 by 98 in component units, is the parent of every element below; the
        // header and title reuse its width.
        ViewComponent root = ViewComponent.create(0, 0, 216, 98);
        Prop prop = PropFactory.createProp();
        prop.backgroundColor = ResUtils.sAppTxtColor_9;
        prop.backgroundCorner = 10;
        root.setProp(prop);

        ViewComponent headerView = ViewComponent.create(0, 0, root.width, 22);
        Prop headerProp = PropFactory.createProp();
        // White at a low alpha, so the header slightly lightens the card background.
        headerProp.backgroundColor = 0x0fffffff;
        headerProp.backgroundCorner = 10;
        // Only the two corners flagged true in this four-entry array are rounded.
        headerProp.backgroundCornerSpec = new boolean[]{true, true, false, false};
        headerView.setProp(headerProp);
        root.addView(headerView);

        TextProp textProp = PropFactory.createTextProp("我想用的英雄", 12, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_Y);
        root.addView(TextComponent.create(10, 0, root.width, 22).setProp(textProp));


        NetImageProp avatarProp = PropFactory.createNetImageProp(heroAvatarUrl);
        avatarProp.defaultDrawable = defaultAvatarDrawable;
        root.addView(ImageComponent.create(10, 33, 50, 50).setProp(avatarProp));

        // textProp is reassigned for each text element; this hero-name prop is measured below to
        // place the lane badge.
        textProp = PropFactory.createTextProp(heroName, 15, ResUtils.sAppTxtColor_6);
        root.addView(TextComponent.create(64, 33, 88, 20).setProp(textProp));

        if (!TextUtils.isEmpty(heroLane)) {

            // Laid out with unlimited width so the name does not wrap; its pixel width over
            // density places the badge 6 units right of the name, e.g. 90 px at density 3 gives x
            // = 64 + 6 + 30 = 100.
            StaticLayout nameLayout = TextTools.getTextLayout(textProp, Integer.MAX_VALUE, false);
            // The background rectangle and the lane text share the same 28 by 14 box; the
            // rectangle is added first so the text sits on top of it.
            LayoutSnippet.rect(64 + 6 + nameLayout.getWidth() / VitualDom.getDensity(), bottomLi, 28, 14, ResUtils.sAppTxtColor_11, 2, root);

            LayoutSnippet.text(64 + 6 + nameLayout.getWidth() / VitualDom.getDensity(), bottomLi, 28, 14, heroLane, 9, ResUtils.sAppTxtColor_9, TextProp.Align.CENTER, root);
        }

        // Each stat is a caption at y 72 paired with a larger number at y 53 in the number
        // typeface; the three pairs show total games, win rate and fight score.
        textProp = PropFactory.createTextProp("总场次", 11, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        root.addView(TextComponent.create(66, 72, 70, 14).setProp(textProp));

        textProp = PropFactory.createTextProp(gameCount + "", 21, ResUtils.sAppTxtColor_2, TextProp.Align.CENTER_X);
        textProp.typeface = FontUtils.getNumberTypeface(getContext());
        root.addView(TextComponent.create(48, 53, 70, 20).setProp(textProp));

        textProp = PropFactory.createTextProp("胜率", 11, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        root.addView(TextComponent.create(124, 72, 70, 14).setProp(textProp));

        textProp = PropFactory.createTextProp(winRateTxt, 21, ResUtils.sAppTxtColor_2, TextProp.Align.CENTER_X);
        textProp.typeface = FontUtils.getNumberTypeface(getContext());
        root.addView(TextComponent.create(101, 53, 70, 20).setProp(textProp));

        textProp = PropFactory.createTextProp("战力", 11, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT);
        root.addView(TextComponent.create(181, 72, 70, 14).setProp(textProp));

        textProp = PropFactory.createTextProp(cap + "", 21, ResUtils.sAppTxtColor_2, TextProp.Align.CENTER_X);
        textProp.typeface = FontUtils.getNumberTypeface(getContext());
        root.addView(TextComponent.create(157, 53, 70, 20).setProp(textProp));

        return root;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {

        // Home-page room messages are checked before the general own-or-other choice.
        if (chatModel instanceof FMChatModel && ((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return homeRoomOwnOptions;
            } else {
                return homeRoomOtherOptions;
            }
        }

        // Compares the sender with the logged-in user id to tell own messages from those of
        // others.
        if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
            return ownMessageOptions;
        } else {
            return otherMessageOptions;
        }
    }

    /**
     * Fixed answers: this view reports its avatar as not hidden and its bubble as visible.
     */
    protected boolean isAvatarHidden() {
        return false;
    }

    protected boolean isBubbleVisible() {
        return true;
    }

    /**
     * Calls the superclass bindModel directly, bypassing any override in this class, so it can be
     * posted to run later.
     */
    Runnable delayedBindTask = new Runnable() {
        @Override
        public void run() {
            ExpertChoiceHeroMessage.super.bindModel(chatModel);
        }
    };

}

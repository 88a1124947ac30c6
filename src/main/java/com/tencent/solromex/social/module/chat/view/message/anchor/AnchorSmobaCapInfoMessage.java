/*
 * Draws a game record card message in an anchor room as a RawComponent. The constructor inflates
 * the layout, binds its views, and creates one SmobaCapInfoView that every bind reuses.
 * createContentComponent fills in the clickable sender name and a fixed message text, binds the
 * card to the model and renders it as its own component into flashLayout, then measures the whole
 * layout and wraps it in the returned component. getLongOperOptions chooses the menu from whether
 * the model is an FMChatModel from HOME_PAGE_ROOM and whether the sender matches AccountManager's
 * getUserId2.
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

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.chat.view.message.widget.SmobaCapInfoView;
import com.tencent.solromex.social.module.user.AccountManager;

import de.greenrobot.event.EventBus;

public class AnchorSmobaCapInfoMessage extends BaseMessageView {
    /**
     * Kept so the next bind can remove the previous pre-draw listener before adding its own.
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
    @Bind(R.id.zhanji_container)
    FlashLayout flashLayout;
    @Bind(R.id.sex_img)
    AvatarSexImageView avatarSexImageView;
    @Bind(R.id.medal_img)
    AvatarMedalImageView avatarMedalImageView;

    View contentView;
    RawComponent rootComponent;

    private SmobaCapInfoView capInfoView;

    /**
     * None of these menus offers COPY. Outside the home page room, others' messages get DELETE and
     * REPORT and the sender's own get DELETE; inside it, others' get only REPORT and the sender's
     * own get null.
     */
    private MessageOperation[] otherLongOperOptions = {MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfLongOperOptions = {MessageOperation.DELETE};

    private MessageOperation[] homeSelfLongOperOptions = null;
    private MessageOperation[] homeOtherLongOperOptions = {MessageOperation.REPORT};

    public AnchorSmobaCapInfoMessage(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        contentView = inflate(getContext(), R.layout.view_chat_fm_smoba_capinfo, null);
        ButterKnife.bind(this, contentView);
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        MessageUtil.bindClickProxy(proxyClickText, avatarRoundImageView);

        // Built once with the constructor's context, then rebound on every createContentComponent
        // call.
        capInfoView = new SmobaCapInfoView(context);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfoModel) {
        long uid = chatModel.getSendUid();
        String name = userInfoModel != null ? userInfoModel.getShowName() : String.valueOf(uid);
        // The name span runs from prefixEnd 0 to the name length. With no user info, uid 678 gives
        // "678" and a range of 0 to 3; an empty name gets no spans.
        int prefixEnd = 0;
        int subNameEnd = name.length();
        SpannableString contentStr = new SpannableString(name);
        int namelen = subNameEnd - prefixEnd;

        if (namelen > 0) {
            // Tapping the name posts an AnchorMemberAvatarClickEvent for the sender uid; the
            // LinkMovementMethod set in initViews is what delivers that tap.
            CustomClickableSpan clickableSpan = new CustomClickableSpan() {
                public void onClick(View widget) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid,
                            AnchorMemberAvatarClickEvent.From.message));
                }
            };

            contentStr.setSpan(clickableSpan, prefixEnd, subNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentStr.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_7), prefixEnd, subNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        nickNameTxtView.setText(contentStr);
        messageTextView.setText("我的 王者荣耀 游戏战绩");

        // With no user info, these widgets fall back to the sender uid rather than 0.
        avatarRoundImageView.setUserId(userInfoModel != null ? userInfoModel.uid : uid);
        avatarSexImageView.setUserId(userInfoModel != null ? userInfoModel.uid : uid);

        avatarMedalImageView.setUserId(userInfoModel != null ? userInfoModel.uid : uid);
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Fires once per bind: it calls render with getRoot(), removes itself, and returns
                // false to cancel that draw pass.
                AnchorSmobaCapInfoMessage.this.render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);

        capInfoView.bindData(chatModel, userInfoModel);
        // The card is sized to exactly 235 x 133 density units. At density 2 it measures 470 x 266
        // px, and the component gets 235 x 133 after dividing back by density.
        int width = 235;
        int height = 133;
        capInfoView.measure(MeasureSpec.makeMeasureSpec((int) (width * VitualDom.getDensity()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (height * VitualDom.getDensity()), MeasureSpec.EXACTLY));
        RawComponent cardComponent = RawComponent.create(0, 0, capInfoView.getMeasuredWidth() / VitualDom.getDensity(),
                capInfoView.getMeasuredHeight() / VitualDom.getDensity());
        cardComponent.setProp(PropFactory.createRawProp(capInfoView));
        // This runs before contentView is measured below, so the outer measure happens with the
        // card already rendered into flashLayout.
        flashLayout.render(cardComponent);

        // The same cap as the text message applies: at most 295 density units wide, with unbounded
        // height. Unlike the text message, no click listener is set on this root component.
        int maxWidth = (int) (295 * VitualDom.getDensity());
        int measureWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        int measureHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentView.measure(measureWidthSpec, measureHeightSpec);

        rootComponent = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(), contentView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(contentView);
        rootComponent.setProp(rawProp);
        return rootComponent;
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
        // The HOME_PAGE_ROOM check applies only to FMChatModel instances; any other model uses the
        // plain room menus.
        if (chatModel instanceof FMChatModel && ((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return homeSelfLongOperOptions;
            } else {
                return homeOtherLongOperOptions;
            }
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return selfLongOperOptions;
            } else {
                return otherLongOperOptions;
            }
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

    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Invokes BaseMessageView's bindModel directly with the current chatModel, skipping
            // any override of bindModel below that class.
            AnchorSmobaCapInfoMessage.super.bindModel(chatModel);
        }
    };
}

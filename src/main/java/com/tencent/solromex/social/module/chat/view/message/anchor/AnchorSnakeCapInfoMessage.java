/*
 * Renders a chat message showing a member's snake game record: a clickable sender name, a fixed
 * caption, a rank name and icon from the ladder config, and round, kill and MVP counts. init
 * inflates a parentless layout once and binds its views. createContentComponent fills them from
 * the FMChatModel's snake record, measures the layout and wraps it in a RawComponent for the base
 * class to draw. A one-shot pre-draw listener on the medal view and the icon load callback trigger
 * later redraws, so late changes in those views reach the drawn output. getLongOperOptions picks
 * the long-press menu by room kind and by whether the current user sent the message.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.SnakeConf;

import de.greenrobot.event.EventBus;

/**
 * In this class contentView is never added as a child; it is only measured and handed to a
 * RawProp, so what appears on screen is the component returned from createContentComponent.
 */
public class AnchorSnakeCapInfoMessage extends BaseMessageView {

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
    @Bind(R.id.level)
    TextView levelText;
    @Bind(R.id.total_num)
    TextView totalNumText;
    @Bind(R.id.score)
    TextView scoreText;
    @Bind(R.id.mvp)
    TextView mvpText;
    @Bind(R.id.icon)
    ImageView icon;

    /**
     * Root of the inflated layout; it has no parent, so its size comes only from the explicit
     * measure call in createContentComponent.
     */
    View contentView;

    /**
     * Menu for other users' messages outside home page rooms: delete and report.
     */
    private MessageOperation[] defaultOptions = {MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfOptions = {MessageOperation.DELETE};
    private MessageOperation[] homeRoomSelfOptions = null;
    private MessageOperation[] homeRoomOptions = {MessageOperation.REPORT};

    RawComponent rawComponent;

    /**
     * Kept so that a rebind can remove the previous listener before adding a new one, rather than
     * piling up listeners that each re-render.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;

    public AnchorSnakeCapInfoMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with a null parent so it can be measured on its own, outside any view tree.
        contentView = View.inflate(getContext(), R.layout.view_chat_fm_snake_capinfo, null);
        ButterKnife.bind(this, contentView);
        // LinkMovementMethod is what lets the ClickableSpan on the name receive taps.
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        totalNumText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        mvpText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        MessageUtil.bindClickProxy(proxyClickText, avatarRoundImageView);
    }

    @Override
    protected ViewComponent createContentComponent(final BaseChatModel chatModel, final AllUserInfoModel userInfo) {
        long uid = chatModel.getSendUid();
        String showName;
        // Before user info arrives the name is the uid's digits, for example uid 42 shows as "42".
        if (userInfo != null) {
            showName = userInfo.getShowName();
        } else {
            showName = String.valueOf(uid);
        }
        int start = 0;
        int end = start + showName.length();
        SpannableString message = new SpannableString(showName);
        // end is 0 only for an empty show name; then there is nothing to tap, so no span is added.
        if (end > 0) {
            message.setSpan(new CustomClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // A tap posts an avatar click event for the sender uid on the
                                    // default EventBus, marked as coming from a message.
                                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid, AnchorMemberAvatarClickEvent.From.message));
                                }
                            },
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int color = ResUtils.sAppTxtColor_7;
            message.setSpan(new ForegroundColorSpan(color),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        nickNameTxtView.setText(message);
        messageTextView.setText("我的 疯狂贪吃蛇 游戏战绩");

        // Without user info these widgets get the sender uid from chatModel.
        avatarRoundImageView.setUserId(userInfo != null ? userInfo.uid : uid);
        avatarSexImageView.setUserId(userInfo != null ? userInfo.uid : uid);
        avatarMedalImageView.setUserId(userInfo != null ? userInfo.uid : uid);
        // Re-render once the medal view is laid out, then stop listening
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        // Returning false cancels the current draw pass; the listener removes itself on its first
        // call, so it re-renders once per bind.
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);

        // Precondition: chatModel must be an FMChatModel, or this cast throws ClassCastException.
        solromex.Message.SnakeCapInfoMsg snakeCapInfoMsg = ((FMChatModel) chatModel).getChatMsgContent().getGameCapinfoMsg().getSnakeCapInfoMsg();
        // The ladder entry is found from the record's grade and level together.
        SnakeConf.SnakeLadderConf conf = SnakeConfigUtil.findLadderConf(snakeCapInfoMsg.getGrade(), snakeCapInfoMsg.getLevel());
        // With no matching ladder entry, levelText and icon are cleared.
        if (conf != null) {
            levelText.setText(conf.getGradeName());
            // The conf's icon path is appended to a fixed base address to form the image address.
            ImageLoadManager.getInstance().loadImage(icon, "https://cdn.game.example/business/" + conf.getIcon(), 0, 0, new ImageLoadManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess() {
                    // The view is drawn through a RawComponent, so a finished image only appears
                    // after this redraw request; postInvalidate may be called from any thread.
                    postInvalidate();
                }

                @Override
                public void onLoadFail() {

                }
            });
        } else {
            levelText.setText("");
            icon.setImageDrawable(null);
        }

        // Appending "" turns each count into its decimal string, for example 17 becomes "17".
        totalNumText.setText(snakeCapInfoMsg.getTotalRoundTimes() + "");
        scoreText.setText(snakeCapInfoMsg.getTotalKillNumber() + "");
        mvpText.setText(snakeCapInfoMsg.getMvpCnt() + "");

        // Width is capped at 295 dp in pixels and height is unbounded, so the layout wraps its
        // content; at density 2 the cap is 590 px.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (295 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured pixels are divided back by density, so the component is sized in dp; 590 px
        // wide at density 2 gives 295.
        rawComponent = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(),
                contentView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(contentView);
        rawComponent.setProp(rawProp);
        return rawComponent;
    }

    @Override
    protected boolean isLeftAligned() {
        return true;
    }


    /**
     * Two tests give four cases: in a home page room the sender's own message gets
     * homeRoomSelfOptions and others get report only; elsewhere own messages get delete only and
     * others get delete plus report.
     */
    @Override
    protected MessageOperation[] getLongOperOptions() {
        if (chatModel instanceof FMChatModel && ((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return homeRoomSelfOptions;
            } else {
                return homeRoomOptions;
            }
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return selfOptions;
            } else {
                return defaultOptions;
            }
        }
    }

    /**
     * The layout carries its own avatar view, so the base class is told not to show one.
     */
    @Override
    protected boolean showAvatar() {
        return false;
    }
}

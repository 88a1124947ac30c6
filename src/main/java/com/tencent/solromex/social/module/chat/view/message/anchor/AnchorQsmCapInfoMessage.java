/*
 * Builds a chat card that shows a sender's clickable name, a fixed caption and game ladder
 * statistics, then hands it to the virtual DOM as a raw component. The constructor inflates a
 * detached layout and binds its fields. Each createContentComponent call fills those views from
 * the chat model and user info, measures the detached root and wraps it in a raw prop. Later
 * events re-render or invalidate the card: the medal view's first pre-draw and the ladder icon
 * finishing its load. getLongOperOptions picks long-press actions from the room type and from
 * whether the signed-in account sent the message.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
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
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Message;

import de.greenrobot.event.EventBus;

public class AnchorQsmCapInfoMessage extends BaseMessageView {
    // =========== 用户信息 ===========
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


    @Bind(R.id.tv_ladder_name)
    TextView mLadderNameTextView;
    @Bind(R.id.tv_total_count)
    TextView mTotalCountTextView;
    @Bind(R.id.tv_history_ladder_name)
    TextView mHistoryLadderNameTextView;
    @Bind(R.id.iv_icon)
    ImageView mIconImageView;

    View rootView;
    RawComponent rawComponent;

    /**
     * The four option arrays are built once per card and returned as they are by
     * getLongOperOptions. selfHomeRoomOptions is null, so a user's own message in a home-page room
     * gets no options array.
     */
    private MessageOperation[] peerOptions = new MessageOperation[]{MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] selfOptions = new MessageOperation[]{MessageOperation.DELETE};
    private MessageOperation[] selfHomeRoomOptions = null;
    private MessageOperation[] peerHomeRoomOptions = new MessageOperation[]{MessageOperation.REPORT};

    /**
     * Held so the next createContentComponent call can detach a listener that has not fired yet
     * before it adds a new one.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;

    public AnchorQsmCapInfoMessage(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        // Inflating with a null parent leaves rootView outside this view's hierarchy. It is only
        // measured and captured by the raw prop, and never added as a child.
        rootView = inflate(getContext(), R.layout.view_chat_fm_qsm_capinfo, null);
        ButterKnife.bind(this, rootView);
        // A movement method is needed for the clickable span on the name to receive taps; without
        // it the span is drawn but ignores clicks.
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTotalCountTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));


        MessageUtil.bindClickProxy(proxyClickText, avatarRoundImageView);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel baseChatModel, final AllUserInfoModel allUserInfoModel) {
        // Held in a final local so the span's click handler can still post this uid when it is
        // tapped later.
        final long sendUid = baseChatModel.getSendUid();

        // Without user info the numeric uid is shown as the name, so uid 10086 appears as "10086".
        String nickName;
        if (allUserInfoModel != null) {
            nickName = allUserInfoModel.getShowName();
        } else {
            nickName = String.valueOf(sendUid);
        }

        int start = 0;
        int end = start + nickName.length();
        SpannableString spannableString = new SpannableString(nickName);

        // An empty name gives end == start, so no span is attached. Otherwise a tap anywhere on
        // the name posts an AnchorMemberAvatarClickEvent with the sender uid on the default
        // EventBus.
        if (end > start) {
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(sendUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        nickNameTxtView.setText(spannableString);
        // The caption is a fixed string and does not come from the message content.
        messageTextView.setText("我的 QQ飞车 游戏战绩");


        // A null user info passes the sender uid to all three avatar views.
        avatarRoundImageView.setUserId(allUserInfoModel != null ? allUserInfoModel.uid : sendUid);
        avatarSexImageView.setUserId(allUserInfoModel != null ? allUserInfoModel.uid : sendUid);
        avatarMedalImageView.setUserId(allUserInfoModel != null ? allUserInfoModel.uid : sendUid);

        // One-shot listener: when the medal view dispatches a pre-draw (its image has loaded), it
        // re-renders the virtual DOM root, removes itself, and returns false so that frame is
        // skipped. A rebind first removes a listener that never fired.
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                AnchorQsmCapInfoMessage.this.render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);


        // The cast expects an FMChatModel whose content carries a game stats message; any other
        // model type throws ClassCastException here.
        Message.QsmCapInfoMsg gameCapinfoMsg = ((FMChatModel) baseChatModel).getChatMsgContent()
                .getGameCapinfoMsg().getQsmCapInfoMsg();
        // Both ladder ids are mapped through the same grade table. The current ladder's entry is
        // looked up again below to get its icon.
        String ladderName = QsmConfigUtil.findLadderConfByGrade(gameCapinfoMsg.getQsmMiniInfo().getLadderId()).getGradeName();
        String historyBestLadderName = QsmConfigUtil.findLadderConfByGrade(gameCapinfoMsg.getQsmMiniInfo().getHistoryBestLadderId()).getGradeName();
        String totalCount = String.valueOf(gameCapinfoMsg.getQsmMiniInfo().getCompetitionMatchCount());

        mLadderNameTextView.setText(ladderName);
        mHistoryLadderNameTextView.setText(historyBestLadderName);
        mTotalCountTextView.setText(totalCount);
        // The icon URL is a fixed prefix joined to the icon name from the current ladder's config
        // entry.
        String iconPath = "https://cdn.example/business/" + QsmConfigUtil.findLadderConfByGrade(gameCapinfoMsg.getQsmMiniInfo().getLadderId()).getIcon();
        ImageLoadManager.getInstance().loadImage(mIconImageView, iconPath, 0, 0, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                // postInvalidate schedules a redraw from any thread once the icon has arrived; a
                // failed load leaves the view unchanged.
                AnchorQsmCapInfoMessage.this.postInvalidate();
            }

            @Override
            public void onLoadFail() {

            }
        });


        //render rootView
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int) (295 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measure call just above caps rootView at 295 dp wide and leaves its height free.
        // Dividing the pixel sizes by density turns them back into dp, so at density 3 an 885 px
        // wide result becomes a component 295 wide.
        rawComponent = RawComponent.create(0, 0,
                rootView.getMeasuredWidth() / VitualDom.getDensity(), rootView.getMeasuredHeight() / VitualDom.getDensity());
        // The prop is created from the measured rootView, which ties the filled-in views to the
        // returned component.
        RawProp rawProp = PropFactory.createRawProp(rootView);
        rawComponent.setProp(rawProp);
        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Home-page room messages use their own pair of option sets. In both branches the sender
        // uid is compared with getUserId2 of the signed-in account.
        if (chatModel instanceof FMChatModel && ((FMChatModel) chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return selfHomeRoomOptions;
            } else {
                return peerHomeRoomOptions;
            }
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return selfOptions;
            } else {
                return peerOptions;
            }
        }
    }

    @Override
    protected boolean showAvatar() {
        // The card draws its own avatar, name and badges from the inflated layout, and returns
        // false for the base class's avatar flag.
        return false;
    }

    @Override
    protected boolean isLeftAligned() {
        return true;
    }
}

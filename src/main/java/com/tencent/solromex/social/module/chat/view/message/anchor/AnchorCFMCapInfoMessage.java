/*
 * Builds a left-aligned chat card from the CfmCapInfoMsg inside an FMChatModel. It shows the
 * sender's clickable nickname, a fixed caption, avatar, sex and medal images, ladder name, game
 * count, ladder score, win rate and ladder icon. The views sit in a contentView inflated without a
 * parent. createContentComponent fills that view, measures it to at most 295 dp wide, and wraps it
 * in a RawComponent sized in dp. A one-shot pre-draw listener on the medal image calls
 * render(getRoot()), and a successful icon load requests a redraw. getLongOperOptions chooses
 * delete and report actions by room origin and sender.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.CfmConf;
import solromex.Message;

import de.greenrobot.event.EventBus;

public class AnchorCFMCapInfoMessage extends BaseMessageView {
    View contentView;
    RawComponent rawComponent;
    @Bind(R.id.name)
    TextView nickNameTxtView;
    @Bind(R.id.message_text)TextView                messageTextView;
    @Bind(R.id.proxy_click_text)TextView proxyClickText;
    @Bind(R.id.avatar)AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.sex_img)AvatarSexImageView avatarSexImageView;
    @Bind(R.id.medal_img)AvatarMedalImageView avatarMedalImageView;

    @Bind(R.id.total_num)
    TextView totalNumText;
    @Bind(R.id.win_rate)
    TextView winRateText;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.level)
    TextView levelText;
    @Bind(R.id.score)
    TextView scoreText;

    /**
     * Shared option arrays returned by getLongOperOptions. noOperOptions is null rather than an
     * empty array.
     */
    private MessageOperation[] fullOperOptions = {MessageOperation.DELETE, MessageOperation.REPORT};
    private MessageOperation[] deleteOnlyOptions = {MessageOperation.DELETE};
    private MessageOperation[] noOperOptions = null;
    private MessageOperation[] reportOnlyOptions = {MessageOperation.REPORT};

    /**
     * Kept so that a rebind can remove the previous listener before adding a new one.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;


    public AnchorCFMCapInfoMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with a null root, so contentView has no parent and gets its size from the
        // measure call in createContentComponent.
        contentView = inflate(getContext(), R.layout.view_chat_fm_cfm_capinfo, null);
        // The binding runs against contentView because that is where all the bound views live.
        ButterKnife.bind(this, contentView);
        nickNameTxtView.setMovementMethod(LinkMovementMethod.getInstance());
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The three numeric fields use the number typeface.
        totalNumText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        winRateText.setTypeface(FontUtils.getNumberTypeface(getContext()));

        MessageUtil.bindClickProxy(this.proxyClickText, avatarRoundImageView);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo) {

        final long sendUid = chatModel.getSendUid();
        String nickName = userInfo != null ? userInfo.getShowName() : String.valueOf(sendUid);
        int nickStart = 0;
        int nickEnd = nickStart + nickName.length();
        SpannableString styledCharSequence = new SpannableString(nickName);

        // nickEnd is 0 only when the show name is empty, and then no click or colour span is set.
        if (nickEnd > 0) {
            styledCharSequence.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(sendUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, nickStart, nickEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int color = ResUtils.sAppTxtColor_7;
            styledCharSequence.setSpan(new ForegroundColorSpan(color), nickStart, nickEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        nickNameTxtView.setText(styledCharSequence);
        // The caption is fixed and does not depend on the message content.
        messageTextView.setText("我的 穿越火线 游戏战绩");


        // The sender uid is passed when user info is missing.
        avatarRoundImageView.setUserId(userInfo != null ? userInfo.uid : sendUid);
        avatarSexImageView.setUserId(userInfo != null ? userInfo.uid : sendUid);
        avatarMedalImageView.setUserId(userInfo != null ? userInfo.uid : sendUid);
        // Removing the previous listener prevents a rebind from stacking several pending listeners
        // on the same observer.
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before the next draw and then unregisters itself. Returning false cancels
                // that draw pass.
                render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);

        // 设置排位信息
        Message.CfmCapInfoMsg capInfo = ((FMChatModel)chatModel).getChatMsgContent().getGameCapinfoMsg().getCfmCapInfoMsg();
        levelText.setText(CfmConfigUtil.getLadderConf(capInfo.getLadderId()).getLadderName());
        totalNumText.setText("" + capInfo.getGameTimes());
        scoreText.setText("" + capInfo.getLadderScore());
        // Win rate is rounded to one decimal. For example, 7 wins in 9 games gives 0.7778 * 1000 =
        // 777.8, which rounds to 778 and becomes 77.8%. With zero games the fixed 0.0% avoids the
        // division.
        String winRate = capInfo.getGameTimes() > 0 ? Math.round(capInfo.getWinTimes()/(float)capInfo.getGameTimes() * 1000)/10f + "%" : "0.0%";
        winRateText.setText(winRate);


        CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(capInfo.getLadderId());
        // The icon address is built from the ladder config's pro icon name.
        String defaultUrl = "https://cdn.chatapp.example/business/" + ladderConf.getProIcon();
        ImageLoadManager.getInstance().loadImage(icon, defaultUrl, 0, 0, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                // postInvalidate can be called off the UI thread, and it redraws the card once the
                // icon image is available.
                AnchorCFMCapInfoMessage.this.postInvalidate();
            }

            @Override
            public void onLoadFail() {

            }
        });

        // Width is capped at 295 dp converted to pixels and height is left unconstrained. At
        // density 3 the cap is 885 px.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 295), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measured pixels are divided back by density, so a measured 885 by 300 px at density
        // 3 becomes a 295 by 100 component.
        rawComponent = RawComponent.create(0, 0, contentView.getMeasuredWidth() / VitualDom.getDensity(), contentView.getMeasuredHeight() / VitualDom.getDensity());

        RawProp prop = PropFactory.createRawProp(contentView);
        rawComponent.setProp(prop);


        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Home page room messages give no options for one's own card and only report for others.
        // Elsewhere one's own card allows delete only and others allow delete and report.
        if (chatModel instanceof FMChatModel && ((FMChatModel)chatModel).from == FMChatModel.From.HOME_PAGE_ROOM) {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return noOperOptions;
            } else {
                return reportOnlyOptions;
            }
        } else {
            if (chatModel.getSendUid() == AccountManager.getInstance().getUserId2()) {
                return deleteOnlyOptions;
            } else {
                return fullOperOptions;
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
}

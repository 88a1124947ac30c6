/*
 * Shows an anchor-room chat message with a sender's ladder game record: name, avatar widgets,
 * ladder name and icon, game count, score and win rate. createContentComponent fills the bound
 * views from an FMChatModel's cap-info payload. It then measures capView and wraps it in a
 * RawComponent sized in density-independent units for the virtual-dom renderer. A one-shot
 * pre-draw listener on the medal view re-renders the root once layout is ready, and the image
 * callback invalidates after the icon loads. Long-press options depend on whether the sender is
 * the signed-in account.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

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
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.CfmConf;
import solromex.Message;

import de.greenrobot.event.EventBus;

public class AnchorCcCapInfoMessage extends BaseMessageView  {
    /**
     * Kept so the previous listener can be removed before a new one is added when this view is
     * bound to another message.
     */
    private ViewTreeObserver.OnPreDrawListener medalPreDrawListener;

    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;

    @Bind(R.id.proxy_click_text)
    TextView proxyClickText;

    @Bind(R.id.name)//nickname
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

    @Bind(R.id.win_rate)
    TextView winRateText;
    @Bind(R.id.icon)
    ImageView icon;

    /**
     * getLongOperOptions returns selfOptions for messages the signed-in account sent and
     * otherOptions for anyone else's.
     */
    private MessageOperation[] selfOptions;
    private MessageOperation[] otherOptions;
    View capView;
    RawComponent rawComponent;

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo) {

        final long sendUid = chatModel.getSendUid();
        // When user info is missing, the numeric uid becomes the display name, so uid 10086 shows
        // as "10086".
        String name = userInfo != null ? userInfo.getShowName() : String.valueOf(sendUid);

        int start = 0;
        int nameLen = name.length() + start;

        SpannableString spannableString = new SpannableString(name);

        // An empty name gets no spans, since its span range would be zero characters long.
        if (nameLen > 0) {
            CustomClickableSpan span = new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The event carries the sender uid from the chat model rather than
                    // userInfo.uid.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(sendUid, AnchorMemberAvatarClickEvent.From.message));
                }
            };

            spannableString.setSpan(span, start, nameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int textColor = ResUtils.sAppTxtColor_7;
            spannableString.setSpan(new ForegroundColorSpan(textColor), start, nameLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        nickNameTxtView.setText(spannableString);
        messageTextView.setText("我的 拥挤城市 游戏战绩");

        // The sender uid is passed when user info is missing, so all three avatar widgets still
        // get a value.
        avatarRoundImageView.setUserId(userInfo != null ? userInfo.uid : sendUid);
        avatarSexImageView.setUserId(userInfo != null ? userInfo.uid : sendUid);
        avatarMedalImageView.setUserId(userInfo != null ? userInfo.uid : sendUid);
        // Removing the earlier listener first stops re-binds from stacking several pending renders
        // on the same observer.
        if (medalPreDrawListener != null) {
            avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(medalPreDrawListener);
        }
        medalPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Renders the root once and then removes itself. Returning false cancels the
                // current draw pass, so the next pass shows the re-rendered content.
                render(getRoot());
                avatarMedalImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        };
        avatarMedalImageView.getViewTreeObserver().addOnPreDrawListener(medalPreDrawListener);
        // The cast throws ClassCastException if this view is given any other kind of chat model.
        FMChatModel fmChatModel = (FMChatModel) chatModel;

        //ladder conf
        Message.CfmCapInfoMsg cfmCapInfoMsg = fmChatModel.getChatMsgContent().getGameCapinfoMsg().getCfmCapInfoMsg();
        levelText.setText(CfmConfigUtil.getLadderConf(cfmCapInfoMsg.getLadderId()).getLadderName());
        totalNumText.setText("" + cfmCapInfoMsg.getGameTimes());//total fight
        scoreText.setText("" + cfmCapInfoMsg.getLadderScore());//score
        /**
         * 胜率
         */
        String winRate = "0.0%";
        // With zero games the rate stays "0.0%", which avoids dividing by zero. Otherwise it is
        // rounded to one decimal. For example, 7 wins of 9 games gives 0.7778; times 1000 is
        // 777.8, which rounds to 778; divided by 10.0 that is 77.8, shown as "77.8%".
        if (cfmCapInfoMsg.getGameTimes() > 0) {
            float rate = cfmCapInfoMsg.getWinTimes() / ((float) cfmCapInfoMsg.getGameTimes());//win rate
            int tempRate = Math.round(rate * 1000);
            winRate = tempRate / 10.0f + "%";
        }
        winRateText.setText(winRate);
        //icon
        CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(cfmCapInfoMsg.getLadderId());
        // On success, postInvalidate queues a redraw so the loaded icon appears. A failed load
        // leaves the icon unchanged.
        ImageLoadManager.getInstance().loadImage(icon, "https://cdn.chat-app.example/business/" + conf.getProIcon(), 0, 0, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                postInvalidate();
            }

            @Override
            public void onLoadFail() {

            }
        });

        // capView is measured with at most 295 dp of width and unbounded height. The RawComponent
        // takes the measured pixels divided by density, so 590 px on a density-2 screen becomes
        // 295 units.
        capView.measure(View.MeasureSpec.makeMeasureSpec((int) (295 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rawComponent = RawComponent.create(0, 0, capView.getMeasuredWidth() / VitualDom.getDensity(), capView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(capView);
        rawComponent.setProp(prop);
        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Compares the message's sender uid with the signed-in account's uid to pick the option
        // set.
        if (chatModel.getSendUid() == AccountManager.getInstance().getSelfUid()) {
            return selfOptions;
        } else {
            return otherOptions;
        }
    }

    @Override
    protected boolean shouldShowSendingIndicator() {
        return false;
    }

    @Override
    protected boolean isLeftAligned() {
        // Returns left alignment for every message, including ones the signed-in account sent.
        return true;
    }

    /**
     * Protected, so only classes in this package and subclasses can construct the view.
     */
    protected AnchorCcCapInfoMessage() {
        super(null);
    }

}

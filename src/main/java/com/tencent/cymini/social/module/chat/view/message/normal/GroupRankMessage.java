/*
 * Shows a group leaderboard notice as a chat card. buildComponent fills the bound views from the
 * message's GroupRankMsg according to its rank type, then measures the inflated layout at a fixed
 * size and wraps its container in a RawComponent. A hero banner that loads later triggers a small
 * invalidate. Tapping a card whose state isn't INVALID opens GroupRankFragment on the matching tab
 * for the message's group.
 */
package com.tencent.cymini.social.module.chat.view.message.normal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.chat.BaseChatModel;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.rank.GroupRankFragment;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Message;
import solromex.SmobaConf;

public class GroupRankMessage extends BaseMessageView {
    View rootView;

    @Bind(R.id.message_container)
    RelativeLayout contentContainer;
    @Bind(R.id.image_rank_bg)
    ImageView bgImageView;
    @Bind(R.id.message_group_rank_title)
    TextView rankTitle;
    @Bind(R.id.group_rank_info_bottom_txt)
    TextView rankBottomDesc;
    @Bind(R.id.group_rank_info_rank_number)
    TextView rankNumberTxt;

    /**
     * Replaced on every buildComponent call and returned to the caller.
     */
    ViewComponent rootComponent;

    private BaseMessageView.LongOperOption[] operOptions = {BaseMessageView.LongOperOption.DELETE};

    public GroupRankMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent; only its container becomes the drawn content later, in
        // buildComponent.
        rootView = inflate(getContext(), R.layout.view_chat_group_rank, null);
        ButterKnife.bind(this, rootView);
    }


    @Override
    protected ViewComponent buildComponent(BaseChatModel model, AllUserInfoModel userInfoModel) {
        Message.MsgRecord msgRecord = model.getMsgRecord();
        // With no record the views keep whatever an earlier build left in them, but the card is
        // still measured and built.
        if (msgRecord != null) {
            Message.GroupRankMsg groupRankMsg = msgRecord.getContent().getGroupRankMsg();
            if (groupRankMsg != null) {
                int rankType = groupRankMsg.getRankType();
                // Concatenation turns the number into text, so rank 7 shows "7", drawn in the
                // number typeface.
                rankNumberTxt.setText("" + groupRankMsg.getRankNo());
                rankNumberTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));
                // Types 1, 2 and 3 each set a title, a background and a bottom line; any other
                // type leaves these views as they were.
                switch (rankType) {
                    case 1:
                        rankTitle.setText("群段位榜");
                        bgImageView.setImageResource(0);
                        ImageLoadManager.getInstance().loadImage(bgImageView, "", R.drawable.xiaoxi_qunpaihang_duanweibang, R.drawable.xiaoxi_qunpaihang_duanweibang, null);
                        // The star count is appended only when positive: grade text G with 4 stars
                        // gives "G 4" plus the star suffix, and with 0 stars just "G".
                        if (groupRankMsg.getRankingStar() > 0) {
                            rankBottomDesc.setText(String.format("%s %d星", GameConfManager.getGradeLevelText(groupRankMsg.getGradeLevel(), true), groupRankMsg.getRankingStar()));
                        } else {
                            rankBottomDesc.setText(String.format("%s", GameConfManager.getGradeLevelText(groupRankMsg.getGradeLevel(), true)));
                        }
                        break;
                    case 2:
                        rankTitle.setText("群英雄榜");
                        // Only this case loads a remote URL with imageLoadCallback, so only hero
                        // banners trigger the later invalidate.
                        ImageLoadManager.getInstance().loadImage(bgImageView, CDNConstant.getSmobaHeroBannerUrl(groupRankMsg.getHeroId()), 0, 0, imageLoadCallback);
                        SmobaConf.SmobaHeroInfoConf heroInfoConf = GameConfManager.getHeroInfoConf(groupRankMsg.getHeroId());
                        // When no hero config exists, the hero name and its space are dropped,
                        // leaving only the label and the score.
                        rankBottomDesc.setText((heroInfoConf != null ? heroInfoConf.getHeroName() + " " : "") + "战力值" + groupRankMsg.getFightScore());
                        break;
                    case 3:
                        rankTitle.setText("群人气榜");
                        bgImageView.setImageResource(0);
                        ImageLoadManager.getInstance().loadImage(bgImageView, "", R.drawable.xiaoxi_qunpaihang_renqibang, R.drawable.xiaoxi_qunpaihang_renqibang, null);
                        // A callNum of 42 shows "CALL 42".
                        rankBottomDesc.setText("CALL " + groupRankMsg.getCallNum());
                        break;
                    default:
                        break;
                }
            }
        }
        // Width is capped at 230 dp and height fixed at exactly 189 dp, both in pixels, so the
        // component height comes back to 189. At density 2 the measured height is 378 px, and 378
        // / 2 gives 189.
        rootView.measure(MeasureSpec.makeMeasureSpec((int) (230 * VitualDom.getDensity()), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec((int) (189 * VitualDom.getDensity()), MeasureSpec.EXACTLY));
        rootComponent = RawComponent.create(0, 0, 230, rootView.getMeasuredHeight() / VitualDom.getDensity());
        // contentContainer, not the whole inflated rootView, becomes the drawn content.
        RawProp contentProp = PropFactory.createRawProp(contentContainer);
        contentProp.backgroundCorner = 20;
        contentProp.backgroundColor = (int) (0x0fffffff);
        // Messages in the INVALID state get no click listener, so tapping them does nothing.
        contentProp.onClickListener = model.getState() == BaseChatModel.State.INVALID.ordinal() ? null : clickListener;
        rootComponent.setProp(contentProp);
        return rootComponent;
    }

    /**
     * Posts an invalidate of a 1x1 region to request a redraw once the hero banner has loaded;
     * postInvalidate may be called from a non-UI thread.
     */
    public ImageLoadManager.ImageLoadCallback imageLoadCallback = new ImageLoadManager.ImageLoadCallback() {
        @Override
        public void onLoadSuccess() {
            GroupRankMessage.this.postInvalidate(0, 0, 1, 1);
        }

        @Override
        public void onLoadFail() {

        }
    };

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            // Reads messageModel rather than the model passed to buildComponent, and returns early
            // if it, its record or the context is missing.
            if (messageModel == null || messageModel.getMsgRecord() == null || getContext() == null) {
                return;
            }
            Message.GroupRankMsg groupRankMsg = messageModel.getMsgRecord().getContent().getGroupRankMsg();
            if (groupRankMsg != null) {
                long groupId = messageModel.getGroupId();
                int rankType = groupRankMsg.getRankType();
                GroupRankFragment fragment = new GroupRankFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", groupId);
                // hero_id is sent only for a positive hero id. select_rank maps rank types 1, 2, 3
                // to 0, 1, 2, so the hero rank (type 2) selects index 1. The context is cast to
                // BaseFragmentActivity to start the fragment.
                if (groupRankMsg.getHeroId() > 0) {
                    bundle.putInt("hero_id", groupRankMsg.getHeroId());
                }
                bundle.putInt("select_rank", rankType - 1);
                ((BaseFragmentActivity) getContext()).startFragment(fragment, bundle, true, 1, true);
            }
        }
    };

    @Override
    protected LongOperOption[] getLongOperOptions() {
        return operOptions;
    }
}

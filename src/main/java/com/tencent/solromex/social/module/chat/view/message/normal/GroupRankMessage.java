/*
 * Turns a group-ranking chat message into a fixed-size card for the component tree the chat view
 * draws. The constructor inflates the card layout once and binds its views. Each
 * createContentComponent call refills those views from the record's GroupRankMsg, measures the
 * card, and wraps its container in a RawComponent. A click then opens GroupRankFragment on the
 * matching tab, and a long press offers only deletion.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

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
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.rank.GroupRankFragment;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Message;
import solromex.SmobaConf;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class GroupRankMessage extends BaseChatMessageView {
    View rootView;
    @Bind(R.id.message_container)
    RelativeLayout         contentContainer;
    @Bind(R.id.image_rank_bg)
    ImageView              bgImageView;
    @Bind(R.id.message_group_rank_title)
    TextView               rankTitle;
    @Bind(R.id.group_rank_info_rank_number)
    TextView               rankNumberTxt;
    @Bind(R.id.group_rank_info_bottom_txt)
    TextView               rankBottomDesc;
    ViewComponent rootComponent;
    /**
     * Shared by every call to getLongOperOptions, so deletion is the only long-press action for
     * this card.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};


    public GroupRankMessage(Context context) {
        super(context);
        onStart();

    }

    private void onStart() {
        // The layout is inflated without a parent, so rootView is a detached card that only
        // supplies the content for createContentComponent; the bound views below belong to it.
        rootView = inflate(getContext(), R.layout.view_chat_group_rank, null);
        ButterKnife.bind(this, rootView);
    }


    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userInfo) {
        // With no record or no rank payload, the views keep whatever the previous bind left in
        // them, and only the measuring and wrapping below still run.
        final Message.MsgRecord msgRecord = chatModel.getMsgRecord();
        if (msgRecord != null) {
            Message.GroupRankMsg groupRankMsg = msgRecord.getContent().getGroupRankMsg();
            if (groupRankMsg != null) {
                final int rankType = groupRankMsg.getRankType();
                // The rank number is set before the switch, so it shows even for a rank type
                // outside 1 to 3, whose title and description stay unchanged.
                rankNumberTxt.setText("" + groupRankMsg.getRankNo());
                rankNumberTxt.setTypeface(FontUtils.getNumberTypeface(getContext()));
                switch (rankType) {
                    case 1:
                        rankTitle.setText("群段位榜");
                        // Clearing the image first stops a hero banner from an earlier type-2 bind
                        // showing through before the local drawable loads.
                        bgImageView.setImageResource(0);
                        ImageLoadManager.getInstance().loadImage(bgImageView,"",R.drawable.qunliaoshezhi_paihangbang_ditu_duanwei,R.drawable.qunliaoshezhi_paihangbang_ditu_duanwei,null);
                        // A star count of zero or less drops the star suffix, leaving only the
                        // grade name.
                        if (groupRankMsg.getRankingStar() > 0) {
                            rankBottomDesc.setText(String.format("%s %d星", ConfigUtil.getLadderGradeName(groupRankMsg.getGradeLevel(), true), groupRankMsg.getRankingStar()));
                        } else {
                            rankBottomDesc.setText(String.format("%s", ConfigUtil.getLadderGradeName(groupRankMsg.getGradeLevel(), true)));
                        }

                        break;
                    case 2:
                        rankTitle.setText("群英雄榜");
                        // This is the only load that passes loadCallback, so only a remote hero
                        // banner triggers the redraw below.
                        ImageLoadManager.getInstance().loadImage(bgImageView, CDNConstant.getSmobaHeroBannerUrl(groupRankMsg.getHeroId()), 0, 0, loadCallback);

                        SmobaConf.SmobaHeroInfoConf conf = ConfigUtil.getHeroInfo(groupRankMsg.getHeroId());
                        // When no hero config is found, the hero name is left out and only the
                        // fight score follows the label.
                        rankBottomDesc.setText((conf != null ? conf.getHeroName() + " " : "") + "战力值" + groupRankMsg.getFightScore());

                        break;
                    case 3:
                        rankTitle.setText("群人气榜");
                        bgImageView.setImageResource(0);
                        ImageLoadManager.getInstance().loadImage(bgImageView,"",R.drawable.qunliaoshezhi_paihangbang_ditu_dacall,R.drawable.qunliaoshezhi_paihangbang_ditu_dacall,null);
                        rankBottomDesc.setText("CALL " + groupRankMsg.getCallNum());

                        break;
                }

            }
        }

        // The width may be at most 230 dp and the height is exactly 189 dp; at density 3 that is
        // 690 and 567 pixels.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int)(230 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((int)(189 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY));
        // The measured height is turned back into dp, so with the exact height spec it comes back
        // to 189, while the width is fixed at 230 whatever was measured.
        rootComponent = RawComponent.create(0f, 0f, 230, rootView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(contentContainer);
        rawProp.backgroundCorner = 20f;
        // In ARGB form this is white with alpha 0x0F, so the fill is almost transparent.
        rawProp.backgroundColor = 0x0FFFFFFF;
        // Records in the INVALID state get no click listener, so their cards do not respond to
        // taps.
        rawProp.onClickListener = chatModel.getState() == BaseChatModel.State.INVALID.ordinal() ? null : clickListener;
        rootComponent.setProp(rawProp);
        return rootComponent;
    }

    public ImageLoadManager.ImageLoadCallback loadCallback = new ImageLoadManager.ImageLoadCallback() {
        @Override
        public void onLoadSuccess() {
            // Asks for a redraw of only the 1x1 pixel at the top-left corner once the banner has
            // arrived.
            GroupRankMessage.this.postInvalidate(0, 0, 1, 1);
        }

        @Override
        public void onLoadFail() {

        }
    };
    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object o) {
            // Reads chatModel when the tap happens, not when the card was built, so it uses
            // whatever record is bound at that moment.
            if (chatModel != null && chatModel.getMsgRecord() != null) {
                if (getContext() == null) {
                    return;
                }
                Message.GroupRankMsg groupRankMsg = chatModel.getMsgRecord().getContent().getGroupRankMsg();
                if (groupRankMsg != null) {
                    long groupId = chatModel.getGroupId();
                    int rankType = groupRankMsg.getRankType();
                    GroupRankFragment groupRankFragment = new GroupRankFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong("group_id", groupId);
                    // The hero id is added only when it is positive, so the bundle has no hero_id
                    // for cards without a hero.
                    if (groupRankMsg.getHeroId() > 0) {
                        bundle.putInt("hero_id", groupRankMsg.getHeroId());
                    }
                    // Rank types 1, 2 and 3 map to tab indexes 0, 1 and 2. The next line needs the
                    // context to be a BaseFragmentActivity, or the cast throws.
                    bundle.putInt("select_rank", rankType - 1);
                    ((BaseFragmentActivity) getContext()).startFragment(groupRankFragment, bundle, true, 1, true);
                }
            }
        }
    };

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Returns the shared array itself, so any change made by a caller affects every later
        // call.
        return longOperOptions;
    }

}

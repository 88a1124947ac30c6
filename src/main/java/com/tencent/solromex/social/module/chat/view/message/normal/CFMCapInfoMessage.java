/*
 * Shows a capability-info card message. The constructor inflates a fixed layout and binds its five
 * views. createContentComponent fills them from the message's CfmCapInfoMsg and the matching
 * ladder configuration, measures the layout at a fixed 235 × 138 dp, and wraps it in a raw
 * component. The ladder icon loads asynchronously and triggers a redraw when it succeeds, and the
 * long-press options depend on whether the bound model is an FMChatModel.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;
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
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.CfmConf;
import solromex.Message;

public class CFMCapInfoMessage extends BaseMessageView {

    @Bind(R.id.level)
    TextView                   levelText;
    @Bind(R.id.total_num)
    TextView                   totalNumText;
    @Bind(R.id.score)
    TextView                   scoreText;
    @Bind(R.id.win_rate)
    TextView                   winRateText;
    @Bind(R.id.icon)
    ImageView                  icon;


    /**
     * Shared delete-only array returned for every model that is not an FMChatModel.
     */
    private MessageOperation[] deleteOptions = new MessageOperation[]{MessageOperation.DELETE};


    private View contentView;

    RawComponent rawComponent;

    public CFMCapInfoMessage(Context context) {
        super(context);
        initViews();
    }

    void initViews(){
        contentView = inflate(getContext(), R.layout.widget_cfm_capinfo,null);
        ButterKnife.bind(this, contentView);
        // The three numeric fields use the number typeface, while levelText keeps the layout's
        // default.
        totalNumText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        winRateText.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    Runnable delayedBindTask=new Runnable() {
        @Override
        public void run() {
            CFMCapInfoMessage.super.bindModel(chatModel);
        }
    };

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel toUser) {
        Message.CfmCapInfoMsg capInfoMsg = chatModel.getMsgRecord().getContent().getGameCapinfoMsg().getCfmCapInfoMsg();
        levelText.setText(CfmConfigUtil.getLadderConf(capInfoMsg.getLadderId()).getLadderName());
        totalNumText.setText(capInfoMsg.getGameTimes() + "");
        scoreText.setText(capInfoMsg.getLadderScore() + "");
        // Keeps one decimal place. With 7 wins in 12 games, 0.5833 × 1000 = 583.33, which rounds
        // to 583 and divides by 10 to give 58.3%. With zero games the fixed 0.0% avoids a division
        // by zero.
        String winRate = "0.0%";
        if (capInfoMsg.getGameTimes() > 0) {
            winRate= (float) Math.round(capInfoMsg.getWinTimes()/ (float)capInfoMsg.getGameTimes()*1000)/10+"%";
        }
        winRateText.setText(winRate);
        CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(capInfoMsg.getLadderId());
        // The icon path from the ladder configuration is appended to a fixed base URL. On success
        // postInvalidate redraws this view from any thread, and a failed load does nothing.
        ImageLoadManager.getInstance().loadImage(icon, "https://cdn.game-social.example/business/" + ladderConf.getProIcon(), 0, 0, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                CFMCapInfoMessage.this.postInvalidate();
            }

            @Override
            public void onLoadFail() {

            }
        });


        // Exact specs fix the card at 235 × 138 dp whatever its content (705 × 414 px at density
        // 3), and the component size is converted back to dp.
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int) (235 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (138 * VitualDom.getDensity()), View.MeasureSpec.EXACTLY));
        rawComponent= RawComponent.create(0,0,(float)contentView.getMeasuredWidth()/VitualDom.getDensity(), (float) contentView.getMeasuredHeight()/VitualDom.getDensity());
        RawProp rawProp= PropFactory.createRawProp(contentView);
        rawComponent.setProp(rawProp);

        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // FM chat messages offer no long-press options
        if (chatModel instanceof FMChatModel) {
            FMChatModel fmChatModel = (FMChatModel) chatModel;
            if (fmChatModel.from == FMChatModel.From.HOME_PAGE_ROOM) {
                return null;
            }
            return null;
        }

        // Any model that is not an FMChatModel gets the shared delete-only array.
        return deleteOptions;
    }
}

/*
 * Renders a snake game stats message as a card measured at 235 by 138 dp. A layout is inflated
 * once at construction and its views are bound by ButterKnife. Each createContentComponent call
 * then fills the level name, icon, round count, kill count and MVP count, measures the layout and
 * wraps it in a raw virtual-DOM component. The icon loads asynchronously, and a redraw follows
 * when it succeeds. Long press offers delete for non-FM models and nothing for FM models.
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
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Message;
import solromex.SnakeConf;

public class SnakeCapInfoMessage extends BaseMessageView {
    /**
     * Replaced with a new component on every createContentComponent call.
     */
    RawComponent rootComponent;
    private View contentView;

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
     * Options returned for long press on any model that is not an FMChatModel.
     */
    private MessageOperation[] longOperOptions = {MessageOperation.DELETE};

    // Binds the current model through the base implementation
    Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            SnakeCapInfoMessage.super.bindModel(SnakeCapInfoMessage.this.chatModel);
        }
    };

    public SnakeCapInfoMessage(Context context) {
        super(context);
        initView();
    }

    void initView() {
        // Inflated without a parent, so the layout is never attached; it is only measured here and
        // drawn through the RawProp.
        contentView = inflate(getContext(), R.layout.widget_snake_capinfo, null);
        // Binding must come before the typeface calls, because the text fields are null until
        // then.
        ButterKnife.bind(this, contentView);
        totalNumText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        scoreText.setTypeface(FontUtils.getNumberTypeface(getContext()));
        mvpText.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel currentChatModel, AllUserInfoModel userModel) {
        Message.SnakeCapInfoMsg msg = currentChatModel.getMsgRecord().getContent().getGameCapinfoMsg().getSnakeCapInfoMsg();
        // When no ladder entry matches the grade and level, the level text and icon are cleared.
        SnakeConf.SnakeLadderConf conf = SnakeConfigUtil.findLadderConf(msg.getGrade(), msg.getLevel());
        if (conf != null) {
            levelText.setText(conf.getGradeName());
            // The icon path is the configured icon name joined to a fixed base address; a
            // successful load redraws because the card is drawn from the raw view, and a failed
            // load does nothing.
            ImageLoadManager.getInstance().loadImage(icon, "https://cdn.host.example/business/" + conf.getIcon(), 0, 0, new ImageLoadManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess() {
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
        // Concatenating with "" turns the count into text, for example 12 into "12"; passing the
        // int directly would select TextView's resource-id overload.
        totalNumText.setText("" + msg.getTotalRoundTimes());
        scoreText.setText("" + msg.getTotalKillNumber());
        mvpText.setText("" + msg.getMvpCnt());

        // The layout is measured in pixels, 235 by 138 dp scaled by density, and the result is
        // divided back into dp for the component below.
        contentView.measure(MeasureSpec.makeMeasureSpec((int) (235 * VitualDom.getDensity()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (138 * VitualDom.getDensity()), MeasureSpec.EXACTLY));

        rootComponent = RawComponent.create(0, 0,
                contentView.getMeasuredWidth() / VitualDom.getDensity(),
                contentView.getMeasuredHeight() / VitualDom.getDensity());

        // The raw prop draws the inflated content view as the component's body.
        RawProp rawProp = PropFactory.createRawProp(contentView);
        rootComponent.setProp(rawProp);

        return rootComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Every FMChatModel gets null, whichever From value it has; all other models get delete
        // only.
        if (chatModel instanceof FMChatModel) {
            FMChatModel model = (FMChatModel) chatModel;
            if (model.from == FMChatModel.From.HOME_PAGE_ROOM) {
                return null;
            }
            return null;
        } else {
            return longOperOptions;
        }
    }
}

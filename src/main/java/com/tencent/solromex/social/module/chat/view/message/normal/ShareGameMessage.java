/*
 * Renders a shared-game chat message as a rounded card. A layout is inflated once per view and
 * bound by ButterKnife. Each time content is built, the title and share image are filled from the
 * game config for the message's game id. The layout is then measured to a capped width and wrapped
 * in a raw component whose height follows that measurement. A click reads the config again and
 * opens the game only when the config exists, the game is shown and the client version is high
 * enough. A long press offers only deletion.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.resource.ResourceUpdateManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.core.ImageLoaderCore;
import com.tencent.solromex.log.Logger;

import solromex.GameConf;

/**
 * 聊天信息view
 */
public class ShareGameMessage extends BaseMessageView {

    @Bind(R.id.game_share_image)
    ImageView gameShareImageView;

    @Bind(R.id.title_text)
    TextView titleTextView;

    /**
     * Holds the message last given to createContentComponent, so the click listener reads the game
     * id of the message currently shown.
     */
    ChatModel chatModel;
    private ViewGroup shareView;

    public ShareGameMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the layout is not added to this view here; it reaches
        // the screen through the raw prop built in createContentComponent.
        shareView = (ViewGroup) inflate(getContext(), R.layout.view_chat_share_game, null);
        ButterKnife.bind(this, shareView);
    }

    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};

    @Override
    protected ViewComponent createContentComponent(BaseChatModel data, AllUserInfoModel userInfoModel) {
        chatModel = (ChatModel) data;
        GameConf.SingleGameListConf singleGameListConf = GameConfManager.getSingleGameConf(data.getMsgRecord().getContent().getGameShareMsg().getGameId());
        // The title is empty when the game has no config, otherwise the share title if it is
        // non-empty, else the game name; for example, an empty share title with game name "X"
        // gives "X".
        String title = singleGameListConf == null ? "" : !TextUtils.isEmpty(singleGameListConf.getShareMsgTitle()) ? singleGameListConf.getShareMsgTitle() : singleGameListConf.getGameName();
        titleTextView.setText(title);
        String iconUrl = CDNConstant.getCompleteUrl(singleGameListConf == null ? "" : singleGameListConf.getShareImage());
        // The image loads asynchronously, so a successful load renders the root component again;
        // an exception from that re-render is logged instead of escaping the loader callback.
        ImageLoadManager.getInstance().loadImage(gameShareImageView, iconUrl, 0, 0, ImageLoaderCore.defaultConfig, new ImageLoadManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess() {
                try {
                    render(getRoot());
                } catch (Exception ex) {
                    Logger.e("ShareGameMessage", "load game img", ex);
                }
            }

            @Override
            public void onLoadFail() {

            }
        });

        // Width is capped at 204 density-independent units, converted to pixels by the density,
        // and height is unbounded, so long content grows taller instead of wider.
        shareView.measure(View.MeasureSpec.makeMeasureSpec((int) (204 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The measured pixel height is divided by the density to match the units of the fixed 204
        // width; for example, 306 px at density 3 gives a height of 102.
        root = RawComponent.create(0, 0, 204, shareView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(shareView);
        prop.backgroundCorner = 20;
        prop.backgroundColor = 0x0FFFFFFF;
        prop.onClickListener = clickListener;
        root.setProp(prop);

        return root;
    }

    /**
     * Each failed check ends with a toast, in this order: missing config, isShown equal to 0, then
     * compareVersion reporting the installed version below the configured minimum. Only when all
     * three pass, and only when the context is a BaseFragmentActivity, is the game fragment
     * started.
     */
    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent v, Object data) {
            int gameId = chatModel.getMsgRecord().getContent().getGameShareMsg().getGameId();
            GameConf.SingleGameListConf singleGameListConf = GameConfManager.getSingleGameConf(gameId);
            if (singleGameListConf == null) {
                CustomToastView.showToastView("配置错误");
            } else if (singleGameListConf.getIsShown() == 0) {
                CustomToastView.showToastView("游戏已下架");
            } else {
                if (ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), singleGameListConf.getAndroidMinVersion()) < 0) {
                    CustomToastView.showToastView("客户端版本过低，请升级客户端");
                    return;
                }
                Context context = getContext();
                if (context instanceof BaseFragmentActivity) {
                    ConsoleWebGameFragment.start((BaseFragmentActivity) context, gameId);
                }
            }
        }
    };

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }
}

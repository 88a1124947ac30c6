/*
 * Share card for a game, inflated from a layout. setChatData stores the shared game id and fills
 * the title and picture from the single-game config. A tap runs openGame, which looks the config
 * up again by that id. It then either shows a toast saying why the game cannot open, or starts
 * ConsoleWebGameFragment.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.resource.ResourceUpdateManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.GameConf;

/**
 * Card of a shared game (Message.GameShareMsg): the game's share picture and title. Tapping it
 * opens the game when it is still listed and this version of the app can run it.
 */
public class ShareGameView extends LinearLayout {

    private ImageView gameShareImageView;
    private TextView titleTextView;
    /**
     * Set by setChatData and read on tap; it is 0 before any data is bound.
     */
    private int gameId;

    public ShareGameView(Context context) {
        super(context);
        initView();
    }

    public ShareGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_share_game, this);
        gameShareImageView = (ImageView) findViewById(R.id.game_share_image);
        titleTextView = (TextView) findViewById(R.id.title_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openGame();
            }
        });
    }

    public void setChatData(BaseChatModel model, AllUserInfoModel userInfo) {
        // A model without a record or content returns early, so gameId and the views keep their
        // previous values.
        if (model == null || model.getMsgRecord() == null || model.getMsgRecord().getContent() == null) {
            return;
        }
        gameId = model.getMsgRecord().getContent().getGameShareMsg().getGameId();
        GameConf.SingleGameListConf conf = GameConfManager.getSingleGameConf(gameId);
        // The configured share title, else the game name, else empty without a config.
        String title = conf == null ? "" : !TextUtils.isEmpty(conf.getShareMsgTitle()) ? conf.getShareMsgTitle() : conf.getGameName();
        titleTextView.setText(title);
        // With no config, an empty path is passed to getCompleteUrl.
        ImageLoadManager.getInstance().loadImage(gameShareImageView, CDNConstant.getCompleteUrl(conf == null ? "" : conf.getShareImage()));
    }

    private void openGame() {
        // The config is read again on tap instead of kept from bind, so the checks use the config
        // as it is at tap time.
        GameConf.SingleGameListConf conf = GameConfManager.getSingleGameConf(gameId);
        // The checks run in order and the first one that fails shows its toast: no config, then
        // isShown equal to 0, then a negative compareVersion of the app version against the game's
        // minimum Android version.
        if (conf == null) {
            CustomToastView.showToastView("配置错误");
        } else if (conf.getIsShown() == 0) {
            CustomToastView.showToastView("游戏已下架");
        } else if (ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), conf.getAndroidMinVersion()) < 0) {
            CustomToastView.showToastView("客户端版本过低，请升级客户端");
        } else if (getContext() instanceof BaseFragmentActivity) {
            ConsoleWebGameFragment.start((BaseFragmentActivity) getContext(), gameId);
        }
    }
}

/*
 * Shows a dialog that hosts a game-player view loading a web statistics page. onCreate inflates
 * the layout, binds the views, creates the player, puts its view into the container and starts
 * playback with the common web API registered; the cancel icon dismisses the dialog. The page path
 * depends on the server type and on pageType. On detach, the APIs are unregistered at once and the
 * player is destroyed 300 ms later on the UI thread.
 */
package com.tencent.solromex.social.module.appdata.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.resource.GameResource;
import com.zennoren.lib.thread.ThreadPool;

public class DataWebDialog extends Dialog {

    @Bind(R.id.iv_cancel)
    ImageView mCancelImageView;
    @Bind(R.id.fl_container)
    FrameLayout mContainer;

    private Context context;
    private int pageType;

    private IGamePlayer player;

    /**
     * The constructor is package-private; type is kept as pageType and picks the route in
     * buildPageUrl.
     */
    DataWebDialog(@NonNull Context context, int type) {
        super(context, R.style.AppDataDialog);
        this.context = context;
        this.pageType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web_data);
        ButterKnife.bind(this, this);

        player = GamePlayerCreator.createGamePlayer(context, null);
        // Index 0 puts the player view beneath any children the container already holds from the
        // layout.
        mContainer.addView(player.getPlayerView(), 0);
        startPlayer();

        mCancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 初始化玩法播放器
     */
    private void startPlayer() {
        // Clears all earlier registrations first, so only the common API ends up registered on
        // this player.
        player.unregisterAllApi();
        player.getPlayerView().setKeepScreenOn(true);

        //注册通用jsbrige API
        registerCommonApi();

        //片段游戏本身资源
        GameResource gameBuildin = new GameResource(0, buildPageUrl());
        player.play(gameBuildin);
    }

    private String buildPageUrl() {
        StringBuilder sb = new StringBuilder("https://cdn.appdata.example/web/h5_gm_data/");
        // Server type "2" selects the online path; any other value, including null, selects test.
        boolean online = "2".equals(SocialUtil.getServerType());
        sb.append(online ? "online" : "test");
        sb.append("/index.html#/");
        // Any pageType other than 546 opens the index route.
        if (pageType != 546) {
            sb.append("index");// 首页
        } else {
            sb.append("shop");// 商城
        }
        return sb.toString();
    }

    private void registerCommonApi() {
        CommonWebApi commonWebApi = new CommonWebApi();
        player.registerApi(commonWebApi);
    }

    private void unregisterApis() {
        player.unregisterAllApi();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterApis();
        // Destruction is deferred by 300 ms; the null check and reset turn any later posted run
        // into a no-op.
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.onDestroy();
                    player = null;
                    Logger.d("MainDataWebDialog", "webView really destroy");
                }
            }
        }, 300);
    }
}

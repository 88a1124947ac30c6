/*
 * Contract for a game player. A player provides a view to embed in a layout and loads a
 * GameResource, either only loading it or playing it directly. It exchanges events and custom APIs
 * with the game, and forwards activity results and destruction. Callers can query the underlying
 * web implementation type and whether the player has started.
 */
package com.cynovio.game.runtimebase.player;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.cynovio.game.runtimebase.api.GameApi;
import com.cynovio.game.runtimebase.resource.GameResource;

import java.util.HashMap;

public interface IGamePlayer {

    /**
     * 设置玩家状态回调，只设置一个回调
     */
    void setPlayerStatusListener(PlayerStatusListener listener);

    /**
     * 获取游戏内部使用的实现类型，外部可以根据不同的播放器类型做相应的适配, x5 / webview
     */
    PlayerInnerImplType innerImplType();

    /**
     * 玩家的视图容器，用于添加到自己的布局结构中
     */
    View getPlayerView();

    /**
     * 加载文件，但是不播放, 为PlayerView设置真实内容
     */
    void loadOnly(GameResource gameRes);

    /**
     * 播放器开始工作
     */
    void start();

    /**
     * 加载文件并且直接播放游戏内容
     */
    void play(GameResource gameRes);

    /**
     * 通知游戏
     * @param event 事件
     * @param data 数据
     */
    void notifyToGame(String event, @Nullable Object data);
    /**
     * Overload for data that is already a string, alongside the Object variant above.
     */
    void notifyToGame(String event, @Nullable String data);

    /**
     * 注册自定义API 给游戏使用
     */
    void registerApi(GameApi api);

    /**
     * 移除/反注册自定义API
     */
    void unregisterApi(GameApi api);

    /**
     *  移除所有的自定义API
     */
    void unregisterAllApi();

    /**
     *  销毁
     */
    void onDestroy();

    /**
     * 用于处理 activity 的 result
     */
    boolean handleOnActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * Single-method listener set through setPlayerStatusListener; it fires when the game resource
     * has finished loading.
     */
    public interface PlayerStatusListener {
        void onGameResLoadReady();
    }

    HashMap<String, Object> getJavaScriptNamespaceInterfaces();

    boolean isStarted();
}

/*
 * Builds a game player and wires its APIs: the common web API with the caller's listener, a web
 * worker API whose callbacks are relayed to the game, and the lockstep API. It also adds a status
 * listener. When that player's game resource is destroyed, the listener releases the player's HTTP
 * token, the UDP servers for the resource id, the temp files and the lockstep state. initPlayer
 * and setRunningPlatform pass straight through to PlayerIniter.
 */
package com.cynovio.game.runtime.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.PlayerIniter;
import com.cynovio.game.runtime.api.CommonWebApi;
import com.cynovio.game.runtime.filemanager.GameFileManager;
import com.cynovio.game.runtime.lockstep.LockstepManager;
import com.cynovio.game.runtime.server.GameHttpServerManager;
import com.cynovio.game.runtime.server.GameUdpServerManager;
import com.cynovio.game.runtime.thread.WebWorkerThread;
import com.cynovio.game.runtime.worker.WebWorkerApi;
import com.cynovio.game.runtime.worker.WebWorkerNotification;
import com.cynovio.game.runtimebase.player.GameEvnStatusListener;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.resource.GameResource;

public class GamePlayerCreator {
    public static IGamePlayer createGamePlayer(Context context, CommonWebApi.OnWebActionListener onWebActionListener) {
        GamePlayer player = new GamePlayer(context);
        CommonWebApi api = new CommonWebApi();
        api.setOnWebActionListener(onWebActionListener);
        player.registerApi(api);

        // 注册worker的事件通知
        WebWorkerNotification workerNotification = new WebWorkerNotification(player);
        // The WebWorkerApi is registered with the player; its callback forwards worker messages and
        // thread exits to the game through workerNotification.
        player.registerApi(new WebWorkerApi(new WebWorkerThread.OnWebWorkerCallback() {
            @Override
            public void onPostMessage(long workerId, JsonObject message) {
                // 通知游戏有worker消息了
                workerNotification.onWorkerMessage(message);
            }

            @Override
            public void onThreadExit(long workerId) {
                // 通知游戏worker已销毁
                workerNotification.onWorkerClosed(workerId);
            }
        }));

        // 注册lockstep api
        LockstepManager.getInstance().registerLockstepApi(player);

        player.addGameEvnStatusListener(new GameEvnStatusListener() {

            @Override
            public void onDestroy(GameResource gameResource) {
                // Cleanup runs only for a non-null resource. The HTTP token is recomputed from the
                // player object, so it matches only a token that was registered with this same
                // player as holder.
                if (gameResource != null) {
                    GameHttpServerManager.getInstance().unregisterGameHttpToken(player);
                    GameUdpServerManager.getInstance().stopListen(gameResource.resId);
                    // 清理文件管理器临时文件
                    GameFileManager.getInstance().clearTempFolder(gameResource.resId);
                    // 清理lockstep
                    LockstepManager.getInstance().stopAll();
                }
            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                return false;
            }

        });
        return player;
    }

    public static void initPlayer(Application app) {
        PlayerIniter.init(app);
    }

    public static void setRunningPlatform(String runningPlatform) {
        PlayerIniter.setRunningPlatform(runningPlatform);
    }


}

/*
 * Turns worker events into game notifications: each method builds a response string with code 0
 * through WebProtoUtil and sends it to the player under a fixed event name, "onWorkerMessage" with
 * the worker's message or "onWorkerClosed" with the worker id.
 */
package com.cynovio.game.runtime.worker;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

public class WebWorkerNotification {

    private IGamePlayer gamePlayer;

    public WebWorkerNotification(IGamePlayer player){
        this.gamePlayer = player;
    }

    /**
     * The activity argument is not stored; only the player is kept.
     */
    public WebWorkerNotification(GamePlayer gamePlayer, Activity activity) {
        this.gamePlayer = gamePlayer;
    }

    public void onWorkerMessage(JsonObject message){
        gamePlayer.notifyToGame("onWorkerMessage", WebProtoUtil.getRspString(0, message));
    }

    public void onWorkerClosed(long workerId){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("workerId", workerId);
        gamePlayer.notifyToGame("onWorkerClosed", WebProtoUtil.getRspString(0, jsonObject));
    }
}

/*
 * Forwards native events to the web game by invoking named handlers through the game player. Each
 * public method maps one event to a fixed method name on the web side. Its payload is either a raw
 * string or a response string built by WebProtoUtil.getRspString with code 0. Every route ends in
 * the four-argument callWeb, which joins the arguments into one string, logs it and calls
 * notifyToGame. After clean() clears the player, every call does nothing.
 * onReceivedBattleResultInfo also reports an analytics event.
 */
package com.tencent.solromex.social.core.web;

import com.google.gson.JsonObject;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.advertisement.AdvertisementApi;
import com.tencent.solromex.social.core.web.proto.ConsoleGameSoundEnableResult;
import com.tencent.solromex.social.core.web.proto.GameInviteParam;
import com.tencent.solromex.social.core.web.proto.ReceivedBattleResultInfoResult;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;
import com.tencent.solromex.social.core.web.proto.UdpRecvResult;
import com.tencent.solromex.social.core.web.proto.UserExitLsGameResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Properties;

/**
 * web链接类，包含各类注册句柄回调接口
 */
public class WebListener {

    /**
     * Set by the constructor and cleared by clean(); callWeb checks it for null on every call.
     */
    IGamePlayer gamePlayer;

    public WebListener(IGamePlayer gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    public void onHeiHeiReady() {
        callWeb("onHeiHeiReady");
    }

    public void onMessage(String workerName) {
        callWeb("onMessage", new Object[]{workerName});
    }

    public void onVoiceChange(String workerName) {
        callWeb("onVoiceChange", new Object[]{workerName});
    }

    public void onUserStatusUpdate(String workerName) {
        callWeb("onUserStatusUpdate", new Object[]{workerName});
    }

    public void onGameDismiss() {
        callWeb("onGameDismiss");
    }

    public void onApplicationEnterForeground(String data){
        callWeb("onApplicationEnterForeground", new Object[]{data});
    }

    public void onApplicationEnterBackground(String data){
        callWeb("onApplicationEnterBackground", new Object[]{data});
    }

    public void onRelationChangeV2(String data){
        callWeb("onRelationChangeV2", new Object[]{data});
    }
    public void onGameStatusUpdate(String status){
        callWeb("onGameStatusUpdate", new Object[]{status});
    }
    public void onNetworkChange(String status){
        callWeb("onNetworkChange", new Object[]{status});
    }

    //---------------------------语音api回调----------------------------------------------------
    //主机语音使能变化
    public void onConsoleGameVoiceEnableChange(boolean enable){
        // The web side receives this under the name onConsoleGameSoundEnableChange, not under this
        // method's name. The flag is wrapped in the same result type used by
        // onGameSoundEnableChange.
        callWeb("onConsoleGameSoundEnableChange",new Object[]{WebProtoUtil.getRspString(0, new ConsoleGameSoundEnableResult(enable))});
    }
    public void onGameSoundEnableChange(boolean enable) {
        callWeb("onGameSoundEnableChange",new Object[]{WebProtoUtil.getRspString(0, new ConsoleGameSoundEnableResult(enable))});
    }

    //---------------------------对战api回调---------------------------------------------
    public void onReceivedBattleUserMessage(String workerName) {
        callWeb("onReceivedBattleUserMessage", new Object[]{workerName});
    }

    public void onReceivedRankRiseMessage(String workerName) {
        callWeb("onReceivedRankRiseMessage", new Object[]{workerName});
    }

    public void onReceivedBattleResultInfo(final ReceivedBattleResultInfoResult resultInfo){
        // The result goes to the web side even when it is null. The analytics event below is sent
        // only for a non-null result.
        callWeb("onReceivedBattleResultInfo",new Object[]{WebProtoUtil.getRspString(0, resultInfo)});
        if(resultInfo!=null){
            // An anonymous Properties subclass fills itself in its instance initializer. wintimes
            // falls back to 0 when userResult is missing.
            MtaReporter.trackCustomEvent("multiwin_expose", new Properties() {
                {
                    put("gameid", resultInfo.gameId);
                    put("wintimes", resultInfo.userResult!=null?resultInfo.userResult.continueWinNum:0);
                }
            },true);
        }
    }
    //------------------------------小游戏回调 begin
    public void onUserExitLsGame(UserExitLsGameResult result){
        callWeb("onUserExitLsGame", new Object[]{WebProtoUtil.getRspString(0, result)});
    }

    public void onUdpRecv(UdpRecvResult result){
        callWeb("onUdpRecv", new Object[]{WebProtoUtil.getRspString(0, result)});
    }

    //------------------------------小游戏回调 end
    public void onReceived1v1Invite(int gameId,int roomType,String userIds,String userNames,String userAvatars,int expireTime){
        SingleBattleInviteParam params = new SingleBattleInviteParam(gameId,roomType,userIds,userNames,userAvatars);
        // expireTime is in seconds and the server time is in milliseconds, so the expiry is scaled
        // by 1000. The cast to long comes first so large values don't overflow int.
        long expireTimestamp = (long)expireTime*1000;
        long currentTimestamp = TimeUtils.getCurrentServerTime();
        long deltaMillis = 0;
        // An invite that has already expired leaves deltaMillis at 0. E.g. an expiry of 1000 s
        // with a server time of 990500 ms gives 9500 ms remaining.
        if(currentTimestamp<=expireTimestamp){
            deltaMillis = Math.max(expireTimestamp-currentTimestamp,0);
        }
        // Despite the field name, it receives the remaining whole seconds: 9500 ms becomes "9"
        // through integer division.
        params.expireTimestamp = String.valueOf(deltaMillis/1000);
        callWeb("onReceived1v1Invite", new Object[]{WebProtoUtil.getRspString(0, params)});
    }
    public void onReceivedGameInvite(GameInviteParam params){
        callWeb("onReceivedGameInvite", new Object[]{WebProtoUtil.getRspString(0, params)});
    }
    public void onAccepted1v1Invite(int gameId,int roomType,String userIds,String userNames,String userAvatars){
        callWeb("onAccepted1v1Invite", new Object[]{WebProtoUtil.getRspString(0, new SingleBattleInviteParam(gameId,roomType,userIds,userNames,userAvatars))});
    }
    public void onRejected1v1Invite(int gameId,int roomType,String userIds,String userNames,String userAvatars){
        callWeb("onRejected1v1Invite", new Object[]{WebProtoUtil.getRspString(0, new SingleBattleInviteParam(gameId,roomType,userIds,userNames,userAvatars))});
    }
    public void onCanceled1v1Invite(int gameId,int roomType,String userIds,String userNames,String userAvatars){
        callWeb("onCanceled1v1Invite", new Object[]{WebProtoUtil.getRspString(0, new SingleBattleInviteParam(gameId,roomType,userIds,userNames,userAvatars))});
    }
    public void onNeedRefreshGame(int gameId,int roomType,String userIds,String userNames,String userAvatars){
        callWeb("onNeedRefreshGame", new Object[]{WebProtoUtil.getRspString(0, new SingleBattleInviteParam(gameId,roomType,userIds,userNames,userAvatars))});
    }

    public void onGameStart(String data) {
        callWeb("onGameStart", new Object[]{data});
    }

    public void onUserReady(String data) {
        callWeb("onUserReady", new Object[]{data});
    }

    public void onRelationChange(String data) {
        callWeb("onRelationChange", new Object[]{data});
    }

    public void onReconnect(String data) {
        callWeb("onReconnect", new Object[]{data});
    }

    public void onSpeakerStatusChange(String status) {
        callWeb("onSpeakerStatusChange", new Object[]{status});
    }

    public void onAccessTokenChanged() {
        callWeb("onAccessTokenChanged");
    }

    public void onCoinAmountChanged() {
        callWeb("onCoinAmountChanged");
    }

    public void onBeforeWebViewDestroy() {
        // The destroy notice reaches the web side as onDestroy.
        callWeb("onDestroy");
    }

    //android 物理返回按钮的回调
    public void onBackPressed(){
        callWeb("onBackPressed");
    }

    //js层消息通知
    public void onWorkerMessage(JsonObject workerMessageJson){
        callWeb("onWorkerMessage", new Object[]{WebProtoUtil.getRspString(0, workerMessageJson)});
    }

    //js层worker关闭
    public void onWorkerClosed(long workerId){
        JsonObject workerClosedJson = new JsonObject();
        // The numeric id is wrapped in a JSON object so it goes through the same response-string
        // path as the other payloads.
        workerClosedJson.addProperty("workerId",workerId);
        callWeb("onWorkerClosed", new Object[]{WebProtoUtil.getRspString(0, workerClosedJson)});
    }

    //广告视频状态更新
    public void onRewardedVideoAdStatusChange(AdvertisementApi.RewardVideoAdStatusChange adStatus){
        callWeb("onRewardedVideoAdStatusChange", new Object[]{WebProtoUtil.getRspString(0, adStatus)});
    }

    /**
     * These overloads fill the absent argument array or listener with null.
     */
    private void callWeb(String method) {
        callWeb(method, (Object[]) null, null);
    }

    private void callWeb(String method, Object[] args) {
        callWeb(method, args, null);
    }

    private void callWeb(String method, IResultListener<String> onSuccess) {
        callWeb(method, null, onSuccess);
    }

    private void callWeb(String method, Object[] args, final IResultListener<String> onSuccess) {
        // After clean() this check turns every notification into a silent no-op.
        if (gamePlayer != null) {
            String argsStr = "";

            //有参数就拼接
            if(args!=null){
                // Every caller here passes at most one argument, so the result is that argument's
                // string form, or "" when there is none. A null element becomes "null" through
                // string concatenation.
                for(Object o:args){
                    argsStr += o;
                }
            }

            Logger.i("WebListener",String.format("callWeb %s arges:%s",method,argsStr));

            // The event name and the single argument string are handed to the player, which
            // delivers them to the game.
            gamePlayer.notifyToGame(method, argsStr);
        }
    }

    public void clean() {
        // Drops the player reference so that later notifications are ignored.
        gamePlayer = null;
    }
}

/*
 * Polls a battle's action stream for a subclass, which overrides handleBattleAction and
 * onBattleError. Construction registers the object on EventBus. Each fetch sends clientActionNo,
 * hands every returned action to handleBattleAction in order, then either fetches again at once or
 * schedules retryRunnable after retryDelayMs. Push events for the same route and
 * requestBattleDataDirect start a fetch immediately. Only one request runs at a time, and triggers
 * that arrive meanwhile collapse into one follow-up. onDestroy must run to unregister the object
 * and stop the polling.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import androidx.annotation.CallSuper;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.anchor.AppGameBattleUpdateEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.GetBattleDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.GetBattleDataRequestUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Battle;
import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BattleGameDataLogic {

    protected int gameId;
    private final String logTag = "BattleGameDataLogic";
    protected Common.GamePara gamePara;
    protected Battle.BattleRouteInfo battleRouteInfo;
    /**
     * Cursor sent with each request, replaced by the server's currentActionNo when a response
     * carries actions.
     */
    protected volatile int clientActionNo = 0;
    /**
     * Single-flight guard. hasHoldActionRequest records that a trigger arrived while a request was
     * in flight.
     */
    protected volatile boolean isRequestingAction = false;
    protected volatile boolean hasHoldActionRequest = false;
    protected volatile int retryDelayMs = 3000;
    protected volatile boolean isDestroyed = false;

    public BattleGameDataLogic(int gameId, Common.GamePara gamePara, Battle.BattleRouteInfo battleRouteInfo) {
        this.gameId = gameId;
        this.gamePara = gamePara;
        this.battleRouteInfo = battleRouteInfo;
        EventBus.getDefault().register(this);
    }

    public Battle.BattleRouteInfo getBattleRouteInfo() {
        return battleRouteInfo;
    }

    protected void onBattleError(int errorCode, String message) {

    }

    protected void handleBattleAction(Battle.BattleAction battleAction) {

    }

    /**
     * Example: a request is in flight and an event arrives, so the hold flag is set and the call
     * returns. When the response lands, the busy flag is cleared and, because of the hold, another
     * fetch starts at once instead of after retryDelayMs.
     */
    protected void requestBattleData(boolean fromResponse) {
        if (isDestroyed) {
            return;
        }
        Logger.i(logTag,
                "GetBattleData mClientActionNo=" + clientActionNo + " mIsRequestAction = " + isRequestingAction
                        + " mHasHoldActionRequest = "
                        + hasHoldActionRequest + " isAutoRequest = " + fromResponse);
        if (isRequestingAction) {
            hasHoldActionRequest = true;
            return;
        }
        hasHoldActionRequest = false;
        isRequestingAction = true;
        GetBattleDataRequestUtil.GetBattleData(battleRouteInfo, clientActionNo, new IResultListener<GetBattleDataRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(GetBattleDataRequestBase.ResponseInfo obj) {
                if (isDestroyed) {
                    Logger.e(logTag, "GetBattleDataRequestUtil.GetBattleData response,but dataLogic has been destroyed,");
                    return;
                }
                List<Battle.BattleAction> battleActionList = null;
                if (obj != null && obj.response != null) {
                    battleActionList = obj.response.getActionListList();
                }

                boolean needMore = false;
                if (battleActionList != null && battleActionList.size() > 0) {
                    // The cursor and hasMore are read only from a non-empty list. An empty
                    // response keeps the old cursor, and needMore stays false.
                    clientActionNo = obj.response.getCurrentActionNo();
                    needMore = obj.response.getHasMore() == 1;
                    Logger.i(logTag,
                            "GetBattleData rsp : CurrentActionNo = " + clientActionNo
                                    + ", " + "hasMore = " + needMore
                                    + ", battleActionList.size = " + (battleActionList != null ?
                                    battleActionList.size() : 0));
                    for (int i = 0; i < battleActionList.size(); i++) {
                        final Battle.BattleAction battleAction = battleActionList.get(i);
                        Logger.i(logTag, "handleBattleAction : " + battleAction);
                        handleBattleAction(battleAction);
                    }
                }
                // Must be cleared before the follow-up call. Otherwise the follow-up would see a
                // request in flight and only set the hold flag.
                isRequestingAction = false;
                if (!needMore && !hasHoldActionRequest) {
                    ThreadPool.postDelayed(retryRunnable, retryDelayMs);
                } else {
                    requestBattleData(true);
                }

            }

            @Override
            public void onError(int errno, String errstr) {
                Logger.i(logTag, "GetBattleData onError " + errno + " - " + errstr);
                if (isDestroyed) {
                    return;
                }
                isRequestingAction = false;
                // Errors leave the cursor unchanged, so the retry asks again from the same
                // clientActionNo.
                onBattleError(errno, errstr);
                if (hasHoldActionRequest) {
                    requestBattleData(true);
                } else {
                    ThreadPool.postDelayed(retryRunnable, retryDelayMs);
                }

            }
        });
    }


    /**
     * Handler called by EventBus on the main thread. Update events for other routes are only
     * logged.
     */
    public void onEventMainThread(AppGameBattleUpdateEvent event) {
        Battle.BattleRouteInfo routeInfo = event.routeInfo;
        if (routeInfo != null && isSameRoute(routeInfo)) {
            Logger.i(logTag, "AppGameBattleUpdateEvent received - " + routeInfo.getBattleRoomId());
            requestBattleData(false);
        } else {
            Logger.i(logTag,
                    "AppGameBattleUpdateEvent but routeInfo not equal!!! mBattleRouteInfo = " + battleRouteInfo + " " +
                            "battleRouteInfo = " + routeInfo);
        }
    }

    /**
     * Two null routes count as the same route. Otherwise room id, game id and server id must all
     * be equal.
     */
    public boolean isSameRoute(Battle.BattleRouteInfo routeInfo) {
        if (battleRouteInfo == null && routeInfo == null) {
            return true;
        }
        if (battleRouteInfo == null || routeInfo == null) {
            return false;
        }
        return battleRouteInfo.getBattleRoomId() == routeInfo.getBattleRoomId() && battleRouteInfo.getBattleGameId() == routeInfo.getBattleGameId() && battleRouteInfo.getBattleSvrId() == routeInfo.getBattleSvrId();
    }

    protected Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending posts of this runnable. While isSelfReady is true no
            // request is made and nothing is rescheduled, so polling pauses until an event or a
            // direct request.
            ThreadPool.removeCallbacks(retryRunnable);
            if (!AnchorRoomManager.getInstance().isSelfReady()) {
                requestBattleData(false);
            }
        }
    };

    public void requestBattleDataDirect(String fromSource) {
        Logger.i(logTag, "requestGetBattleDataDirect fromSource= " + fromSource);
        requestBattleData(false);
    }

    /**
     * Overrides must call super. Setting isDestroyed makes requestBattleData and any in-flight
     * callbacks return early.
     */
    @CallSuper
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ThreadPool.removeCallbacks(retryRunnable);
        isDestroyed = true;

    }
}

/*
 * Holds the one team-up room session: the current route, the KaiheiRoomCore built for it, and the
 * voice and reporting hooks tied to it. MatchStatusEvents from EventBus drive a state machine:
 * status 1 clears the route, status 2 arms a delayed fallback route fetch, status 3 stores the
 * route and requests room data, and status 6 finishes or fails the match. A good room-data reply
 * calls enterRoom, which builds the core; clearRoom tears it all down and posts the exit event.
 * requestRouteInfo posts its result back as events into the same handler, which shares route,
 * gameCore and matchType with the other methods.
 */
package com.tencent.solromex.social.module.kaihei.room;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchResumeEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.beacon.BeaconConstants;
import com.tencent.solromex.social.core.report.beacon.BeaconReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ReportErrorInformDialog;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * enterRoom registers this object as the room core's listener; of the RoomEventListener callbacks,
 * only onRoomAction does anything here.
 */
public class RoomManager implements RoomEventListener {
    // 初始化
    private static volatile RoomManager instance;

    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads. The constructor registers with EventBus, so creating the instance also starts
     * event delivery.
     */
    public static RoomManager getInstance() {
        if (instance == null) {
            synchronized (RoomManager.class) {
                if (instance == null) {
                    instance = new RoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cleans up, then drops the instance under the class lock; the next getInstance builds a fresh
     * one that starts with no route or core.
     */
    public static void destroyInstance() {
        synchronized (RoomManager.class) {
            if (instance != null) {
                instance.cleanup();
                instance = null;
            }
        }
    }

    /**
     * Drops the room state on logout (SocialUtil).
     */
    public static void release() {
        destroyInstance();
    }

    private boolean destroyed = false;

    /**
     * EventBus delivery and the core and voice callbacks are stopped first, then clearRoom runs
     * with the current route. If neither a route nor a core is set, clearRoom does nothing.
     */
    private void cleanup() {
        EventBus.getDefault().unregister(this);

        if (gameCore != null) {
            gameCore.removeListener(this);
        }
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this);
        }
        destroyed = false;
        clearRoom(routeInfo);
    }

    /**
     * Only getInstance creates it. Registering here means onEventMainThread receives
     * MatchStatusEvents until cleanup unregisters this instance.
     */
    private RoomManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * Null outside a room; it is built in enterRoom and destroyed in clearRoom, or when enterRoom
     * replaces it.
     */
    private KaiheiRoomCore gameCore;

    @Nullable
    public KaiheiRoomCore getGameCore() {
        return gameCore;
    }

    // 房间相关

    public void enterRoom(List<Room.RoomEvent> events, int smobaServerStop) {
        // A leftover core is logged with a stack trace and destroyed before the new one is built,
        // so only one core stays alive.
        if (gameCore != null) { // room 已经初始化完成了
            TraceLogger.e(6, "ERROR!!! initGameCore but mGameCore is not null!! " + gameCore.getRouteInfo(), new Exception());
            gameCore.destroy();
            gameCore = null;
        }
        // routeInfo must already be set: it goes into the core here and into the voice room id
        // below. The events are the initial room events from the room-data reply.
        gameCore = new KaiheiRoomCore(routeInfo, new ServerRoomDataSource(events), smobaServerStop);
        gameCore.addListener(this,this);

        EventBus.getDefault().post(new KaiheiRoomEvent(routeInfo, KaiheiRoomEvent.EventType.ENTER_ROOM));

        // 设置默认音量大小
        if (GMERoomAudioManager.getSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME) < 100) {
            // Any speaker volume under 100 is set to 50, so 30 and 80 both become 50; a volume of
            // 100 or more is kept.
            GMERoomAudioManager.setSpeakerVolume(GMERoomManager.RoomConfig.RoomType.GAME, 50);
        }
        
        // Starts the room-time record; clearRoom ends it with recordKaiheiRoomTime(false).
        DataReportProtocolUtil.recordKaiheiRoomTime(true);

        // Listens to GME user volumes so that room heartbeats are sent while this user's mic is
        // active; clearRoom and cleanup unregister it.
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this, new IGMECallback() {
                // Starts at 0, so the first event that passes the checks sends a heartbeat at
                // once.
                long lastHeartBeatTime;

                @Override
                public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data) {
                    // At most one heartbeat per 60 000 ms. lastHeartBeatTime moves only when a
                    // heartbeat is sent, so events that fail the mic or config check do not
                    // restart the window.
                    if (System.currentTimeMillis() - lastHeartBeatTime > 60*1000) {
                        // Reads this user's value from the intent extra keyed by the user id as a
                        // string; a missing key gives 0, which sends nothing.
                        int micStatus = data.getIntExtra(AccountManager.getInstance().getUserId() + "", 0);
                        if (micStatus > 1 && ConfigUtil.isKaiheiRoomVoiceHeartbeat()) {
                            lastHeartBeatTime = System.currentTimeMillis();
                            Room.RoomCmdReq.Builder roomCmdBuilder = Room.RoomCmdReq.newBuilder();
                            roomCmdBuilder.setRoomHeartBeatReq(Room.RoomHeartBeatReq.newBuilder().build());
                            // The heartbeat goes out on EventBus as a GameCommandEvent carrying
                            // the route field as it stands when the volume event fires.
                            GameCommandEvent gameCommandEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_HEART_BEAT, roomCmdBuilder.build());
                            EventBus.getDefault().post(gameCommandEvent);
                        }
                    }
                }
            });
        }
        // The voice room id is "serverId_roomId", so server 3 with room 42 gives "3_42"; clearRoom
        // pops the GAME config again.
        GMERoomManager.pushConfig(new GMERoomManager.RoomConfig(routeInfo.getServerId() + "_" + routeInfo.getRoomId(), GMERoomManager.RoomConfig.RoomType.GAME));
    }

    /**
     * Does nothing when neither a route nor a core is set, so a second call is a no-op. oldRoute
     * is used only for the exit event; every other step reads the field.
     */
    public void clearRoom(final Common.RouteInfo oldRoute) {
        if (routeInfo != null || gameCore != null) {
            try {
                // If any step in this try block throws, the finally block still destroys the core
                // and clears the route and the reconnect record, and the exception then propagates
                // past the posted cleanup below.
                DataReportProtocolUtil.recordKaiheiRoomTime(false);
                //保存上一次进入的房间
                KaiheiDataManager.getInstance().rememberRecentRoom(routeInfo);

                // Releases the protocol queue for this route. This has to happen before
                // setRouteInfo(null) in the finally block drops the route.
                RoomProtocolQueue.release(routeInfo);
                if (GMEManager.getGMEEvent() != null) {
                    GMEManager.getGMEEvent().unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_USER_VOLUMES, this);
                }
                GMERoomManager.popConfig(GMERoomManager.RoomConfig.RoomType.GAME);
            } finally {
                if (gameCore != null) {
                    gameCore.destroy();
                    gameCore = null;
                }
                // 清除断线重连记录
                SharePreferenceManager.getInstance().getUserSP().putLong("last_route_id", 0);
                // With both keys at 0, status 3 no longer matches the old room id and does not
                // resume its sequence number.
                SharePreferenceManager.getInstance().getUserSP().putLong("last_room_seqno", 0);
                setRouteInfo(null);
            }
            // The chat wipe and the exit event run on the thread pool, after the state above has
            // been cleared.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Deletes all stored room chat, not only the chat of oldRoute.
                    DatabaseHelper.getKaiheiRoomChatDao().deleteAll();
                    // By the time this runs routeInfo has been cleared, so the exit event carries
                    // the route passed in.
                    EventBus.getDefault().post(new KaiheiRoomEvent(oldRoute, KaiheiRoomEvent.EventType.EXIT_ROOM));
                }
            });
        }
    }


    // 路由信息为空时从 gameCore 中恢复
    public void restoreRouteFromCore() {
        // Only fills an empty route; a route that is already set is never replaced. Status 6
        // success calls this.
        if (routeInfo == null && gameCore != null && gameCore.getRouteInfo() != null) {
            setRouteInfo(gameCore.getRouteInfo());
        }
    }

    public void setRouteInfo(Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    private Common.RouteInfo routeInfo;

    /**
     * Reads the same field as getRouteInfo; the match handling uses this getter.
     */
    public Common.RouteInfo getRouteInfo2() {
        return routeInfo;
    }

    public Common.RouteInfo getRouteInfo() {
        return getRouteInfo2();
    }


    /**
     * A local route that is still set gets a toast on the UI thread; clearRoom then drops it, and
     * does nothing if there is no route or core.
     */
    public void onLoginNoRouteInfo() {
        Logger.i("RoomManager", "doWhenLoginNoRouteInfo - " + getRouteInfo2());
        if (getRouteInfo2() != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    CustomToastView.showToastView("房间已失效");
                }
            });
        }
        //清除匹配结果
        clearRoom(getRouteInfo2());
    }

    //---------------------------------- 退出房间 ----------------------------------

    public void exitRoom(IResultListener<ExitRoomRequest.ResponseInfo> listener) {
        // Sends the exit request for the current route with argument 1, as the exits in status 6
        // do. It does not clear local state itself.
        RoomProtocolUtil.exitRoomProxy(routeInfo, 1, listener);
    }

    //---------------------------------- 匹配相关 ----------------------------------

    private int matchType = 0;


    //---------------------------------- 匹配回调 ----------------------------------

    public void onMatchResumeEvent(MatchResumeEvent event) {
        // Replays the resumed route as a status-3 event of match type 5, the same path
        // requestRouteInfo's result takes, so room data is requested as for a fresh route. It
        // calls the handler directly rather than through EventBus.
        Common.RouteInfo routeInfo = event.mRouteInfo;
        Logger.i("RoomManager", "onMatchResumeEvent - " + routeInfo);
        onMatchStatusEvent(new MatchStatusEvent(5, 3, routeInfo));
    }

    /**
     * EventBus delivers MatchStatusEvents here on the main thread, which the activity and loading
     * calls below require; null events are dropped.
     */
    public void onEventMainThread(MatchStatusEvent event) {
        if (event != null) {
            onMatchStatusEvent(event);
        }
    }

    public void onMatchStatusEvent(MatchStatusEvent event) {
        // A type of 0 keeps the previous match type. The later steps and the fallback runnable
        // read matchType, not the event.
        if (event.mMatchType != 0) {
            matchType = event.mMatchType;
        }

        // Loading screens need a SolromexBaseActivity in front; otherwise titleBarActivity stays
        // null.
        Activity activity = ActivityManager.getInstance().currentActivity();
        SolromexBaseActivity titleBarActivity = null;
        if (activity != null && activity instanceof SolromexBaseActivity) {
            titleBarActivity = (SolromexBaseActivity) activity;
        }

        switch (event.mStatus) {
            // Status 1 reads the event's own type: type 1 gets showFullScreenLoading(false), any
            // other type gets the default overload. The route is cleared so that the next status 3
            // is accepted.
            case 1:
                //匹配开始
                if (titleBarActivity != null) {
                    if (event.mMatchType == 1) {
                        titleBarActivity.showFullScreenLoading(false);
                    } else {
                        titleBarActivity.showFullScreenLoading();
                    }
                }
                RoomManager.getInstance().setRouteInfo(null);
                break;
            // Status 2 arms the fallback: if no status 3 arrives before the delay ends,
            // routeRequestRunnable fetches the route itself. Match types 19 and 20 skip the
            // loading screen.
            case 2:
                //匹配启动
                if (matchType != 20 && matchType != 19) {
                    if (titleBarActivity != null) {
                        titleBarActivity.showFullScreenLoading();
                    }
                }

                // Cleared so the armed runnable may run; status 3 sets it again.
                routeRequesting = false;
                // The delay is the event timeout, at least 1 s, plus 1 s: a timeout of 10 gives 11
                // s, and a timeout of 0 or less gives 2 s.
                int delaySeconds = Math.max(event.mTimeoutSeconds, 1) + 1;
                // Removing any earlier pending runnable first leaves one fallback pending per
                // match.
                cancelRouteRequest();
                ThreadPool.postUIDelayed(routeRequestRunnable, delaySeconds * 1000);

                break;
            case 3:
                // Marks the route as received, so a fallback that fires now does nothing; the
                // pending one is then removed.
                routeRequesting = true;
                cancelRouteRequest();

                //获取到路由信息
                if (RoomManager.getInstance().getRouteInfo2() != null) {
                    // A second route is ignored while one is set. Status 1, clearRoom and a failed
                    // status 6 clear the field.
                    Logger.e("RoomManager", "Got RouteInfo, but alaredy has one!");
                    TraceLogger.e(3, "STATUS_GOT_ROUTE 已经有路由信息了！");
                    return;
                }
                //设置路由信息
                final Common.RouteInfo routeInfo = event.mRouteInfo;
                RoomManager.getInstance().setRouteInfo(routeInfo);
                Logger.i("RoomManager", "Got RouteInfo, requestRoomData START " + routeInfo);

                // 重连一定要有最后的房间号
                long lastRoomId = SharePreferenceManager.getInstance().getUserSP().getLong("last_route_id", 0);
                // A stored room id equal to this route's room id means the last session was not
                // cleared, so the queue resumes from the stored sequence number. For example,
                // stored id 42, route room 42 and stored seq 17 resume at 17.
                if (lastRoomId == routeInfo.getRoomId()) {
                    // 走到这说明上次没有正常退出房间，需要继续请求,带上最后的房间号
                    long lastSeqNo = SharePreferenceManager.getInstance().getUserSP().getLong("last_room_seqno", 0);
                    Logger.i("RoomManager", "resume frameNo roomId: " + lastRoomId + " seq: " + lastSeqNo);
                    RoomProtocolQueue.getInstance(routeInfo).setFrameNo(Room.FrameNo.newBuilder().setRoomSeqNo(lastSeqNo).build(), true);
                } else {
                    // 走到这说明已经进入新的房间，需要重置最后房间号
                    Room.FrameNo oldFrameNo = RoomProtocolQueue.getInstance(routeInfo).getFrameNo();
                    // For a new room the queue's frame should be all zeros; any nonzero counter is
                    // logged and the frame is reset to its default.
                    if (oldFrameNo.getEventNo() > 0 || oldFrameNo.getRoomSeqNo() > 0 || oldFrameNo.getCmdSeqNo() > 0) {// 验证房间号状态，非重连的时候不应该不为0
                        TraceLogger.e(6, "requestRoomData init, but frameNo is not init status!");
                        Logger.e("RoomManager", "requestRoomData init, but frameNo is not init status! - " + routeInfo + " frameNo = " + oldFrameNo);
                        RoomProtocolQueue.getInstance(routeInfo).setFrameNo(Room.FrameNo.newBuilder().build(), true);
                    }
                }

                // The room data decides the outcome: enter the room, pass later events to the
                // core, or fail with status 5 and then 6.
                RoomProtocolUtil.requestRoomDataProxy(routeInfo, new IResultListener<GetRoomDataRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetRoomDataRequest.ResponseInfo data) {
                        handleRoomData(data);
                    }

                    // Posts status 5 and then status 6. The exceptions are events forwarded to the
                    // existing core, which post nothing, and an entry with type 5, which posts
                    // only status 5.
                    public void handleRoomData(GetRoomDataRequest.ResponseInfo data) {
                        Logger.i("RoomManager", "requestRoomData SUCCESS");
                        Room.FrameNo frameNo = null;
                        boolean success = false;
                        if (data.response != null) {
                            //回显到初始房间号，如没设value，默认为0
                            frameNo = data.response.getFrameNo();

                            Room.RoomData vRoomData = data.response.getRoomData();

                            // A missing or empty event list falls through to the failure events
                            // below.
                            if (vRoomData != null && vRoomData.getEventListList() != null && vRoomData.getEventListCount() > 0) {
                                // 第一个事件需要是初始房间ACTION
                                if (!hasInitRoomAction(vRoomData.getEventListList())) {
                                    // The events go to the current core with the flag set to true,
                                    // and no status event is posted; if there is no core, they are
                                    // dropped.
                                    Logger.e("RoomManager", "initRoomEvent hasMore - handle");
                                    if (getGameCore() != null) {
                                        getGameCore().onRoomEventsReceived(vRoomData.getEventListList(), true);
                                    }
                                    return;
                                }
                                // Sets the route captured in status 3 again, so enterRoom builds
                                // the core for it even if the field changed while the request was
                                // pending.
                                RoomManager.getInstance().setRouteInfo(routeInfo);
                                // Status 5 is posted before enterRoom and status 6 after it, so
                                // status 6 is only posted once the core exists.
                                EventBus.getDefault().post(new MatchStatusEvent(matchType, 5));
                                enterRoom(vRoomData.getEventListList(), data.response.getSmobaServerStop());
                                success = true;
                                // Type 5 is the type onMatchResumeEvent uses; it enters the room
                                // without a status 6.
                                if (matchType != 5) {
                                    EventBus.getDefault().post(new MatchStatusEvent(matchType, 6, 0, routeInfo, frameNo, vRoomData));
                                }
                                return;
                            }

                        }

                        // Reached only when the response or its event list is missing.
                        if (!success) {
                            EventBus.getDefault().post(new MatchStatusEvent(matchType, 5));
                            EventBus.getDefault().post(new MatchStatusEvent(matchType, 6, -1, "房间信息获取失败"));
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        String start = "进入房间失败\n";
                        String desc;
                        if (errorCode == 900001) {
                            desc = "房间不存在";
                        } else {
                            desc = errorMsg;
                        }
                        // The tip wraps "code,description" in parentheses.
                        String end = "(" + errorCode + "," + desc + ")";
                        // Code 900001 gives "进入房间失败\n(900001,房间不存在)"; any other code shows the
                        // server message inside the parentheses.
                        String tip = start + end;
                        EventBus.getDefault().post(new MatchStatusEvent(matchType, 5));
                        EventBus.getDefault().post(new MatchStatusEvent(matchType, 6, errorCode, tip));
                        // Each failed room-data request is reported to Beacon.
                        BeaconReporter.report(BeaconConstants.match_getroomdata_fail);
                    }
                });
                break;
            case 6:
                Logger.i("RoomManager", "MatchStatus_FINISH!  code= " + event.mCode
                        + " matchType= " + event.mMatchType + " routeInfo= " + event.mRouteInfo
                        + " events= " + event.mRoomData + " titleBarActivity= " + titleBarActivity);

                // The fallback is removed on every finish, whether it succeeded or failed.
                cancelRouteRequest();
                // Without a SolromexBaseActivity in front, a finished match changes nothing here,
                // not even the route.
                if (titleBarActivity == null) {
                    return;
                }

                // Code 0 is success: the route is restored from the core, types 9, 19 and 20
                // navigate into the room, the listed quick-play types are recorded, and types 19
                // and 20 also get status 8.
                if (event.mCode == 0) {
                    if (matchType != 20 && matchType != 19) {
                        titleBarActivity.hideFullScreenLoading();
                    }
                    // 把路由信息从gamecore当中恢复后，继续走
                    restoreRouteFromCore();
                    if (matchType == 9 || matchType == 20 || matchType == 19) {
                        RoomNavigator.enterCurrentRoom();
                    }
                    if (matchType == 14 || matchType == 11 || matchType == 4 || matchType == 13
                            || matchType == 16 || matchType == 18 || matchType == 19 || matchType == 20) {
                        KaiheiDataManager.getInstance().recordQuickPlayRoom(event.mRouteInfo);
                    }
                    if (matchType == 20 || matchType == 19) {
                        EventBus.getDefault().post(new MatchStatusEvent(matchType, 8, event.mCode, event.mErrMsg));
                    }
                    return;
                }

                // Code 1401007 keeps the loading screen, and below it also keeps the route.
                if (event.mCode != 1401007) {
                    titleBarActivity.hideFullScreenLoading();
                }

                Common.RouteInfo oldRouteInfo = RoomManager.getInstance().getRouteInfo2();
                // Codes 112, 900005 and 1401007 keep the route; any other failure releases the
                // route's queue and clears it, so the next status 3 is accepted.
                if (oldRouteInfo != null && event.mCode != 112 && event.mCode != 900005 && event.mCode != 1401007) {
                    Logger.i("RoomManager", "clear routeInfo when match failed");
                    RoomProtocolQueue.release(RoomManager.getInstance().getRouteInfo2());
                    RoomManager.getInstance().setRouteInfo(null);
                }


                // The type branches are checked before the code, so code 112 or 900005 starts a
                // resume only for types outside this list and other than 6, 20 and 21. For
                // example, type 1 with 112 resumes, while type 5 with 112 only logs.
                if (matchType == 5
                        || matchType == 2
                        || matchType == 3
                        || matchType == 7
                        || matchType == 8
                        || matchType == 9
                        || matchType == 15
                        || matchType == 4
                        || matchType == 10
                        || matchType == 11
                        || matchType == 13
                        || matchType == 16
                        || matchType == 18) {
                    TraceLogger.e(3, "进入房间失败:\n" + event.mErrMsg + " " + oldRouteInfo + " type:" + matchType);
                    //房间数据错误
                    if (oldRouteInfo != null && event.mCode == 900001) {
                        TraceLogger.e(3, "房间数据异常，需要强退");
                        RoomProtocolUtil.exitRoomProxy(oldRouteInfo, 1, null);
                    }
                } else if (matchType == 6) {
                    if (event.mCode == 900001) {
                        CustomToastView.showToastView("房间数据异常，请重试");
                        Logger.i("RoomManager", "房间数据异常，请重试");
                        RoomProtocolUtil.exitRoomProxy(oldRouteInfo, 1, null);
                    } else {
                        CustomToastView.showToastView(event.mErrMsg);
                        Logger.i("RoomManager", event.mErrMsg);
                    }
                } else if (matchType == 20 || matchType == 21) {
                    EventBus.getDefault().post(new MatchStatusEvent(matchType, 9, event.mCode, event.mErrMsg));
                } else if (event.mCode == 112 || event.mCode == 900005) {
                    Logger.e("RoomManager", event.mCode + " kErrCodeUserInPlayingGame! Try to resume room... ");
                    TraceLogger.w(3, "匹配返回错误码，正在恢复房间...");
                    // 用户已在游戏中，需要恢复房间状态
                    routeRequesting = false;
                    requestRouteInfo(6);
                } else {
                    if (!ReportErrorInformDialog.isDialogShowing()) {//举报弹窗的时候不会显示其他提示
                        CustomToastView.showToastView(event.mErrMsg);
                        Logger.i("RoomManager", event.mErrMsg);
                    }
                }

                break;
            default:
                break;
        }
    }

    //---------------------------------- 匹配回调(end) ----------------------------------

    private Runnable routeRequestRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread after status 2's delay. It does nothing once status 3 has
            // arrived or a route exists; otherwise it fetches the route with the match type
            // current at firing time.
            if (!routeRequesting) {
                if (RoomManager.getInstance().getRouteInfo2() != null) {
                    Logger.i("RoomManager", "requestRouteInfoManual but already has route " + RoomManager.getInstance().getRouteInfo2());
                    return;
                }
                Logger.i("RoomManager", "requestRouteInfoManual START");
                requestRouteInfo(matchType);
            }
        }
    };
    /**
     * Written by the status handlers and read by the runnable; true means status 3 has already
     * arrived.
     */
    private volatile boolean routeRequesting = false;

    /**
     * Removes the pending fallback; status 2, 3 and 6 call this.
     */
    public void cancelRouteRequest() {
        ThreadPool.removeUICallback(routeRequestRunnable);
    }

    /**
     * Asks the server for the online route and posts the result as a MatchStatusEvent of the given
     * type: status 3 with the route, or status 6 with code -1.
     */
    private void requestRouteInfo(final int type) {
        GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(new IResultListener<GetOnlineRouteInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlineRouteInfoRequestBase.ResponseInfo data) {
                handleRouteInfoResponse(data);
            }

            public void handleRouteInfoResponse(GetOnlineRouteInfoRequestBase.ResponseInfo responseInfo) {
                // Only route status 2 counts. The route passed on is the nested game route, not
                // the top-level one.
                if (responseInfo.response != null && responseInfo.response.hasRouteInfo()
                        && responseInfo.response.getRouteInfo().getRouteStatus() == 2) {
                    //手动获取路由信息成功
                    TraceLogger.i(3, "手动获取路由信息成功");
                    EventBus.getDefault().post(new MatchStatusEvent(type, 3, responseInfo.response.getRouteInfo().getSmobaGameRouteInfo().getRouteInfo()));
                } else {
                    String msg = "进入房间失败，获取路由信息为空!";
                    // Types 13, 16 and 18, and types 19 and 20, get their own texts instead of the
                    // generic one.
                    if (type == 13 || type == 16 || type == 18) {
                        msg = "暂无可加入的房间，请重试一次";
                    } else if (type == 20 || type == 19) {
                        msg = "没有合适的房间可以加入，请稍后再试";
                    }
                    EventBus.getDefault().post(new MatchStatusEvent(type, 6, -1, msg));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // For example, errCode 500 with errMsg "timeout" gives
                // "进入房间失败，获取路由信息失败!\n(500,timeout)"; types 13, 16, 18, 19 and 20 replace it with a
                // fixed text.
                String msg = "进入房间失败，获取路由信息失败!\n(" + errCode + "," + errMsg + ")";
                if (type == 13 || type == 16 || type == 18) {
                    msg = "暂无可加入的房间，请重试一次";
                } else if (type == 20 || type == 19) {
                    msg = "没有合适的房间可以加入，请稍后再试";
                }
                EventBus.getDefault().post(new MatchStatusEvent(type, 6, -1, msg));
            }
        });

    }

    /**
     * True only when the first event exists and its action has type 1 with an init action; null,
     * empty or a null first element give false. handleRoomData uses this to choose between
     * entering the room and forwarding the events.
     */
    public static boolean hasInitRoomAction(List<Room.RoomEvent> events) {
        if (events == null || events.size() <= 0) {
            return false;
        }

        Room.RoomEvent event = events.get(0);
        if (event == null) {
            return false;
        }
        Room.Action vAction = event.getAction();
        if (vAction == null) {
            return false;
        }
        if (vAction.getActionType() == 1) {
            if (vAction.getInitRoomAction() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Room changes, messages and hints are ignored here.
     */
    @Override
    public void onRoomChanged(Common.RouteInfo newRouteInfo) {

    }

    @Override
    public void onMessage(RoomInfo roomInfo, Message.MsgRecord msgRecord) {

    }

    @Override
    public void onHintEvent(HintType hintType, Object param) {

    }

    @Override
    public boolean onRoomAction(KaiheiRoomCore kaiheiRoomCore, RoomInfo roomInfo, Room.Action vAction) {
        // With room status number 2, a notification is shown while the app is in the background;
        // every call returns true.
        if (roomInfo.getRoomStatus().getNumber() == 2) {
            if (!ActivityManager.isForeground()) {

                Intent notificationIntent = new Intent(BaseAppLike.getGlobalContext(), MainActivity.class);

                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseAppLike.getGlobalContext(), "notification_channel_gme");
                builder.setContentIntent(PendingIntent.getActivity(BaseAppLike.getGlobalContext(), 0, notificationIntent, 0))
                        .setLargeIcon(BitmapFactory.decodeResource(BaseAppLike.getGlobalContext().getResources(), R.drawable.app_icon))
                        .setSmallIcon(R.drawable.small_app_icon).setColor(BaseAppLike.getGlobalContext().getResources().getColor(R.color.notification_color))
                        .setContentTitle("正在 [王者开黑房间] 游戏中").setContentText("点击返回房间")
                        .setWhen(System.currentTimeMillis()).setGroup("groupservice");
                Notification notification = builder.build();
                // Uses only the default lights, with no default sound or vibration.
                notification.defaults = Notification.DEFAULT_LIGHTS;
                NotificationManager notificationManager = (NotificationManager) BaseAppLike.getGlobalContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses the fixed id 110, so each new notification replaces the previous one
                // instead of stacking.
                notificationManager.notify(110, notification);
            }
        }
        return true;
    }
}

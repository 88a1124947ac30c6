/*
 * Measures how long the user stays in each room and game module and reports those durations, plus
 * page clicks, to the server. Each module has a static start timestamp where 0 means not running;
 * a record...Time(false) call turns the elapsed time into whole seconds and adds it, on the UI
 * thread, to a per-module seconds map. uploadModuleTimeIfNecessary stops every timer, sends the
 * map in one request at most once a minute, and then restarts each timer that the current room and
 * game state still calls for. destroyWhenLogout resets all of this state.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.datareport.PageClickReportRequestBase;
import com.tencent.solromex.social.core.protocol.request.datareport.PageClickReportRequestUtil;
import com.tencent.solromex.social.core.protocol.request.datareport.ReportModuleActiveTimeRequestBase;
import com.tencent.solromex.social.core.protocol.request.datareport.ReportModuleActiveTimeRequestUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.DataReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理数据上报(埋点)信息
 */
public class DataReportProtocolUtil {
    /**
     * Start times in epoch milliseconds from System.currentTimeMillis(); 0 means that timer is not
     * running, and every enter and exit method relies on that sentinel.
     */
    private static long sKaiheiRoomEnterTime;
    private static long sAnchorRoomEnterTime;
    private static long sAnchorRoomCfmEnterTime;
    private static long sAnchorRoomSnakeEnterTime;
    private static long sAnchorRoomWebGameEnterTime;
    private static long sAnchorRoomMatchGameEnterTime;
    private static long sConsleGameEnterTime;
    private static long sSingleBattleGameEnterTime;

    // key为ModuleType，value为停留的秒数
    private static HashMap<DataReport.ModuleType, Integer> sModuleStayTimeMap = new HashMap<>();

    /**
     * A null type is ignored; the click is sent one second later from the UI thread, success is
     * ignored and a failure only logs the error code.
     */
    public static void pageClickReport(DataReport.PageType type) {
        if (type != null) {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    PageClickReportRequestUtil.PageClickReport(type.getNumber(), new IResultListener<PageClickReportRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(PageClickReportRequestBase.ResponseInfo info) {
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.e("DataReportProtocolUtil", "PageClickReport " + type + " error: " + " " + errorCode);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Time of the last module-time flush; 0 means none yet, which lets the next flush go out
     * without waiting for the 60-second interval.
     */
    private static long mLastReportTimeStamp;

    /**
     * A null or empty list sends nothing; otherwise the request goes out after a one-second delay,
     * and a failure is only logged, with the seconds not put back into the map.
     */
    private static void reportModuleActiveTime(final List<DataReport.ActiveTimeInfo> activeTimeInfoList) {
        if (activeTimeInfoList != null && activeTimeInfoList.size() > 0) {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    ReportModuleActiveTimeRequestUtil.ReportModuleActiveTime(activeTimeInfoList, new IResultListener<ReportModuleActiveTimeRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(ReportModuleActiveTimeRequestBase.ResponseInfo info) {
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.e("DataReportProtocolUtil", "reportModuleActiveTime  ERROR - " + errorCode);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Running timers are zeroed without being recorded, so time spent in a module up to logout is
     * dropped along with any totals not yet flushed; the next upload is not throttled.
     */
    public static void destroyWhenLogout() {
        sModuleStayTimeMap.clear();

        mLastReportTimeStamp = 0;
        sKaiheiRoomEnterTime = 0;
        sAnchorRoomEnterTime = 0;
        sAnchorRoomCfmEnterTime = 0;
        sAnchorRoomSnakeEnterTime = 0;
        sAnchorRoomWebGameEnterTime = 0;
        sAnchorRoomMatchGameEnterTime = 0;
        sConsleGameEnterTime = 0;
        sSingleBattleGameEnterTime = 0;
    }


    /**
     * Entering while a start time is set keeps the earlier start, and leaving without one does
     * nothing, so repeated calls are harmless. Example: enter at 10,000 ms and leave at 75,500 ms
     * gives 65,500 / 1000 = 65 seconds, truncated; a stay under one second gives 0 and
     * recordPageStayTime drops it.
     */
    public static void recordKaiheiRoomTime(boolean enter) {
        if (enter) {
            if (sKaiheiRoomEnterTime <= 0) {
                sKaiheiRoomEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sKaiheiRoomEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleRoom_VALUE, (int) ((System.currentTimeMillis() - sKaiheiRoomEnterTime) / 1000));

                sKaiheiRoomEnterTime = 0;
            }
        }
    }

    /**
     * Besides the room timer, entering also starts at most one anchor game timer and leaving stops
     * all four, so game time is counted only inside room time.
     */
    public static void recordAnchorRoomTime(boolean enter) {
        if (enter) {
            if (sAnchorRoomEnterTime <= 0) {
                sAnchorRoomEnterTime = System.currentTimeMillis();
            }
            recordAnchorGameEnterTimeIfNecessary("enterAnchorRoom");
        } else {
            if (sAnchorRoomEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleChat_VALUE, (int) ((System.currentTimeMillis() - sAnchorRoomEnterTime) / 1000));

                sAnchorRoomEnterTime = 0;
            }
            recordAnchorGameExitTimeIfNecessary("exitAnchorRoom");
        }
    }


    /**
     * Acts only while the room is open and the user is in it; game id 102 picks the CFM timer and
     * 103 the Snake timer before isRoomGame and isMatchGame are checked, so one timer at most is
     * started.
     */
    public static void recordAnchorGameEnterTimeIfNecessary(String tip) {
        if (AnchorRoomManager.getInstance().isRoomOpened()) {
            if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                int gameId2 = AnchorRoomManager.getInstance().getGameId2();
                if (gameId2 == 102) {
                    recordAnchorCFMGameTime(true);
                } else if (gameId2 == 103) {
                    recordAnchorSnakeGameTime(true);
                } else if (AnchorRoomManager.getInstance().isRoomGame()) {
                    recordAnchorWebGameTime(true);
                } else if (AnchorRoomManager.getInstance().isMatchGame()) {
                    recordAnchorMatchGameTime(true);
                }
            }
        }
    }

    /**
     * Stops all four timers without checking room state, because stopping a timer that is not
     * running is a no-op.
     */
    public static void recordAnchorGameExitTimeIfNecessary(String tip) {
        recordAnchorCFMGameTime(false);
        recordAnchorSnakeGameTime(false);
        recordAnchorWebGameTime(false);
        recordAnchorMatchGameTime(false);
    }

    /**
     * Same start and stop pattern as recordKaiheiRoomTime; the elapsed seconds go to the
     * kModuleChatRoomGameCFM bucket.
     */
    public static void recordAnchorCFMGameTime(boolean enter) {
        if (enter) {
            if (sAnchorRoomCfmEnterTime <= 0) {
                sAnchorRoomCfmEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sAnchorRoomCfmEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleChatRoomGameCFM_VALUE, (int) ((System.currentTimeMillis() - sAnchorRoomCfmEnterTime) / 1000));

                sAnchorRoomCfmEnterTime = 0;
            }
        }
    }

    public static void recordAnchorSnakeGameTime(boolean enter) {
        if (enter) {
            if (sAnchorRoomSnakeEnterTime <= 0) {
                sAnchorRoomSnakeEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sAnchorRoomSnakeEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleChatRoomGameSnake_VALUE, (int) ((System.currentTimeMillis() - sAnchorRoomSnakeEnterTime) / 1000));

                sAnchorRoomSnakeEnterTime = 0;
            }
        }
    }

    public static void recordAnchorWebGameTime(boolean enter) {
        if (enter) {
            if (sAnchorRoomWebGameEnterTime <= 0) {
                sAnchorRoomWebGameEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sAnchorRoomWebGameEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleChatRoomWebGame_VALUE, (int) ((System.currentTimeMillis() - sAnchorRoomWebGameEnterTime) / 1000));

                sAnchorRoomWebGameEnterTime = 0;
            }
        }
    }

    public static void recordAnchorMatchGameTime(boolean enter) {
        if (enter) {
            if (sAnchorRoomMatchGameEnterTime <= 0) {
                sAnchorRoomMatchGameEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sAnchorRoomMatchGameEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleMultiGame_VALUE, (int) ((System.currentTimeMillis() - sAnchorRoomMatchGameEnterTime) / 1000));

                sAnchorRoomMatchGameEnterTime = 0;
            }
        }
    }

    /**
     * Also stopped and restarted by the background and foreground events below, so time with the
     * app in the background is left out.
     */
    public static void recordConsleGameTime(boolean enter) {
        if (enter) {
            if (sConsleGameEnterTime <= 0) {
                sConsleGameEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sConsleGameEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModuleSingleGame_VALUE, (int) ((System.currentTimeMillis() - sConsleGameEnterTime) / 1000));

                sConsleGameEnterTime = 0;
            }
        }
    }

    /**
     * The single battle timer is driven from SingleBattleRoomManager's status in
     * uploadModuleTimeIfNecessary.
     */
    public static void recordSingleBattleGameTime(boolean enter) {
        if (enter) {
            if (sSingleBattleGameEnterTime <= 0) {
                sSingleBattleGameEnterTime = System.currentTimeMillis();
            }
        } else {
            if (sSingleBattleGameEnterTime > 0) {
                recordPageStayTime(DataReport.ModuleType.kModule1V1Game_VALUE, (int) ((System.currentTimeMillis() - sSingleBattleGameEnterTime) / 1000));

                sSingleBattleGameEnterTime = 0;
            }
        }
    }

    /**
     * Returns without touching any timer when the socket is not logged in, so time keeps running
     * until a later logged-in call. Otherwise every timer is stopped first so that all elapsed
     * time reaches the map, then the UI task flushes and restarts the timers; calling this
     * periodically records a long stay as consecutive pieces rather than one interval.
     */
    public static void uploadModuleTimeIfNecessary() {
        boolean login = SocketRequest.getInstance().hasLogin();
        Logger.i("DataReportProtocolUtil", "uploadModuleTimeIfNecessary login is " + login + " lastReportDuration is " + (System.currentTimeMillis() - mLastReportTimeStamp));
        if (!login) {
            return;
        }

        recordKaiheiRoomTime(false);
        recordAnchorRoomTime(false);
        recordAnchorCFMGameTime(false);
        recordAnchorSnakeGameTime(false);
        recordAnchorWebGameTime(false);
        recordAnchorMatchGameTime(false);
        recordConsleGameTime(false);
        recordSingleBattleGameTime(false);

        // Queued after the map additions that the stop calls above post, so on an in-order UI
        // queue the flush sees them.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Flushes only if nothing was reported yet or at least 60,000 ms have passed;
                // otherwise the totals stay in the map and join a later flush. An empty map leaves
                // mLastReportTimeStamp unchanged.
                if (mLastReportTimeStamp <= 0 || System.currentTimeMillis() - mLastReportTimeStamp >= 60 * 1000) {
                    if (sModuleStayTimeMap.size() > 0) {

                        ArrayList<DataReport.ActiveTimeInfo> list = new ArrayList<>();
                        StringBuilder sb = new StringBuilder("reportModuleActiveTime#");
                        for (Map.Entry<DataReport.ModuleType, Integer> entry : sModuleStayTimeMap.entrySet()) {
                            DataReport.ModuleType type = entry.getKey();
                            int s = entry.getValue();
                            // Non-positive totals are logged but left out of the request.
                            if (s > 0) {
                                DataReport.ActiveTimeInfo info = DataReport.ActiveTimeInfo.newBuilder().setModuleType(type.getNumber()).setActiveTime(s).build();
                                list.add(info);
                            }
                            sb.append(" ## ").append("ModuleType").append(".").append(type).append("_").append(s).append("s");
                        }
                        Logger.i("DataReportProtocolUtil", sb.toString());
                        reportModuleActiveTime(list);

                        // Cleared and timestamped as soon as the request is queued, not when its
                        // result arrives.
                        sModuleStayTimeMap.clear();
                        mLastReportTimeStamp = System.currentTimeMillis();
                    }
                }

                // 监测一下，当前是否有可用的房间，有则记录在房间的时间
                KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
                // Restart pass: each timer starts again from now if its module is still active;
                // the stops above reset every start time to 0, so these calls set fresh starts
                // instead of keeping old ones.
                recordKaiheiRoomTime(roomCore != null);

                boolean anchorRoomGaming = AnchorRoomManager.getInstance().hasGameRound();
                // hasGameRound() is true while the user is in the anchor room (a room id is set),
                // seated or not, so the anchor room timer restarts for the whole stay.
                recordAnchorRoomTime(anchorRoomGaming);

                boolean anchorCFMGame = false;
                boolean anchorSnakeGame = false;
                boolean anchorWebGame = false;
                boolean anchorMatchGame = false;

                // Same selection as recordAnchorGameEnterTimeIfNecessary; the three timers not
                // chosen get false, which is a no-op since all were stopped above.
                if (AnchorRoomManager.getInstance().isRoomOpened()) {
                    if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                        int gameId2 = AnchorRoomManager.getInstance().getGameId2();
                        if (gameId2 == 102) {
                            anchorCFMGame = true;
                        } else if (gameId2 == 103) {
                            anchorSnakeGame = true;
                        } else if (AnchorRoomManager.getInstance().isRoomGame()) {
                            anchorWebGame = true;
                        } else if (AnchorRoomManager.getInstance().isMatchGame()) {
                            anchorMatchGame = true;
                        }
                    }
                }

                recordAnchorCFMGameTime(anchorCFMGame);
                recordAnchorSnakeGameTime(anchorSnakeGame);
                recordAnchorWebGameTime(anchorWebGame);
                recordAnchorMatchGameTime(anchorMatchGame);


                boolean consoleWebGaming = ConsoleWebGameFragment.isAlive;
                recordConsleGameTime(consoleWebGaming);

                // The single battle timer runs while the room status is anything other than None.
                boolean singleBattleGaming = SingleBattleRoomManager.getInstance().getStatus() != SingleBattleRoomManager.RoomStatus.None;
                recordSingleBattleGameTime(singleBattleGaming);
            }
        });


    }

    /**
     * forNumber on the generated protobuf enum returns null for an unknown number, so unknown
     * modules and non-positive durations are ignored. The addition runs on the UI thread, the same
     * thread as the flush, so totals build up per module, e.g. 65 and then 30 seconds for one
     * module gives 95.
     */
    public static void recordPageStayTime(final int moduleType, final int second) {
        final DataReport.ModuleType type = DataReport.ModuleType.forNumber(moduleType);
        if (type == null || second <= 0) {
            return;
        }
        Logger.i("DataReportProtocolUtil", "recordPageStayTime " + type + " " + second + "s");
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // MainLooper
                int origin = 0;
                if (sModuleStayTimeMap.containsKey(type)) {
                    origin = sModuleStayTimeMap.get(type);
                }

                origin += second;
                sModuleStayTimeMap.put(type, origin);
            }
        });
    }


    /**
     * Moving to the background closes the console game interval.
     */
    public void onEvent(AppBecomeBackgroundEvent event) {
        recordConsleGameTime(false);
    }

    /**
     * Returning to the foreground restarts the console timer whether or not a console game is
     * open; the next uploadModuleTimeIfNecessary pass sets it again from
     * ConsoleWebGameFragment.isAlive.
     */
    public void onEvent(AppBecomeForegroundEvent event) {
        recordConsleGameTime(true);
    }
}

/*
 * Sets up the cross-process request layer for whichever process calls it. A retry hook is
 * installed first; it lets RequestCode decide from the error code alone whether a failed call is
 * tried again. The code then branches on process type. The main process installs a pre-init step
 * that defers to InterProcessUtil.preInit and then registers the handlers it serves. A child
 * process copies the logged-in user id into its preferences, and only the ":game" process
 * registers the game-side handlers. A method is served only in a process whose list below
 * registers its handler, so init must run in that process before requests are expected.
 */
package com.tencent.solromex.social.module.multiprocess;

import android.content.Context;
import android.os.Bundle;

import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.module.multiprocess.handler.AcceptGameInviteHandler;
import com.tencent.solromex.social.module.multiprocess.handler.AcceptOneVsOneInviteHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ActionHandler;
import com.tencent.solromex.social.module.multiprocess.handler.AddRecentGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.AnchorRoomOpHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ApkLoginGiftHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ApolloHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BuyGamePropsHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CancelGameStateHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CancelInviteOnePlayerHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CloseTipsBarHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CommitGameScoreHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CommonGameRankHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ConsoleGameLoginRankInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ConsumeConsoleGamePropsHandler;
import com.tencent.solromex.social.module.multiprocess.handler.DeductCoinByGradientHandler;
import com.tencent.solromex.social.module.multiprocess.handler.DoUnLockGameStateHandler;
import com.tencent.solromex.social.module.multiprocess.handler.EnsureUserInfoPageHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ExitLsGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.FpsRestoreHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GMERemoteOpHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GameEndCheckHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GameInitCompleteHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GameProcessRequestHandler;
import com.tencent.solromex.social.module.multiprocess.handler.HideLoadingHandler;
import com.tencent.solromex.social.module.multiprocess.handler.InviteOnePlayerHandler;
import com.tencent.solromex.social.module.multiprocess.handler.IsInBattleGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.IsInGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LSReportHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LaunchGameProcessHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LoginSuccessNotifyHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LoginUserInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.OffShelfMallGoodsHandler;
import com.tencent.solromex.social.module.multiprocess.handler.PreLoadRemoteOpHandler;
import com.tencent.solromex.social.module.multiprocess.handler.PunishRewardPanelHandler;
import com.tencent.solromex.social.module.multiprocess.handler.QueryGamePropsStatesHandler;
import com.tencent.solromex.social.module.multiprocess.handler.QueryPropsCountHandler;
import com.tencent.solromex.social.module.multiprocess.handler.QueryUnLockGameStateHandler;
import com.tencent.solromex.social.module.multiprocess.handler.RejectInviteHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SearchHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SendBattleMsgHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SendGiftHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ShowDialogHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ShowLoadingHandler;
import com.tencent.solromex.social.module.multiprocess.handler.TclsUpdateHandler;
import com.tencent.solromex.social.module.multiprocess.handler.TrainingMutexHandler;
import com.tencent.solromex.social.module.multiprocess.handler.WebGameGradeInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.AllUserInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BattleGameCallbackHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BattleGameEndHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BattleGameReturnToAppHandler;
import com.tencent.solromex.social.module.multiprocess.handler.BuyGoodsInMallHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CClientExitGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CGetVoiceSwitchListHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CModifyVoiceSwitchHandler;
import com.tencent.solromex.social.module.multiprocess.handler.FriendInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.GameLoginRankInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LeaveArenaTeamHandler;
import com.tencent.solromex.social.module.multiprocess.handler.QueryMallGoodsStateHandler;
import com.tencent.solromex.social.module.multiprocess.handler.RecordRecentGamesHandler;
import com.tencent.solromex.social.module.multiprocess.handler.ShareConsoleGameHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SingleBattleRoomHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SingleBattleStatusHandler;
import com.tencent.solromex.social.module.multiprocess.handler.UserFollowHandler;
import com.tencent.solromex.social.module.multiprocess.handler.UserInfoListHandler;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandlerManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.AppUtils;

/**
 * 多进程架构总初始化类
 */
public class MultiProcessInitializer {

    /**
     * 总初始化
     * @param context
     */
    public static void init(Context context) {

        // 初始化多进程SDK
        TNHInterProcessRequest.init(context);

        // 设置Request完成的Hook回调
        TNHInterProcessRequest.setOnRequestHook(new TNHInterProcessRequest.OnRequestHook() {
            // The hook also receives the method name, the request data and the message, but only
            // the error code is read, so one code gets the same answer for every method.
            @Override
            public boolean needRetry(String methodName, Bundle data, int errorCode, String errorMsg) {
                // Only error codes that RequestCode classes as retryable cause the SDK to retry;
                // every other failure is reported to the caller as is.
                if (RequestCode.isNeedRetry(errorCode)) {
                    // Returning true hands the failed call back to the SDK to try again with the
                    // same method name and data.
                    return true;
                }
                // False declines a retry for this code, so the call is not attempted again through
                // this hook.
                return false;
            }
        });

        // 根据进程类型做相应的初始化注册操作
        if (AppUtils.isMainProcess(context)) {
            // main进程：设置预初始化操作，并注册可跨进程调用的处理器
            TNHInterProcessHandlerManager.getInstance().setProcessPreInitOperation(new TNHInterProcessHandlerManager.ProcessPreInitOperation() {
                // Runs in the main process before cross-process handlers serve requests, so
                // handlers can count on the UI side being ready once the callback fires.
                @Override
                public void onPreInit(TNHInterProcessHandlerManager.ProcessPreInitCallback callback) {
                    // InterProcessUtil.preInit posts to the UI thread. If Apollo is not inited
                    // yet, it launches the empty init Activity and calls callback.preInitComplete
                    // only once that Activity reports its finish through
                    // notifyEmptyInitActivityFinish. Otherwise it completes at once.
                    InterProcessUtil.preInit(callback);
                }
            });
            // Registration happens right after the pre-init hook is set and before any request
            // reaches the main process, so nothing arrives without a handler.
            registerMainProcessHandlers();

        } else {
            // Child processes share the same account state, so the logged-in user id is copied
            // into this process's preferences before any handler reads them.
            long userId = AccountManagerCore.getInstance().getUserId();
            // A user id of zero or below means no login, and then nothing is stored.
            if (userId > 0) {
                // The server type string must parse as an integer, or parseInt throws and init
                // stops before any game handlers are registered.
                SharePreferenceManager.getInstance().setUserId(Integer.parseInt(SocialUtil.getServerType()), userId, 193);
            }

            // Only the process whose name ends in ":game" registers handlers; other child
            // processes answer no cross-process calls.
            if (":game".equals(AppUtils.getProcessSuffix(context, android.os.Process.myPid()))) {
                // The suffix comes from the name of the current pid's process. It is the same
                // ":game" name that isGameProcessRunning builds from the package name, so a
                // process that matches here is the one that check reports as running.
                registerGameProcessHandlers();
            }
        }
    }


    /**
     * 注册main进程所有可跨进程接收调用的方法（此处注册可调用的方法，即进程提供的服务）
     */
    private static void registerMainProcessHandlers() {
        // Each handler is registered once per process start; calling init twice in one process
        // registers every handler again.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new SearchHandler());

        // Every call in this method creates its handler with new, so each registration passes a
        // separate instance, even where the same handler class appears twice in this list.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new ApolloHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new PunishRewardPanelHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ActionHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new LaunchGameProcessHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new CommonGameRankHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new WebGameGradeInfoHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new AcceptGameInviteHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new RejectInviteHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new CancelInviteOnePlayerHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new InviteOnePlayerHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new QueryUnLockGameStateHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new DoUnLockGameStateHandler());

        // IsInGameHandler and IsInBattleGameHandler further down are both registered only in the
        // main process, so the game process must send a request here to learn either state.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new IsInGameHandler());

        // InviteOnePlayerHandler is registered a second time here; what the manager does with the
        // duplicate depends on its own rules.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new InviteOnePlayerHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ExitLsGameHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new CancelGameStateHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ShowDialogHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new AnchorRoomOpHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new QueryGamePropsStatesHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new BuyGamePropsHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ConsoleGameLoginRankInfoHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ConsumeConsoleGamePropsHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new CommitGameScoreHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new GameEndCheckHandler());

        // LSReportHandler is registered in both the main and the game process, so either process
        // can take this report call.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new LSReportHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new CloseTipsBarHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ShowLoadingHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new HideLoadingHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new AcceptOneVsOneInviteHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new OffShelfMallGoodsHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new QueryPropsCountHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new DeductCoinByGradientHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new IsInBattleGameHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new LoginSuccessNotifyHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new GameInitCompleteHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new SendBattleMsgHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new TrainingMutexHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new ApkLoginGiftHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new SendGiftHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new LoginUserInfoHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new AddRecentGameHandler());

        // This is the last of the blank-line-separated registrations. The return value of
        // registerHandler is ignored in every call here, so the order only decides which call runs
        // first.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new GMERemoteOpHandler());

        // the handlers whose method names the app's requests to the main process send
        TNHInterProcessHandlerManager.getInstance().registerHandler(new AllUserInfoHandler());
        // BattleGameEndHandler and BattleGameReturnToAppHandler are main-process entries, while
        // BattleGameCallbackHandler is registered only in the game list. A caller must pick
        // mainProcessRequest() for these and gameProcessRequest() for that one.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new BattleGameEndHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new BattleGameReturnToAppHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new BuyGoodsInMallHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new CClientExitGameHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new CGetVoiceSwitchListHandler());
        // The get and modify voice switch handlers are registered together, so both reading and
        // changing that list are served by the main process.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new CModifyVoiceSwitchHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new FriendInfoHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new GameLoginRankInfoHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new LeaveArenaTeamHandler());
        // Together with BuyGoodsInMallHandler and OffShelfMallGoodsHandler above, every mall
        // handler shown here sits in the main list; the game process registers none of them.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new QueryMallGoodsStateHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new RecordRecentGamesHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new ShareConsoleGameHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new SingleBattleRoomHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new SingleBattleStatusHandler());
        TNHInterProcessHandlerManager.getInstance().registerHandler(new UserFollowHandler());
        // This is the last main-process registration. It returns to init after the pre-init hook
        // was already set, so that hook is in place before the first handler is registered.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new UserInfoListHandler());
    }


    /**
     * 注册game进程所有可跨进程接收调用的方法
     */
    private static void registerGameProcessHandlers() {
        // These are the services the game process exposes; the main process reaches them through
        // ProcessRequestHelper.gameProcessRequest().
        TNHInterProcessHandlerManager.getInstance().registerHandler(new PreLoadRemoteOpHandler());

        // FpsRestoreHandler and TclsUpdateHandler appear only in this list, so a main-process
        // caller reaches them with gameProcessRequest(); the main process itself registers
        // neither.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new FpsRestoreHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new TclsUpdateHandler());

        // This is a separate LSReportHandler instance from the main-process one, since each
        // process builds its own handler objects when it runs init.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new LSReportHandler());

        // Like every entry in this method, it is registered only in the process whose suffix
        // matched ":game". Other child processes skip this method entirely and serve none of these
        // calls.
        TNHInterProcessHandlerManager.getInstance().registerHandler(new GameProcessRequestHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new EnsureUserInfoPageHandler());

        TNHInterProcessHandlerManager.getInstance().registerHandler(new BattleGameCallbackHandler());
    }
}

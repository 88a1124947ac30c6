/*
 * Static helpers that open room screens. Each helper builds an argument Bundle and starts a
 * fragment on either a passed fragment or the activity held in BaseFragmentActivity.sTopActivity.
 * The two entry paths for the current room first run a readiness check on route info, the top
 * activity and the game core. They then branch on the current RoomInfo to an expert room, a
 * quick-match room or a chat room. Before pushing a chat or quick-match screen, the code looks for
 * an existing SMobaQuickMatchFragment and, if one is found, pops back to it and hands it the route
 * info instead of adding another screen. All room state is read from the RoomManager and
 * AnchorRoomManager singletons when a method is called, so those singletons must be filled first.
 */
package com.tencent.solromex.social.module.room;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorMusicFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.SMobaQuickMatchFragment;
import com.tencent.solromex.social.module.kaihei.expert.DebugSmobaRoomFragment;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomFragment;
import com.tencent.solromex.social.module.kaihei.expert.ExpertVerifyFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.personal.ReportUserFragment;
import com.tencent.solromex.social.module.setting.XuanfuqiuSettingFragment;

import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RoomNavigator {


    // 语音房
    public static void openAnchorRoomEdit(BaseFragment baseFragment) {
        // Every value put here is read from the AnchorRoomManager singleton at call time, and
        // is_modify_mode is always true for this path.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_modify_mode", true);
        bundle.putInt("theme", AnchorRoomManager.getInstance().getRoomLevel());
        // Derived flag: true only when the room level equals 100, so level 100 gives true and any
        // other level gives false.
        bundle.putBoolean("is_game", AnchorRoomManager.getInstance().getRoomLevel() == 100);
        bundle.putInt("game_id", AnchorRoomManager.getInstance().getGameId2());
        bundle.putLong("room_id", AnchorRoomManager.getInstance().getGameRoundId());
        bundle.putInt("background", AnchorRoomManager.getInstance().getSeatCount());
        bundle.putString("introduce", AnchorRoomManager.getInstance().getRoomName());
        bundle.putBoolean("is_private", AnchorRoomManager.getInstance().isInRoom2());
        baseFragment.startFragment(new AnchorRoomCreateFragment(), bundle, true, 1, true);
    }

    public static void openAnchorMusic(BaseFragment baseFragment) {
        baseFragment.startFragment(new AnchorMusicFragment(), null, true, 1, true);
    }

    public static void openXuanfuqiuSetting(BaseFragment baseFragment) {
        baseFragment.startFragment(new XuanfuqiuSettingFragment(), null, true, 1, true);
    }


    public static void reportUser(long userId, long idInAllianceGroup) {
        // Opens on whatever activity is on top at call time, passing both ids through unchanged.
        ReportUserFragment.openReportForAnchorRoom(BaseFragmentActivity.sTopActivity, userId, idInAllianceGroup);
    }


    public static void postStartGameEvent() {
        // Opens nothing itself; only subscribers of GameRoomMenuActionEvent on the default
        // EventBus react to the START_GAME action.
        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
    }

    public static void enterCurrentRoom() {
        startKaiheiOrExpertRoom();
    }

    public static void enterCurrentRoomAndStart() {
        startKaiheiOrExpertRoomAuto();
    }

    /**
     * 打开开黑|专家房界面
     */
    public static void startKaiheiOrExpertRoom() {
        if (!isRoomRouteReady()) {
            // Failures return silently here because isRoomRouteReady has already logged and, where
            // possible, shown a toast.
            return;
        }
        Common.RouteInfo info = RoomManager.getInstance().getRouteInfo2();
        RoomInfo mRoomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
        // The expert check runs before the quick-room check, and any room that is neither falls
        // through to the chat screen.
        if (mRoomInfo.isExpertRoom()) {
            StartFragment.startExpertRoomFragment(info);
        } else if (mRoomInfo.isSmobaQuickRoom()) {
            startSMobaQuickMatch(info);
        } else {
            startKaiheiRoomChat(info);
        }
    }

    /**
     * 打开开黑|专家房界面-直接开始游戏
     */
    public static void startKaiheiOrExpertRoomAuto() {
        if (!isRoomRouteReady()) {
            return;
        }
        Common.RouteInfo info = RoomManager.getInstance().getRouteInfo2();
        RoomInfo mRoomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
        if (mRoomInfo.isExpertRoom()) {
            // 专家房
            Bundle bundle = new Bundle();
            // The route info is serialized with toByteArray so it fits in the Bundle, and
            // isNeedStartAuto set to true is what separates this branch from the StartFragment
            // call in startKaiheiOrExpertRoom.
            bundle.putByteArray("routeInfo", info.toByteArray());
            bundle.putBoolean("isNeedStartAuto", true);
            BaseFragmentActivity.sTopActivity.startFragment(new ExpertRoomFragment(),
                    bundle, true, 1, true);
        } else if (mRoomInfo.isSmobaQuickRoom()) {
            startSMobaQuickMatch(info);
        } else {
            // 开黑房
            startKaiheiRoomChat(info);
        }
    }

    /**
     * Checks run in this order: route info, then top activity, then game core, stopping at the
     * first failure. A missing route or game core shows a toast and logs, while a null or
     * finishing activity only logs. A true result also guarantees that callers can use
     * sTopActivity and getGameCore without a null check.
     */
    private static boolean isRoomRouteReady() {
        if (RoomManager.getInstance().getRouteInfo2() == null) {
            CustomToastView.showToastView("加入房间失败，数据异常");
            Logger.e("RoomRouter", "startKaiheiOrExpertRoomFragment: route info is null");
            return false;
        }
        // Read once into a local so the null check and the finishing check see the same instance.
        BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        if (activity == null || activity.isFinishing()) {
            Logger.e("RoomRouter", "startKaiheiOrExpertRoomFragment: activity is null");
            return false;
        }
        if (RoomManager.getInstance().getGameCore() == null) {
            CustomToastView.showToastView("加入房间失败，数据异常");
            Logger.e("RoomRouter", "startKaiheiOrExpertRoomFragment: gamecore is null");
            return false;
        }
        return true;
    }

    public static void startKaiheiRoomChat(Common.RouteInfo info) {
        // A null route does nothing, and an existing quick-match screen takes the route instead of
        // a new chat screen being opened.
        if (info == null) {
            return;
        }

        if (popToQuickMatchAndRoute(info)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putByteArray("routeInfo", info.toByteArray());
        BaseFragmentActivity.sTopActivity.startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
    }

    // 开黑Smoba快速房
    public static void startSMobaQuickMatch(Common.RouteInfo info) {
        // The game core may be null here, because this public method can be called without
        // isRoomRouteReady; a null core or a non-quick room skips the pop-back step and always
        // pushes a new fragment.
        RoomInfo mRoomInfo = null;
        if (RoomManager.getInstance().getGameCore() != null) {
            mRoomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
        }
        if (mRoomInfo != null && mRoomInfo.isSmobaQuickRoom()) {
            // 退到智能组队界面再处理
            if (popToQuickMatchAndRoute(info)) {
                return;
            }
        }

        SMobaQuickMatchFragment fragment = new SMobaQuickMatchFragment();
        Bundle bundle = new Bundle();
        // A null info is allowed and gives a bundle without routeInfo, unlike startKaiheiRoomChat,
        // which returns early on null.
        if (info != null) {
            bundle.putByteArray("routeInfo", info.toByteArray());
        }
        // No null check on sTopActivity in this method, so callers must make sure an activity is
        // on top.
        BaseFragmentActivity.sTopActivity.startFragment(fragment, bundle, true, 1, true);
    }


    /**
     * 执教开房
     */
    public static void startExpertInvite(BaseTitleBarFragment fragment, Common.RouteInfo info, String openid) {
        // A null fragment or route does nothing, while openid is stored as given, even if null.
        if (fragment == null || info == null) {
            return;
        }
        // 执教开房
        Bundle bundle = new Bundle();
        // The key here is route_info with an underscore, not the routeInfo key used by the other
        // launchers, so the receiving fragment must read this spelling.
        bundle.putByteArray("route_info", info.toByteArray());
        bundle.putString("open_id", openid);
        fragment.startFragment(new DebugSmobaRoomFragment(), bundle, false, 1, true);
    }

    /**
     * 打开执教大厅
     */
    public static void startExpertHall() {
        // Passes an empty Bundle rather than null.
        BaseFragmentActivity.sTopActivity.startFragment(new ExpertVerifyFragment(), new Bundle(), false, 1, true);
    }


    /**
     * Scans the fragment list from last to first, so the most recently added
     * SMobaQuickMatchFragment is chosen. When one is found, it calls popUntil with that class,
     * passes the route to the found instance and returns true so the caller starts nothing new. It
     * returns false on a null route or when no such fragment exists, and it uses sTopActivity
     * without a null check.
     */
    private static boolean popToQuickMatchAndRoute(Common.RouteInfo info) {
        if (info == null) {
            return false;
        }

        BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        SMobaQuickMatchFragment targetFragment = null;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Guards against a null or empty fragment list, which leaves targetFragment null and the
        // method returning false.
        if (fragments != null && fragments.size() > 0) {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof SMobaQuickMatchFragment) {
                    targetFragment = (SMobaQuickMatchFragment) fragment;
                    break;
                }
            }
        }

        if (targetFragment != null) {
            activity.popUntil(SMobaQuickMatchFragment.class);
            // setRouteInfo goes to the instance found by the scan, after popUntil has run.
            targetFragment.setRouteInfo(info);
            return true;
        }

        return false;
    }

}

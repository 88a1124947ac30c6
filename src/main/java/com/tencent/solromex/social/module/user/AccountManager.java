/*
 * Process-wide holder of the signed-in account's flags, and the relay between the login core and
 * the rest of the app. Construction registers a listener with the login core. The login core calls
 * initUserTasks when a uid arrives and clearUserData on logout. Login setup passes the uid to
 * crash and report tools, switches per-user storage, loads the GM and circle flags from user
 * preferences, then notifies the registered AccountLoginListeners. Logout resets the flags and
 * caches and notifies the same listeners. Every uid getter asks the login core for its current
 * value.
 */
package com.tencent.solromex.social.module.user;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.AccountListener;
import com.tencent.solromex.logincore.api.ILoginCoreService;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.qapm.QAPMManager;
import com.tencent.solromex.social.core.report.beacon.BeaconReporter;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.GameWebViewManager;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.search.fts.FtsManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountManager {
    /**
     * Used as a concurrent set whose values are always true, so listeners can be added or removed
     * while a notification loop is iterating without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<AccountLoginListener, Boolean> listeners = new ConcurrentHashMap<>();

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile AccountManager instance;
    private        long                    userId;
    private        boolean                 gm          = false;
    private        int                     accessLevel = 0;
    private        boolean                 circleWhiteUser = false;

    private AccountListener accountListener = new AccountListener() {
        @Override
        public void doInitTasksWhenGetUid(long userId) {
            initUserTasks(userId);
        }

        @Override
        public void doWhenLogout() {
            clearUserData();
        }
    };

    /**
     * The constructor is public, and each new instance registers its own listener with the login
     * core.
     */
    public AccountManager() {
        ServiceCenter.getService(ILoginCoreService.class).registerAccountListener(accountListener);
    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check, made under the
     * lock, stops two racing threads from both creating an instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void setGm(boolean gm) {
        this.gm = gm;
    }

    public boolean isGm() {
        return gm;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    /**
     * Grants access only to a GM whose level meets the requested one. For example, a GM with
     * accessLevel 2 passes hasAccessLevel(2) and fails hasAccessLevel(3); a non-GM fails every
     * level.
     */
    public boolean hasAccessLevel(int level) {
        if (!gm) {
            return false;
        }
        if (accessLevel >= level) {
            return true;
        }

        return false;
    }

    public void setCircleWhiteUser(boolean circleWhiteUser) {
        this.circleWhiteUser = circleWhiteUser;
    }

    public boolean isCircleWhiteUser() {
        return circleWhiteUser;
    }

    @Deprecated
    public long getUserId2() {
        // The uid getters below all delegate here, so they return the login core's live value
        // rather than the userId field.
        return ServiceCenter.getService(ILoginCoreService.class).getUserId();
    }

    public long getUserId() {
        return getUserId2();
    }

    public long getUid() {
        return getUserId2();
    }

    public long getCurrentUid() {
        return getUserId2();
    }

    public long getCurrentUserId() {
        return getUserId2();
    }

    public long getLoginUid() {
        return getUserId2();
    }

    public long getSelfUid() {
        return getUserId2();
    }

    public boolean getGmMode() {
        return gm;
    }

    public boolean isGmUser() {
        return gm;
    }

    /**
     * Recommending an article takes the same GM access level that ArticleShareHelper asks for.
     */
    public boolean canRecommend() {
        return hasAccessLevel(2);
    }

    public String getOpenId() {
        return NetworkModuleDelegate.ApolloApi.getOpenIdWithCache();
    }

    /**
     * Clears the account state through the login core; the login core then calls doWhenLogout,
     * which runs clearUserData below.
     */
    public void logout() {
        ServiceCenter.getService(ILoginCoreService.class).accountManagerLogout();
    }

    /**
     * Runs from the login core callback. The GM and circle flags are read from getUserSP only
     * after the preference manager has been given the new user id. Listeners are notified last,
     * once storage and flags are in place.
     */
    private void initUserTasks(long userId) {
        Logger.i("AccountManager", "doInitTasksWhenGetUid " + userId);
        CrashReport.setUserId(String.valueOf(userId));
        BeaconReporter.setUserID(userId);
        MtaReporter.setCustomUserId(userId);
        // Integer.parseInt throws NumberFormatException if the server type string is not numeric,
        // which would abort the rest of this setup.
        SharePreferenceManager.getInstance().setUserId(Integer.parseInt(SocialUtil.getServerType()),
                userId,
                193);
        DatabaseHelper.changeUser(userId);
        FtsManager.getInstance().start(userId);
        GMEManager.init(BaseAppLike.getGlobalContext(), userId);
        QAPMManager.setUserId(userId + "");

        // accessLevel is not reloaded here, so it keeps whatever value setAccessLevel or
        // clearUserData last stored.
        gm = SharePreferenceManager.getInstance().getUserSP().getBoolean("isGM", false);
        circleWhiteUser = SharePreferenceManager.getInstance().getUserSP().getBoolean("isCircleWhiteUser", false);

        FriendDataManager.getInstance().loadRelationsFromDb();
        for (Map.Entry<AccountLoginListener, Boolean> entry : listeners.entrySet()) {
            AccountLoginListener listener = entry.getKey();
            if (listener != null)
                listener.onAccountLogin(userId);
        }
    }

    /**
     * Resets gm and accessLevel to their defaults and leaves circleWhiteUser as it was.
     */
    private void clearUserData() {
        gm = false;
        accessLevel = 0;
        UserInfoManager.resetCache();

        VideoViewManager.getInstance().reset();

        // The database logout is posted to a background pool, so it may finish after the listeners
        // below have already received onLogout.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.doLogout();
            }
        });

        CheckinManager.getInstance().reset();

        GameWebViewManager.getInstance().destroy();

        for (Map.Entry<AccountLoginListener, Boolean> entry : listeners.entrySet()) {
            AccountLoginListener listener = entry.getKey();
            if (listener != null)
                listener.onLogout();
        }
    }

    /**
     * Only logs the change and posts a ChangeRoleEvent on the default EventBus; no state held by
     * this class changes.
     */
    public void changeRole(int gameId, int gameArea, int gamePartitionId, int gamePlatId) {
        Logger.i("AccountManager", "changeRole - gameId: " + gameId + " gameArea: " + gameArea + " gamePartitionId: " + gamePartitionId + " gamePlatId: " + gamePlatId);
        ChangeRoleEvent event = new ChangeRoleEvent();
        event.gameId = gameId;
        event.gameArea = gameArea;
        event.gamePartitionId = gamePartitionId;
        event.gamePlatId = gamePlatId;
        EventBus.getDefault().post(event);
    }
    public long getCachedUserId(){
        return userId;
    }
    /**
     * Adding the same listener twice keeps a single map entry, so that listener is notified once
     * per event.
     */
    public void addListener(AccountLoginListener listener){
        listeners.put(listener,true);
    }
    public void removeListener(AccountLoginListener listener){
        listeners.remove(listener);
    }
}

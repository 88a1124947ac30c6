package com.tencent.solromex.login.account;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.logincore.api.AccountListener;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in account: its uid (kept in the environment preferences, so a restart knows the last
 * login) and the listeners that set up or tear down per-user state. Listeners are told
 * doInitTasksWhenGetUid once per uid, and doWhenLogout when the account is dropped.
 */
public class AccountManagerCore {

    private static final String TAG = "AccountManagerCore";
    private static final String SP_KEY_UID = "login_uid";

    private static volatile AccountManagerCore sInstance;

    private final CopyOnWriteArrayList<AccountListener> listeners = new CopyOnWriteArrayList<>();
    private volatile long userId = -1;
    private volatile long initedUserId = 0;

    public static AccountManagerCore getInstance() {
        if (sInstance == null) {
            synchronized (AccountManagerCore.class) {
                if (sInstance == null) {
                    sInstance = new AccountManagerCore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the instance and its listeners; the stored login stays.
     */
    public static void destroy() {
        synchronized (AccountManagerCore.class) {
            if (sInstance != null) {
                sInstance.listeners.clear();
                sInstance = null;
            }
        }
    }

    private AccountManagerCore() {
    }

    public void registerListener(AccountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /**
     * The current uid; before any login in this process, the uid of the last login, or 0 when
     * there is none.
     */
    public long getUserId() {
        long uid = userId;
        if (uid < 0) {
            uid = SharePreferenceManager.getInstance().getGlobalEnvSP().getLong(SP_KEY_UID, 0);
            userId = uid;
        }
        return uid;
    }

    /**
     * Starts the app as the stored user (uid from the last login) until the new login answers.
     */
    public void initUserIdIfExist(long uid, String lastLoginType) {
        if (uid <= 0) {
            return;
        }
        Logger.i(TAG, "initUserIdIfExist " + uid + " " + lastLoginType);
        setUser(uid);
    }

    /**
     * The server accepted the login of uid: it becomes the current and stored user.
     */
    public void onLoginSuccess(long uid) {
        if (uid <= 0) {
            return;
        }
        SharePreferenceManager.getInstance().getGlobalEnvSP().putLong(SP_KEY_UID, uid);
        setUser(uid);
    }

    private void setUser(long uid) {
        userId = uid;
        if (initedUserId == uid) {
            return;
        }
        initedUserId = uid;
        Logger.i(TAG, "user " + uid);
        for (AccountListener listener : listeners) {
            listener.doInitTasksWhenGetUid(uid);
        }
    }

    /**
     * Forgets the account (also the stored login) and tells the listeners.
     */
    public void doLogout() {
        Logger.i(TAG, "doLogout " + userId);
        userId = 0;
        initedUserId = 0;
        SharePreferenceManager.getInstance().getGlobalEnvSP().cleanKey(SP_KEY_UID);
        for (AccountListener listener : listeners) {
            listener.doWhenLogout();
        }
    }
}

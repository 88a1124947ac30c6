package com.tencent.solromex.social.module.lifecycle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every Destroyable created in this process. Registered objects get login and logout from
 * AccountManager; destroyInstance() (on user logout) calls onDestroy on each of them and forgets them.
 */
public class DestroyableRegistry {

    private static final String TAG = "DestroyableRegistry";

    private static DestroyableRegistry sInstance;

    private final List<Destroyable> destroyables = new ArrayList<>();

    public static synchronized DestroyableRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new DestroyableRegistry();
        }
        return sInstance;
    }

    private DestroyableRegistry() {
    }

    public void register(Destroyable destroyable) {
        if (destroyable == null) {
            return;
        }
        synchronized (destroyables) {
            if (destroyables.contains(destroyable)) {
                return;
            }
            destroyables.add(destroyable);
        }
        AccountManager.getInstance().addListener(destroyable);
    }

    public void unregister(Destroyable destroyable) {
        if (destroyable == null) {
            return;
        }
        synchronized (destroyables) {
            destroyables.remove(destroyable);
        }
        AccountManager.getInstance().removeListener(destroyable);
    }

    /**
     * Calls onLogout (the AccountManager logout comes after they are taken off its listeners) and
     * onDestroy on every registered object (in registration order) and drops the registry; the
     * next getInstance() starts an empty one.
     */
    public static void destroyInstance() {
        DestroyableRegistry registry;
        synchronized (DestroyableRegistry.class) {
            registry = sInstance;
            sInstance = null;
        }
        if (registry == null) {
            return;
        }
        List<Destroyable> copy;
        synchronized (registry.destroyables) {
            copy = new ArrayList<>(registry.destroyables);
            registry.destroyables.clear();
        }
        for (Destroyable destroyable : copy) {
            AccountManager.getInstance().removeListener(destroyable);
            try {
                destroyable.onLogout();
                destroyable.onDestroy();
            } catch (Exception e) {
                Logger.e(TAG, "onDestroy failed for " + destroyable.getClass().getName(), e);
            }
        }
    }
}

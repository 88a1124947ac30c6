package com.tencent.solromex.router;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens fragments by route path ("/MainProj/search"). Paths are registered with the name of the
 * fragment class that serves them (the class's @Route path); navigation makes the fragment with the
 * collected extras as arguments and hands it to the fragment launcher the main activity sets.
 */
public class Router {

    private static final String TAG = "Router";

    /**
     * Enter animation the fragments opened by path use (the app's usual push animation).
     */
    private static final int ENTER_ANIM = 1;

    private static final Router sInstance = new Router();

    /**
     * Path -> fragment class name; the class is looked up when the path is first opened.
     */
    private final Map<String, String> routes = new HashMap<>();
    private IFragmentLauncher fragmentLauncher;

    public static Router getInstance() {
        return sInstance;
    }

    private Router() {
    }

    public static Builder build(String path) {
        return new Builder(path, null);
    }

    /**
     * A navigation sent from another process (see IHostRouterImpl).
     */
    public static Builder build(IPCRouterBuilder ipcRouter) {
        return new Builder(ipcRouter.url, ipcRouter.data);
    }

    public synchronized void register(String path, String fragmentClassName) {
        routes.put(path, fragmentClassName);
    }

    public void setFragmentLauncher(IFragmentLauncher launcher) {
        this.fragmentLauncher = launcher;
    }

    @SuppressWarnings("unchecked")
    private synchronized Class<? extends Fragment> find(String path) {
        String className = routes.get(path);
        if (className == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(className);
            return Fragment.class.isAssignableFrom(clazz) ? (Class<? extends Fragment>) clazz : null;
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "route class not found " + className, e);
            return null;
        }
    }

    /**
     * One navigation: the path and the arguments for the fragment.
     */
    public static class Builder {
        private final String path;
        private final Bundle extras;
        private boolean hideCurrent = false;

        Builder(String path, Bundle data) {
            this.path = path;
            this.extras = data != null ? new Bundle(data) : new Bundle();
        }

        public Builder withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Builder withLong(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        public Builder withBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Builder withByteArray(String key, byte[] value) {
            extras.putByteArray(key, value);
            return this;
        }

        public Builder withIntegerArrayList(String key, ArrayList<Integer> value) {
            extras.putIntegerArrayList(key, value);
            return this;
        }

        /**
         * The new fragment replaces the current one on screen instead of being laid over it.
         */
        public Builder withHideCurrent(boolean hideCurrent) {
            this.hideCurrent = hideCurrent;
            return this;
        }

        /**
         * @return false when the path is unknown, no launcher is set or the fragment cannot be made
         */
        public boolean navigation() {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            Class<? extends Fragment> fragmentClass = sInstance.find(path);
            IFragmentLauncher launcher = sInstance.fragmentLauncher;
            if (fragmentClass == null || launcher == null) {
                Logger.e(TAG, "cannot navigate to " + path + (fragmentClass == null ? ": no route" : ": no launcher"));
                return false;
            }
            Fragment fragment;
            try {
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                Logger.e(TAG, "cannot create " + fragmentClass, e);
                return false;
            }
            launcher.startFragment(fragment, extras, true, ENTER_ANIM, hideCurrent);
            return true;
        }
    }
}

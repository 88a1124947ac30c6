// Stand-in for com.handmark.pulltorefresh.library.ListLoadingManager of the PullToRefresh library
// fork (not served by any registry). Book-keeping only: it remembers, per screen class, the list
// last set up (listLoadingInit) and whether that screen's list has been filled once
// (setListCacheFlag).
package com.handmark.pulltorefresh.library;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ListLoadingManager {

    private static final Map<Class<?>, WeakReference<PullToRefreshBase<?>>> LISTS = new HashMap<>();
    private static final Set<Class<?>> CACHED = new HashSet<>();

    public static synchronized void listLoadingInit(PullToRefreshBase<?> refreshView, Class<?> owner) {
        LISTS.put(owner, new WeakReference<PullToRefreshBase<?>>(refreshView));
    }

    public static synchronized void setListCacheFlag(Class<?> owner) {
        CACHED.add(owner);
    }
}

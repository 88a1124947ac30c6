/*
 * Instruments on-screen views so that touch, key, item-click and accessibility events reach
 * ReportDispatcher. startHooking registers a decor-view callback with the activity collector. For
 * each resumed activity that is in the foreground and not filtered, the callback attaches layout
 * and focus listeners to the view tree and schedules a pass. Each pass clears ViewRecorder,
 * records every activity view and wraps its listeners. Listener wrapping reads View's hidden
 * fields through reflection handles resolved once in the static block. Non-activity windows are
 * hooked at start and rescanned every 5 seconds, and every hook first checks whether it is already
 * installed, so repeated passes do not nest wrappers.
 */
package com.tencent.qapmsdk.athena.b.view;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tencent.qapmsdk.athena.b.activity.ActivityHookFacade;
import com.tencent.qapmsdk.athena.b.activity.DecorViewCallback;
import com.tencent.qapmsdk.athena.collect.hook.AccessibilityHook;
import com.tencent.qapmsdk.athena.collect.hook.ItemClickHook;
import com.tencent.qapmsdk.athena.collect.hook.KeyHookListener;
import com.tencent.qapmsdk.athena.collect.hook.TouchDelegateHook;
import com.tencent.qapmsdk.athena.collect.hook.TouchHookListener;
import com.tencent.qapmsdk.athena.collect.hook.ViewEventHook;
import com.tencent.qapmsdk.athena.collect.hook.callback.ItemClickCallback;
import com.tencent.qapmsdk.athena.collect.hook.callback.KeyEventCallback;
import com.tencent.qapmsdk.athena.collect.hook.callback.TouchEventCallback;
import com.tencent.qapmsdk.athena.collect.page.PageHookState;
import com.tencent.qapmsdk.athena.collect.record.ViewRecorder;
import com.tencent.qapmsdk.athena.collect.util.HookConfig;
import com.tencent.qapmsdk.athena.collect.util.PageFilter;
import com.tencent.qapmsdk.athena.collect.util.ViewTreeUtil;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.reflect.ReflectionHelper;
import com.tencent.qapmsdk.common.util.AndroidVersion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * View的Hook管理器
 */
public class ViewHookManager {
    /**
     * Created lazily with double-checked locking.
     */
    private static volatile ViewHookManager instance;

    // touch事件监听器，通过反射进行修改
    private static Method listenerInfoGetter;
    /**
     * Resolved in the static block. If a lookup there throws, this field and the ones after it
     * stay null, and the hooks that use them fail inside their own try blocks, where the error is
     * logged.
     */
    private static Field touchListenerField;
    private static Field keyListenerField;

    private static Field accessibilityDelegateField;

    private static Field touchDelegateBoundsField;

    /**
     * One wrapper shared by every view whose touch listener was null. A view with an existing
     * listener gets its own wrapper around that listener.
     */
    private TouchHookListener touchListenerHook;
    private KeyHookListener keyListenerHook;
    /**
     * One AccessibilityHook shared by every hookable view that had no delegate.
     */
    private View.AccessibilityDelegate accessibilityHook;

    private ViewEventHook hookConfig;

    /**
     * Remembers the last activity pass (root hash, view count, time) so shouldHook can skip an
     * identical pass within 200 ms.
     */
    private PageHookState hitCheckState;

    // Observers that already carry the tree listeners, held weakly.
    private final Map<ViewTreeObserver, Boolean> hookedObservers = new WeakHashMap<>();

    static {
        // Each hidden class is opened with allowHiddenAccess before its private members are looked
        // up. Any failure is only logged.
        try {
            ReflectionHelper.allowHiddenAccess("android.view.View");
            Class<?> viewClazz = Class.forName("android.view.View");
            listenerInfoGetter = viewClazz.getDeclaredMethod("getListenerInfo");
            listenerInfoGetter.setAccessible(true);

            ReflectionHelper.allowHiddenAccess("android.view.View$ListenerInfo");
            Class<?> listenerInfoClazz = Class.forName("android.view.View$ListenerInfo");
            touchListenerField = listenerInfoClazz.getDeclaredField("mOnTouchListener");
            touchListenerField.setAccessible(true);

            keyListenerField = listenerInfoClazz.getDeclaredField("mOnKeyListener");
            keyListenerField.setAccessible(true);

            accessibilityDelegateField = viewClazz.getDeclaredField("mAccessibilityDelegate");
            accessibilityDelegateField.setAccessible(true);

            ReflectionHelper.allowHiddenAccess("android.view.TouchDelegate");
            Class<?> touchDelegateClazz = Class.forName("android.view.TouchDelegate");
            touchDelegateBoundsField = touchDelegateClazz.getDeclaredField("mBounds");
            touchDelegateBoundsField.setAccessible(true);
        } catch (Throwable t) {
            Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
        }
    }

    public static ViewHookManager getInstance() {
        if (instance == null) {
            synchronized (ViewHookManager.class) {
                if (instance == null) {
                    instance = new ViewHookManager();
                }
            }
        }
        return instance;
    }

    private ViewHookManager() {
        // Built once, so every wrapper installed by this manager forwards to the same callbacks.
        hookConfig = createHookConfig();
        hitCheckState = new PageHookState();
    }

    /**
     * Must run before any activity views get hooked. Each call also starts another
     * self-rescheduling non-activity rescan.
     */
    void startHooking() {
        // 注册View Hook的回调
        ActivityHookFacade.setViewHook(new DecorViewCallback() {
            @Override
            public void onDecorViewReady(View decorView) {
                try {
                    // Only foreground, unfiltered pages are hooked. A page that is skipped here
                    // gets no tree listeners from this call.
                    if (!ForegroundBroadcaster.getInstance().isForeground()) {
                        return;
                    }
                    if (PageFilter.isFiltered(ForegroundBroadcaster.getInstance().userInfoWrapper)) {
                        return;
                    }

                    Logger.INSTANCE.debug("QAPM_athena_HookManager", "runViewHook");

                    if (decorView != null) {
                        // 监听布局变化，触发采集
                        Logger.INSTANCE.debug("QAPM_athena_HookManager", "hookViewTree");
                        // Listeners are attached once per observer, so later layouts and focus
                        // losses on this tree trigger new passes.
                        hookViewTree(decorView);
                    }

                    // 立即开始采集
                    scheduleViewHook();
                } catch (Throwable t) {
                    Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
                }
            }
        });
        // 立即对已创建的非Activity的View进行hook
        hookNonActivityViews();
    }

    /**
     * Builds the callbacks that the hook wrappers forward to. Each one passes the event data to
     * ReportDispatcher.
     */
    private ViewEventHook createHookConfig() {
        ViewEventHook.ViewEventHookBuilder hookBuilder = new ViewEventHook.ViewEventHookBuilder();
        hookBuilder.setTouchCallback(new TouchEventCallback() {
            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                try {
                    // The action index makes the pointer id and x/y describe the pointer that
                    // changed, such as a second finger on pointer-down. getAction is passed
                    // unmasked, so it keeps the index bits. Raw coordinates come from the first
                    // pointer.
                    int pointerIndex = motionEvent.getActionIndex();
                    ReportDispatcher.getInstance().recordTouch(view,
                            motionEvent.getAction(),
                            motionEvent.getPointerId(pointerIndex),
                            motionEvent.getDownTime(),
                            motionEvent.getEventTime(),
                            motionEvent.getX(pointerIndex),
                            motionEvent.getY(pointerIndex),
                            motionEvent.getRawX(),
                            motionEvent.getRawY());
                } catch (Throwable t) {
                    Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
                }
            }
        }).setKeyCallback(new KeyEventCallback() {
            @Override
            public void onKey(View view, int keyCode, KeyEvent keyEvent) {
                try {
                    ReportDispatcher.getInstance().recordKey(view, keyCode, keyEvent);
                } catch (Throwable t) {
                    Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
                }
            }
        }).setItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                ReportDispatcher.getInstance().recordItemClick(adapterView,
                        view,
                        pos,
                        id);
            }
        });

        ViewEventHook hooks = ViewEventHook.create(hookBuilder);
        return hooks;
    }

    /**
     * Runs one collection pass over ViewTreeUtil's activity view list. Every view is recorded. The
     * first TextView whose text equals HookConfig.targetPageTitle sets the page title instead of
     * being hooked, and every other view is hooked. Later TextViews with the same text are hooked
     * normally.
     */
    private void hookActivityViews() {
        // Step-1 获取Activity根View
        List<View> rootViews = ViewTreeUtil.getActivityViews();
        if (!shouldHook(rootViews)) {
            return;
        }

        // Step-2 采集View信息，对View对象进行hook
        boolean titleChecked = false;
        for (View view : rootViews) {
            // 缓存View的基本信息
            ViewRecorder.getInstance().record(view);

            if (!titleChecked && isTitleTextView(view)) {
                titleChecked = true;
                // 输出页面名称
                ActivityHookFacade.setPageName(ViewTreeUtil.getPageTitle(view));
            } else {
                // 给View注册分发器
                hookView(view);
            }
        }

        // Stored only after a pass that went ahead, so a skipped pass does not extend the 200 ms
        // window.
        recordViewCount(rootViews.size());
    }

    /**
     * Returns false for a null or empty list. A root that is not ignored only gets its tree
     * listeners ensured, and the pass proceeds. An ignored root is skipped if its hash and the
     * view count match the last pass within 200 ms. Example: the same ignored root with 40 views
     * 150 ms later returns false, while at 250 ms it proceeds.
     */
    private boolean shouldHook(List<View> viewList) {
        if (viewList != null && viewList.size() != 0) {
            View root = viewList.get(0);
            if (!ViewTreeUtil.isIgnored(root)) {
                hookViewTree(root);
            } else {
                // 200ms内相同的View树不重复处理
                if (root.hashCode() == hitCheckState.lastViewHash
                        && viewList.size() == hitCheckState.lastViewCount
                        && Math.abs(System.currentTimeMillis() - hitCheckState.lastCheckTime) < 200L) {
                    Logger.INSTANCE.debug("QAPM_athena_HookManager", "the same view hook in 200ms.");
                    return false;
                }
                // The hash changes only in this branch. A root that is not ignored leaves the
                // previous value in place.
                hitCheckState.lastViewHash = root.hashCode();
            }
            return true;
        }
        return false;
    }

    private void recordViewCount(int viewSize) {
        hitCheckState.lastViewCount = viewSize;
        hitCheckState.lastCheckTime = System.currentTimeMillis();
    }

    /**
     * Applies each hook that fits the view. Interactive views get the accessibility delegate.
     * Lists get the item-click wrapper and other views the touch wrapper. CanvasTitleView gets the
     * touch-delegate wrapper, and classes whose name contains EditText get the key wrapper.
     */
    private void hookView(View view) {
        if (view == null) {
            return;
        }

        // 给View注册分发器
        if (isHookable(view)) {
            hookAccessibilityDelegate(view);
        }

        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            // The original listener goes to the wrapper. The instanceof check stops repeated
            // passes from wrapping a wrapper.
            AdapterView.OnItemClickListener l = absListView.getOnItemClickListener();
            // 仅注册一次Listener
            if (!(l instanceof ItemClickHook)) {
                absListView.setOnItemClickListener(new ItemClickHook(l, hookConfig.itemClickConfig));
            }
        } else {
            // 给View注册touch事件
            hookTouchListener(view);
        }

        // 对CanvasTitleView的TouchDelegate进行hook
        if (isCanvasTitleView(view)) {
            // Done in addition to the touch-listener hook, not instead of it.
            hookTouchDelegate(view);
        }

        // 对输入框添加KeyEvent监听
        if (isEditText(view)) {
            hookKeyListener(view);
        }
    }

    /**
     * Layout callbacks can queue this many times. Each task clears cached views and runs a fresh
     * pass. Only ignored roots are throttled, by shouldHook's 200 ms check.
     */
    private void scheduleViewHook() {
        // 提交任务执行
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                // 清空已缓存的View数据
                ViewRecorder.getInstance().clear();
                hookActivityViews();
            }
        });
    }

    private boolean isHookable(View view) {
        // Only views that match this test (click listener, clickable, long-clickable or focusable)
        // receive the accessibility delegate.
        return view != null && (view.hasOnClickListeners() || view.isClickable() || view.isLongClickable() || view.isFocusable());
    }

    private boolean isEditText(View view) {
        // This matches on a class-name substring, so an EditText subclass whose name lacks
        // "EditText" is not matched.
        return view != null && view.getClass().getName().contains("EditText");
    }

    private boolean isCanvasTitleView(View view) {
        return view != null && view.getClass().getName().contains("canvasui.CanvasTitleView");
    }

    private boolean isTitleTextView(View view) {
        // No view counts as the title while targetPageTitle is empty. Otherwise the view's text
        // must equal it exactly.
        boolean isTitle = (view instanceof TextView)
                && !"".equals(HookConfig.targetPageTitle)
                && HookConfig.targetPageTitle.equals(ViewTreeUtil.getViewText(view));
        return isTitle;
    }

    /**
     * 监听View树的变化
     *
     * @param view
     */
    private void hookViewTree(final View view) {
        if (view == null) {
            return;
        }
        try {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer != null) {
                // A dead observer would throw on add, so registration is skipped for it. Listeners
                // are added only once per observer.
                if (observer.isAlive()) {
                    synchronized (hookedObservers) {
                        if (hookedObservers.containsKey(observer)) {
                            return;
                        }
                        hookedObservers.put(observer, Boolean.TRUE);
                    }
                    // Every global layout schedules a new pass, so frequent relayouts mean
                    // frequent passes.
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            scheduleViewHook();
                        }
                    });
                    // The focus listener API needs API 18. Losing window focus, for example when a
                    // dialog opens on top, triggers a re-collection.
                    if (AndroidVersion.isAtLeastApi18()) {
                        observer.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                if (!hasFocus) {
                                    scheduleViewHook();
                                }
                            }
                        });
                    }
                    Logger.INSTANCE.debug("QAPM_athena_HookManager", "do hook view tree");
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
        }
    }

    /**
     * Replaces mOnTouchListener in the view's ListenerInfo with a TouchHookListener, wrapping any
     * existing listener. It returns early if the listener is already wrapped. A later
     * setOnTouchListener call by the app replaces the wrapper until the next pass.
     */
    private void hookTouchListener(View view) {
        try {
            Object listenerInfo = listenerInfoGetter.invoke(view);
            View.OnTouchListener touchListener = (View.OnTouchListener) touchListenerField.get(listenerInfo);
            // 已被注册过
            if (touchListener instanceof TouchHookListener) {
                return;
            }
            if (touchListener == null) {
                // 仅创建一个TouchHookListener实例
                if (touchListenerHook == null) {
                    touchListenerHook = new TouchHookListener(null, hookConfig.touchConfig);
                }
                touchListenerField.set(listenerInfo, touchListenerHook);
            } else {
                // 传入原有的listener
                TouchHookListener listener = new TouchHookListener(touchListener, hookConfig.touchConfig);
                touchListenerField.set(listenerInfo, listener);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
        }
    }

    /**
     * Works like hookTouchListener but for mOnKeyListener. It is only called for EditText-named
     * views.
     */
    private void hookKeyListener(View view) {
        try {
            Object listenerInfo = listenerInfoGetter.invoke(view);
            View.OnKeyListener keyListener = (View.OnKeyListener) keyListenerField.get(listenerInfo);
            // 已被注册过
            if (keyListener instanceof KeyHookListener) {
                return;
            }
            if (keyListener == null) {
                // 仅创建一个KeyHookListener实例
                if (keyListenerHook == null) {
                    keyListenerHook = new KeyHookListener(null, hookConfig.keyConfig);
                }
                keyListenerField.set(listenerInfo, keyListenerHook);
            } else {
                // 传入原有的listener
                KeyHookListener listener = new KeyHookListener(keyListener, hookConfig.keyConfig);
                keyListenerField.set(listenerInfo, listener);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
        }
    }

    /**
     * With no delegate, the view's hit rect in its parent's coordinates becomes the bounds. An
     * existing delegate is wrapped and keeps its own bounds, which are read through reflection.
     */
    private void hookTouchDelegate(View view) {
        if (view == null) {
            return;
        }
        // 填充TouchDelegate
        TouchDelegate touchDelegate = view.getTouchDelegate();
        if (touchDelegate == null) {
            Rect bounds = new Rect();
            view.getHitRect(bounds);

            // 直接创建TouchDelegate对象
            view.setTouchDelegate(new TouchDelegateHook(null, bounds, view));
        } else if (!(touchDelegate instanceof TouchDelegateHook)) {
            try {
                Rect bounds = (Rect) touchDelegateBoundsField.get(touchDelegate);
                view.setTouchDelegate(new TouchDelegateHook(touchDelegate, bounds, view));
            } catch (Throwable t) {
                Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
            }
        }
    }

    /**
     * Leaves any existing delegate untouched, whether the app set it or an earlier pass did.
     * Otherwise it installs the shared AccessibilityHook.
     */
    private void hookAccessibilityDelegate(View view) {
        try {
            View.AccessibilityDelegate delegate = (View.AccessibilityDelegate) accessibilityDelegateField.get(view);
            // 已设置过代理则不处理
            if (delegate != null) {
                return;
            }

            // 仅创建一个AccessibilityHook实例
            if (accessibilityHook == null) {
                accessibilityHook = new AccessibilityHook(null);
            }
            view.setAccessibilityDelegate(accessibilityHook);
        } catch (Throwable t) {
            Logger.INSTANCE.exception("QAPM_athena_HookManager", t);
        }
    }

    /**
     * 遍历所有页外的views进行Hook
     */
    private void hookNonActivityViews() {
        // Hooks each non-ignored root from getNonActivityViews together with all its descendants,
        // then schedules itself again after 5 s.
        View[] views = ViewTreeUtil.getNonActivityViews();
        if (views != null) {
            for (View v : views) {
                if (!ViewTreeUtil.isIgnored(v)) {
                    ArrayList<View> l = new ArrayList<>();
                    // 将viewGroup也加到集合
                    if (v != null) {
                        l.add(v);
                    }
                    try {
                        // 使用v的子View填充l集合
                        ViewTreeUtil.collectChildViews(l, (ViewGroup) v);
                    } catch (Exception e) {
                        Logger.INSTANCE.error("QAPM_athena_HookManager", e.toString());
                    }
                    for (View view : l) {
                        hookView(view);
                    }
                }
            }
        }

        Logger.INSTANCE.debug("QAPM_athena_HookManager", "post task of hook nonActivityView");
        // Scheduled even when no views were found, so the rescan repeats for as long as the
        // scheduler runs it.
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                hookNonActivityViews();
            }
        }, 5000L);
    }
}

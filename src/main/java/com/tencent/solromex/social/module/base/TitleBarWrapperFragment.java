/*
 * Base for tab pages whose real content is built lazily. createNewContentView only records the
 * inflater, container and saved state, then either loads at once or shows a preloading stub;
 * setRealLoad later builds the subclass view, binds it, registers for EventBus network events and
 * fades the view in. Loading starts from the need_normal_load argument, from a saved hasLoad flag
 * on recreation, or from the end of the enter animation when needLoading is false. Network events
 * then rewrite the title bar text or loading indicator, and a static flag lets only the first real
 * load announce the main UI.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.MainUIFinishEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.tools.NetworkMonitor.NetworkTracer;
import com.tencent.solromex.social.core.tools.NetworkMonitor.events.NetworkInfoEvent;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.friend.DiscoveryFragment;
import com.tencent.solromex.social.module.news.NewsFragment;
import com.tencent.solromex.social.module.team.BaseTeamABFragment;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.CommonTipsDialog;

import de.greenrobot.event.EventBus;

public abstract class TitleBarWrapperFragment extends TitleBarFragment {
    /**
     * Set once by setRealLoad; gates network callbacks and is saved across recreation as hasLoad.
     */
    protected boolean hasRealLoaded;
    /**
     * Read from the needLoading argument; when true, onEnterAnimationEnd does not load, so loading
     * waits for another setRealLoad call.
     */
    protected boolean needLoading = false;
    /**
     * Opens a tips dialog built from dialog_network_tips; does nothing once the fragment is
     * detached, because getActivity then returns null.
     */
    protected View.OnClickListener networkTipsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.dialog_network_tips, null, false);
                new CommonTipsDialog.Builder(activity).setTitle("如何设置")
                        .setContentView(view).create().show();
            }
        }
    };
    /**
     * Captured in createNewContentView and handed to buildContentView later, when setRealLoad
     * runs.
     */
    protected LayoutInflater layoutInflater;
    protected ViewGroup containerView;
    protected Bundle savedBundle;
    /**
     * Static, so shared by every instance: the first page to finish a real load clears the window
     * background and posts MainUIFinishEvent. setMainUiPending resets it.
     */
    private static boolean mainUiShown = false;
    /**
     * Base title text; empty means updateTitleBar leaves the plain title bar untouched.
     */
    private String titleText = "";
    /**
     * Drawable for the special title bar; zero means updateTitleBar skips that bar.
     */
    private int titleIconRes = 0;
    /**
     * While true, NetworkInfoEvent is ignored so the title stays NORMAL; initTitleBar clears it
     * 3000 ms after setting it.
     */
    protected boolean titleBarDelayed = false;

    /**
     * Read from the need_normal_load argument; chooses immediate, unanimated loading over the
     * preload stub and fade-in.
     */
    protected boolean needNormalLoad = false;
    /**
     * Set when the special title bar is shown; updateTitleBar then updates only that bar.
     */
    private boolean useSpecialTitleBar = false;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        containerView = container;
        savedBundle = savedInstanceState;

        Bundle b = getArguments();
        if (b != null) {
            needNormalLoad = b.getBoolean("need_normal_load", false);
        }

        if (needNormalLoad) {
            // Loads at once; setRealLoad's containerView check passes because the field was just
            // assigned.
            setRealLoad();
        } else {
            // Shows the preload placeholder that setRealLoad later removes from rootView before
            // fading in.
            mPreLoadStub.inflate();
            mPreLoadStub.setVisibility(View.VISIBLE);
        }

        return null;
    }

    @Override
    protected void initTitleBar() {
        if (((Object) this) instanceof NewsFragment) {
            titleText = "游戏头条";
            getTitleBar().setLeftButtonVisible(View.VISIBLE);
        } else if (this instanceof BaseTeamABFragment) {
            titleIconRes = R.drawable.kaihei_biaoti_heihei;
            titleText = "开黑";
            // The special bar is used only if one is available; otherwise this page falls back to
            // updating the plain bar's text.
            if (getTitleBarSpecial() != null) {
                getTitleBarSpecial().setVisibility(View.VISIBLE);
                useSpecialTitleBar = true;
            }
        } else if (((Object) this) instanceof ChatListFragment) {
            titleIconRes = R.drawable.xiaoxi_biaoti;
            titleText = "消息";
        } else if (((Object) this) instanceof DiscoveryFragment) {

        }

        // KaiheiRootFragment always enters delayed mode, showing the NORMAL title for 3000 ms
        // before network events may change it; each refreshTitleBar call re-arms the delay.
        if (this instanceof KaiheiRootFragment) {
            titleBarDelayed = true;
        }

        if (titleBarDelayed) {
            updateTitleBar(TitleBarState.NORMAL);
            // Runs on the UI thread after 3000 ms; the flag is reset even if the fragment has gone
            // by then.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    titleBarDelayed = false;
                }
            }, 3000);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NetworkChangedEvent event) {
        if (hasRealLoaded) {
            onNetworkChanged(event.mIsNetAvaliable);
        }
        if ((getTitleBarNotForce() != null && getTitleBarNotForce().getVisibility() == View.VISIBLE) ||
                (getTitleBarSpecialNotForce() != null && getTitleBarSpecialNotForce().getVisibility() == View.VISIBLE)) {
            if (!event.mIsNetAvaliable) {
                updateTitleBar(TitleBarState.DISCONNECT);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(NetworkInfoEvent event) {
        if (titleBarDelayed) {
            return;
        }
        if ((getTitleBarNotForce() != null && getTitleBarNotForce().getVisibility() == View.VISIBLE) ||
                (getTitleBarSpecialNotForce() != null && getTitleBarSpecialNotForce().getVisibility() == View.VISIBLE)) {
            if (NetworkTracer.networkState == 2) {
                updateTitleBar(TitleBarState.NORMAL);
            } else {
                if (NetworkUtil.isNetworkAvailable()) {
                    updateTitleBar(TitleBarState.ING);
                } else {
                    updateTitleBar(TitleBarState.DISCONNECT);
                }
            }
        }
    }

    /**
     * NORMAL shows the base title, ING a connecting text or loading indicator, DISCONNECT the
     * title with a not-connected suffix.
     */
    private enum TitleBarState {
        NORMAL,
        ING,
        DISCONNECT
    }

    /**
     * Plain bar: text changes only when the bar is visible and titleText is set, e.g. DISCONNECT
     * on 消息 gives 消息(未连接). Special bar: icon and text are reset each time, then the loading
     * indicator is turned on for ING only.
     */
    private void updateTitleBar(TitleBarState title) {
        if (!useSpecialTitleBar) {
            if (getTitleBarNotForce() != null && getTitleBarNotForce().getVisibility() == View.VISIBLE && !TextUtils.isEmpty(titleText)) {
                switch (title) {
                    case NORMAL:
                        getTitleBarNotForce().setTitle(titleText);
                        break;
                    case ING:
                        getTitleBarNotForce().setTitle("连接中...");
                        break;
                    case DISCONNECT:
                        getTitleBarNotForce().setTitle(titleText + "(未连接)");
                        break;
                }
            }
        } else if (getTitleBarSpecialNotForce() != null && getTitleBarSpecialNotForce().getVisibility() == View.VISIBLE && titleIconRes > 0) {
            getTitleBarSpecialNotForce().setTitle(titleIconRes, titleText, "");
            Log.e("Alex", titleText + " " + title);
            switch (title) {
                case NORMAL:
                    getTitleBarSpecialNotForce().setNeedLoading(false);
                    break;
                case ING:
                    getTitleBarSpecialNotForce().setNeedLoading(true);
                    break;
                case DISCONNECT:
                    getTitleBarSpecialNotForce().setNeedLoading(false);
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasLoad", hasRealLoaded);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            needLoading = arguments.getBoolean("needLoading", false);
        }

        if (savedInstanceState != null && savedInstanceState.getBoolean("hasLoad")) {
            setRealLoad();
        }
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle arguments) {
        if (!needLoading && !hasRealLoaded) {
            setRealLoad();
        }
    }

    /**
     * Subclass builds the real content here; it may return null, in which case nothing is added or
     * bound.
     */
    protected abstract View buildContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called right after buildContentView with its result, even if null, and before EventBus
     * registration.
     */
    protected abstract void onContentViewReady(View contentView);

    /**
     * Redraws the title bar; MainFragment calls it when this page becomes the current tab.
     */
    public void refreshTitleBar() {
        initTitleBar();
    }

    /**
     * Called when the tab of this page is tapped again while it is current; a page that scrolls
     * back to the top or reloads overrides it.
     */
    public void onTabReselected() {
    }

    /**
     * A repeat call only invokes onAlreadyLoaded. Without containerView it logs and returns,
     * leaving hasRealLoaded false so a later call can retry.
     */
    public void setRealLoad() {
        if (hasRealLoaded) {
            onAlreadyLoaded();
        } else if (containerView == null) {
            Logger.e("BaseFragment", "setRealLoad but mContainer is null " + getClass().getSimpleName());
        } else {
            hasRealLoaded = true;
            Logger.i("BaseFragment", "setRealLoad - " + getClass().getSimpleName());
            // Visible at once for a normal load; otherwise hidden until the fade-in below
            // finishes.
            containerView.setVisibility(needNormalLoad ? View.VISIBLE : View.INVISIBLE);
            final View contentView = buildContentView(layoutInflater, containerView, savedBundle);
            if (contentView != null) {
                containerView.addView(contentView);
                ButterKnife.bind(this, contentView);
            }
            onContentViewReady(contentView);
            try {
                // A registration failure is logged and loading continues without network events.
                EventBus.getDefault().register(TitleBarWrapperFragment.this);
            } catch (Exception e) {
                TraceLogger.e(4, "TitleBarWrapperFragment registerEventBus error " + this, e);
            }

            //need手动刷新
            onEventMainThread(new NetworkInfoEvent());
            if (needNormalLoad) {
                onLoadFinished();
            } else {
                // Requires the preload container inflated in createNewContentView; the content
                // then fades from alpha 0 to 1 over 300 ms.
                View preloading = rootView.findViewById(R.id.common_preloading_container);
                preloading.setVisibility(View.GONE);
                rootView.removeView(preloading);
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(300);//设置动画持续时间
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // onLoadFinished runs only after the fade completes, once the container is
                        // visible.
                        containerView.setVisibility(View.VISIBLE);
                        onLoadFinished();
                    }
                });
                containerView.startAnimation(animation);
            }
            // Only the first real load since start, or since setMainUiPending(true), drops the
            // window background and posts MainUIFinishEvent.
            if (!mainUiShown) {
                mainUiShown = true;
                if (getActivity() != null && getActivity().getWindow() != null) {
                    getActivity().getWindow().setBackgroundDrawable(null);
                }
                EventBus.getDefault().post(new MainUIFinishEvent(MainUIFinishEvent.Page.MainPage));
                // Calls the superclass version directly, bypassing any override of
                // setUserVisibleHint in subclasses.
                super.setUserVisibleHint(true);
            }

            // Gives subclasses the current state once after loading, whether or not any network
            // event has arrived.
            onNetworkChanged(NetworkUtil.isNetworkAvailable());
        }
    }

    /**
     * Passing true lets the next real load repeat the main-UI steps; false suppresses them.
     */
    public static void setMainUiPending(boolean pending) {
        mainUiShown = !pending;
    }

    /**
     * Hook once content is visible: at once for a normal load, after the fade otherwise.
     */
    protected void onLoadFinished() {
    }

    /**
     * Hook for setRealLoad calls after the first successful one.
     */
    protected void onAlreadyLoaded() {

    }

    public void onVisibleRefresh() {

    }

    /**
     * Receives availability from each NetworkChangedEvent after loading, and once at the end of
     * setRealLoad.
     */
    protected void onNetworkChanged(boolean isConnected) {

    }

    protected void onNetworkStateUpdated(boolean isConnected) {

    }

}

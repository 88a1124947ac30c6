/*
 * A RelativeLayout overlay that shows app-data statistics to accounts with access level 5. While
 * attached, it receives FragmentInfo events from EventBus and maps each supported visible fragment
 * to a page index from 1 to 6. It then asks the AppDataManager singleton for page or mall data,
 * and the DataCallback2 results write text into a shared value view. Holding three or more fingers
 * for 3 seconds fires a delayed handler message that toggles AppDataManager, and lifting below
 * three fingers cancels it. Whether anything shows depends on both the access level and
 * AppDataManager.isEnabled().
 */
package com.tencent.solromex.social.module.appdata.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.appdata.AppDataManager;
import com.tencent.solromex.social.module.appdata.FragmentInfo;
import com.tencent.solromex.social.module.chat.FriendChildFragment;
import com.tencent.solromex.social.module.chat.ChatListFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendFragment;
import com.tencent.solromex.social.module.friend.subscribe.SubscribeFragment;
import com.tencent.solromex.social.module.game.GameLaunchPageFragment;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.news.NewsTabFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

/**
 * 显示GM开关指示的组合
 */
public class GmDataDetectViewGroup extends RelativeLayout {

    /**
     * Filled by the generated ViewBinder in initView and nulled by its unbind.
     */
    @Bind(R.id.tv_app_data)
    TextView mAppDataTextView;

    @Bind(R.id.ll_page_mall_data)
    LinearLayout mPageMallDataLinearLayout;
    @Bind(R.id.tv_data)
    TextView mPageMallDataValueTextView;
    @Bind(R.id.iv_more)
    ImageView mPageMallDataMoreImageView;


    /**
     * Created in initView on the main looper; it only carries the delayed 0x1111 toggle message.
     */
    private DetectHandler uiHandler;

    /**
     * True after setPageMallDataState last showed the panel, so a repeated show keeps the panel's
     * current visibility instead of forcing VISIBLE.
     */
    private boolean pageDataVisible = false;
    /**
     * 0 means no supported page is visible. Indexes 1 to 5 request page data and 6 requests mall
     * data; onRefreshed reuses this value.
     */
    private int pageIndex = 0;
    /**
     * Updated only when a visible fragment arrives; while true, dispatchTouchEvent skips gesture
     * detection.
     */
    private boolean fragmentExcluded = false;

    /**
     * Static nested class, so it holds no reference to the view; it only touches the static flag
     * and the singleton.
     */
    private static class DetectHandler extends Handler {

        DetectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x1111:
                    // Clearing the flag first lets a later three-finger hold arm the timer again.
                    threeFingerActive = false;
                    AppDataManager.getInstance().toggle();
            }
        }
    }

    /**
     * Registered in initView through setListener and also passed with every request; all callbacks
     * write into the same value text view.
     */
    private AppDataManager.DataCallback2 dataListener = new AppDataManager.DataCallback2() {
        @Override
        public void onPvUvLoaded(Pair<String, String> pvUvStr) {
            String disPlayStr = String.format(getResources().getString(R.string.page_data), pvUvStr.first, pvUvStr.second);
            Logger.d("GmDataDetectViewGroup",disPlayStr );
            mPageMallDataValueTextView.setText(disPlayStr);
            mPageMallDataValueTextView.requestLayout();
            // The text is always updated, but the panel is only shown while AppDataManager is
            // enabled.
            if (!AppDataManager.getInstance().isEnabled()) {
                return;
            }
            setPageMallDataState(true);
        }

        @Override
        public void onMedianLoaded(int median) {
            String disPlayStr = String.format(getResources().getString(R.string.mall_data), median);
            mPageMallDataValueTextView.setText(disPlayStr);
            mPageMallDataValueTextView.requestLayout();
            if (!AppDataManager.getInstance().isEnabled()) {
                return;
            }
            setPageMallDataState(true);
            // This must run after setPageMallDataState, which hides the arrow and clears click
            // listeners; only mall results get the arrow and the dialog.
            mPageMallDataMoreImageView.setVisibility(VISIBLE);
            mPageMallDataLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DataWebDialog(ActivityManager.getInstance().currentActivity(), 546).show();
                }
            });
        }

        @Override
        public void onFailure() {
            mPageMallDataValueTextView.setText("暂时获取不到应用统计数据～");
            mPageMallDataValueTextView.requestLayout();
            if (!AppDataManager.getInstance().isEnabled()) {
                return;
            }
            setPageMallDataState(true);
        }

        // Re-applies visibility and re-requests data for the current page. With pageIndex 6 and
        // data enabled, mall data is requested. With pageIndex 3 and enabled, page 3 is requested
        // and the panel is shown. If disabled, the panel is hidden, including for index 6.
        @Override
        public void onRefreshed() {
            updateAppDataVisibility(AppDataManager.getInstance().isEnabled());

            if (pageIndex >= 1) {
                boolean isEnableData = AppDataManager.getInstance().isEnabled();
                if (isEnableData && pageIndex == 6) {
                    AppDataManager.getInstance().requestMallData(dataListener, true);
                } else {
                    if (isEnableData) {
                        AppDataManager.getInstance().requestPageData(dataListener, pageIndex, true);
                    }
                    setPageMallDataState(AppDataManager.getInstance().isEnabled());
                }
            }

        }
    };

    /**
     * Shows the label only when the access level, the argument and the enabled flag all hold;
     * otherwise both the label and the panel become GONE.
     */
    public void updateAppDataVisibility(boolean isVisible) {

        if (isGm5Enabled() && isVisible && AppDataManager.getInstance().isEnabled()) {
            mAppDataTextView.setVisibility(VISIBLE);
            mAppDataTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DataWebDialog(ActivityManager.getInstance().currentActivity(), 273).show();
                }
            });
        } else {
            mPageMallDataLinearLayout.setVisibility(GONE);
            mAppDataTextView.setVisibility(GONE);
        }

    }

    public void onFragmentChanged(Fragment fragment, boolean isVisible) {
        if (!isGm5Enabled()) {
            return;
        }
        // Exclusion is recomputed for every visible fragment, including ones AppDataManager does
        // not support.
        if (isVisible) {
            fragmentExcluded = isExcludedFragment(fragment);
        }

        if (!AppDataManager.getInstance().isSupportedFragment(fragment)) {
            return;
        }

        Logger.d("GmDataDetectViewGroup", fragment.getClass().getSimpleName());
        // Resetting here means a hidden or unmatched supported fragment leaves onRefreshed with
        // nothing to request.
        pageIndex = 0;
        if (!isVisible) {
            setPageMallDataState(false);
            return;
        }

        if (fragment instanceof ChatListFragment) {
            pageIndex = 1;
            AppDataManager.getInstance().requestPageData(dataListener, pageIndex, true);
        } else if (fragment instanceof FriendChildFragment) {
            pageIndex = 2;
            AppDataManager.getInstance().requestPageData(dataListener, pageIndex, true);
        } else if (fragment instanceof MomentsRecommendFragment) {
            pageIndex = 3;
            AppDataManager.getInstance().requestPageData(dataListener, pageIndex, true);
        } else if (fragment instanceof SubscribeFragment) {
            pageIndex = 4;
            AppDataManager.getInstance().requestPageData(dataListener, pageIndex, true);
        } else if (fragment instanceof NewsTabFragment) {
            pageIndex = 5;
            AppDataManager.getInstance().requestPageData(dataListener, pageIndex, true);
        } else if (fragment instanceof ShopFragment) {
            pageIndex = 6;
            // Unlike the page requests, the mall request is posted to the UI thread instead of
            // being made inline.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    AppDataManager.getInstance().requestMallData(dataListener,true);
                }
            });
        }
    }

    private boolean isExcludedFragment(Fragment fragment) {
        return fragment instanceof ConsoleWebGameFragment ||
                fragment instanceof BattleGameFragment ||
                fragment instanceof AnchorRoomFragment ||
                fragment instanceof GameLaunchPageFragment;
    }

    /**
     * Shows the panel only when the argument, the access level and the enabled flag all hold;
     * otherwise it is set INVISIBLE. Either way, the arrow and listeners are reset.
     */
    private void setPageMallDataState(boolean isPageVisible) {
        Logger.d("GmDataDetectViewGroup", "isVisible: " + isPageVisible + "; isGm5: " + isGm5Enabled() + "; uiSwitch: " + AppDataManager.getInstance().isEnabled() + "; isPageDataVisible: " + pageDataVisible);
        if (isPageVisible && isGm5Enabled() && AppDataManager.getInstance().isEnabled()) {
            // If the panel was already shown, its current visibility is kept unchanged.
            mPageMallDataLinearLayout.setVisibility(pageDataVisible?mPageMallDataLinearLayout.getVisibility():VISIBLE);
            mPageMallDataLinearLayout.requestLayout();
            mPageMallDataMoreImageView.setVisibility(GONE);
            pageDataVisible = true;
        } else {
            mPageMallDataLinearLayout.setVisibility(INVISIBLE);
            pageDataVisible = false;
        }
        // remove listener
        mPageMallDataLinearLayout.setOnClickListener(null);
        mPageMallDataLinearLayout.setOnLongClickListener(null);
    }

    public GmDataDetectViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public GmDataDetectViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GmDataDetectViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout's views to this group; ButterKnife.bind
        // must follow so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.viewgroup_gm_data_detect, this, true);
        ButterKnife.bind(this, this);
        AppDataManager.getInstance().setListener(dataListener);

        uiHandler = new DetectHandler(Looper.getMainLooper());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Removing and re-adding moves both bound views to the end of the child list, so they draw
        // over any children added when this group is inflated from XML.
        removeView(mAppDataTextView);
        removeView(mPageMallDataLinearLayout);


        addView(mAppDataTextView);
        addView(mPageMallDataLinearLayout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration on detach, which also drops a pending toggle
        // so a detached view never fires it.
        EventBus.getDefault().register(this);
        threeFingerActive = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        uiHandler.removeMessages(0x1111);
    }

    /**
     * EventBus delivers this on the main thread; the event's needsRefresh value is passed as the
     * fragment's visibility.
     */
    public void onEventMainThread(FragmentInfo info) {
        if (info.getFragment() == null) {
            return;
        }
        onFragmentChanged(info.getFragment(), info.getNeedsRefresh());
    }

    /**
     * Static, so it is shared by every instance; it is reset on attach and when the toggle fires.
     */
    private static boolean threeFingerActive = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Without access level 5, or on an excluded fragment, touches pass through normally.
        if (!isGm5Enabled() || fragmentExcluded) {
            return super.dispatchTouchEvent(ev);
        }

        int pointerCount = ev.getPointerCount();
        int actionMasked = ev.getActionMasked();
        switch (actionMasked) {
            default:
                // Any other action, such as DOWN, MOVE or POINTER_DOWN, with three or more
                // pointers arms the 3-second timer once.
                if (pointerCount >= 3) {
                    if (!threeFingerActive && isGm5Enabled()) {
                        Logger.d("GmDataDetectViewGroup", "三指事件");
                        uiHandler.sendEmptyMessageDelayed(0x1111, 3000);
                        threeFingerActive = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // On POINTER_UP, the count still includes the lifting finger. With 4 fingers, one
                // lifting leaves 3 and the timer keeps running. With 3 fingers, one lifting leaves
                // 2 and the timer is cancelled. UP and CANCEL always cancel.
                if (actionMasked != MotionEvent.ACTION_POINTER_UP || pointerCount - 1 < 3) {
                    uiHandler.removeMessages(0x1111);
                    threeFingerActive = false;
                }

                break;
        }
        super.dispatchTouchEvent(ev);
        // Once detection runs, the event is reported as handled whatever the children return.
        return true;
    }

    private boolean isGm5Enabled() {
        // Access level 5 gates every feature of this overlay.
        return AccountManager.getInstance().hasAccessLevel(5);
    }

}

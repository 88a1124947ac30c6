/*
 * Hosts a one-page ViewPager under a title area, together with a wall view driven by seat and
 * match events, a create-room popup behind the plus button, and a check-in float with its animated
 * button. onContentViewReady builds the page list, reusing child fragments the child fragment
 * manager still holds, along with the adapter and the click handlers, while onLoadFinished
 * attaches the adapter. The selected tab moves through currentTab, the saved-state key "curItem"
 * and savedTabIndex. Check-in views are shown or hidden by updateCheckInViews, which runs on
 * visibility changes and on CheckinManager callbacks. Network changes resize the title area and
 * pager to fit a tip banner, and destroyOnDetach removes the listener and timer that setup
 * installed.
 */
package com.tencent.solromex.social.module.team;

import android.animation.Animator;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.widget.TitleBarSpecial;
import com.tencent.solromex.social.module.anchor.create.AnchorCreatePopupWindow;
import com.tencent.solromex.social.module.anchor.create.AnchorRoomCreateFragment;
import com.tencent.solromex.social.module.base.BasePagerChildFragment;
import com.tencent.solromex.social.module.checkin.CheckInAnimator;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.group.GroupInviteFragment;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;
import com.tencent.solromex.social.module.team.model.TeamPlaceholder;
import com.tencent.solromex.social.module.team.model.TeamSeat;
import com.tencent.solromex.social.module.team.widget.KaiheiWallView;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ClientConfOuterClass;
import solromex.DataReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KaiheiRootFragment extends BaseTeamABFragment {
    /**
     * refreshIntervalsAlias and refreshIntervalsCopy are not copies: the static block at the end
     * assigns both of them the very same map object as refreshIntervals, so a put through any of
     * the three names is seen through all of them.
     */
    public static HashMap<String, Long> refreshIntervalsAlias;
    public static HashMap<String, Long> refreshIntervalsCopy;
    /**
     * Long values keyed by name, filled by the instance initializer of an anonymous HashMap
     * subclass when the class is initialized.
     */
    private static HashMap<String, Long> refreshIntervals = new HashMap<String, Long>() {
        {
            put("task_square", 180000L);
            put("room_square", 30000L);
            put("task_entertainment_list", 30000L);
            put("visiable_refresh_kaihei", 600000L);
            put("visiable_refresh_paidui", 600000L);
            put("visiable_refresh_soundwave", 600000L);
        }
    };
    /**
     * Built in onContentViewReady but only handed to the pager in onLoadFinished; after recreation
     * its fragment list is rebuilt from the child fragments that are still added.
     */
    private FragmentStatePagerAdapter pagerAdapter;
    @Bind({R.id.check_in_float})
    FrameLayout checkInFloat;
    @Bind({R.id.check_in_guanbi})
    ImageView checkInFloatGuanbi;
    @Bind({R.id.check_in_checked})
    ImageView checkedBtn;
    @Bind({R.id.kaihei_viewpager})
    CustomViewPager contentViewpager;
    @Bind({R.id.kaihei_viewpager_title_container})
    ViewGroup kaiheiTitleContainer;
    @Bind({R.id.kaihei_plus})
    View kaiheiPlusButton;
    @Bind({R.id.kaihei_net_invalid_layout})
    View netInvalidLayout;
    private SoundWaveFragment soundWaveFragment;
    private AnchorCreatePopupWindow createRoomDialog = null;
    private CheckInAnimator checkInHelper;
    /**
     * Pages in adapter order. onContentViewReady replaces this list with either one new
     * TeamFragment or the restored child fragments. getItem reads it by position, so it must hold
     * at least getCount entries.
     */
    private List<Fragment> pageFragments = new ArrayList();
    private List<ClientConfOuterClass.ClientBannerConf> bannerConfs = new ArrayList();
    /**
     * Index of the page last selected. onPageSelected and onViewStateRestored write it,
     * onSaveInstanceState stores it under "curItem", and onAlreadyLoaded reports it.
     */
    private int currentTab = 0;
    private boolean initialized = true;
    /**
     * While true, updateCheckInViews keeps the float invisible and resets the check-in button
     * animation instead of starting it.
     */
    boolean checkInDismissed = false;
    boolean unusedFlag = false;
    /**
     * Tab index read back from saved state. onLoadFinished reports a page click at startup only
     * when this is 0.
     */
    private int savedTabIndex = 0;
    // Hides the check-in float after it has been shown for a while
    private Runnable hideCheckInRunnable = new Runnable() {
        @Override
        public void run() {
            // The float only fades out if it is still showing,
            // but the float time is recorded either way.
            if (KaiheiRootFragment.this.checkInFloat.getVisibility() == View.VISIBLE) {
                KaiheiRootFragment.this.hideCheckInFloat();
            }
            CheckinManager.getInstance().markFloatTime();
        }
    };
    /**
     * Re-runs updateCheckInViews with the current visibility when CheckinManager finishes
     * initializing, since that method returns early until then, and again after a successful
     * check-in; the other callbacks do nothing. It is registered in setupCheckIn and removed in
     * destroyOnDetach.
     */
    private CheckinManager.CheckinListener checkInListener = new CheckinManager.CheckinListener() {
        @Override
        public void onInitialized() {
            KaiheiRootFragment.this.updateCheckInViews(KaiheiRootFragment.this.getIsVisible());
        }

        @Override
        public void onCheckInInfoUpdated() {
        }

        @Override
        public void onCheckInStart() {
        }

        @Override
        public void onCheckInSuccess() {
            KaiheiRootFragment.this.updateCheckInViews(KaiheiRootFragment.this.getIsVisible());
        }

        @Override
        public void onCheckInInfoError(int errorCode) {
        }

        @Override
        public void onCheckInError(int errorCode) {
        }
    };

    @Override
    protected View buildContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the layout's root params are not applied here. The bottom
        // margin is set later in onContentViewReady.
        return layoutInflater.inflate(R.layout.fragment_kaihei_root, null, false);
    }

    @Override
    protected void onContentViewReady(View view) {
        super.onContentViewReady(view);
        // Leaves room for the bottom tab bar by giving the content container a bottom margin of
        // tabbar_height. The cast requires the container's parent to supply RelativeLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mContentContainer.getLayoutParams();
        layoutParams.bottomMargin = BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.tabbar_height);
        this.mContentContainer.setLayoutParams(layoutParams);
        // With clipping turned off, child views can draw past the container's bounds and padding.
        this.mContentContainer.setClipChildren(false);
        this.mContentContainer.setClipToPadding(false);
        // The page count comes from this list. With one title, getCount returns 1, so only
        // position 0 ever exists.
        final ArrayList<String> tabTitles = new ArrayList<String>() {
            {
                add("开黑");
            }
        };
        // Sets the global party_flag to true the first time this runs; later runs find it already
        // true and skip the write.
        if (!SharePreferenceManager.getInstance().getGlobalEnvSP().getBoolean("party_flag", false)) {
            SharePreferenceManager.getInstance().getGlobalEnvSP().putBoolean("party_flag", true);
        }
        boolean restored = false;
        this.pageFragments = new ArrayList();
        // After the fragment is recreated, the child fragment manager may still hold its pages.
        // Those instances are reused in the manager's order instead of adding a fresh TeamFragment
        // next to them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            this.pageFragments.add(new TeamFragment());
        } else {
            for (Fragment fragment : fragments) {
                this.pageFragments.add(fragment);
                // soundWaveFragment is only assigned here, so it is non-null only when a restored
                // child is a SoundWaveFragment.
                if (fragment instanceof SoundWaveFragment) {
                    this.soundWaveFragment = (SoundWaveFragment) fragment;
                }
            }
            restored = true;
        }
        if (this.soundWaveFragment != null) {
            // The offset is 195 dp converted with the screen density, plus the status bar height.
            // For example, density 2 and a 48 px status bar give 390 + 48 = 438 px.
            this.soundWaveFragment.setTopOffset((int) (195.0f * VitualDom.getDensity() + getContext().getResources().getDimension(R.dimen.statusbar_height)));
        }
        // Resets savedTabIndex to 0 every time the content view is built.
        this.savedTabIndex = 0;
        this.pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the existing instance from pageFragments rather than creating a new
                // fragment per call.
                Fragment fragment = KaiheiRootFragment.this.pageFragments.get(position);
                Bundle bundle = new Bundle();
                // Position 0 gets needLoading false and any later position gets true. For example,
                // position 0 gives {needLoading=false, need_normal_load=true,
                // isChildFragment=true}. These arguments replace any the fragment already had.
                bundle.putBoolean("needLoading", position != 0);
                bundle.putBoolean("need_normal_load", true);
                bundle.putBoolean("isChildFragment", true);
                fragment.setArguments(bundle);
                return fragment;
            }
        };
        // The limit equals the page count, so no page is torn down for being off screen.
        this.contentViewpager.setOffscreenPageLimit(this.pagerAdapter.getCount());
        this.contentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentTab is set before anything else, because onSaveInstanceState and
                // onAlreadyLoaded read it. The index is then persisted and reported.
                KaiheiRootFragment.this.currentTab = position;
                KaiheiRootFragment.this.saveSelectedTab(position);
                KaiheiRootFragment.this.checkFragmentAdded(position);
                KaiheiRootFragment.this.reportTabShow(position, tabTitles);
                KaiheiRootFragment.this.reportPageClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager reports 1 for dragging and 2 for settling, and both are ignored. Only
                // 0, idle, is acted on: once a scroll stops, every BasePagerChildFragment page is
                // told to resume its visibility callback.
                if (state == 1) {
                    return;
                }
                if (state == 2) {
                    return;
                }
                if (state == 0) {
                    for (Fragment fragment : KaiheiRootFragment.this.pageFragments) {
                        if (fragment instanceof BasePagerChildFragment) {
                            ((BasePagerChildFragment) fragment).resumeVisiableCallback();
                        }
                    }
                }
            }
        });
        // For each page that is still added, the bundle gets an entry under "f" plus its index,
        // such as "f0". These are the keys FragmentStatePagerAdapter.restoreState reads, so the
        // adapter takes back those instances instead of calling getItem for them.
        if (restored) {
            // Hand the already restored child fragments back to the adapter
            Bundle bundle = null;
            for (int i = 0; i < this.pageFragments.size(); i++) {
                Fragment fragment = this.pageFragments.get(i);
                if (fragment != null && fragment.isAdded()) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    getChildFragmentManager().putFragment(bundle, "f" + i, fragment);
                }
            }
            // If no page was added, bundle stays null and restoreState leaves the adapter
            // unchanged.
            this.pagerAdapter.restoreState(bundle, this.pagerAdapter.getClass().getClassLoader());
        }
        this.kaiheiPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on the first click and reused after that, so its menu
                // listener is set only once.
                if (KaiheiRootFragment.this.createRoomDialog == null) {
                    KaiheiRootFragment.this.createRoomDialog = new AnchorCreatePopupWindow(KaiheiRootFragment.this.mActivity);
                    KaiheiRootFragment.this.createRoomDialog.setListener(new AnchorCreatePopupWindow.OnMenuItemSelectedListener() {
                        @Override
                        public void onMenuItemSelected(AnchorCreatePopupWindow.CreateMenuItem createMenuItem) {
                            // CREATE_PAIDUI and CREATE_GAME both go through openCreateRoom and
                            // differ only in the is_game flag. CREATE_KAIHEI uses KaiheiRoomUtils
                            // directly, and any other item does nothing.
                            switch (createMenuItem) {
                                case CREATE_KAIHEI:
                                    MtaReporter.trackCustomEvent("create_kaihei_room_click");
                                    KaiheiRoomUtils.createKaiheiRoom(false, KaiheiRootFragment.this.mActivity);
                                    return;
                                case CREATE_PAIDUI:
                                    MtaReporter.trackCustomEvent("createENTRoom_click");
                                    KaiheiRootFragment.this.openCreateRoom(false);
                                    return;
                                case CREATE_GAME:
                                    KaiheiRootFragment.this.openCreateRoom(true);
                                    return;
                                case ADD_FRIENDS:
                                    GroupedAddFriendFragment.show(KaiheiRootFragment.this.mActivity);
                                    return;
                                case GROUP_CHAT:
                                    GroupInviteFragment groupInviteFragment = new GroupInviteFragment();
                                    Bundle args = new Bundle();
                                    args.putInt("action", 1);
                                    KaiheiRootFragment.this.startFragment(KaiheiRootFragment.this.getActivity().getSupportFragmentManager(), groupInviteFragment, args, true, 1, true);
                                    return;
                                default:
                                    return;
                            }
                        }
                    });
                }
                KaiheiRootFragment.this.createRoomDialog.showBelow(KaiheiRootFragment.this.kaiheiPlusButton);
            }
        });
        // Check-in wiring runs last and relies on the check-in views bound above.
        setupCheckIn();
    }

    private void setupCheckIn() {
        // The animator drives checkedBtn. updateCheckInViews starts or resets it, and
        // destroyOnDetach resets it.
        this.checkInHelper = new CheckInAnimator(this.checkedBtn);
        this.checkInFloatGuanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckinManager.getInstance().markFloatTime();
                // Closing the float also records the time, so it stays
                // hidden until CheckinManager allows it again.
                KaiheiRootFragment.this.checkInFloat.setVisibility(View.GONE);
            }
        });
        this.checkInFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskFragment.show(KaiheiRootFragment.this.mActivity);
            }
        });
        this.checkedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskFragment.show(KaiheiRootFragment.this.mActivity);
            }
        });
        // Registering before the first update means that if CheckinManager is not initialized yet,
        // its later onInitialized call refreshes the views.
        CheckinManager.getInstance().addListener(this.checkInListener);
        updateCheckInViews(getIsVisible());
    }

    private void reportPageClick(int position) {
        // Positions 0, 1 and 2 map to their page types. Any other position leaves pageType null,
        // and that null is still passed to pageClickReport.
        DataReport.PageType pageType = null;
        switch (position) {
            case 0:
                pageType = DataReport.PageType.kVisitGangupSubTab;
                break;
            case 1:
                pageType = DataReport.PageType.kVisitChatSubTab;
                break;
            case 2:
                pageType = DataReport.PageType.kVisitSoudwaveSubTab;
                break;
            default:
                break;
        }
        DataReportProtocolUtil.pageClickReport(pageType);
    }

    private void reportTabShow(int position, ArrayList<String> tabTitles) {
        // Returns early for a null list or an index past its end. With the one-title list built in
        // onContentViewReady, position 0 matches the first title and reports kaiheitab_click.
        if (tabTitles == null || position >= tabTitles.size()) {
            return;
        }
        String title = tabTitles.get(position);
        if (TextUtils.equals(title, "开黑")) {
            MtaReporter.trackCustomEvent("kaiheitab_click");
            return;
        }
        if (TextUtils.equals(title, "派对")) {
            MtaReporter.trackCustomEvent("partytab_click");
        } else if (TextUtils.equals(title, "声波")) {
            MtaReporter.trackCustomEvent("soundtab_show");
        }
    }

    @Override
    protected void onWallViewInflated(KaiheiWallView kaiheiWallView) {
        // The wall starts fully transparent with plan "A". A locked seat 2 later fades it in.
        kaiheiWallView.setPlan("A");
        kaiheiWallView.setAlpha(0.0f);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (bundle != null) {
            this.savedTabIndex = bundle.getInt("curItem", 0);
        }
        this.currentTab = this.savedTabIndex;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // A null bundle gets a fresh one, so the "curItem" write below cannot fail.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("curItem", this.currentTab);
        super.onSaveInstanceState(bundle);
    }

    private void saveSelectedTab(int position) {
        // Out-of-range positions are ignored. A valid position is stored in the user preferences
        // under kaihei_selected_tab.
        if (position < 0 || position >= this.pageFragments.size()) {
            return;
        }
        SharePreferenceManager.getInstance().getUserSP().putInt("kaihei_selected_tab", position);
    }

    private void checkFragmentAdded(int position) {
        if (position < 0 || position >= this.pageFragments.size()) {
            return;
        }
        Fragment fragment = this.pageFragments.get(position);
        if (fragment != null && fragment.isAdded()) {
        }
    }

    @Override
    protected void onAlreadyLoaded() {
        // Reports the current tab again when the base class signals the content was already
        // loaded.
        super.onAlreadyLoaded();
        reportPageClick(this.currentTab);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // The adapter is attached here rather than in onContentViewReady. Only tab 0 reports a page
        // click at startup, because other tabs report through onPageSelected.
        this.contentViewpager.setAdapter(this.pagerAdapter);
        if (this.savedTabIndex == 0) {
            reportPageClick(this.savedTabIndex);
        }
    }

    @Override
    protected void onNetworkChanged(boolean connected) {
        super.onNetworkChanged(connected);
        // There are two layouts. With the tip banner hidden, the title area is 45 dp tall and the
        // pager starts 80 dp down. With the banner shown, they are 90 dp and 125 dp, 45 dp more
        // each. For example, at density 3, 45 dp is 135 px and 90 dp is 270 px.
        if (connected) {
            // Acts only while the banner is visible, so repeated connected events leave the layout
            // alone.
            if (this.netInvalidLayout.getVisibility() == View.VISIBLE) {
                this.netInvalidLayout.setVisibility(View.GONE);
                ViewGroup.LayoutParams titleParams = this.kaiheiTitleContainer.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the title area spans the full
                // width.
                titleParams.width = -1;
                titleParams.height = (int) (45.0f * VitualDom.getDensity());
                this.kaiheiTitleContainer.setLayoutParams(titleParams);
                ViewGroup.LayoutParams pagerParams = this.contentViewpager.getLayoutParams();
                // The top margin is moved only when the pager sits in a FrameLayout; otherwise
                // only the title height changes.
                if (pagerParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) pagerParams).topMargin = (int) (80.0f * VitualDom.getDensity());
                    this.contentViewpager.setLayoutParams(pagerParams);
                    return;
                }
                return;
            }
            return;
        }
        // Acts only when the banner is not yet visible, so repeated disconnect events do not grow
        // the layout again.
        if (this.netInvalidLayout.getVisibility() != View.VISIBLE) {
            this.netInvalidLayout.setVisibility(View.VISIBLE);
            // A tap on the banner goes to networkTipsClickListener, which is set each time the
            // banner is shown.
            this.netInvalidLayout.setOnClickListener(this.networkTipsClickListener);
            ViewGroup.LayoutParams titleParams = this.kaiheiTitleContainer.getLayoutParams();
            titleParams.width = -1;
            titleParams.height = (int) (90.0f * VitualDom.getDensity());
            this.kaiheiTitleContainer.setLayoutParams(titleParams);
            ViewGroup.LayoutParams pagerParams = this.contentViewpager.getLayoutParams();
            if (pagerParams instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) pagerParams).topMargin = (int) (125.0f * VitualDom.getDensity());
                this.contentViewpager.setLayoutParams(pagerParams);
            }
        }
    }

    private void openCreateRoom(final boolean isGame) {
        // Room creation waits on handleRoomSwitch. Only onProceed opens AnchorRoomCreateFragment,
        // carrying isGame as is_game; onSkip and onFail do nothing.
        KaiheiRoomUtils.handleRoomSwitch(this.mActivity, false, false, -1L, null, new KaiheiRoomUtils.RoomSwitchCallback() {
            @Override
            public void onProceed() {
                AnchorRoomCreateFragment anchorRoomCreateFragment = new AnchorRoomCreateFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_game", isGame);
                KaiheiRootFragment.this.startFragment(KaiheiRootFragment.this.mActivity.getSupportFragmentManager(), anchorRoomCreateFragment, bundle, true, 1, true);
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onFail() {
            }
        });
    }

    public void onEventMainThread(final TeamSeat teamSeat) {
        // A locked seat 1 brings the title bar back, sliding it to 0 and fading it in over 333 ms.
        // It also fades the wall out and sets the wall to GONE when that fade ends.
        if (teamSeat.seatNumber == 1 && teamSeat.locked) {
            if (getTitleBarContainer() != null) {
                getTitleBarContainer().setVisibility(View.VISIBLE);
                // setListener(null) drops any listener left over from the seat-2 animation.
                // Without it, that listener's end callback could set the bar INVISIBLE after it
                // has been shown.
                getTitleBarContainer().animate().translationY(0.0f).alpha(1.0f).setDuration(333L).setInterpolator(BezierUtil.globalInterpolator).setListener(null).start();
            }
            getWallView().animate().alpha(0.0f).setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    KaiheiRootFragment.this.getWallView().setVisibility(View.GONE);
                }
            }).start();
        }
        // A locked seat 2 does the reverse. The bar moves up by half its measured height while
        // fading out, and becomes INVISIBLE at the end; a 90 px bar moves to -45 px. The wall is
        // made VISIBLE as its fade-in starts.
        if (teamSeat.seatNumber == 2 && teamSeat.locked) {
            if (getTitleBarContainer() != null) {
                getTitleBarContainer().animate().translationY((getTitleBarContainer().getMeasuredHeight() * (-1)) / 2.0f).alpha(0.0f).setDuration(333L).setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        KaiheiRootFragment.this.getTitleBarContainer().setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
            getWallView().animate().alpha(1.0f).setDuration(333L).setListener(new BaseAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    KaiheiRootFragment.this.getWallView().setVisibility(View.VISIBLE);
                }
            }).setInterpolator(BezierUtil.globalInterpolator).start();
        }
    }

    public void onEventMainThread(MatchStatusEvent matchStatusEvent) {
        // Handles only this one match type and status pair, and only while the wall exists. Code 0
        // shows success; any other code cancels the match with the event's message.
        if (hasWallView() && matchStatusEvent.mMatchType == 13 && matchStatusEvent.mStatus == 6) {
            if (matchStatusEvent.mCode == 0) {
                getWallView().showMatchSuccess();
            } else {
                getWallView().cancelMatch(false, matchStatusEvent.mErrMsg);
            }
        }
    }

    public void onEventMainThread(KaiheiRoomEvent kaiheiRoomEvent) {
        if (hasWallView()) {
            // Entering a room ends the wall's match. Leaving one re-runs onVisibleStateChanged on
            // the UI thread with the current visibility, so the online list is fetched again if
            // the page shows. Other event types are ignored.
            switch (kaiheiRoomEvent.mEventType) {
                case ENTER_ROOM:
                    if (getWallView() != null) {
                        getWallView().triggerEndMatch();
                        return;
                    }
                    return;
                case EXIT_ROOM:
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            KaiheiRootFragment.this.onVisibleStateChanged(KaiheiRootFragment.this.getIsVisible());
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }

    public void onEventMainThread(TeamPlaceholder teamPlaceholder) {
        // The wall is created on demand before the match starts, and the hasWallView check still
        // guards the call.
        ensureWallView();
        if (hasWallView()) {
            getWallView().startMatch(false);
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {
        // The visible refresh runs before super handles the change. The online list and the
        // check-in views then follow the new visibility.
        if (visible) {
            onVisibleRefresh();
        }
        super.doOnVisiableChanged(visible);
        onVisibleStateChanged(visible);
        updateCheckInViews(visible);
    }

    private void updateCheckInViews(final boolean visible) {
        // Does nothing until CheckinManager is initialized. onInitialized calls this method again
        // once it is.
        if (!CheckinManager.getInstance().isInitialized()) {
            return;
        }
        // When the page is shown and the float was not dismissed, the choice is posted to the
        // float's message queue. If shouldShowFloat is true, the float is shown at full alpha and
        // hideCheckInRunnable is scheduled 10 s later; otherwise the float fades out. Alpha is
        // reset to 1 because hideCheckInFloat leaves it at 0 or partway.
        if (this.checkInFloat != null) {
            if (visible && !this.checkInDismissed) {
                this.checkInFloat.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CheckinManager.getInstance().shouldShowFloat()) {
                            KaiheiRootFragment.this.checkInFloat.setAlpha(1.0f);
                            KaiheiRootFragment.this.checkInFloat.setVisibility(View.VISIBLE);
                            // Removing the pending hide first leaves only one hide scheduled, so a
                            // repeated show restarts the 10 s timer instead of stacking hides.
                            KaiheiRootFragment.this.checkInFloat.removeCallbacks(KaiheiRootFragment.this.hideCheckInRunnable);
                            KaiheiRootFragment.this.checkInFloat.postDelayed(KaiheiRootFragment.this.hideCheckInRunnable, 10000L);
                            return;
                        }
                        KaiheiRootFragment.this.hideCheckInFloat();
                    }
                });
            } else {
                // The float keeps its layout space while the page is hidden
                // or the float was dismissed.
                this.checkInFloat.setVisibility(View.INVISIBLE);
            }
        }
        // The button animation starts only when the user has not checked in today, the page is
        // visible and the float was not dismissed. In every other case the animation is reset; a
        // null helper is skipped.
        if (this.checkedBtn != null) {
            this.checkedBtn.post(new Runnable() {
                @Override
                public void run() {
                    if (!CheckinManager.getInstance().isCheckedInToday() && visible && !KaiheiRootFragment.this.checkInDismissed) {
                        if (KaiheiRootFragment.this.checkInHelper != null) {
                            KaiheiRootFragment.this.checkInHelper.start2();
                            return;
                        }
                        return;
                    }
                    if (KaiheiRootFragment.this.checkInHelper != null) {
                        KaiheiRootFragment.this.checkInHelper.reset();
                    }
                }
            });
        }
    }

    private void hideCheckInFloat() {
        // Does nothing if the float is already GONE. The 200 ms fade ends with GONE whether it
        // finishes or is canceled, so a canceled fade still leaves the float GONE.
        if (this.checkInFloat.getVisibility() != View.GONE) {
            this.checkInFloat.animate().alpha(0.0f).setDuration(200L).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    KaiheiRootFragment.this.checkInFloat.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    KaiheiRootFragment.this.checkInFloat.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).start();
        }
    }

    /**
     * Each time the tab shows, and when a room is left while it shows, the friends playing now (the home data's
     * online-playing list, which the chat tab's 好友在玩 shows) are asked for again.
     */
    private void onVisibleStateChanged(boolean visible) {
        if (visible) {
            HomeDataManager.getInstance().fetchOnlinePlaying(1, null);
        }
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onRoleChanged(long roleId) {
    }

    @Override
    protected void destroyOnDetach() {
        // Removes the CheckinManager listener so that its callbacks no longer reach this fragment.
        CheckinManager.getInstance().removeListener(this.checkInListener);
        // checkInHelper is only created in setupCheckIn, which has not run when the page is torn
        // down right after it was made (a logout on a forced update, for example).
        if (this.checkInHelper != null) {
            this.checkInHelper.reset();
        }
        if (this.checkInFloat != null) {
            // Drops any pending hide so hideCheckInRunnable does not run after detach.
            this.checkInFloat.removeCallbacks(this.hideCheckInRunnable);
        }
    }

    @Override
    public TitleBarSpecial getTitleBarSpecial() {
        // Returns null, so this fragment supplies no special title bar.
        return null;
    }

    @Override
    public void onLogout() {
    }

    static {
        // Static initializers run in source order, so this block runs after the refreshIntervals
        // initializer, and both public names get the already-filled map.
        refreshIntervalsAlias = refreshIntervals;
        refreshIntervalsCopy = refreshIntervalsAlias;
    }
}

/*
 * Shows one user's profile page. The header, tabs and actions depend on whether the arguments
 * carry a numeric user id or only a game open id. initOnActivityCreated reads the arguments and
 * builds the header, the collapsing app bar and a view pager of child pages. onEnterAnimationEnd
 * then registers database observers, builds the more-actions menu and starts the user-info fetch,
 * and destroyOnDetach unregisters those observers. The observers, network callbacks and menus
 * share state such as userInfo, isFollowing, isBlacklisted and actionSheetItems, and each updates
 * it as data arrives. The static launch helpers build the argument bundle, and launchWithBundle
 * pops back to a matching page on the back stack instead of pushing a second copy.
 */
package com.tencent.solromex.social.module.personal;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.BlackInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.log.GMGetLogFragment;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GMDeleteUserCommentsRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.AddBlackRequest;
import com.tencent.solromex.social.core.protocol.request.friend.RemoveBlackRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.medal.GMSetMedalInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.GMSetMedalInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.profile.ForbiddenUserRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GMModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ArticleProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.CustomImageChooser;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.tools.ViewPagerPreLoadAdapter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.friend.BaseFriendChildFragment;
import com.tencent.solromex.social.module.friend.CustomZoomAppbarBehavior;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.fans.FansRecyclerListFragment;
import com.tencent.solromex.social.module.friend.follow.FollowRecyclerListFragment;
import com.tencent.solromex.social.module.friend.widget.FriendTabView;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.personal.widget.v2.BottomActionView;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalHeaderContract;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalProfileView;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalScaleHeaderView;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalTitleView;
import com.tencent.solromex.social.module.personal.widget.v2.ScaleBgView;
import com.tencent.solromex.social.module.personal.widget.PersonalInfoTopView;
import com.tencent.solromex.social.module.personal.widget.PersonalNoAccountView;
import com.tencent.solromex.social.module.self.VisitorFragment;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.share.ShareTextProvider;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.sketch.genlayout.blacklist.BlackDialogBg;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.DataReport;
import solromex.Profile;
import solromex.UserMedalOuterClass;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the lazily created publish button, and its onClick switch also
 * handles layout ids such as the avatar, fans, visitor and edit-profile entries.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not bound from the layout: ensurePublishButton creates it on first use and adds it to
     * rootView, so any code touching it outside that path must handle null.
     */
    ImageView publishButton;
    @Bind(R.id.personal_coordinatorlayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;
    @Bind(R.id.blue_button)
    CommonButtonTextView blueButton;
    @Bind(R.id.pink_button)
    CommonButtonTextView pinkButton;
    @Bind(R.id.gray_button)
    ImageView grayButton;
    @Bind(R.id.action_container)
    ViewGroup actionContainer;
    @Bind(R.id.content_viewpager_title_container)
    ViewGroup viewPagerTitleLLayout;
    //个人信息
    @Bind(R.id.personal_info_top)
    PersonalInfoTopView personalInfoTopView;
    @Bind(R.id.no_account)
    PersonalNoAccountView noAccountView;
    @Bind(R.id.scale_image)
    ScaleBgView scaleBgView;
    @Bind(R.id.video_content)
    ViewGroup videoContainer;
    /**
     * After initOnActivityCreated exactly one of userHeader and gameHeader is non-null: userHeader
     * when userId is above zero, gameHeader otherwise. The app bar offset listener relies on this
     * when it picks which header to measure.
     */
    PersonalProfileView userHeader;
    PersonalScaleHeaderView gameHeader;
    @Bind(R.id.custom_title_container)
    PersonalTitleView mCustomTitleContainer;

    @Bind(R.id.collapsing_toolbar)
    FrameLayout collapsingToolbar;

    @Bind(R.id.content_viewpager_title_layout)
    FriendTabView tabView;

    @Bind(R.id.content_viewpager)
    CustomViewPager contentViewpager;

    @Bind(R.id.content_viewpager_title_container)
    ViewGroup contentViewpagerTitleContainer;

    private boolean initialFlag = true;
    /**
     * True only when default_index chose the starting tab and no saved tab overrode it;
     * onEnterAnimationEnd then collapses the app bar so the chosen tab's content is in view.
     */
    private boolean defaultIndexApplied;
    /**
     * Mirrors the last setBottomActionVisible argument. Code that touches bottomActionView checks
     * this flag first, because the view is inflated from its stub only when the flag is true.
     */
    private boolean bottomActionEnabled;

    private FriendInfoModel.FriendInfoDao friendInfoDao = null;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao = null;
    BlackInfoModel.BlackInfoDao blackInfoDao;
    private AllUserInfoModel userInfo = null;
    /**
     * Zero means the page was opened by game open id only (a guest profile); a positive value is a
     * registered user, and equality with the logged-in account id means the user's own page.
     */
    private long userId = 0;
    private long groupId = 0;
    private String openId = "";
    private long gameArea = 0;//游戏区服
    private long gamePartition = -1; //游戏分区
    private String gameHeadUrl = "";
    private int defaultIndex = -1; //0-game 1-article
    private boolean showReport = false; //显示举报弹框

    /**
     * Refreshed from FriendInfoCache in refreshRelation, but only while bottom actions are
     * enabled. It decides whether the title relation button and menu code 0 follow or unfollow.
     */
    private boolean isFollowing = false;
    /**
     * Set from a blacklist table query in onEnterAnimationEnd and again in the blacklist observer.
     * It picks both the menu label for code 2 and the branch taken in toggleBlacklist.
     */
    private boolean isBlacklisted = false;

    private boolean pendingFlag = false;

    private BottomActionView bottomActionView;
    private CustomImageChooser imageChooser;
    private String bgImagePath;

    private PersonalCombatFragment combatFragment;

    /**
     * Index of the selected pager page. The page listener updates it, onSaveInstanceState persists
     * it under "curItem", and it is restored in both initOnActivityCreated and
     * onViewStateRestored.
     */
    private int currentTab = 0;
    private FragmentStatePagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Last collapsed state seen by the offset listener, so the title background and header
     * animation change only on a transition rather than on every offset callback.
     */
    private boolean isCollapsed = false;

    /**
     * Together these give a single deferred reload: the first user-info fetch failing with code
     * -8000 sets needReload and bumps retryCount to 1, so later failures of that code are ignored.
     * onEvent performs the reload when the network returns and then clears needReload.
     */
    private int retryCount = 0;
    private boolean needReload = false;

    /**
     * Child pages that implement this are refreshed from onEvent when a pending reload runs after
     * the network comes back.
     */
    public interface Refreshable{
        void refresh();
    }

    public interface PersonalRefreshable{
        public void refresh();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent and attachToRoot false returns the bare root view; the
        // root's layout_* attributes in the XML are not applied until the container adds the view.
        return inflater.inflate(R.layout.fragment_personal, null, false);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // uid takes priority, then open id. For example, uid 42 gives 42; only open_id present
        // gives 0 (a guest profile); neither key gives the logged-in account id, so a bare launch
        // shows the user's own page.
        userId = bundle.containsKey("uid") ? bundle.getLong("uid", AccountManager.getInstance().getUserId()) : (bundle.containsKey("open_id") ? 0 : AccountManager.getInstance().getUserId());
        openId = bundle.containsKey("open_id") ? bundle.getString("open_id", "") : "";
        gameArea = bundle.containsKey("area") ? bundle.getLong("area", 0) : 0;
        // When "partition" is absent this writes 0, so the field's initial -1 never survives
        // initialisation.
        gamePartition = bundle.containsKey("partition") ? bundle.getLong("partition", 0) : 0;
        gameHeadUrl = bundle.getString("game_head_url", "");
        groupId = bundle.getLong("groupid", 0);
        defaultIndex = bundle.getInt("default_index", -1);
        showReport = bundle.getBoolean("show_report", false);
        // The app bar behavior comes from the layout and is cast to CustomZoomAppbarBehavior. It
        // may be null, which the check before wiring the scroll listener and zoom views allows
        // for.
        ViewGroup contentContainer = (ViewGroup) findViewById(R.id.personal_scrollview_container);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CustomZoomAppbarBehavior behavior = (CustomZoomAppbarBehavior) params.getBehavior();

        PersonalHeaderContract topView;
        // A registered user gets a profile header bound to the uid, while an open-id profile gets
        // a scaling header that only shows the passed game head url. Either is inserted at index 0
        // so it sits above the rest of the scroll container.
        if (userId > 0) {
            userHeader = new PersonalProfileView(getContext());
            userHeader.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            userHeader.setUserId(userId);
            contentContainer.addView(userHeader, 0);
            topView = userHeader;
        } else {
            gameHeader = new PersonalScaleHeaderView(getContext());
            gameHeader.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            gameHeader.set(gameHeadUrl);
            contentContainer.addView(gameHeader, 0);
            topView = gameHeader;
        }

        if (behavior != null) {
            // While the app bar scrolls, the combat child is told so it can react. The combat
            // child is only set when the pager pages are created fresh, not when they are
            // recovered after recreation, so that case does nothing here.
            behavior.setScrollListener(new CustomZoomAppbarBehavior.ScrollListener() {
                @Override
                public void onScroll() {
                    //滑动中执行
                    if (combatFragment != null) {
                        combatFragment.onAppBarScroll();
                    }
                }
            });

            // The behavior zooms the header's background and user-info block during over-scroll;
            // both views come from whichever header type was created above.
            behavior.setZoomViews(topView.getScaleBackground(),  topView.getUserInfoLayout());
        }

        topView.setBackgroundClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner of the page may change the background, and a quick repeat tap is
                // dropped so two pickers are not opened.
                if (isSelfProfile() && !NoDoubleClickUtils.isDoubleClick()) {
                    chooseBackgroundImage();
                }
            }
        });

        // Follow, chat and similar bottom actions only make sense on another registered user's
        // page, so they are hidden on the user's own page and on open-id pages.
        setBottomActionVisible(!isSelfProfile() && !isGuestProfile());
        mCustomTitleContainer.setUserId(userId);

        // The first tab label is always present and the second only for registered users. This
        // matches the pages built below: the combat page always, the article page only when userId
        // is above zero.
        List<String> tabs = new ArrayList<String>() {
            {
                add("战绩");
                if (userId > 0) {
                    add("动态");
                }
            }
        };
        tabView.setData(tabs);

        // Registered users start from locally cached info and get a visible tab strip with a
        // minimum toolbar height, so the tabs stay pinned when the app bar collapses. Open-id
        // pages hide the tab strip and let the toolbar collapse fully.
        if (userId > 0) {
            updateUserInfo(UserInfoManager.getLocalUserInfo(userId));
            contentViewpagerTitleContainer.setVisibility(View.VISIBLE);
            collapsingToolbar.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.personal_page_toobar_min_height));
        } else {
            updateUserInfo(null);
            contentViewpagerTitleContainer.setVisibility(View.GONE);
            collapsingToolbar.setMinimumHeight(0);
        }

        //viewpager 数据源为空时，设置默认数据
        fragments = new ArrayList<>();
        // After a process or configuration recreation the child fragment manager already holds the
        // pager's pages. They are reused instead of creating duplicates, and recreated triggers
        // the adapter state restore further down.
        boolean recreated = false;
        List<Fragment> recoveredFragments = getChildFragmentManager().getFragments();
        if (recoveredFragments != null && !recoveredFragments.isEmpty()) {
            for (Fragment recoveredFragment : recoveredFragments) {
                fragments.add(recoveredFragment);
            }
            recreated = true;
        } else {
            // getArguments returns this fragment's own bundle, so the two flags are also written
            // into this page's arguments, and both children share that same bundle object.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putBoolean("need_normal_load", true);
            args.putBoolean("isChildFragment" , true);
            combatFragment = new PersonalCombatFragment();
            combatFragment.setArguments(args);
            fragments.add(combatFragment);
            if (userId > 0) {
                PersonalArticleFragment articleFragment = new PersonalArticleFragment();
                articleFragment.setArguments(args);
                fragments.add(articleFragment);
            }
        }
        defaultIndexApplied = false;
        // restoredTab is read from the saved state here, because onViewStateRestored runs after
        // this method. A saved tab therefore overrides default_index, and the app bar is not
        // auto-collapsed in that case.
        if (savedInstanceState != null) {
            restoredTab = savedInstanceState.getInt("curItem", -1);
        }
        // Priority is a saved tab first, then default_index, else page 0. For example,
        // default_index 1 with no saved state selects the article page and sets
        // defaultIndexApplied.
        if (restoredTab >= 0) {
            currentTab = restoredTab;
        } else if (defaultIndex >= 0) {
            currentTab = defaultIndex;
            defaultIndexApplied = true;
        }

        final int finalCurrentTab = currentTab;
        // Every preload hook is a no-op: shouldNormalLoad returns false and the preload hooks
        // return null, so pages load through their own lifecycle.
        pagerAdapter = new ViewPagerPreLoadAdapter(getChildFragmentManager(), fragments, new ViewPagerPreLoadAdapter.PreloadListener() {
            @Override
            public boolean shouldNormalLoad(Fragment fragment) {
                return false;
            }

            @Override
            public View onPreloadUI(Fragment fragment) {
                return null;
            }

            @Override
            public Object onPreloadDB(Fragment fragment) {
                return null;
            }

            @Override
            public void onPreloadNetWork(Fragment fragment, IResultListener listener) {
            }
        });

        // Setting the limit to the page count (1 or 2) keeps every page alive while swiping, so
        // the app bar offset and user info forwarded to them are never lost to a destroyed page.
        contentViewpager.setOffscreenPageLimit(pagerAdapter.getCount());


        contentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Selection updates currentTab before the floating buttons are switched, so a
                // state save right after a swipe stores the new page.
                currentTab = position;
                onTabChanged(position);
                updateFloatingButtons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settling the tab indicator when a drag starts keeps it from lagging behind a
                // finger-driven scroll.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (tabView != null) {
                        tabView.settleIndicator();
                    }
                }
            }
        });
        // The adapter and the starting page are set near the end of this method, so a delayed pass
        // reads the final current item and shows or hides the publish button and bottom actions
        // for it.
        contentViewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFloatingButtons(contentViewpager.getCurrentItem());
            }
        }, 100);
        // Recovered pages are written into a bundle under keys "f0", "f1" and so on. This is the
        // key format FragmentStatePagerAdapter.restoreState reads, so the new adapter adopts the
        // existing fragments by index instead of instantiating fresh ones.
        if (recreated) {
            Bundle restoreState = null;
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                // A page that is null or not added is skipped; if none qualify the bundle stays
                // null and restoreState receives null.
                if (f != null && f.isAdded()) {
                    if (restoreState == null) {
                        restoreState = new Bundle();
                    }
                    String key = "f" + i;
                    getChildFragmentManager().putFragment(restoreState, key, f);
                }
            }
            pagerAdapter.restoreState(restoreState, pagerAdapter.getClass().getClassLoader());
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Every child that extends BaseFriendChildFragment receives each offset so it can
                // adjust its own layout to the app bar position.
                for (Fragment f : fragments) {
                    if (f instanceof BaseFriendChildFragment) {
                        ((BaseFriendChildFragment) f).onAppBarOffsetChanged(appBarLayout, verticalOffset);
                    }
                }

                // Collapsed means the bar has scrolled past its pinned height. For example, with
                // an app bar 600 px tall and a toolbar minimum of 150 px, offsets of -450 or below
                // count as collapsed; on open-id pages the minimum is 0, so only -600 counts.
                boolean isAppbarCollasped = verticalOffset <= collapsingToolbar.getMinimumHeight() - appBarLayout.getHeight();
                if (isCollapsed != isAppbarCollasped) {
                    isCollapsed = isAppbarCollasped;
                    if (isCollapsed) {
                        contentViewpagerTitleContainer.setBackgroundColor(ResUtils.getColor(R.color.titlebar_lite_bg_color));
                        if (userHeader != null) {
                            userHeader.setEntertainmentEntranceAnimation(false);
                        }
                    } else {
                        contentViewpagerTitleContainer.setBackgroundColor(Color.parseColor("#0d000000"));
                        if (userHeader != null) {
                            userHeader.setEntertainmentEntranceAnimation(true);
                        }
                    }
                }

                // The title bar switches to its lite style once the header's vertical midpoint
                // rises above the status bar plus 5 dp. For example, with a 72 px status bar at
                // density 3 the threshold is 87 px. A location of (0, 0) means the header has no
                // window position yet and is treated the same way.
                if (isAdded()) {
                    final int[] location = new int[2];
                    if (userId > 0)
                    {
                        userHeader.getLocationInWindow(location);
                        location[1] += (int)(userHeader.getHeight()/2.f);
                    }
                    else
                    {
                        gameHeader.getLocationInWindow(location);
                        location[1] += (int)(gameHeader.getHeight()/2.f);
                    }
                            
                    if ((float) location[1] < (int) (getResources().getDimensionPixelSize(R.dimen.statusbar_height) + 5.0F * ScreenManager.getInstance().getDensity()) || (location[0] == 0 && location[1] == 0))
                    {
                        mCustomTitleContainer.updateLiteStyle(true, isSelfProfile(), actionSheetItems);
                    }
                    else
                    {
                        mCustomTitleContainer.updateLiteStyle(false, isSelfProfile(), actionSheetItems);
                    }
                }

            }
        });

        // The adapter is attached only after the listeners are registered, and setCurrentItem then
        // applies the tab chosen from saved state or default_index.
        contentViewpager.setAdapter(pagerAdapter);

        contentViewpager.setCurrentItem(currentTab);

        onVisibleCheck();
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // The loading state stays on until the user-info fetch reports back, or is cleared at once
        // further down for open-id pages, which fetch nothing.
        setInitLoading(true);

        bindTitleListeners();

        tabView.setTabClickListener(new FriendTabView.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                contentViewpager.setCurrentItem(index);
            }
        });

        // Observers are registered here, after the enter animation, and unregistered in
        // destroyOnDetach. The user-info and blacklist observers are limited to rows whose uid
        // equals this page's userId, while the friend observer listens to the whole friend table
        // of the logged-in account.
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        allUserInfoDao.registerObserver(userInfoObserver, ObserverConstraint.create().addEqual("uid", userId));

        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
        friendInfoDao.registerObserver(friendInfoObserver);

        blackInfoDao = DatabaseHelper.getBlackInfoDao();
        blackInfoDao.registerObserver(blackInfoObserver, new ObserverConstraint().addEqual("uid", userId));
        // refreshRelation needs friendInfoDao to be set, so it must run after the assignment
        // above. At this point actionSheetItems is still empty, so the call only updates the
        // follow state and bottom actions.
        refreshRelation();
//        首先判断角色
        if (!isSelfProfile()) {
            // The more-actions menu for another user's page is built here. The item's data code
            // selects the action in showMoreActions: 3 edits the remark name and is added only if
            // already following, 2 toggles the blacklist, and 1 reports the user.
            FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
            if (friendInfoModel != null && friendInfoModel.follow)
                actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("设置备注", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 3));
            try {
                // A row for this uid in the blacklist table means the user is blacklisted. If the
                // query throws, the item is still added using the current value of isBlacklisted
                // (false unless set earlier).
                BlackInfoModel blackInfoModel = blackInfoDao.queryBuilder().where().eq("uid", userId).queryForFirst();
                isBlacklisted = blackInfoModel != null;
                actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem(isBlacklisted ? "取消拉黑" : "拉黑", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 2));
            } catch (Exception e) {
                e.printStackTrace();
                actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem(isBlacklisted ? "取消拉黑" : "拉黑", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 2));
            }
            actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("举报", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 1));

        }

        // The settings entry shows on the user's own page, or when this menu has at least one
        // item.
        mCustomTitleContainer.updateSettingVisibility(isSelfProfile(), actionSheetItems.size() > 0);

//        加载用户主页信息
        if (userId > 0) {
            // Only registered users have profile data to fetch. Both callbacks end the loading
            // state; the resulting info reaches the page through the database observer rather than
            // through this callback.
            UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((AllUserInfoModel) response);
                }

                public void handleResponse(AllUserInfoModel model) {
                    setInitLoading(false);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    setInitLoading(false);
                    // Code -8020 shows a network toast. Code -8000 on the first failure schedules
                    // one reload for when the network returns, through needReload and onEvent.
                    if (errorCode == -8020) {
                        CustomToastView.showToastView("网络不给力");
                    }else if (errorCode == -8000 && retryCount == 0){
                        needReload = true;
                        retryCount ++;
                    }
                }
            });
            // Refreshes the logged-in account's follow list so the friend table, and through the
            // friend observer the follow state on this page, are current.
            FriendManager.getFollowListFromNet(-1, null);

        } else {
            setInitLoading(false);
        }

        // Collapsing is posted to the UI queue so it runs after the current layout pass, when the
        // app bar has its measured height.
        if (defaultIndexApplied) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    appBarLayout.setExpanded(false, true);
                }
            });
        }

        // A launch with show_report opens the report page once the view is up. reportUser itself
        // rejects a uid of zero or less and a finishing activity.
        if (showReport) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    PersonalFragment.reportUser(userId, (Activity) getContext());
                }
            });
        }
        // Reports the page visit as an own-profile or other-profile visit. For open-id pages the
        // page type is null.
        DataReportProtocolUtil.pageClickReport(isSelfProfile() ? DataReport.PageType.kVisitOwnerProfile : (!isGuestProfile() ? DataReport.PageType.kVisitGuestProfile : null));
    }

    /**
     * The title bar's admin, settings and relation buttons are wired here. Settings opens the
     * more-actions menu only on another user's page, and the relation button toggles following
     * based on isFollowing.
     */
    private void bindTitleListeners() {
        mCustomTitleContainer.setGMClickListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                showAdminActions();
            }
        });
        mCustomTitleContainer.setSettingClickListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                if (!isSelfProfile()) {
                    MtaReporter.trackCustomEvent("itsprofile_more_click");
                    showMoreActions();
                }
            }
        });
        mCustomTitleContainer.setRelationClickListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                if (!isFollowing) {
                    MtaReporter.trackCustomEvent("follow_otherprofile_top");
                    followUser(userId);
                } else {
                    unfollowUser(userId, "unfollow_otherprofile_top");
                }
            }
        });
    }

    /**
     * -1 means no tab was saved. It is filled both in initOnActivityCreated and in
     * onViewStateRestored because the former runs first and needs the value to choose the starting
     * page.
     */
    private int restoredTab = -1;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            restoredTab = savedInstanceState.getInt("curItem", -1);
        }
        if (restoredTab >= 0) {
            currentTab = restoredTab;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putInt("curItem", currentTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * Page 0 (combat) fades the publish button out and fades the bottom actions in; page 1
     * (articles) fades the publish button in, only on the user's own page, and fades the bottom
     * actions out. Each fade lasts 333 ms, and views are set to GONE only when the fade-out ends,
     * so they stay visible while animating.
     */
    private void updateFloatingButtons(int position) {
        if (position == 0) {
            if (ensurePublishButton() && publishButton.getVisibility() == View.VISIBLE) {
                publishButton.animate()
                        .translationY(0)
                        .alpha(0)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                publishButton.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
            // The visibility check stops a repeated selection of page 0 from restarting the
            // fade-in of bottom actions that are already shown.
            if (bottomActionEnabled && bottomActionView.getVisibility() != View.VISIBLE) {
                if (bottomActionEnabled) {
                    bottomActionView.setAlpha(0);
                    bottomActionView.setVisibility(View.VISIBLE);
                    bottomActionView.animate()
                            .translationY(0)
                            .alpha(1)
                            .setDuration(333)
                            .setInterpolator(BezierUtil.globalInterpolator)
                            .setListener(null)
                            .start();
                }
            }
        } else if (position == 1) {
            if (ensurePublishButton() && publishButton.getVisibility() != View.VISIBLE && isSelfProfile()) {
                publishButton.setAlpha(0);
                publishButton.setVisibility(View.VISIBLE);
                publishButton.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(null)
                        .start();
            }
            if (bottomActionEnabled && bottomActionView.getVisibility() == View.VISIBLE) {
                bottomActionView.animate()
                        .translationY(0)
                        .alpha(0)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                bottomActionView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Builds the publish button once, pinned to the bottom right of rootView and hidden until page
     * 1 shows it. The margins scale with density: at density 3 they are 45 px on the right and 75
     * px at the bottom. It always returns true once the button exists.
     */
    private boolean ensurePublishButton() {
        if (publishButton == null) {
            publishButton = new ImageView(getContext());
            publishButton.setId(R.id.personal_article_publish_btn);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            layoutParams.rightMargin = (int) (15.0F * VitualDom.getDensity());
            layoutParams.bottomMargin = (int) (25.0F * VitualDom.getDensity());
            publishButton.setImageResource(R.drawable.wode_button_fabudongtai);
            publishButton.setVisibility(View.GONE);
            rootView.addView(publishButton, layoutParams);
            publishButton.setOnClickListener(this);
        }

        return publishButton != null;
    }

    private void onTabChanged(int tabIndex) {
    }

    private void onVisibleCheck() {
        if (mIsVisiable) {
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisiable) {
        // Page visibility is forwarded to the preload adapter so the child pages learn when this
        // page is shown or hidden.
        if (pagerAdapter instanceof ViewPagerPreLoadAdapter) {
            ((ViewPagerPreLoadAdapter) pagerAdapter).doOnVisiableChanged(isVisiable);
        }
    }

    /**
     * Undoes the registrations from onEnterAnimationEnd. Each DAO is null-checked because
     * detaching before the enter animation ended leaves them unset.
     */
    @Override
    protected void destroyOnDetach() {
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
        if (allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
        if (blackInfoDao != null) {
            blackInfoDao.unregisterObserver(blackInfoObserver);
        }
        // A per-user database helper is closed when the page belongs to someone other than the
        // logged-in account; the logged-in account's own helper is left open.
        if (userId != AccountManager.getInstance().getUserId()) {
            DatabaseHelper.getUserDatabaseHelper(userId).close();
        }
        // Any push-to-talk playback started from this page is stopped when the page detaches.
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Compares against the logged-in account each time, so the result follows an account change.
     */
    private boolean isSelfProfile() {
        return userId == AccountManager.getInstance().getUserId();
    }

    /**
     * A zero userId means the page was opened by game open id without a registered user.
     */
    private boolean isGuestProfile() {
        return userId == 0;
    }

    /**
     * Fires for changes to rows with this page's uid and applies the first changed row through
     * updateUserInfo. Deletions are ignored.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> list) {
            updateUserInfo(list.get(0));
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Any change in the logged-in account's friend table, including deletions, re-derives the
     * follow state and the remark menu item through refreshRelation.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> list) {
            refreshRelation();
        }

        @Override
        public void onDelete() {
            refreshRelation();
        }
    };

    private IDBObserver<BlackInfoModel> blackInfoObserver = new IDBObserver<BlackInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BlackInfoModel> arrayList) {
            refreshBlackState();
        }

        @Override
        public void onDelete() {
            refreshBlackState();
        }

        // Re-queries the blacklist table for this uid, then relabels the menu item with data code
        // 2 so the next menu shows the matching toggle text. If the query throws, the previous
        // value of isBlacklisted is kept.
        void refreshBlackState() {
            try {
                BlackInfoModel blackInfoModel = blackInfoDao.queryBuilder().where().eq("uid", userId).queryForFirst();
                isBlacklisted = blackInfoModel != null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (actionSheetItems != null) {
                for (int i = 0; i < actionSheetItems.size(); i++) {
                    AbstractActionSheetDialog.ActionSheetItem actionSheetItem = actionSheetItems.get(i);
                    if (actionSheetItem.data instanceof Integer && (Integer) actionSheetItem.data == 2) {
                        actionSheetItem.name = isBlacklisted ? "取消拉黑" : "拉黑";
                    }
                }
            }
        }
    };

    /**
     * Does nothing for open-id pages or before the friend DAO is set in onEnterAnimationEnd. It
     * reads the cached friend entry for this uid and updates the bottom actions and the remark
     * menu item from it.
     */
    private void refreshRelation() {
        if (friendInfoDao == null || userId <= 0)
            return;

        FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
        // The Kaihei entry shows when following is mutual, or otherwise only when a group id above
        // zero was passed. For example, following without being followed back and groupid 0 hides
        // it.
        if (bottomActionEnabled) {
            if (friendInfoModel != null) {
                isFollowing = friendInfoModel.follow;
                if (friendInfoModel.follow && friendInfoModel.fans) {
                    bottomActionView.setKaiheiVisible(true);
                } else {
                    bottomActionView.setKaiheiVisible(groupId > 0);
                }
            } else {
                isFollowing = false;
                bottomActionView.setKaiheiVisible(groupId > 0);
            }
        }

        // The remark item (data code 3) exists only while the logged-in user follows this person.
        // It is inserted at the top of the menu when missing and removed when no longer following,
        // so repeated calls never duplicate it. An empty menu is left untouched.
        boolean bFollow = !isSelfProfile() && friendInfoModel != null && friendInfoModel.follow;
        if (actionSheetItems != null && actionSheetItems.size() > 0) {
            AbstractActionSheetDialog.ActionSheetItem remarkSheet = null;
            int mIndex = 0;
            for (mIndex = 0; mIndex < actionSheetItems.size(); mIndex++) {
                AbstractActionSheetDialog.ActionSheetItem actionSheetItem = actionSheetItems.get(mIndex);
                if (actionSheetItem.data instanceof Integer && (Integer) actionSheetItem.data == 3) {
                    remarkSheet = actionSheetItem;
                    break;
                }
            }

            if (bFollow) {
                if (remarkSheet == null) {
                    remarkSheet = new AbstractActionSheetDialog.ActionSheetItem("设置备注", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 3);
                    actionSheetItems.add(0, remarkSheet);
                }

            } else {
                if (remarkSheet != null) {
                    actionSheetItems.remove(remarkSheet);
                }
            }
        }

    }

    /**
     * The bottom action view lives in a ViewStub, which can be inflated only once, so it is
     * inflated and set up with this uid and group id only on the first call that enables it.
     */
    private void setBottomActionVisible(boolean visible) {
        bottomActionEnabled = visible;
        if (visible) {

            if (bottomActionView == null) {
                ViewStub vs = (ViewStub) findViewById(R.id.bottom_action_stub);
                bottomActionView = (BottomActionView) vs.inflate();
                bottomActionView.setupActions(userId, groupId);
            }
        }
        if (bottomActionView != null) {
        }
    }

    @Override
    public void onClick(View v) {
        // A quick repeated tap is dropped before any navigation, so one tap never opens the same
        // page twice.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_right_img:
                CustomToastView.showToastView("暂未实现");
                break;
            case R.id.personal_article_publish_btn:
                MomentsPublishFragment.launch((BaseFragmentActivity) getActivity(), Article.PublishArticlePath.kPublishArticlePathPersonPage);
                break;

            // Opens the avatar in the image viewer with a preview url and a full url built from
            // the head url. Nothing opens before userInfo has arrived.
            case R.id.user_avatar: {//查看头像
                if (isSelfProfile()) {
                    MtaReporter.trackCustomEvent("viewselfphoto_selfprofile");//进入自己的个人主页--查看头像点击数
                } else {
                    MtaReporter.trackCustomEvent("viewotherphoto_otherprofile");//进入他人个人页–查看头像点击数
                }
                if (userInfo != null) {
                    ArrayList<ImageDataBean> imageUrlList = new ArrayList<>();
                    ImageDataBean previewImageDataBean = new ImageDataBean();
                    previewImageDataBean.setPreviewUrl(ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl));
                    previewImageDataBean.setUrl(ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 0));
                    imageUrlList.add(previewImageDataBean);
                    ExtImageViewerActivity.launch(getContext(), ExtImageViewerActivity.class,
                            0, R.drawable.morentouxiang, imageUrlList, v, "");
                }
                break;
            }
            case R.id.my_fans: {//粉丝列表
                if (!isSelfProfile()) {
                    MtaReporter.trackCustomEvent("viewfollowers_otherprofile");
                }
                // Opens the fans list for this page's uid, so it works on both the user's own page
                // and other pages.
                FansRecyclerListFragment.open(userId, (BaseFragmentActivity) getActivity(), getMTAStatPageName());
                break;
            }

            case R.id.my_visitor: {//访客页
                if (isSelfProfile()) {
                    MtaReporter.trackCustomEvent("viewvisitor_selfprofile");
                } else {
                    MtaReporter.trackCustomEvent("viewvisitor_otherprofile");
                }
                // The visitor page receives the profile's uid and this page's stat name as the
                // source page.
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", userId);
                bundle.putString("srcPageName", getMTAStatPageName());
                startFragment(getActivity().getSupportFragmentManager(), new VisitorFragment(), bundle, true, 1, true);
                break;
            }
            case R.id.edit_profile://编辑页
                MtaReporter.trackCustomEvent("editprofile_selfprofile");
                startFragment(getActivity().getSupportFragmentManager(), new ProfileEditFragment(), null, true, 1, true);
                break;
            case R.id.my_friends:// 进入我的朋友
                MtaReporter.trackCustomEvent("viewfriends_selfprofile");
                FollowRecyclerListFragment.launch((BaseFragmentActivity) getActivity(), true, true, getMTAStatPageName());
                break;
            // Only records the click; no page is opened for this entry.
            case R.id.host_received_call_container://进入我的来电
                if (isSelfProfile())
                    MtaReporter.trackCustomEvent("viewcalls_selfprofile");
                else
                    MtaReporter.trackCustomEvent("viewcalls_otherprofile");
                break;
            case R.id.no_account_invite_text://邀请
                MtaReporter.trackCustomEvent("invite_otherprofile0");
                // The invite share dialog is attached to the activity currently on top, taken from
                // ActivityManager rather than this fragment.
                ShareDialog dialog = new ShareDialog(ActivityManager.getInstance().currentActivity(), 0);
                dialog.setShareData(ShareTextProvider.getPickTitle(), ShareTextProvider.getInviteDescription(), "https://cdn.example/business/share/page.html", null);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are forwarded only while a chooser is pending; chooseBackgroundImage
        // clears it when the picker reports back.
        if (imageChooser != null) {
            imageChooser.onActivityResult(null, requestCode, resultCode, data);
        }
    }

    public static void launch(long uid, BaseFragmentActivity activity) {
        // Opens the page for a uid with no preset tab and no report prompt.
        launchWithTab(uid, false, false, false, activity);
    }

    public static void launchWithTab(long uid, boolean showGameIfAny, boolean showArticle, boolean showReport, BaseFragmentActivity activity) {

        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        // When both flags are set, showArticle wins, because its put of default_index (1) runs
        // after the game one (0).
        if (showGameIfAny) {
            bundle.putInt("default_index", 0);
        }
        if (showArticle) {
            bundle.putInt("default_index", 1);
        }
        if(showReport){
            bundle.putBoolean("show_report", true);
        }
        bundle.putBoolean("need_normal_load", true);
        activity.startFragment(new PersonalFragment(), bundle, true, 1, true);
    }

    /**
     * The group id passed here later decides whether the Kaihei entry shows when the follow is not
     * mutual.
     */
    public static void launchWithGroup(long uid, long gid, BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putLong("groupid", gid);
        bundle.putBoolean("need_normal_load", true);
        activity.startFragment(new PersonalFragment(), bundle, true, 1, true);
    }

    /**
     * With no uid key, the page derives userId 0 and shows an open-id profile with the given head
     * url.
     */
    public static void launchWithGameInfo(long area, long partition, String openId, String headUrl, BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("area", area);
        bundle.putLong("partition", partition);
        bundle.putString("open_id", openId);
        bundle.putString("game_head_url", headUrl);
        bundle.putBoolean("need_normal_load", true);
        activity.startFragment(new PersonalFragment(), bundle, true, 1, true);
    }

    /**
     * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++
     * 更多、取关等
     * ++++++++++++++++++++++++++++++++++++++++++++++++++++++++
     */

    private final ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheetItems = new ArrayList<>();

    private void showMoreActions() {
        // An empty menu (for example on the user's own page) opens nothing.
        if (actionSheetItems.size() == 0) {
            return;
        }

        new ActionSheetDialog.Builder().create(getContext(), actionSheetItems, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                // The switch runs on the item's data code, not on its position, so refreshRelation
                // can insert or remove the remark item without shifting the other actions.
                switch ((Integer) actionSheetItem.data) {
                    case 0: //关注或取消关注
                        if (isFollowing)
                            unfollowUser(userId, "");
                        else
                            followUser(userId);
                        break;
                    case 1:
                        MtaReporter.trackCustomEvent("itsprofile_more_report_click"); //他人主页-更多-举报点击数
                        reportUser(userId, (Activity) getContext());
                        break;
                    case 2:
                        toggleBlacklist();
                        break;
                    case 3:
                        // The remark editor is given the uid and, when info has loaded, the
                        // current nickname and remark. Without info both are empty strings.
                        Bundle editBundle = new Bundle();
                        editBundle.putLong("userid", userId);
                        editBundle.putString("nickname", userInfo != null ? userInfo.nick : "");
                        editBundle.putString("original_remark", userInfo != null ? userInfo.remarkName : "");
                        startFragment(getActivity().getSupportFragmentManager(), new RemarkNameEditFragment(), editBundle, true, 1, true);
                        break;
                }
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    /**
     * Builds the admin action menu fresh on each call from the current userInfo, so the labels
     * reflect the latest login ban, posting ban and medal state. Every action asks for
     * confirmation and re-fetches user info when done.
     */
    public void showAdminActions() {
        final ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();

        boolean isLoginBan = false;
        boolean isPostBan = false;

        if (userInfo != null && userInfo.banInfoList != null) {
            try {
                Profile.BanInfoList banInfoList = Profile.BanInfoList.parseFrom(userInfo.banInfoList);
                // The ban times are masked to their unsigned 32-bit value before comparing. For
                // example, a raw int of -1 becomes 4294967295 and counts as banned, while 0 means
                // not banned. A parse failure is logged and leaves both flags false.
                isLoginBan = (banInfoList.getBanLoginTime() & 0xFFFFFFFFL) > 0;
                isPostBan = (banInfoList.getBanPostTime() & 0xFFFFFFFFL) > 0;
            } catch (Exception e) {
                Logger.e(Logger.TAG, e.toString(), e);
            }
        }

        boolean isYY = false;
        // Only the medal with id 1 is examined; the flag is true when its status equals 3, and the
        // scan stops at the first match.
        if (userInfo != null && userInfo.getMedalList() != null && userInfo.getMedalList().size() > 0) {
            List<UserMedalOuterClass.UserMedal> medalList = userInfo.getMedalList();
            for (int i = 0; i < medalList.size(); i++) {
                UserMedalOuterClass.UserMedal medal = medalList.get(i);
                if (medal.getId() == 1) {
                    isYY = medal.getStatus() == 3;
                    break;
                }
            }
        }

        if (isYY) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消“元老”显摆称号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 7));
        } else {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消“元老”显摆称号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 7));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("发放“元老”显摆称号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 8));
        }

        // Code 0 holds whether the login ban is lifted or applied, according to the state read
        // above; the later dialog uses the same captured flag.
        items.add(new AbstractActionSheetDialog.ActionSheetItem(isLoginBan ? "解封" : "封号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除昵称", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 10));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除声波", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 11));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除所有评论", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 12));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除头像", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除签名", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除个人页Banner图", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 13));
        // The three posting bans (codes 3 to 5) are offered only when no posting ban is active.
        // Otherwise the single lift option (code 6) is shown instead.
        if (!isPostBan) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言1天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 3));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言3天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 4));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言7天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 5));
        } else {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消禁言", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 6));
        }
        items.add(new AbstractActionSheetDialog.ActionSheetItem("捞取日志", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 9));
        items.add(new AbstractActionSheetDialog.ActionSheetItem("取消游戏封禁", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 14));

        // Final copies freeze the ban state at the time the menu opened, so the dialogs and
        // requests act on what the admin saw even if userInfo changes meanwhile.
        final boolean isLoginBanFinal = isLoginBan;
        final boolean isPostBanFinal = isPostBan;

        new ActionSheetDialog.Builder().create(getContext(), items, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                // Every action needs a loaded userInfo because it sends userInfo.uid; taps are
                // ignored until it arrives.
                if (userInfo != null) {
                    final int intValue = (Integer) actionSheetItem.data;
                    switch (intValue) {
                        case 0:
                            String hintStr = isLoginBanFinal ? "确定对该账号进行解封操作吗?" : "确定对该账号进行永久封号操作吗?";
                            String contentStr = isLoginBanFinal ? "解封后该用户可正常使用账户，请确认操作" : "永久封号该用户将无法登录，且数据不可恢复!";
                            new ApolloDialog.Builder(getContext()).setTitle(hintStr).setMessage(contentStr).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Request type 1 with mode 1 lifts an active login ban and
                                    // with mode 2 applies one, with Integer.MAX_VALUE as the
                                    // duration. Success and failure both re-fetch user info so the
                                    // menu state stays current.
                                    ProfileProtocolUtil.forbiddenUser(userInfo.uid, 1, isLoginBanFinal ? 1 : 2, Integer.MAX_VALUE, "你的账号已被限制登录", new IResultListener() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            handleResponse((ForbiddenUserRequest.ResponseInfo) response);
                                        }

                                        public void handleResponse(ForbiddenUserRequest.ResponseInfo responseInfo) {
                                            UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case 10:
                            new ApolloDialog.Builder(getContext()).setTitle("确定删除该用户的昵称吗?").setMessage("昵称删除后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The deletion actions all go through gmModifyUserInfo
                                            // and differ only in which of its flag arguments are
                                            // set. This one sets the flag paired with the uid
                                            // string.
                                            ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0, 0, null, 1, userId + "", 0, 0, new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((GMModifyUserInfoRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case 11:
                            new ApolloDialog.Builder(getContext()).setTitle("确定删除该用户的声波吗?").setMessage("声波删除后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0, 0, null, 0, null, 1, 0, new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((GMModifyUserInfoRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case 12:
                            new ApolloDialog.Builder(getContext()).setTitle("确定删除该用户的所有吗?").setMessage("评论删除后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Deleting all comments needs a second confirmation
                                            // dialog opened from the first one's positive button;
                                            // only the inner button sends the request.
                                            new ApolloDialog.Builder(getContext()).setTitle("(二次确认)真的确定删除该用户的所有吗?").setMessage("评论删除后，无法恢复，请谨慎操作")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Unlike the other admin actions, the result is
                                                            // shown as a toast and user info is not re-fetched.
                                                            ArticleProtocolUtil.gmDeleteUserComments(userInfo.uid, false, new IResultListener() {
                                                                @Override
                                                                public void onSuccess(Object response) {
                                                                    handleResponse((GMDeleteUserCommentsRequestBase.ResponseInfo) response);
                                                                }

                                                                public void handleResponse(GMDeleteUserCommentsRequestBase.ResponseInfo responseInfo) {
                                                                    CustomToastView.showToastView("评论删除成功");
                                                                }

                                                                @Override
                                                                public void onError(int errorCode, String errorMsg) {
                                                                    CustomToastView.showToastView("评论删除失败:" + errorCode);
                                                                }
                                                            });
                                                        }
                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create().show();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            String talkString = null;
                            int banDay = 0;
                            // Codes 3, 4 and 5 map to 1, 3 and 7 days. Code 6 (lift) leaves banDay
                            // at 0, which gives the lift prompt and a duration of 0.
                            switch (intValue) {
                                case 3:
                                    banDay = 1;
                                    break;
                                case 4:
                                    banDay = 3;
                                    break;
                                case 5:
                                    banDay = 7;
                                    break;
                                default:
                                    break;
                            }
                            talkString = isPostBanFinal ? "是否对该用户取消禁言?" : "是否对该用户禁言" + banDay + "天?";
                            final int finalBanDay = banDay;
                            new ApolloDialog.Builder(getContext()).setTitle(talkString).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The duration is days times 86400, for example 3 days gives
                                    // 259200. Request type 2 with mode 1 lifts and mode 2 applies,
                                    // based on the captured posting-ban state.
                                    ProfileProtocolUtil.forbiddenUser(userInfo.uid, 2, isPostBanFinal ? 1 : 2, finalBanDay * 24 * 60 * 60,
                                            "你的账号已被禁止发言", new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((ForbiddenUserRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(ForbiddenUserRequest.ResponseInfo responseInfo) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();

                            break;
                        case 9:
                            // The log retrieval page is opened for this profile's uid.
                            GMGetLogFragment.launch((BaseFragmentActivity) getActivity(), userId);
                            break;
                        case 7: //取消元老
                        case 8: //发元老
                            String msg = intValue == 7 ? "确认是否取消元老称号?" : "确认是否发放元老称号?";
                            new ApolloDialog.Builder(getContext()).setTitle(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both medal actions target medal id 1, the one scanned above:
                                    // mode 1 for code 7 and mode 2 for code 8. An error re-fetches
                                    // info and also shows the error message and code.
                                    GMSetMedalInfoRequestUtil.GMSetMedalInfo(userInfo.uid, 1, intValue == 7 ? 1 : 2, 0, 0, new IResultListener() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            handleResponse((GMSetMedalInfoRequestBase.ResponseInfo) response);
                                        }

                                        public void handleResponse(GMSetMedalInfoRequestBase.ResponseInfo responseInfo) {
                                            UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                            CustomToastView.showToastView("设置出错," + errorMsg + "," + errorCode);
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case 2:
                            new ApolloDialog.Builder(getContext()).setTitle("确定删除该用户的签名吗?").setMessage("签名删除后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The signature is cleared by sending "-" with its
                                            // flag set.
                                            ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0, 1, "-", 0, null, 0, 0, new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((GMModifyUserInfoRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                        case 1:
                            new ApolloDialog.Builder(getContext()).setTitle("确定删除该用户的头像吗?").setMessage("头像删除后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 1, 0, null, 0, null, 0, 0, new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((GMModifyUserInfoRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;

                        case 13: //删除个人页Banner图
                            new ApolloDialog.Builder(getContext()).setTitle("确定删除该用户的个人主页Banner图吗?").setMessage("Banner图删除后，无法恢复，请谨慎操作")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The banner is cleared by sending "-" in the same
                                            // text slot, with the last flag set instead.
                                            ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0, 0, "-", 0, null, 0, 1, new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((GMModifyUserInfoRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;

                        case 14: //取消游戏封禁
                            new ApolloDialog.Builder(getContext()).setTitle("确定取消该用户的游戏封禁吗?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Request type 3 in mode 1 with zero duration and an
                                            // empty message lifts the game ban. Both outcomes
                                            // toast and re-fetch user info.
                                            ProfileProtocolUtil.forbiddenUser(userInfo.uid, 3, 1, 0, "", new IResultListener() {
                                                @Override
                                                public void onSuccess(Object response) {
                                                    handleResponse((ForbiddenUserRequest.ResponseInfo) response);
                                                }

                                                public void handleResponse(ForbiddenUserRequest.ResponseInfo responseInfo) {
                                                    CustomToastView.showToastView("解封成功");
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {
                                                    CustomToastView.showToastView("解封失败:" + errorCode);
                                                    UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, null);
                                                }
                                            });
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                            break;
                    }
                }
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    public static void reportUser(long uid, Activity activity) {
        // The checks run before the cast, so a finishing activity or a uid of zero or less only
        // shows an error toast. The activity must be a BaseFragmentActivity, otherwise the cast
        // throws.
        if (activity == null || activity.isFinishing() || uid <= 0) {
            CustomToastView.showErrorToastView("参数异常");
            return;
        }
        ReportUserFragment.openReportForUser((BaseFragmentActivity) activity, uid);
    }

    private void toggleBlacklist() {
        // Removing from the blacklist needs no confirmation. Adding shows a sheet with a custom
        // header first. Neither path changes isBlacklisted directly; the blacklist observer
        // updates it when the table changes.
        if (isBlacklisted) {
            //取消拉黑
            FriendProtocolUtil.removeFromBlackList(userId, new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    handleResponse((RemoveBlackRequest.ResponseInfo) response);
                }

                public void handleResponse(RemoveBlackRequest.ResponseInfo responseInfo) {
                    CustomToastView.showToastView("取消拉黑成功");
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    CustomToastView.showToastView("取消拉黑失败");
                }
            });

        } else {
            //拉黑
            YogaLayout yogaLayout = new YogaLayout(getContext());
            yogaLayout.setClickable(true);
            // The confirmation header is 233 dp tall, for example 699 px at density 3. It shows
            // the user's display name when info has loaded and a generic prompt otherwise.
            yogaLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (233 * VitualDom.getDensity())));
            BlackDialogBg blackDialogBg = new BlackDialogBg();
            blackDialogBg.title.text = "确认拉黑" + (userInfo != null ? " " + userInfo.getShowName() + "?" : "该用户?");
            yogaLayout.render(blackDialogBg.rootNode);
            new ActionSheetDialog.Builder().create(getContext(), new ArrayList<AbstractActionSheetDialog.ActionSheetItem>() {
                {
                    add(new AbstractActionSheetDialog.ActionSheetItem("拉黑"));
                }
            }, yogaLayout, new AbstractActionSheetDialog.OnClickListener() {
                @Override
                public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                    // Any item tap in the confirmation sheet sends the request, since it holds
                    // only the single confirm item.
                    FriendProtocolUtil.addToBlackList(userId, new IResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((AddBlackRequest.ResponseInfo) response);
                        }

                        public void handleResponse(AddBlackRequest.ResponseInfo responseInfo) {
                            CustomToastView.showToastView("拉黑成功");
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            CustomToastView.showToastView("拉黑失败");
                        }
                    });
                }

                @Override
                public void onCancelClick() {

                }

            }).show();
        }
    }

    private void followUser(long uid) {
        // Following uses the shared helper; the new follow state arrives through the friend table
        // observer, not through a callback here.
        Utils.commonFollowUser(getContext(), uid, null);
    }

    private void unfollowUser(long uid, String postUnfollowStatPageName) {

        // A repeated tap is ignored, so the confirmation dialog cannot stack.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(getContext());
            commonDialogBuilder.setUserId(uid);
            commonDialogBuilder.setMessage("你要和此人相别于江湖嘛").setPositiveButton("相别", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The stat event is sent only when the caller passed a non-empty name; the
                    // more-actions menu passes "" and so records nothing.
                    if (!TextUtils.isEmpty(postUnfollowStatPageName)) {
                        MtaReporter.trackCustomEventWithLastPageName(postUnfollowStatPageName);
                    }

                    FriendProtocolUtil.unfollow(uid, new IResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((UnFollowRequest.ResponseInfo) response);
                        }

                        // A successful unfollow needs no handling here, since the friend table
                        // observer refreshes the relation state.
                        public void handleResponse(UnFollowRequest.ResponseInfo responseInfo) {
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.i("dev_follow", "### unfollow  onError uid == " + uid + " errorCode == " + errorCode + " errorMessage == " + errorMsg);
                            CustomToastView.showToastView("取消关注失败");
                        }
                    });
                    dialog.dismiss();
                }
            }).setNegativeButton("留下", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            commonDialogBuilder.create().show();
        }
    }

    /**
     * A null argument keeps the previous userInfo and game fields, but still passes null to the
     * combat pages, so they can render without user data.
     */
    private void updateUserInfo(AllUserInfoModel info) {
        if (info != null) {
            userInfo = info;
            gameArea = userInfo.gamePlatform;
            gamePartition = userInfo.gamePartition;

            // userHeader is set only for registered users, so a non-null info here assumes a
            // positive userId.
            userHeader.setAllUserInfoModel(userInfo);
            mCustomTitleContainer.setAllUserInfo(userInfo);
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof PersonalCombatFragment) {
                ((PersonalCombatFragment) fragment).bindUserInfo(info);
            }
        }
    }
    /**
     * +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
     * 自选背景图
     * +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
     */

    private void chooseBackgroundImage() {
        // A new chooser replaces any pending one and is kept in the field so onActivityResult can
        // forward the picker's result to it. The options ask for one image cropped to 750 by 300.
        imageChooser = new CustomImageChooser(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("multiple", false);
            jsonObject.put("width", 750);
            jsonObject.put("height", 300);
            jsonObject.put("cropping", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IResultListener iResultListener = new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                MtaReporter.trackEndPage("background_select");
                imageChooser = null;
                try {
                    // The picker returns a JSON object whose "path" is parsed as a URI and opened
                    // as a file. A path that is not a valid file URI throws and shows the same
                    // retry toast as a missing file.
                    String path = ((JSONObject) response).optString("path");
                    Logger.i("BaseFragment", "chooseImg, finalPath = " + path);
                    URI uri = URI.create(path);
                    File tempFile = new File(uri);
                    if (!tempFile.exists()) {
                        Logger.e("BaseFragment", "choose Avatar, FILE DOES NOT EXIST!!! - " + path);
                        CustomToastView.showToastView("图片异常，请重新选择！");
                    } else {
                        bgImagePath = tempFile.getAbsolutePath();

                        //埋点上报
                        MtaReporter.trackCustomEvent("confirm_editbackground_selfprofile");
                        // The file is uploaded only after it is confirmed to exist; the absolute
                        // path is also kept in bgImagePath.
                        uploadBackground(bgImagePath);
                    }
                } catch (Exception e) {
                    Logger.e("BaseFragment", "choose image fail", e);
                    CustomToastView.showToastView("图片异常，请重新选择！");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Cancelling or a picker error still closes the stat page and clears the chooser,
                // so later activity results are not forwarded to a stale chooser.
                MtaReporter.trackEndPage("background_select");
                imageChooser = null;
            }
        };

        imageChooser.openPicker(jsonObject, iResultListener, null);
        MtaReporter.trackBeginPage("background_select");
    }

    /**
     * A progress toast appears first, then the upload runs on a background thread. On success the
     * uploaded file id becomes the background url in a profile modify request, and the modify
     * response's user version is stored with the change.
     */
    private void uploadBackground(final String imagePath) {

        CustomToastView.showToastView("gerenzhuye_icon_jiazai", "背景上传中", true, true);

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The uploader is built with the logged-in account's id and a token, since only
                // the owner can reach this path.
                ImageUploader fileUploader = new ImageUploader(getContext(), AccountManager.getInstance().getUserId(), ApolloJniUtil.getToken(1));
                fileUploader.uploadImageForPersonalBg(imagePath, new ImageUploader.UploadListener() {

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void OnSuccess(final ImageUploaderConstant.ImageUploadResponseBean imageUploadResponseBean) {
                        Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                        builder.setBkgPicUrl(imageUploadResponseBean.getFileId());

                        ProfileProtocolUtil.modifyUserInfo(builder.build(), new IResultListener() {
                            @Override
                            public void onSuccess(Object response) {
                                handleResponse((ModifyUserInfoRequest.ResponseInfo) response);
                            }

                            public void handleResponse(ModifyUserInfoRequest.ResponseInfo responseInfo) {
                                // The change is written to the local database through the edit
                                // page's helper. The user version is passed only when the response
                                // carries one, otherwise null.
                                ProfileEditFragment.saveModifyInfoToDb(builder.build(), responseInfo.response.hasUserVersion() ? responseInfo.response.getUserVersion() : null);
                                CustomToastView.showToastView("gerenzhuye_icon_queding", "背景上传成功");
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                CustomToastView.showErrorToastView("背景上传失败");
                                Logger.e("BaseFragment", "upload background image failed:" + errorCode + " " + errorMsg);
                            }
                        });


                    }

                    // 种种异常，归为一类异常, 上报
                    @Override
                    public void OnError(String originalImagePath, int resultCode, String resultMsg) {
                        String title = null;
                        String subTitle = null;

                        // Codes 1001 and 1010 replace the message with fixed text, and any other
                        // code gets a generic message with the code and server text. Only 1011
                        // sets a title and subtitle; its message stays the server text.
                        if (resultCode == 1001) {
                            resultMsg = "图片不存在";
                        } else if (resultCode == 1011) {
                            title = "图片违规，发布失败";
                            subTitle = "违规行为视情节严重程度可能被禁言/封号";
                        } else if (resultCode == 1010) {
                            resultMsg = "图片太大，已经超过4M";
                        } else {
                            resultMsg = "头像上传失败(" + resultCode + "," + resultMsg + ")";
                        }
                        // A dialog is shown only when both title and subtitle are set and an
                        // activity is in front; every other case falls back to a toast with
                        // resultMsg.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle) || ActivityManager.getInstance().currentActivity() == null) {
                            CustomToastView.showToastView(resultMsg);
                        } else {
                            new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity()).setTitle(title).setMessage(subTitle)
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                        Logger.e("BaseFragment", "upload background image failed:" + resultCode + " " + resultMsg);
                    }
                });
            }
        });

    }

    @Override
    protected String getMTAStatPageName() {
        // Open-id pages, where userId is 0, report a separate stat page name; registered users
        // split into own and other profile.
        if (userId <= 0)
            return "otherprofile_noncymember";
        return isSelfProfile() ? "selfprofile" : "otherprofile";
    }


    /**
     * Called with network change events. The work is posted to the UI thread, and isAdded is
     * checked again there because the page may have detached in between.
     */
    public void onEvent(final NetworkChangedEvent event) {
        if (isAdded()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // The reload runs only when the network is back and the first fetch had failed
                    // with -8000. It re-fetches user info and refreshes every child page that
                    // implements Refreshable.
                    if (event.mIsNetAvaliable && needReload && isAdded()) {
                        if (userId > 0) {
                            UserInfoManager.fetchUserInfo(userId, UserInfoManager.RequestSource.PERSONAL_PAGE, new IResultListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((AllUserInfoModel) response);
                                }

                                public void handleResponse(AllUserInfoModel model) {
                                }

                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                }
                            });
                        }
                        if (fragments != null && fragments.size() > 0){
                            for (Fragment fragment : fragments) {
                                if (fragment instanceof Refreshable) {
                                    ((Refreshable) fragment).refresh();
                                }
                            }
                        }
                        // Clearing the flag right after the reload starts means each failed first
                        // fetch leads to at most one automatic retry.
                        needReload = false;
                    }
                }
            });
        }
    }

    private int animDuration = 200;
    /**
     * 1 after hiding, -1 after showing and 0 at start, so each direction starts its animation only
     * once until the scroll direction flips.
     */
    private int scrollState = 0;

    /**
     * Fades the publish button while a list scrolls on the user's own page. A dy above 10 px fades
     * it out and makes it unclickable; a dy below -10 px fades it back in and makes it clickable.
     * Smaller moves are ignored.
     */
    public void onScrolled(int dx, int dy){
        if(publishButton != null && userId == AccountManager.getInstance().getUserId()){
            if (dy > 10 && scrollState != 1) {
                scrollState = 1;
                publishButton.clearAnimation();
                publishButton.animate().alpha(0).setDuration(animDuration).setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                publishButton.setClickable(false);
                                publishButton.setAlpha(1f);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                publishButton.setClickable(false);
                            }
                        }).start();
            } else if(dy < -10 && scrollState != -1){
                scrollState = -1;
                publishButton.clearAnimation();
                publishButton.animate().alpha(1).setDuration(animDuration).setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener(){
                            @Override
                            public void onAnimationStart(Animator animation) {
                                publishButton.setClickable(true);
                                publishButton.setAlpha(0);
                            }
                        }).start();
            }
        }

    }

    /**
     * A positive uid matches on uid alone; otherwise a non-empty open id is compared with this
     * page's open id. With neither, it never matches, so such launches always push a new page.
     */
    public boolean matchesUser(long userId, String openId){
        if(userId > 0){
            return userId == this.userId;
        } else if(!TextUtils.isEmpty(openId)){
            return openId.equals(this.openId);
        }
        return false;
    }

    public static void launchByUid(long userId, final @NonNull BaseFragmentActivity activity) {
        launchWithOptions(userId, false, false, activity);
    }

    /**
     * The index is put as default_index without a range check; initOnActivityCreated uses any
     * value of 0 or more as the starting page.
     */
    public static void launchByUidAndIndex(long hostId, int index, final @NonNull BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", hostId);
        bundle.putInt("default_index", index);
        launchWithBundle(bundle, activity);
    }

    /**
     * showCombat puts default_index 2, and show_report makes the page open the report page once
     * shown.
     */
    public static void launchWithOptions(long hostId, boolean showCombat, boolean showReport, final @NonNull BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", hostId);
        if(showCombat){
            bundle.putInt("default_index", 2);
        }
        if (showReport) {
            bundle.putBoolean("show_report", true);
        }
        launchWithBundle(bundle, activity);
    }

    public static void launchByGroup(long hostId, long groupId, final @NonNull BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", hostId);
        bundle.putLong("groupid", groupId);
        launchWithBundle(bundle, activity);
    }

    /**
     * The game id and platform id are put in the bundle too, but this page's own setup reads only
     * area, partition, open id and head url.
     */
    public static void launchByGame(int gameCode, long area, long partition, int platId, String openId, String gameHeadUrl, @NonNull final BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameCode);
        // area and partition are put as long, as createContentView reads them back with getLong.
        bundle.putLong("area", area);
        bundle.putLong("partition", partition);
        bundle.putInt("plat_id", platId);
        bundle.putString("open_id", openId);
        bundle.putString("game_head_url", gameHeadUrl);
        launchWithBundle(bundle, activity);
    }

    /**
     * Before pushing, the back stack is searched from the top for the nearest PersonalFragment. If
     * that one shows the same user, the stack is popped back to it; otherwise a new page with
     * need_normal_load is started.
     */
    private static void launchWithBundle(@NonNull Bundle bundle, @NonNull final BaseFragmentActivity activity) {
        //判断目标用户的个人主页是否已经存在
        boolean fragmentExist = false;
        long targetUid = bundle.containsKey("uid") ? bundle.getLong("uid", 0) : 0;
        String targetOpenId = bundle.containsKey("open_id") ? bundle.getString("open_id", "") : "";

        FragmentManager fm = activity.getSupportFragmentManager();
        int num = fm.getBackStackEntryCount();
        // Only the topmost PersonalFragment is compared, because the loop breaks on the first one
        // found. A matching page deeper in the stack below a different profile is not reused.
        if (num >= 1) {
            for (int i = num - 1; i >= 0; i--) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                if(entry != null){
                    String tag = entry.getName();
                    Fragment fragment = fm.findFragmentByTag(tag);
                    if( fragment != null && fragment instanceof PersonalFragment){
                        fragmentExist = ((PersonalFragment) fragment).matchesUser(targetUid, targetOpenId);
                        break;
                    }
                }
            }
        }

        Logger.i("BaseFragment", "PersonalFragment launchSelfInner foundSameFragment = " + fragmentExist);

        // popUntilClass pops by class, relying on the nearest PersonalFragment being the matching
        // page found above.
        if(fragmentExist){
            activity.popUntilClass(PersonalFragment.class);
        } else {
            bundle.putBoolean("need_normal_load", true);
            activity.startFragment(new PersonalFragment(), bundle, true, 1, true);
        }

    }
}

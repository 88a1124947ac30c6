/*
 * Shows one user's profile page: a collapsing header with the user's background, a three-tab pager
 * of child pages, follow, chat and invite buttons when viewing someone else, a more-menu with
 * remark, blacklist and report, an admin menu, and background upload for the viewer's own page.
 * syncRenderFirstScreen reads the launch arguments into userId, openId and related fields, builds
 * or restores the child pages, and wires the pager and app bar. aSyncLoadDataAndPostNetReq then
 * registers database observers, fills actionItems and starts the network fetch. Observer callbacks
 * feed applyUserInfo, refreshFollowState and the blacklist label, which all read the shared
 * userId, fragments and actionItems. doWhenDestroy unregisters the observers, and the static
 * launch methods either reuse a matching page on the back stack or push a new one.
 */
package com.tencent.cymini.social.module.personal;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.cymini.R;
import com.tencent.cymini.StartFragment;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.friend.BlackInfoModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.network.NetworkChangedEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.GMDeleteUserCommentsRequestBase;
import com.tencent.cymini.social.core.protocol.request.friend.AddBlackRequest;
import com.tencent.cymini.social.core.protocol.request.friend.FollowRequest;
import com.tencent.cymini.social.core.protocol.request.friend.RemoveBlackRequest;
import com.tencent.cymini.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.cymini.social.core.protocol.request.medal.GMSetMedalInfoRequestBase;
import com.tencent.cymini.social.core.protocol.request.medal.GMSetMedalInfoRequestUtil;
import com.tencent.cymini.social.core.protocol.request.profile.ForbiddenUserRequest;
import com.tencent.cymini.social.core.protocol.request.profile.GMModifyUserInfoRequest;
import com.tencent.cymini.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.cymini.social.core.protocol.request.util.ArticleProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.DataReportProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.BezierUtil;
import com.tencent.cymini.social.core.tools.CustomImageChooser;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.TabView;
import com.tencent.cymini.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.cymini.social.module.anchor.anchorgame.GameChooseDialog;
import com.tencent.cymini.social.module.anchor.anchorgame.GameChooseView;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.friend.FriendDataManager;
import com.tencent.cymini.social.module.friend.FriendManager;
import com.tencent.cymini.social.module.friend.fans.FansListFragment;
import com.tencent.cymini.social.module.image.ExtImageViewerActivity;
import com.tencent.cymini.social.module.kaihei.utils.RoomUtils;
import com.tencent.cymini.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.cymini.social.module.news.BooleanFlag;
import com.tencent.cymini.social.module.news.VideoViewManager;
import com.tencent.cymini.social.module.personal.widget.PersonalInfoTopView;
import com.tencent.cymini.social.module.personal.widget.PersonalNoAccountView;
import com.tencent.cymini.social.module.personal.widget.v2.PersonalTitleView;
import com.tencent.cymini.social.module.personal.widget.v2.ScaleBgView;
import com.tencent.cymini.social.module.self.VisitorListFragment;
import com.tencent.cymini.social.module.share.ShareDialog;
import com.tencent.cymini.social.module.share.ShareTexts;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.social.sketch.genlayout.blacklist.BlackDialogBg;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.tencent.cymini.widget.CommonButtonTextView;
import com.tencent.cymini.widget.util.ScreenManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.Cmatch;
import solromex.DataReport;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;
import solromex.Profile;
import solromex.UserMedalOuterClass;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the View.OnClickListener: ensurePublishButton registers it on the
 * floating publish button, and onClick dispatches on the clicked view's id, so every id handled
 * there must be wired to this listener somewhere.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The three buttons inside actionContainer get their listeners from refreshFollowState, and
     * only while actionVisible is true. The blue one opens a single chat. The pink one becomes
     * either a follow button or a play-together button. The gray one shows the followed or mutual
     * icon and asks before unfollowing.
     */
    @Bind(R.id.blue_button)
    CommonButtonTextView blueButton;
    @Bind(R.id.pink_button)
    CommonButtonTextView pinkButton;
    @Bind(R.id.gray_button)
    ImageView grayButton;
    @Bind(R.id.action_container)
    ViewGroup actionContainer;

    /**
     * Mirrors the visibility last passed to setActionVisible. It is true only when the page is
     * neither the viewer's own nor opened with a userId of 0. refreshFollowState checks it before
     * wiring the action buttons.
     */
    private boolean actionVisible;
    /**
     * The pager hosting the three child pages. Its item index is the tab index used by
     * updateActionButton, onEventMainThread and the "curItem" saved state.
     */
    @Bind(R.id.content_viewpager)
    CustomViewPager contentViewpager;
    @Bind(R.id.content_viewpager_title_container)
    ViewGroup viewPagerTitleLLayout;
    @Bind(R.id.content_viewpager_title_layout)
    TabView tabView;

    //个人信息
    @Bind(R.id.personal_info_top)
    PersonalInfoTopView personalInfoTopView;
    /**
     * Shown instead of personalInfoTopView when userId is 0 or less, which is the case for a page
     * opened by open_id from a game account. Exactly one of the two headers is visible, and the
     * app bar listener measures whichever one that is.
     */
    @Bind(R.id.no_account)
    PersonalNoAccountView noAccountView;

    /**
     * The header background. applyUserInfo loads the user's background image or falls back to the
     * avatar, while no-account pages get a fixed drawable and a fixed height.
     */
    @Bind(R.id.scale_image)
    ScaleBgView scaleBgView;
    @Bind(R.id.personal_coordinatorlayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.appbar)
    AppBarLayout appBarLayout;
    /**
     * Handed to the shared VideoViewManager on first render and again each time the page becomes
     * visible, and released in doWhenDestroy.
     */
    @Bind(R.id.video_content)
    ViewGroup videoContainer;

    @Bind(R.id.custom_title_container)
    PersonalTitleView mCustomTitleContainer;//自定义标题
    /**
     * Holds the picker between chooseBackground and onActivityResult so activity results reach it;
     * both picker callbacks reset it to null once a result or error arrives.
     */
    private CustomImageChooser imageChooser;
    /**
     * Absolute path of the file last chosen as the page background; it is set just before
     * uploadBackground is called.
     */
    private String avatarPath;

    /**
     * The three DAO references stay null until aSyncLoadDataAndPostNetReq assigns them, which is
     * why doWhenDestroy checks each one before unregistering.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = null;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao = null;
    BlackInfoModel.BlackInfoDao blackInfoDao;

    /**
     * Latest non-null model passed to applyUserInfo. It stays null until the local cache or an
     * observer delivers one, and the avatar viewer, remark editor, blacklist title and admin menu
     * all read it.
     */
    private AllUserInfoModel userInfo = null;
    /**
     * Identity of the profile owner. It is 0 for a page opened only by open_id, equal to
     * AccountManager's user id for the viewer's own page, and otherwise another user's id.
     */
    private long userId = 0;
    private long groupId = 0;
    /**
     * Second identity, used by matchesUser when userId is not positive; it is the empty string
     * unless the launch bundle carries "open_id".
     */
    private String openId = "";

    /**
     * area and partition start from the launch bundle but are overwritten by the user's
     * gamePlatform and gamePartition whenever applyUserInfo receives a model.
     */
    private long area = 0;
    private long partition = -1;
    private int platId = 0;
    private String gameHeadUrl = "";
    private int gameId;
    /**
     * Tab requested by the "default_index" argument, or -1 when none was given. A value above 0
     * also opens the page with the app bar collapsed.
     */
    private int defaultIndex = -1;
    /**
     * Time the page was first rendered. allUserObserver compares against it to decide whether a
     * late data update should collapse the app bar again.
     */
    private long openTime = 0l;
    /**
     * Set from the "show_report" argument; when true, aSyncLoadDataAndPostNetReq opens the report
     * screen for this user right after loading starts.
     */
    private boolean showReport = false;

    /**
     * Cached relation flags. follow and fans are copied from the friend record in
     * refreshFollowState and inBlackList from the black table, and showMoreMenu and
     * toggleBlacklist pick their branch from them.
     */
    private boolean follow = false;
    private boolean fans = false;
    private boolean inBlackList = false;

    private boolean showLoading = false;


    /**
     * Index of the selected tab. onPageSelected updates it, onSaveInstanceState stores it under
     * "curItem", and the render and restore paths read it back.
     */
    private int currentIndex = 0;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * The three child pages in tab order. The adapter serves them by position, and the app bar
     * listener, applyUserInfo and the network retry each walk this same list, so it is replaced in
     * syncRenderFirstScreen before any of those run.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private boolean pendingRestore = false;

    /**
     * A failed first fetch with error code -8000 sets needRetry and bumps retryCount to 1. The
     * next network-available event then refetches once, and because retryCount is never reset, a
     * later failure does not arm another retry.
     */
    private int retryCount = 0;
    private boolean needRetry = false;

    /**
     * Entries for the more-menu, keyed by the integer in each item's data: 1 report, 2 blacklist
     * toggle, 3 remark. refreshFollowState adds or removes 3, blackObserver relabels 2, and
     * showMoreMenu switches on these values.
     */
    private final ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList<>();

    /**
     * Created lazily by ensurePublishButton and added straight to rootView, so it stays null until
     * updateActionButton first runs.
     */
    ImageView publishButton;

    /**
     * Inflates without attaching to the container; the cast requires the layout's root to be an
     * AppBackgroundRelativeLayout, whose useNewStyleBg is applied before the view is returned.
     */
    @Override
    public View initInflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, @Nullable Bundle bundle) {
        AppBackgroundRelativeLayout view = (AppBackgroundRelativeLayout) layoutInflater.inflate(R.layout.fragment_personal, null, false);
        //使用新的背景主题
        view.useNewStyleBg();
        return view;
    }

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }


    /**
     * Identifies whether this page already shows the requested user. A positive userId decides
     * alone; otherwise a non-empty openId is compared; with neither it reports false. For example,
     * (5, "x") matches a page for user 5 whatever its openId, and (0, "") matches nothing.
     */
    public boolean matchesUser(long userId, String openId){
        if(userId > 0){
            return userId == this.userId;
        } else if(!TextUtils.isEmpty(openId)){
            return openId.equals(this.openId);
        }
        return false;
    }

    /**
     * Builds the first screen synchronously: read arguments, choose the header, set up tabs and
     * child pages, create the adapter, restore saved pages, then attach listeners and the adapter.
     * The adapter is attached only after restoreState so the pager asks for items from the
     * restored state.
     */
    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        // A missing arguments bundle is replaced by an empty one so every lookup below falls back
        // to its default.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        openTime = System.currentTimeMillis();
        // With "uid" present its value is used, defaulting to the viewer's own id. Without it, an
        // "open_id" key forces 0, and with neither key the page is the viewer's own. For example,
        // {open_id:"abc"} gives 0, while an empty bundle gives AccountManager's user id.
        userId = bundle.containsKey("uid") ? bundle.getLong("uid", AccountManager.getInstance().getUserId2()) : (bundle.containsKey("open_id") ? 0 : AccountManager.getInstance().getUserId2());
        openId = bundle.containsKey("open_id") ? bundle.getString("open_id", "") : "";
        area = bundle.containsKey("area") ? bundle.getLong("area", 0) : 0;
        platId = bundle.getInt("plat_id", 0);
        // The field default of -1 is replaced here by 0 whenever "partition" is absent, so after
        // this line partition is never -1.
        partition = bundle.containsKey("partition") ? bundle.getLong("partition", 0) : 0;
        gameId = bundle.containsKey("game_id") ? bundle.getInt("game_id", 0) : 0;
        gameHeadUrl = bundle.getString("game_head_url", "");
        groupId = bundle.getLong("groupid", 0l);
        defaultIndex = bundle.getInt("default_index", -1);
        showReport = bundle.getBoolean("show_report", false);

        personalInfoTopView.setVisibility(userId > 0 ? View.VISIBLE : View.GONE);
        noAccountView.setVisibility(userId > 0 ? View.GONE : View.VISIBLE);

        // The no-account header gets the game avatar, a fixed background drawable and the root
        // wrapper background applied to the tab title container.
        if (userId <= 0) {
            noAccountView.setAvatar(gameHeadUrl);
            scaleBgView.setImageResource(R.drawable.wo_gerenzhuye_dingbutu_2);
            setRootWrapperBackGround(viewPagerTitleLLayout);
            // Waits for the first global layout, removes itself so it runs once, and then fixes
            // the background height at 150 density-scaled pixels; at density 3 that is 450 px.
            scaleBgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    scaleBgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams params = scaleBgView.getLayoutParams();
                    params.height = (int) (VitualDom.getDensity() * 150);
                    scaleBgView.setLayoutParams(params);
                }
            });
        }

        // Tapping the header opens the background chooser only on the viewer's own page, and
        // NoDoubleClickUtils drops a repeated tap.
        personalInfoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelf()){
                    return;
                }
                if(!NoDoubleClickUtils.isDoubleClick()){
                    chooseBackground();
                }
            }
        });

        // Action buttons appear for other users' pages and stay hidden for the viewer's own page
        // and for userId 0.
        setActionVisible(!isSelf() && !isGuest());

        mCustomTitleContainer.setUserId(userId);

        // Tab titles: profile, records, moments. Their order must match the fragments list, since
        // position 2 is treated as the moments tab by updateActionButton and onEventMainThread.
        ArrayList<String> titles = new ArrayList<String>() {
            {
                add("资料");
                add("战绩");
                add("动态");
            }
        };
        tabView.refreshTabView(contentViewpager, titles, 0);

        // Shows cached data immediately. On a no-account page, null is passed so that child pages
        // still receive setUserInfo(null).
        if (userId > 0) {
            applyUserInfo(UserInfoManager.getLocalUserInfo(userId));
        } else {
            applyUserInfo((AllUserInfoModel) null);
        }

        // After a recreation the child FragmentManager still holds the old pages, and they are
        // reused instead of new instances being created. restoredEnough records this for the state
        // rebuild below.
        fragments = new ArrayList<>();
        boolean restoredEnough = false;
        List<Fragment> restoredFragments = getChildFragmentManager().getFragments();
        if(restoredFragments != null && !restoredFragments.isEmpty()){
            //正常页面被摧毁重建的逻辑
            resumeAddSavedFragments(fragments, restoredFragments, getClassSimpleName());
            restoredEnough = true;
        } else {
            // Fresh pages: the profile and moments tabs become PersonalEmptyFragment placeholders
            // when there is no account, while the records tab is created in both cases.
            if (userId > 0) {
                fragments.add(new PersonalInfoFragment());
            } else {
                fragments.add(new PersonalEmptyFragment());
            }
            fragments.add(new PersonalCombatFragment());
            if (userId > 0) {
                fragments.add(new PersonalArticleFragment());
            } else {
                fragments.add(new PersonalEmptyFragment());
            }
        }

        // A saved current tab takes precedence over the "default_index" argument, and both
        // override the initial 0. It is read here because onViewStateRestored runs after this.
        if (savedInstanceState != null) {
            restoredIndex = savedInstanceState.getInt("curItem", -1);
        }
        // Example: a saved "curItem" of 1 with "default_index" 2 opens on tab 1. With no saved
        // value and no argument, currentIndex keeps its initial 0.
        if (restoredIndex >= 0) {
            currentIndex = restoredIndex;
        } else if (defaultIndex >= 0) {
            currentIndex = defaultIndex;
        }
        // Captured as final so getItem can tell which page is visible first. Every other page gets
        // "need_delay_init" true and is expected to load only when startFragmentLoad calls
        // startRealLoad. With an initial page of 2, pages 0 and 1 are delayed.
        final int initialPage = currentIndex;
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance rather than a new one, giving it a copy of this
                // fragment's arguments, so child pages see the same "uid", "open_id" and other
                // keys plus the two pager flags.
                Fragment fragment = fragments.get(position);
                Bundle b = new Bundle();
                if (getArguments() != null) {
                    b.putAll(getArguments());
                }
                b.putBoolean("need_delay_init", initialPage != position);
                b.putBoolean("is_pager_child",true);
                fragment.setArguments(b);
                return fragment;
            }
        };
        // Keeps every page alive off screen. The fragments list is used directly by other code,
        // and this stops the pager from destroying and recreating those instances on swipes.
        contentViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        contentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                VideoViewManager.getInstance().refreshLayout();
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                startFragmentLoad(position);
                onTabSelected(position);
                updateActionButton(position);
                if (position == 1) {
                    scrollState = 0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs before the adapter is attached, so the pager reports its initial item, normally 0;
        // on that path ensurePublishButton also creates the hidden publish button now.
        updateActionButton(contentViewpager.getCurrentItem());

        if (restoredEnough) {

            // Rebuilds the bundle shape the adapter itself saves, one "f" + index entry per page,
            // so restoreState re-links the already added child pages to their positions. If no
            // page is added, the bundle stays null and restoreState receives null.
            Bundle savedFragmentState = null;
            // 首次从savedState里恢复pendingFragments
            for (int i = 0; i < fragments.size(); i++) {
                final Fragment f = fragments.get(i);
                if (f != null && f.isAdded()) {
                    if (savedFragmentState == null) {
                        savedFragmentState = new Bundle();
                    }
                    // 数据结构参考FragmentStatePagerAdapter的saveState方法
                    String key = "f" + i;
                    getChildFragmentManager().putFragment(savedFragmentState, key, f);
                }
            }

            pagerAdapter.restoreState(savedFragmentState, pagerAdapter.getClass().getClassLoader());
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Forwards every offset to child pages implementing AppBarOffsetListener before
                // deciding the top bar's look.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AppBarOffsetListener) {
                        ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }
                // Measures the vertical centre of whichever header is shown. When that centre is
                // above the status bar height plus 5 dp, the top bar switches to its collapsed
                // form. For example, with a 72 px status bar at density 3 the threshold is 87 px.
                // A location of (0,0) is treated the same as scrolled past.
                if (isAdded()) {
                    int[] location = new int[2];
                    if (userId > 0) {
                        personalInfoTopView.getLocationInWindow(location);
                        location[1] += (int) (personalInfoTopView.getHeight() / 2f);
                    } else {
                        noAccountView.getLocationInWindow(location);
                        location[1] += (int) (noAccountView.getHeight() / 2f);
                    }

                    float statusBarHeight = getResources().getDimensionPixelSize(R.dimen.statusbar_height);
                    if ((float) location[1] < (int) (statusBarHeight + (5 * ScreenManager.getDensity()))
                            || (location[0] == 0 && location[1] == 0)) {
                        mCustomTitleContainer.updateTopBar(PersonalFragment.this, true, isSelf(), actionItems, personalInfoTopView.isVoiceChatting(), personalInfoTopView.getRoomGameId());

                    } else {
                        mCustomTitleContainer.updateTopBar(PersonalFragment.this, false, isSelf(), actionItems, personalInfoTopView.isVoiceChatting(), personalInfoTopView.getRoomGameId());

                    }
                }
            }
        });


        // setCurrentItem runs after setAdapter so the chosen tab exists. If it differs from the
        // pager's current item, onPageSelected fires and loads that page.
        contentViewpager.setAdapter(pagerAdapter);
        contentViewpager.setCurrentItem(currentIndex);

        VideoViewManager.getInstance().bindVideoContainer(videoContainer);

        checkVisibility();
        refreshFollowState();
        // A requested tab other than the first opens with the app bar collapsed and no animation.
        // The top bar is forced into its collapsed form directly, without waiting for the offset
        // listener.
        if(defaultIndex > 0){
            appBarLayout.setExpanded(false, false);
            mCustomTitleContainer.updateTopBar(this, true, isSelf(), actionItems, personalInfoTopView.isVoiceChatting(), personalInfoTopView.getRoomGameId());
        }

        // 个人主页itspage曝光在此数据上报
        if (isSelf()) {
            // Exposure is reported only for the viewer's own page or a positive userId, so
            // no-account pages send neither event.
            MtaReporter.trackCustomEvent("selfprofile_expose", true);
        } else if (userId > 0) {
            MtaReporter.trackCustomEvent("otherprofile_expose", new Properties(){{
                put("visituserid", userId);
            }}, true);
        }
    }



    /**
     * Second phase after the first render: loading indicator, tab clicks, database observers, the
     * more-menu items and the network fetch, in that order. The observers must be registered
     * before the fetch so its stored result is delivered to this page.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        setInitLoading(true);

        bindTabActions();

        tabView.setOnTabViewItemClickListener(new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int index, View view) {
                contentViewpager.setCurrentItem(index);
            }
        });

        // The user and black-table observers are filtered to this page's uid. The friend observer
        // covers the viewer's whole friend table, so any friend change refreshes the buttons. Each
        // registration is undone in doWhenDestroy.
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        allUserInfoDao.registerObserver(allUserObserver, ObserverConstraint.create().addEqual("uid", userId));

        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        friendInfoDao.registerObserver(friendObserver);

        blackInfoDao = DatabaseHelper.getBlackInfoDao();
        blackInfoDao.registerObserver(blackObserver, new ObserverConstraint().addEqual("uid", this.userId));


        // Builds the more-menu for anyone but the viewer, including userId 0, in the order remark
        // (only if already followed), blacklist, report. If the black-table query throws, the
        // blacklist item is still added with the label from the current inBlackList, which starts
        // false.
        if (!isSelf()) {
            FriendInfoModel friend = FriendDataManager.getInstance().getFriendInfo(userId);
            if (friend != null && friend.follow) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("设置备注", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 3));
            }

            try {
                BlackInfoModel black = blackInfoDao.queryBuilder().where().eq("uid", userId).queryForFirst();
                inBlackList = black != null;
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem(inBlackList ? "取消拉黑" : "拉黑", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
            } catch (Exception e) {
                e.printStackTrace();
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem(inBlackList ? "取消拉黑" : "拉黑", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
            }
            actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("举报", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
        }
        // The settings entry is shown only when the viewer is someone else and at least one menu
        // item exists.
        mCustomTitleContainer.updateSettingVisible(isSelf(), actionItems.size() > 0);

        if (userId > 0) {
            // The callbacks only clear the loading state and arm the retry. The page's data
            // arrives through allUserObserver, which calls applyUserInfo when the stored row
            // changes.
            UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, new IResultListener<AllUserInfoModel>() {
                @Override
                public void onSuccess(AllUserInfoModel result) {
                    onResponse(result);
                }

                public void onResponse(AllUserInfoModel allUserInfoModel) {
                    setInitLoading(false);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    setInitLoading(false);
                    // Error -8020 shows a network toast. The first -8000 error arms a single retry
                    // for the next network-available event, handled in onEvent.
                    if (errorCode == -8020) {
                        CustomToastView.showToastView("网络不给力");
                    } else if (errorCode == -8000 && retryCount == 0) {
                        needRetry = true;
                        retryCount++;
                    }
                }
            });
            FriendManager.getFollowListFromNet(-1, null);
        } else {
            setInitLoading(false);
        }

        // Posted so the report screen opens after this method returns. getContext must be an
        // Activity for the cast, and reportUser rejects a non-positive userId.
        if (showReport) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    reportUser(userId, (Activity) getContext());
                }
            });
        }

        // A no-account page yields a null page type, which is passed on to pageClickReport as is.
        DataReport.PageType type = isSelf() ? DataReport.PageType.kVisitOwnerProfile : (isGuest() ? null : DataReport.PageType.kVisitGuestProfile);
        DataReportProtocolUtil.pageClickReport(type);
    }

    /**
     * Connects the title bar's entries. The admin entry always opens showAdminMenu, which filters
     * by access level itself. The settings entry acts only on other users' pages, the edit entry
     * only on the viewer's own, and the voice entry enters the room shown in the header.
     */
    private void bindTabActions(){
        mCustomTitleContainer.setGMClickListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object view) {
                showAdminMenu();
            }
        });
        mCustomTitleContainer.setSettingClickListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object view) {
                if (!isSelf()) {
                    MtaReporter.trackCustomEvent("itsprofile_more_click");
                    showMoreMenu();
                    return;
                }
            }
        });

        mCustomTitleContainer.setEditClickListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object view) {
                if (isSelf()) {
                    ProfileEditFragment.open((BaseFragmentActivity) getActivity());
                }
            }
        });

        mCustomTitleContainer.setVoiceChatListner(new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object view) {
                personalInfoTopView.enterRoom();
            }
        });
    }

    /**
     * The tab index read from saved state, with -1 meaning none. syncRenderFirstScreen and
     * onViewStateRestored both read it.
     */
    private int restoredIndex = -1;

    /**
     * Runs after syncRenderFirstScreen and applies the saved tab index to currentIndex again.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null){
            restoredIndex = savedInstanceState.getInt("curItem", -1);
        }
        if(restoredIndex >= 0){
            currentIndex = restoredIndex;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is written before calling super so it is part of the bundle the framework
        // keeps.
        if(outState == null){
            outState = new Bundle();
        }
        outState.putInt("curItem", currentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * The publish button belongs to the moments tab on the viewer's own page. Tabs 0 and 1 fade it
     * out and set it to GONE when the fade ends. Tab 2 fades it in from alpha 0. Positions above 2
     * leave it unchanged.
     */
    private void updateActionButton(int pos){
        if(pos < 2){
            if(ensurePublishButton()){
                if(publishButton.getVisibility() == View.VISIBLE){
                    publishButton.animate().translationY(0).alpha(0).setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                            .setListener(new BaseAnimatorListener(){
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    publishButton.setVisibility(View.GONE);
                                }
                            }).start();
                }
            }
        } else if(pos == 2){
            if(ensurePublishButton()){
                if(publishButton.getVisibility() != View.VISIBLE && isSelf()){
                    publishButton.setAlpha(0);
                    publishButton.setVisibility(View.VISIBLE);
                    // setListener(null) drops the fade-out's end listener, which the view's
                    // property animator would otherwise keep and use to hide the button again
                    // after this fade-in.
                    publishButton.animate().translationY(0).alpha(1).setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                            .setListener(null).start();
                }
            }
        }
    }

    /**
     * animDuration is the scroll fade length in milliseconds. scrollState records the last scroll
     * direction acted on: 1 after hiding, -1 after showing, 0 when unset.
     */
    private int animDuration = 200;
    private int scrollState = 0;
    /**
     * Fades the publish button with scroll direction on the viewer's own page. Only moves of more
     * than 10 px count, and scrollState stops the same animation restarting on every event.
     * Example: dy 15 hides the button, a further dy 20 is ignored, and dy -12 shows it again.
     */
    public void onScrolled(int dx, int dy){
        if(publishButton != null && userId == AccountManager.getInstance().getUserId2()){
            if (dy > 10 && scrollState != 1) {
                scrollState = 1;
                publishButton.clearAnimation();
                // The fade-out restarts from full opacity and leaves the button unclickable at
                // both start and end, so a faded button cannot take taps.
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
     * Creates the floating button once, anchored bottom-right with 15 dp right and 25 dp bottom
     * margins, initially GONE and clicked through this fragment's onClick. Once the button exists
     * it returns true.
     */
    private boolean ensurePublishButton(){
        if(publishButton == null){
            publishButton = new ImageView(getContext());
            publishButton.setId(R.id.personal_article_publish_btn);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.rightMargin = (int) (15 * VitualDom.getDensity());
            params.bottomMargin = (int) (25 * VitualDom.getDensity() );
            publishButton.setImageResource(R.drawable.faxian_icon_fabudongtai_dibu);
            publishButton.setVisibility(View.GONE);
            rootView.addView(publishButton, params);
            publishButton.setOnClickListener(this);
        }
        return publishButton != null;
    }

    /**
     * Ignores positions outside the list, and otherwise tells a BaseFragment page to start its
     * real load, which pairs with the "need_delay_init" flag set in getItem.
     */
    private void startFragmentLoad(int pos) {
        if (pos < 0 || pos >= fragments.size()) {
            return;
        }

        Fragment preVisible = fragments.get(pos);
        if (preVisible != null && preVisible instanceof BaseFragment) {
            ((BaseFragment) preVisible).startRealLoad();
        }
    }

    private void checkVisibility() {
        boolean oldVisible = mIsVisible;
    }

    /**
     * VideoViewManager is a shared singleton, so each time this page becomes visible it reapplies
     * the detail top offset and binds this page's container again.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (visible) {
            VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().detailTopOffset, 0, false);
            if (videoContainer != null) {
                VideoViewManager.getInstance().bindVideoContainer(videoContainer);
            }
        }
    }

    /**
     * Undoes the registrations made in aSyncLoadDataAndPostNetReq. For another user's page it also
     * closes the per-user database helper for that uid, stops any GMEManager push-to-talk session
     * and releases the video container.
     */
    @Override
    public void doWhenDestroy() {
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        if (allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(allUserObserver);
        }
        if (blackInfoDao != null) {
            blackInfoDao.unregisterObserver(blackObserver);
        }
        if (userId != AccountManager.getInstance().getUserId2()) {
            DatabaseHelper.getUserDatabaseHelper(userId).close();
        }

        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
    }

    /**
     * Compares against the logged-in account's id at call time, so the result follows account
     * changes.
     */
    private boolean isSelf() {
        return userId == AccountManager.getInstance().getUserId2();
    }

    /**
     * A userId of 0 marks a page opened by open_id with no app account behind it.
     */
    private boolean isGuest() {
        return userId == 0;
    }

    /**
     * Recomputes the action buttons and the remark menu item from the friend record; no-account
     * pages return at once. Button states: no record or not followed shows follow; followed but
     * not a fan shows the followed icon and hides pink; followed and a fan shows the mutual icon
     * and play-together.
     */
    private void refreshFollowState() {
        if (userId <= 0) return;

        FriendInfoModel friend = FriendDataManager.getInstance().getFriendInfo(userId);
        if (actionVisible) {
            blueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("creatdialogue_otherprofile");
                    try {
                        // Any exception from building or starting the chat is swallowed, so the
                        // tap then has no effect.
                        Bundle bundle = ChatFragment.buildSingleChatArgs(userId, -1L);
                        ChatFragment.startChat(BaseFragmentActivity.sTopActivity, bundle);
                    } catch (Exception e) {
                    }
                }
            });

            boolean showFollow;

            if (friend != null) {
                follow = friend.follow;
                fans = friend.fans;
                if (friend.follow && friend.fans) {
                    showFollow = false;
                    grayButton.setVisibility(View.VISIBLE);
                    grayButton.setImageResource(R.drawable.tongyong_icon_huxiangguanzhu);
                } else if (!friend.follow) {
                    showFollow = true;
                    grayButton.setVisibility(View.GONE);
                } else {
                    showFollow = false;
                    grayButton.setVisibility(View.VISIBLE);
                    grayButton.setImageResource(R.drawable.tongyong_icon_yiguanzhu);
                }

                grayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirms before unfollowing. FriendDataManager.lastFriendId is set to
                        // this user on confirm and reset to 0 on cancel.
                        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                        builder.setUserId(userId);
                        builder.setMessage("确定取消关注？").setOkButton("确 定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                FriendDataManager.lastFriendId = userId;
                                unfollowFriend(userId);
                            }
                        }).setCancelButton("取 消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FriendDataManager.lastFriendId = 0L;
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }

                    private void unfollowFriend(long userId) {
                        FriendProtocolUtil.unfollow(userId, new IResultListener<UnFollowRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(UnFollowRequest.ResponseInfo result) {
                                onResponse(result);
                            }

                            public void onResponse(UnFollowRequest.ResponseInfo responseInfo) {

                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                            }
                        });
                    }
                });
            } else {
                grayButton.setVisibility(View.GONE);
                showFollow = true;
                follow = false;
            }

            if (showFollow) {
                pinkButton.setVisibility(View.VISIBLE);
                pinkButton.setText("关 注");
                pinkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Follows with the fixed source value 9000. The callbacks do nothing, so
                        // the button state changes only when friendObserver sees the friend table
                        // update.
                        FriendProtocolUtil.follow(userId, 9000, new IResultListener<FollowRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(FollowRequest.ResponseInfo result) {
                                onResponse(result);
                            }

                            public void onResponse(FollowRequest.ResponseInfo responseInfo) {
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                            }

                        });
                    }
                });
            } else {
                if (fans) {
                    pinkButton.setVisibility(View.VISIBLE);
                    pinkButton.setText("一起玩");
                    pinkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MtaReporter.trackCustomEvent("gokaihei_otherprofile");
                            GameChooseDialog.showGameChooser(BaseFragmentActivity.sTopActivity, false, true, true, 0, userId, true, 2, new GameChooseView.GameClickListener() {
                                @Override
                                public void onGameClick(GameConf.GameListConf game, GameModeConfOuterClass.GameModeConf mode, boolean isSecret, Cmatch.InviteOnePlayerSceneType inviteSceneType) {
                                    // A null game is ignored. An app game that fails
                                    // AnchorGameUtil.checkAppGameAvailable stops here before any
                                    // invite is sent.
                                    if (game == null) {
                                        return;
                                    }

                                    Logger.i(getClassSimpleName(), "GameChooseDialog_onGameClick  - " + game.getGameId() + " " + game.getGameName());

                                    if(ConfigUtil.isAppGame(game.getGameId()) && !AnchorGameUtil.checkAppGameAvailable(game.getGameId(), (Activity) getContext(), false)){
                                        return;
                                    }

                                    // Game 101 goes through sendInvite; every other game creates
                                    // an anchor room. The invite type is group-stranger when a
                                    // groupId was passed at launch and friend otherwise, and the
                                    // flag argument is true only when there is no group.
                                    if(game.getGameId() == 101){
                                        Profile.InviteType inviteType;
                                        if (groupId > 0) {
                                            inviteType = Profile.InviteType.kInviteTypeGroupStranger;
                                        } else {
                                            inviteType = Profile.InviteType.kInviteTypeFriend;
                                        }
                                        RoomUtils.sendInvite(BaseFragmentActivity.sTopActivity, 1, userId, groupId, inviteType, groupId <= 0, new RoomUtils.JoinRoomCallback() {

                                            @Override
                                            public void onReady() {
                                                // The full-screen loading is shown and hidden on
                                                // sTopActivity, but only while this fragment is
                                                // attached to a BaseFragmentActivity.
                                                if(getContext() != null && getContext() instanceof BaseFragmentActivity){
                                                    BaseFragmentActivity.sTopActivity.showFullScreenLoading();
                                                }
                                            }

                                            @Override
                                            public void onSkipped() {
                                                if(getContext() != null && getContext() instanceof BaseFragmentActivity){
                                                    BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                                                }
                                                // Without a group the invite continues in a single
                                                // chat with the user; from a group only a
                                                // confirmation toast is shown. The same rule is used
                                                // for room creation below.
                                                if (groupId <= 0) {
                                                    Bundle bundle = ChatFragment.buildSingleChatArgs(userId, -1L);
                                                    ChatFragment.startChat(BaseFragmentActivity.sTopActivity, bundle);
                                                } else {
                                                    CustomToastView.showToastView("已发送开黑邀请");
                                                }
                                            }

                                            @Override
                                            public void onFailed(int errCode, String message) {
                                                if(getContext() != null && getContext() instanceof BaseFragmentActivity){
                                                    BaseFragmentActivity.sTopActivity.hideFullScreenLoading();
                                                }
                                                CustomToastView.showToastView(message);
                                            }
                                        });
                                    } else {
                                        RoomUtils.createAnchorGameRoom(BaseFragmentActivity.sTopActivity, 0, userId, game.getGameId(), game.getGameName(), mode, isSecret, true, inviteSceneType, new RoomUtils.CompletionCallback() {
                                            @Override
                                            public void onDone() {
                                                if (groupId <= 0) {
                                                    Bundle bundle = ChatFragment.buildSingleChatArgs(userId, -1L);
                                                    ChatFragment.startChat(BaseFragmentActivity.sTopActivity, bundle);
                                                } else {
                                                    CustomToastView.showToastView("已发送游戏邀请");
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                        }
                    });
                } else {
                    pinkButton.setVisibility(View.GONE);
                }
            }
        }

        // Keeps the remark entry, data 3, in step with the follow state. It goes to the front of
        // the menu when followed and is removed otherwise. Nothing changes while actionItems is
        // empty, so it is not added on the viewer's own page or before aSyncLoadDataAndPostNetReq
        // has filled the list.
        boolean showMore = !isSelf() && friend != null && friend.follow;

        if (actionItems != null && actionItems.size() > 0) {
            AbstractActionSheetDialog.ActionSheetItem renameItem = null;
            for (int i = 0; i < actionItems.size(); i++) {
                AbstractActionSheetDialog.ActionSheetItem item = actionItems.get(i);
                if (item.data instanceof Integer && ((Integer) item.data) == 3) {
                    //重命名按钮
                    renameItem = item;
                    break;
                }
            }

            if (showMore) {
                if (renameItem == null) {
                    renameItem = new AbstractActionSheetDialog.ActionSheetItem("设置备注", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 3);
                    actionItems.add(0, renameItem);
                }
            } else {
                if (renameItem != null) {
                    actionItems.remove(renameItem);
                }
            }
        }
    }



    @Override
    public void onAccountLogin(long hostID) {

    }

    @Override
    public void onRoleChanged(long newUin) {
    }

    @Override
    public void onLogout() {

    }

    /**
     * The only place that changes actionVisible, so the field and the container's visibility stay
     * in step.
     */
    private void setActionVisible(boolean visible) {
        actionVisible = visible;
        actionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 个人主页上报 MTA 的页面名称
     */
    @Override
    protected String getMTAStatPageName() {
        // Pages without an account are checked first, so a userId of 0 never reports as the
        // viewer's own page.
        if (userId <= 0) {
            return "otherprofile_noncymember";
        }
        if (isSelf()) {
            return "selfprofile";
        } else {
            return "otherprofile";
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {
    }

    /**
     * Applies the first changed row; the observer's constraint limits rows to this uid. When a tab
     * other than the first was requested and the update lands within 2000 ms of opening, the bar
     * is collapsed again. For example, an update at 1500 ms collapses it, but one at 2500 ms
     * leaves the user's scroll alone.
     */
    private IDBObserver<AllUserInfoModel> allUserObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> infoModels) {
            applyUserInfo(infoModels.get(0));
            if (defaultIndex > 0 && System.currentTimeMillis() - openTime < 2000) {
                appBarLayout.setExpanded(false, false);
                mCustomTitleContainer.updateTopBar(PersonalFragment.this, true, isSelf(), actionItems, personalInfoTopView.isVoiceChatting(), personalInfoTopView.getRoomGameId());
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Any insert, update or delete in the viewer's friend table rebuilds the follow buttons and
     * the remark entry.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> friendInfoModels) {
            refreshFollowState();
        }

        @Override
        public void onDelete() {
            refreshFollowState();
        }
    };

    /**
     * Created in an instance initializer so the anonymous observer can hold its own helper method.
     */
    private IDBObserver<BlackInfoModel> blackObserver;

    {
        blackObserver = new IDBObserver<BlackInfoModel>() {
            @Override
            public void onCreateOrUpdate(ArrayList<BlackInfoModel> blackInfoModels) {
                refreshBlackState();
            }

            @Override
            public void onDelete() {
                refreshBlackState();
            }

            // Re-queries the black table for this uid and renames the data-2 menu item in place,
            // so the next showMoreMenu shows the matching label. If the query throws, inBlackList
            // keeps its previous value.
            void refreshBlackState() {
                try {
                    BlackInfoModel black = blackInfoDao.queryBuilder().where().eq("uid", userId).queryForFirst();
                    inBlackList = black != null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(actionItems!=null) {
                    for (int i = 0; i < actionItems.size(); i++) {
                        AbstractActionSheetDialog.ActionSheetItem item = actionItems.get(i);
                        if (item.data instanceof Integer && ((Integer) item.data) == 2) {
                            item.name = inBlackList ? "取消拉黑" : "拉黑";
                        }
                    }
                }
            }
        };
    }


    /**
     * Ignored while the page is hidden. A true flag hides the publish button, title bar and action
     * buttons. A false flag restores them, with the publish button shown only on the viewer's own
     * page with tab 2 selected.
     */
    public void onEventMainThread(BooleanFlag flag) {
        if (!getIsVisible()) {
            return;
        }

        if (flag.flag) {
            publishButton.setVisibility(View.GONE);
            mCustomTitleContainer.setVisibility(View.INVISIBLE);
            setActionVisible(false);
        } else {
            mCustomTitleContainer.setVisibility(View.VISIBLE);

            if(isSelf() && contentViewpager!= null && contentViewpager.getCurrentItem() == 2 ){
                publishButton.setVisibility(View.VISIBLE);
            }
            setActionVisible(!isSelf() && !isGuest());
        }
    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle expandArgs) {

    }

    @Override
    public void onClick(View view) {

        // All ids share one debounce, so a second tap within NoDoubleClickUtils' window is dropped
        // before the switch.
        if(NoDoubleClickUtils.isDoubleClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.btn_right_img:
                CustomToastView.showToastView("暂未实现");
                break;
            case R.id.host_received_call_container:
                if (isSelf()) {
                    MtaReporter.trackCustomEvent("viewcalls_selfprofile");
                } else {
                    MtaReporter.trackCustomEvent("viewcalls_otherprofile");
                }
                break;
            case R.id.my_fans: {
                if (!isSelf()) {
                    MtaReporter.trackCustomEvent("viewfollowers_otherprofile");
                }
                // The fans list and the visitor list both receive this page's statistics name as
                // their source page.
                FansListFragment.launch(userId, (BaseFragmentActivity) getActivity(), getMTAStatPageName());
                break;
            }
            case R.id.my_visitor: {
                if (isSelf()) {
                    MtaReporter.trackCustomEvent("viewvisitor_selfprofile");
                } else {
                    MtaReporter.trackCustomEvent("viewvisitor_otherprofile");
                }
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", userId);
                bundle.putString("srcPageName", getMTAStatPageName());
                startFragment(new VisitorListFragment(), bundle, true, 1, true);
                break;
            }
            case R.id.edit_profile: {
                MtaReporter.trackCustomEvent("editprofile_selfprofile");
                startFragment(new ProfileEditFragment(), null, true, 1, true);
                break;
            }
            case R.id.personal_article_publish_btn: {
                MomentsPublishFragment.launch((BaseFragmentActivity) getActivity(), Article.PublishArticlePath.kPublishArticlePathPersonPage);
                break;
            }
            case R.id.user_avatar: {
                if(isSelf()){
                    MtaReporter.trackCustomEvent("viewselfphoto_selfprofile");
                } else {
                    MtaReporter.trackCustomEvent("viewotherphoto_otherprofile");
                }
                // Opens the avatar viewer with a preview URL and a full-size URL built from the
                // same headUrl. Nothing opens before userInfo is loaded.
                if (userInfo != null) {
                    ArrayList<ImageDataBean> imageList = new ArrayList<>();
                    ImageDataBean bean = new ImageDataBean();
                    bean.setPreviewUrl(ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl));
                    bean.setUrl(ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 0));
                    imageList.add(bean);
                    ExtImageViewerActivity.launch(getContext(), ExtImageViewerActivity.class, 0, R.drawable.morentouxiang, imageList, view, "");
                }
                break;
            }
            case R.id.no_account_invite_text: {
                MtaReporter.trackCustomEvent("invite_otherprofile0");
                // Shares an invite page through the current activity, used from the no-account
                // header to invite the game player.
                ShareDialog shareDialog = new ShareDialog(ActivityManager.getInstance().currentActivity(), 0);
                shareDialog.setShareData(ShareTexts.getShareTitle(), ShareTexts.getShareDescription() , "https://cdn.share.example/business/share/page.html", null);
                shareDialog.show();
                break;
            }
        }
    }


    /**
     * Forwards results to the picker only while a background choice is in progress.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageChooser != null) {
            imageChooser.onActivityResult(null, requestCode, resultCode, data);
        }
    }

    private void onTabSelected(int position) {
    }


    /**
     * Shortcut for launchWithOptions with neither the default tab nor the report flag set.
     */
    public static void launchByUid(long userId, final @NonNull BaseFragmentActivity activity) {
        launchWithOptions(userId, false, false, activity);
    }

    /**
     * A null activity shows an error toast and launches nothing; otherwise the page opens for
     * hostId on the given tab.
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
     * showCombat puts "default_index" 2 and showReport puts "show_report". The bundle then goes
     * through launchWithBundle, so a matching page already on the stack is reused and these
     * options are not applied to it.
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

    /**
     * Passes "groupid" so invites from this page use the group-stranger invite type and end with a
     * toast rather than a chat.
     */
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
     * No "uid" key is put, so syncRenderFirstScreen sees "open_id" and opens a no-account page
     * with userId 0. area and partition are stored as ints here.
     */
    public static void launchByGame(int gameCode, long area, long partition, int platId, String openId, String gameHeadUrl, @NonNull final BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameCode);
        bundle.putInt("area", (int) area);
        bundle.putInt("partition", (int) partition);
        bundle.putInt("plat_id", platId);
        bundle.putString("open_id", openId);
        bundle.putString("game_head_url", gameHeadUrl);
        launchWithBundle(bundle, activity);
    }

    /**
     * Walks the back stack from the top and stops at the first PersonalFragment found, so only
     * that page is compared. Example: with pages for user 5 and then user 7 on top, launching user
     * 5 finds user 7 first and pushes a new page.
     */
    private static void launchWithBundle(@NonNull Bundle bundle, @NonNull final BaseFragmentActivity activity) {
        //判断目标用户的个人主页是否已经存在
        boolean fragmentExist = false;
        long targetUid = bundle.containsKey("uid") ? bundle.getLong("uid", 0) : 0;
        String targetOpenId = bundle.containsKey("open_id") ? bundle.getString("open_id", "") : "";

        FragmentManager fm = activity.getSupportFragmentManager();
        int num = fm.getBackStackEntryCount();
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

        // A match pops back to the existing page instead of pushing a second one for the same
        // user.
        if(fragmentExist){
            activity.popUntil(PersonalFragment.class);
        } else {
            activity.startFragment(new PersonalFragment(), bundle, true, 1, true);
        }

    }

    /**
     * Does nothing when the list is empty. Each item's data integer is cast and switched on;
     * report also sends an analytics event, and remark passes the nick and remark name or empty
     * strings when userInfo is null.
     */
    private void showMoreMenu() {
        if (actionItems.size() == 0) {
            return;
        }
        new ActionSheetDialog.Builder().create(getContext(), actionItems, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                final int id = (int) item.data;
                switch (id) {
                    case 0:
                        //取消关注/关注
                        if (follow) {
                            confirmUnfollow(userId, "");
                        } else {
                            followUser(userId);
                        }
                        break;
                    case 1:
                        //举报
                        MtaReporter.trackCustomEvent("itsprofile_more_report_click");
                        reportUser(userId, (Activity) getContext());
                        break;
                    case 2:
                        //拉黑
                        toggleBlacklist();
                        break;
                    case 3:
                        //新的备注页
                        RemarkNameEditFragment.open((BaseFragmentActivity) getActivity(), userId, userInfo!=null ? userInfo.nick : "", userInfo!=null ? userInfo.remarkName : "");
                        break;
                    default:
                        break;
                    }
                }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * Builds the admin menu from the user's ban state and medals and the viewer's access levels.
     * Level 4 gives the medal, ban, mute and game-ban entries, level 3 the delete entries, and
     * level 1 log retrieval. An empty list shows nothing.
     */
    public void showAdminMenu() {
        AccountManager.getInstance().getAccessLevel();
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
        boolean isBanned = false;
        boolean isTalkBanned = false;
        boolean vipTag = false;

        if (userInfo != null && userInfo.banInfoList != null) {
            try {
                // Parses the stored ban bytes. Masking with 0xffffffffL reads each 32-bit time as
                // unsigned, so a value with the top bit set still counts as positive. If parsing
                // fails, both flags stay false.
                Profile.BanInfoList banInfoList = Profile.BanInfoList.parseFrom(userInfo.banInfoList);

                isBanned |= (banInfoList.getBanLoginTime() & 0xffffffffL) > 0;
                isTalkBanned |= (banInfoList.getBanPostTime() & 0xffffffffL) > 0;

            } catch (Exception e) {
                Logger.e("Logger", e.toString(), e);
                isTalkBanned = false;
            }
        } else {
            isBanned = false;
            isTalkBanned = false;
        }

        // Looks for the first medal with id 1 and sets vipTag when its status is 3; the loop stops
        // at that medal whatever its status.
        if (userInfo != null && userInfo.getMedalList() != null && userInfo.getMedalList().size() > 0) {
            List<UserMedalOuterClass.UserMedal> medalList = userInfo.getMedalList();
            for (int i = 0; i < medalList.size(); i++) {
                if (medalList.get(i).getId() == 1) {
                    //元老
                    if (medalList.get(i).getStatus() == 3) {
                        vipTag = true;
                    }
                    break;
                }
            }
        }

        // At level 4 the cancel entry is always offered, and the grant entry is added only when
        // vipTag is false.
        if (vipTag && AccountManager.getInstance().hasAccessLevel(4)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消“元老”显摆称号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 7));
        } else {
            if (AccountManager.getInstance().hasAccessLevel(4)) {
                items.add(new AbstractActionSheetDialog.ActionSheetItem("取消“元老”显摆称号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 7));
                items.add(new AbstractActionSheetDialog.ActionSheetItem("发放“元老”显摆称号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 8));
            }
        }

        if (AccountManager.getInstance().hasAccessLevel(4)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem(isBanned ? "解封" : "封号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
        }
        if (AccountManager.getInstance().hasAccessLevel(3)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除昵称", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 10));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除声波", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 11));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除所有评论", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 12));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除所有评论不通知", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 15));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除头像", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除签名", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("删除个人页Banner图", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 13));
        }
        // At level 4 a user without a mute gets the 1-, 3- and 7-day entries, and a muted user
        // gets the cancel entry instead.
        if (!isTalkBanned && AccountManager.getInstance().hasAccessLevel(4)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言1天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 3));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言3天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 4));
            items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言7天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 5));
        } else if (AccountManager.getInstance().hasAccessLevel(4)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消禁言", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 6));
        }
        if (AccountManager.getInstance().hasAccessLevel(1)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("捞取日志", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 9));
        }

        if (AccountManager.getInstance().hasAccessLevel(4)) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消游戏封禁", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 14));
        }
        if (items.size() == 0) {
            return;
        }

        // Copied to finals so the dialog callbacks use the state as it was when the menu was
        // built.
        final boolean finalIsBanned = isBanned;
        final boolean finalIsTalkBanned = isTalkBanned;

        new ActionSheetDialog.Builder().create(getContext(), items, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                // Every action needs userInfo.uid, so all of them are ignored until the user's
                // data has loaded.
                if (userInfo == null) {
                    return;
                }
                final int id = (int) item.data;
                switch (id) {
                    case 0:
                        ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext());
                        final String title = finalIsBanned ? "确定对该账号进行解封操作吗?" : "确定对该账号进行永久封号操作吗?";
                        final String desc = finalIsBanned ? "解封后该用户可正常使用账户，请确认操作" : "永久封号该用户将无法登录，且数据不可恢复!";
                        builder.setTitle(title).setMessage(desc).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes 1 when the account is already banned and 2 otherwise,
                                // with Integer.MAX_VALUE as the duration. Success and failure both
                                // refetch the user so the menu and header reflect the server
                                // state.
                                ProfileProtocolUtil.forbiddenUser(userInfo.uid, 1, finalIsBanned ? 1 : 2, Integer.MAX_VALUE, "你的账号已被限制登录", new IResultListener<ForbiddenUserRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ForbiddenUserRequest.ResponseInfo result) {
                                        onResponse(result);
                                    }

                                    public void onResponse(ForbiddenUserRequest.ResponseInfo responseInfo) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                    }
                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                        //删除头像
                        ApolloDialog.Builder builder1 = new ApolloDialog.Builder(getContext());
                        final String title1 = "确定删除该用户的头像吗?";
                        final String desc1 = "头像删除后，无法恢复，请谨慎操作";
                        builder1.setTitle(title1).setMessage(desc1).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The avatar, signature, nickname, voice and banner deletions
                                // share this call and differ only in which argument is set to 1.
                                // The signature and banner cases pass "-" as text, and the
                                // nickname case passes the uid as a string.
                                ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 1, 0, null, 0, null, 0, 0, new IResultListener<GMModifyUserInfoRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GMModifyUserInfoRequest.ResponseInfo result) {
                                        onResponse(result);
                                    }

                                    public void onResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                    }
                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                        //删除签名
                        ApolloDialog.Builder builder2 = new ApolloDialog.Builder(getContext());
                        final String title2 = "确定删除该用户的签名吗?";
                        final String desc2 = "签名删除后，无法恢复，请谨慎操作";
                        builder2.setTitle(title2).setMessage(desc2).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0, 1, "-", 0, null, 0, 0, new IResultListener<GMModifyUserInfoRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GMModifyUserInfoRequest.ResponseInfo result) {
                                        onResponse(result);
                                    }

                                    public void onResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        //禁言X天
                        int days = -1;
                        switch (id) {
                            case 3:
                                days = 1;
                                break;
                            case 4:
                                days = 3;
                                break;
                            case 5:
                                days = 7;
                                break;
                            default:
                                days = 0;
                                break;
                        }
                        final int days2 = days;
                        ApolloDialog.Builder builder3 = new ApolloDialog.Builder(getContext());
                        final String title3 = finalIsTalkBanned ? "是否对该用户取消禁言?" : "是否对该用户禁言" + days + "天?";
                        builder3.setTitle(title3).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends 1 when the user is already muted and 2 otherwise, so the
                                // choice comes from the captured state rather than from which
                                // entry was tapped.
                                ProfileProtocolUtil.forbiddenUser(userInfo.uid, 2, finalIsTalkBanned ? 1 : 2, days2 * 24 * 60 * 60, "你的账号已被禁止发言", new IResultListener<ForbiddenUserRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ForbiddenUserRequest.ResponseInfo result) {
                                        onResponse(result);
                                    }

                                    public void onResponse(ForbiddenUserRequest.ResponseInfo responseInfo) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                    case 7:
                    case 8:
                        // Entry 7 takes the medal away and 8 grants it; the request sends 1 or 2
                        // accordingly, and a failure also shows the server message and code.
                        final boolean isTakenDown = id == 7 ? true : false;
                        //发放或者取消元老
                        ApolloDialog.Builder builderVip = new ApolloDialog.Builder(getContext());
                        final String titleVip = isTakenDown ? "确认是否取消元老称号?" : "确认是否发放元老称号?";

                        builderVip.setTitle(titleVip).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GMSetMedalInfoRequestUtil.GMSetMedalInfo(userInfo.uid, 1, isTakenDown ? 1 : 2, 0, 0, new IResultListener<GMSetMedalInfoRequestBase.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GMSetMedalInfoRequestBase.ResponseInfo result) {
                                        onResponse(result);
                                    }

                                    public void onResponse(GMSetMedalInfoRequestBase.ResponseInfo responseInfo) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                        CustomToastView.showToastView("设置出错," + msg + "," + errorCode);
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
                        //GM捞取日志
                        StartFragment.launchGMGetLog((BaseFragmentActivity) getActivity(), userId);
                        break;

                    case 10:
                        ApolloDialog.Builder builderDeleteNick = new ApolloDialog.Builder(getContext());
                        final String titleDeleteNick = "确定删除该用户的昵称吗?";
                        final String textDeleteNick = "昵称删除后，无法恢复，请谨慎操作";
                        builderDeleteNick.setTitle(titleDeleteNick).setMessage(textDeleteNick).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0,
                                        0, null, 1, userId + "", 0,
                                        0, new IResultListener<GMModifyUserInfoRequest.ResponseInfo>() {
                                            @Override
                                            public void onSuccess(GMModifyUserInfoRequest.ResponseInfo result) {
                                                onResponse(result);
                                            }

                                            public void onResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);

                                            }
                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                        ApolloDialog.Builder builderDeleteVoice = new ApolloDialog.Builder(getContext());
                        final String titleDeleteVoice = "确定删除该用户的声波吗?";
                        final String textDeleteVoice = "声波删除后，无法恢复，请谨慎操作";
                        builderDeleteVoice.setTitle(titleDeleteVoice).setMessage(textDeleteVoice).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0,
                                        0, null, 0, null, 1,
                                        0, new IResultListener<GMModifyUserInfoRequest.ResponseInfo>() {
                                            @Override
                                            public void onSuccess(GMModifyUserInfoRequest.ResponseInfo result) {
                                                onResponse(result);
                                            }

                                            public void onResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                            }
                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                    case 15:
                        ApolloDialog.Builder builderDeleteComments = new ApolloDialog.Builder(getContext());
                        final String titleDeleteComments = "确定删除该用户的所有吗?";
                        final String textDeleteComments = "评论删除后，无法恢复，请谨慎操作";
                        // Both comment-deletion entries need two confirmations. The request's flag
                        // is true for entry 12 and false for entry 15, the variant whose label
                        // says no notification is sent.
                        builderDeleteComments.setTitle(titleDeleteComments).setMessage(textDeleteComments).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ApolloDialog.Builder builderDeleteComments = new ApolloDialog.Builder(getContext());
                                final String titleDeleteComments = "(二次确认)真的确定删除该用户的所有吗?";
                                final String textDeleteComments = "评论删除后，无法恢复，请谨慎操作";
                                builderDeleteComments.setTitle(titleDeleteComments).setMessage(textDeleteComments).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ArticleProtocolUtil.gmDeleteUserComments(userInfo.uid, id == 12, new IResultListener<GMDeleteUserCommentsRequestBase.ResponseInfo>() {
                                            @Override
                                            public void onSuccess(GMDeleteUserCommentsRequestBase.ResponseInfo result) {
                                                onResponse(result);
                                            }

                                            public void onResponse(GMDeleteUserCommentsRequestBase.ResponseInfo responseInfo) {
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
                    case 13:
                        ApolloDialog.Builder builderDeleteBanner = new ApolloDialog.Builder(getContext());
                        final String titleDeleteBanner = "确定删除该用户的个人主页Banner图吗?";
                        final String textDeleteBanner = "Banner图删除后，无法恢复，请谨慎操作";
                        builderDeleteBanner.setTitle(titleDeleteBanner).setMessage(textDeleteBanner).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileProtocolUtil.gmModifyUserInfo(userInfo.uid, 0, 0,"-", 0, null,
                                        0, 1, new IResultListener<GMModifyUserInfoRequest.ResponseInfo>() {
                                            @Override
                                            public void onSuccess(GMModifyUserInfoRequest.ResponseInfo result) {
                                                onResponse(result);
                                            }

                                            public void onResponse(GMModifyUserInfoRequest.ResponseInfo responseInfo) {
                                                UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                            }
                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                    case 14:
                        ApolloDialog.Builder builderDeleteGameForbidden = new ApolloDialog.Builder(getContext());
                        final String titleDeleteGameForbidden = "确定取消该用户的游戏封禁吗?";
                        builderDeleteGameForbidden.setTitle(titleDeleteGameForbidden).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Lifts the game ban with fixed arguments, and success and failure
                                // each show their own toast before refetching the user.
                                ProfileProtocolUtil.forbiddenUser(userInfo.uid, 3,1, 0, "", new IResultListener<ForbiddenUserRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ForbiddenUserRequest.ResponseInfo result) {
                                        onResponse(result);
                                    }

                                    public void onResponse(ForbiddenUserRequest.ResponseInfo responseInfo) {
                                        CustomToastView.showToastView("解封成功");
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
                                    }
                                    @Override
                                    public void onError(int errorCode, String errorMsg) {
                                        CustomToastView.showToastView("解封失败:" + errorCode);
                                        UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, null);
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
                    default:
                        break;

                }
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    /**
     * Rejects a null or finishing activity and a non-positive userId with an error toast. The
     * activity must be a BaseFragmentActivity for the cast.
     */
    public static void reportUser(long userId, Activity activity) {
        if(activity == null || activity.isFinishing() || userId <= 0){
            CustomToastView.showErrorToastView("参数异常");
            return;
        }
        ReportUserFragment.openReportForUser((BaseFragmentActivity) activity, userId);
    }

    /**
     * Removing from the blacklist happens at once, while adding asks first in an action sheet with
     * a 250 dp custom header naming the user. Neither path changes inBlackList; blackObserver
     * updates it and the menu label when the table changes.
     */
    private void toggleBlacklist() {
        if (inBlackList) {
            FriendProtocolUtil.removeFromBlackList(userId, new IResultListener<RemoveBlackRequest.ResponseInfo>() {
                @Override
                public void onSuccess(RemoveBlackRequest.ResponseInfo result) {
                    onResponse(result);
                }

                public void onResponse(RemoveBlackRequest.ResponseInfo responseInfo) {
                    CustomToastView.showToastView("取消拉黑成功");
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    CustomToastView.showToastView("取消拉黑失败");
                }
            });
        } else {
            YogaLayout contentLayout = new YogaLayout(getContext());
            contentLayout.setClickable(true);
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (250 * VitualDom.getDensity())));
            BlackDialogBg blackDialogView = new BlackDialogBg();
            blackDialogView.title.text = "确定拉黑" + (userInfo != null ? " " + userInfo.getShowName() + "?" : "该用户?");
            contentLayout.render(blackDialogView.rootNode);
            new ActionSheetDialog.Builder().create(getContext(), new ArrayList<AbstractActionSheetDialog.ActionSheetItem>() {
                {
                    add(new AbstractActionSheetDialog.ActionSheetItem("确定", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED));
                }
            }, contentLayout, new AbstractActionSheetDialog.OnClickListener() {
                @Override
                public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                    FriendProtocolUtil.addToBlackList(userId, new IResultListener<AddBlackRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(AddBlackRequest.ResponseInfo result) {
                            onResponse(result);
                        }

                        public void onResponse(AddBlackRequest.ResponseInfo responseInfo) {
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

    /**
     * Delegates to Utils.commonFollowUser with source value 9000 and no callback.
     */
    private void followUser(long userId) {
        Utils.commonFollowUser(getContext(),userId, 9000,null);

    }

    /**
     * 取消关注用户
     */
    private void confirmUnfollow(final long uid, final String jumpPage) {

        // A repeated tap is dropped. The unfollow request is sent before the dialog closes, and an
        // empty jumpPage skips the analytics event.
        if(NoDoubleClickUtils.isDoubleClick()){
            return ;
        }

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());

        builder.setUserId(uid);
        builder.setMessage("确定取消关注？").setOkButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(!TextUtils.isEmpty(jumpPage)){
                    MtaReporter.trackCustomEventWithLastPageName(jumpPage);
                }
                FriendProtocolUtil.unfollow(uid, new IResultListener<UnFollowRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(UnFollowRequest.ResponseInfo result) {
                        onResponse(result);
                    }

                    public void onResponse(UnFollowRequest.ResponseInfo responseInfo) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        Logger.i("follow_debug", "### unfollow  onError uid == " + uid + " errorCode == " + errorCode + " errorMessage == " + errorMsg);
                        CustomToastView.showToastView("取消关注失败");
                    }
                });
                dialog.dismiss();
            }
        }).setCancelButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create().show();
    }


    /**
     * A null model leaves the header and background as they are but is still passed to the info
     * and records pages. A non-null model also sets area and partition from the user's game fields
     * and refreshes the title bar.
     */
    private void applyUserInfo(AllUserInfoModel model) {
        if (model != null) {
            this.userInfo = model;
            area = userInfo.gamePlatform;
            partition = userInfo.gamePartition;
            mCustomTitleContainer.setAllUserInfo(userInfo);
            // Shows a red dot on the moments tab when the server's article version is newer than
            // the one stored under "<uid>_articlever", which defaults to 0. For example, a stored
            // 5 against a server 7 shows the dot.
            long ver = SharePreferenceManager.getInstance().getUserSP().getLong(userInfo.uid +"_articlever", 0);
            if (userInfo.getArticleVersion() > ver) {
                tabView.setNeedRedDotPos(2);
            }
            personalInfoTopView.bindUserInfo(model);
        }

        for (Fragment fragment : fragments) {
            if(fragment instanceof PersonalCombatFragment){
                ((PersonalCombatFragment) fragment).setUserInfo(model);
            } else if(fragment instanceof PersonalInfoFragment){
                ((PersonalInfoFragment) fragment).setUserInfo(model);
            }
        }

        if(model != null){
            // Prefers the user's background image and falls back to the avatar, using the same
            // drawable as placeholder and error image.
            String headUrl = !TextUtils.isEmpty(model.backgroundUrl) ? ImageCommonUtil.getImageUrlForPersonalBg(model.backgroundUrl) : ImageCommonUtil.getImageUrlForAvatar(model.headUrl);
            ImageLoadManager.getInstance().loadImage(scaleBgView, headUrl, R.drawable.wo_gerenzhuye_dingbutu_2, R.drawable.wo_gerenzhuye_dingbutu_2, null);
        }
    }


    /**
     * Opens a single-image picker with cropping to 750 by 640, keeping the chooser in a field for
     * onActivityResult. The begin-page event here is closed by the end-page event in either
     * callback.
     */
    private void chooseBackground() {

        imageChooser = new CustomImageChooser(getContext());
        JSONObject countJsonObject = new JSONObject();
        try {
            countJsonObject.put("multiple", false);
            countJsonObject.put("width", 750);
            countJsonObject.put("height", 640);
            countJsonObject.put("cropping", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IResultListener resultCallback = new IResultListener() {

            @Override
            public void onSuccess(Object o) {
                MtaReporter.trackEndPage("background_select");
                imageChooser = null;

                try {
                    JSONObject result = (JSONObject) o;
                    String path = result.optString("path");
                    Logger.i("BaseFragment", "chooseImg, finalPath = " + path);
                    // The chooser returns a path string that must parse as an absolute file URI.
                    // Any other form makes the File constructor throw, and the catch shows the
                    // same retry toast as a missing file.
                    URI fileUri = URI.create(path);

                    File file = new File(fileUri);
                    if (!file.exists()) {
                        Logger.e("BaseFragment", "choose Avatar, FILE DOES NOT EXIST!!! - " + path);
                        CustomToastView.showToastView("图片异常，请重新选择！");
                        return;
                    }

                    avatarPath = file.getAbsolutePath();
                    MtaReporter.trackCustomEvent("confirm_editbackground_selfprofile");

                    uploadBackground(avatarPath);
                } catch (Exception e) {
                    Logger.e("BaseFragment", "choose image fail", e);
                    CustomToastView.showToastView("图片异常，请重新选择！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MtaReporter.trackEndPage("background_select");
                imageChooser = null;
            }
        };
        imageChooser.openPicker(countJsonObject, resultCallback, null);
        MtaReporter.trackBeginPage("background_select");
    }

    /**
     * Shows a loading toast and runs the upload on ThreadPool's background thread. A successful
     * upload is followed by a profile change setting the background to the returned file id, which
     * is written to the local database with the server's user version, or null when none is
     * returned.
     */
    private void uploadBackground(final String localPath) {
        CustomToastView.showToastView("common_icon_loading_progress", "背景上传中", true, true);

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ImageUploader uploader = new ImageUploader(getContext(), AccountManager.getInstance().getUserId2(), ApolloJniUtil.getToken(1));
                uploader.uploadImageForPersonalBg(localPath, new ImageUploader.UploadListener() {
                    @Override
                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean response) {
                        final Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                        builder.setBkgPicUrl(response.getFileId());
                        ProfileProtocolUtil.modifyUserInfo(builder.build(), new IResultListener<ModifyUserInfoRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(ModifyUserInfoRequest.ResponseInfo result) {
                                onResponse(result);
                            }

                            public void onResponse(ModifyUserInfoRequest.ResponseInfo responseInfo) {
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

                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void OnError(String fileMd5, int errorCode, String errorMessage) {

                        String message = errorMessage;
                        String title = null;
                        String subTitle = null;
                        // Picks a message for known upload errors: network failure, missing image,
                        // size over 4M, or a rule-violation notice. Unknown codes get a generic
                        // retry text, with the code and message appended in debug builds.
                        switch (errorCode) {
                            case 1002:
                                message = "背景上传失败，网络错误";
                                break;
                            case 1001:
                                message = "图片不存在";
                                break;
                            case 1010:
                                message = "图片太大，已经超过4M";
                                break;
                            case 1011:
                                title = "图片违规，发布失败";
                                subTitle = "违规行为视情节严重程度可能被禁言/封号";
                                break;
                            default:
                                message = "背景上传失败，请稍后重试" + (SocialUtil.isRealDebugMode() ? "\n这一行Debug才有(" + errorCode + "," + errorMessage + ")" : "");
                                break;
                        }
                        // The violation case shows a dialog on the current activity; without a
                        // current activity, or for any other code, a toast is shown instead, and
                        // for the violation case that toast carries the uploader's own message.
                        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(subTitle)) || ActivityManager.getInstance().currentActivity() == null) {
                            CustomToastView.showToastView(message);
                        } else {
                            new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity()).setTitle(title).setMessage(subTitle).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }

                        Logger.e("BaseFragment", "upload background image failed:" + errorCode + " " + message);
                    }

                });
            }
        });

    }

    /**
     * Posts to the UI thread and acts only when the network is back, a retry is pending and the
     * fragment is still added. It refetches the user and refreshes each child page implementing
     * PersonalRefreshable, then clears needRetry so this happens once.
     */
    public void onEvent(final NetworkChangedEvent event){
        if(isAdded()){
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if(event.mIsNetAvaliable && needRetry && isAdded()){

                        if(userId > 0){
                            UserInfoManager.fetchUserInfo(userId, UserInfoManager.FromPage.PERSONAL_PAGE, new IResultListener<AllUserInfoModel>() {
                                @Override
                                public void onSuccess(AllUserInfoModel result) {
                                    onResponse(result);
                                }

                                public void onResponse(AllUserInfoModel allUserInfoModel) {

                                }
                                @Override
                                public void onError(int errorCode, String errorMsg) {
                                }
                            });
                        }

                        if(fragments != null && fragments.size() > 0){
                            for(Fragment fragment : fragments){
                                if(fragment instanceof PersonalRefreshable){
                                    ((PersonalRefreshable) fragment).refresh();
                                }
                            }
                        }
                        needRetry = false;
                    }
                }
            });

        }
    }

    /**
     * Implemented by child pages that can reload their own data, for onEvent to call when the
     * network returns after a failed first load.
     */
    public interface PersonalRefreshable{
        public void refresh();
    }
}

/*
 * Shows the friend list as three tabs (friends, fans, groups) in a view pager, with a search bar
 * and an add-friend button. The "from" and "default_index" arguments choose the title, the source
 * page name passed to each tab and the tab opened first. syncRenderFirstScreen assigns the DAOs,
 * builds or reuses the child pages and binds the adapter. Database observers and bus events call
 * refreshCounts, which recounts every tab on a pool thread. Selecting a tab calls startRealLoad on
 * that page, so only the first page shown loads at creation.
 */
package com.tencent.solromex.social.module.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.friend.addfriend.GroupedAddFriendFragment;
import com.tencent.solromex.social.module.friend.fans.FansListFragment;
import com.tencent.solromex.social.module.friend.fans.ItemViewType;
import com.tencent.solromex.social.module.friend.groupchat.GroupChatFragment;
import com.tencent.solromex.social.module.friend.recommend.view.PlatformFriendListFragment;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.searchbar.SearchBarYoga;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FriendChildFragment extends BaseTitleBarFragment implements PageLifecycleListener {

    /**
     * From the "from" argument: 1 and 2 set the title and their own source page name; 0 is the
     * only value that reports a statistics page name.
     */
    private int fromType;
    @Bind(R.id.search_bar)
    SearchBarYoga searchBar;
    @Bind(R.id.tab_view)
    TabView tabView;
    @Bind(R.id.friend_viewpager)
    CustomViewPager friendViewpager;

    /**
     * Tab to open first; -1 means the first tab.
     */
    private int defaultIndex = -1;

    private FragmentStatePagerAdapter pagerAdapter;
    private FriendInfoModel.FriendInfoDao friendDao;
    private GroupChatListModel.GroupChatListDao groupDao;
    /**
     * Child pages in tab order, indexed by pager position, so it must hold at least as many
     * entries as tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Set at the end of syncRenderFirstScreen once the pager and adapter are in place.
     */
    private boolean viewReady = false;


    @Bind(R.id.add_friend_image)
    ImageView addFriendImageView;

    private int friendCount = 0;
    private int fansCount = 0;
    private int followCount = 0;
    private int groupCount = 0;
    private int currentPage = 0;
    /**
     * Fan count delivered by an ItemViewType event; when above zero it overrides the other fan
     * sources in refreshCounts.
     */
    private int fansFromList = 0;


    /**
     * Opens the friend list from the user's own profile ("from" 1), on its default tab.
     */
    public static void show(BaseFragmentActivity activity) {
        StartFragment.launchFriendChild(activity, 1, -1);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState){
        // Without arguments the fields keep 0 and -1.
        if(arguments != null) {
            fromType = arguments.getInt("from", 0);
            defaultIndex = arguments.getInt("default_index", -1);
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_child, container, false);
    }

    @Override
    protected void initTitleBar() {
        // Only from 1 or 2 set a title; with from 0 the title bar is left as the base class leaves
        // it.
        if (fromType == 1 || fromType == 2) {
            getTitleBar().setTitle("好友");
        }
    }

    /**
     * Any friend row change, including deletes, triggers a full recount of every tab.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            refreshCounts();
        }

        @Override
        public void onDelete() {
            refreshCounts();
        }
    };

    private IDBObserver<GroupChatListModel> groupObserver = new IDBObserver<GroupChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupChatListModel> arrayList) {
            refreshCounts();
        }

        @Override
        public void onDelete() {
            refreshCounts();
        }
    };

    /**
     * Also supplies the adapter's page count.
     */
    final List<String> tabTitles = new ArrayList<>();

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // The DAOs are assigned here; registerDBObservers uses them without a null check, so it
        // relies on running after this method.
        friendDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        groupDao = DatabaseHelper.getGroupChatListDao();

        tabTitles.add("好友");
        tabTitles.add("粉丝");
        tabTitles.add("群组");

        tabView.refreshTabView(friendViewpager, tabTitles);

        refreshCounts();
        fragments = new ArrayList<>();
        // When the child fragment manager already holds fragments after a state restore, they go
        // to resumeAddSavedFragments instead of new pages being created.
        List<Fragment> oldFragments = getChildFragmentManager().getFragments();
        if(oldFragments == null || oldFragments.isEmpty()){
            fragments.add(new PlatformFriendListFragment());
            fragments.add(new FansListFragment());
            fragments.add(new GroupChatFragment());
        }else {
            BaseFragment.resumeAddSavedFragments(fragments, oldFragments, getClassSimpleName());
        }

        // A negative defaultIndex falls back to tab 0.
        final int initialIndex = defaultIndex >= 0 ? defaultIndex : 0;
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Arguments go onto the prebuilt fragment. Only the initial tab gets
                // need_delay_init false; the others wait for loadPageAt on selection. srcPageName
                // maps from 2 to metab, from 1 to selfprofile and anything else to friendfragment.
                Fragment fragment = fragments.get(position);
                Bundle bundle = new Bundle();
                bundle.putBoolean("need_delay_init", !(position == initialIndex));
                bundle.putBoolean("is_pager_child", true);
                bundle.putString("srcPageName", fromType == 2 ? "metab" : (fromType == 1 ? "selfprofile" : "friendfragment"));
                fragment.setArguments(bundle);
                return fragment;
            }
        };

        // A limit equal to the page count, three here, keeps every tab alive once created.
        friendViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        friendViewpager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    // Selecting a tab starts that page's deferred load, so pages created with
                    // delayed init get their data here.
                    @Override
                    public void onPageSelected(int position) {
                        currentPage = position;
                        refreshTabs();
                        loadPageAt(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                }
        );

        searchBar.setSearchHintTxt("搜索好友、聊天、广场、资讯");
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search page is started from the top activity rather than the view's context;
                // the check only requires that context to be a BaseFragmentActivity.
                if (v.getContext() instanceof BaseFragmentActivity) {
                    BaseFragmentActivity currentActivity = BaseFragmentActivity.sTopActivity;
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1);
                    bundle.putString("key_cancel_back", MainFragment.class.getName());
                    SearchFragment fragment = new SearchFragment();
                    MtaReporter.trackCustomEvent("friend_search_click");
                    currentActivity.startFragment(fragment, bundle, true, 2, true);
                }
            }
        });
        friendViewpager.setAdapter(pagerAdapter);
        // The pager already starts at position 0, so only a later tab needs an explicit move.
        if(initialIndex > 0){
            friendViewpager.setCurrentItem(initialIndex);
        }
        viewReady = true;
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        refreshVisibility();
    }

    private void refreshCounts() {
        // Runs the database queries on a pool thread; the count fields are written from that
        // thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<FriendInfoModel> friends = friendDao.queryAllFriends();
                friendCount = friends.size();
                ArrayList<FriendInfoModel> ups = friendDao.queryAllFollows();
                followCount = ups.size();
                AllUserInfoModel userInfoModel = null;

                userInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

                // Fan count source, in order: a positive count from the fans list event, then the
                // local user record's fansNum, then the number of fan rows in the friend table.
                // E.g. fansFromList 0 and no local record gives queryAllFans().size().
                if (fansFromList > 0) {
                    Logger.d("fans", "show fans num use fansNumFromFansList");
                    fansCount = fansFromList;
                } else if (userInfoModel != null) {
                    Logger.d("fans", "show fans num use allUserInfoModel");
                    fansCount = userInfoModel.fansNum;
                } else {
                    Logger.d("fans", "show fans num use friendInfoDao");
                    ArrayList<FriendInfoModel> fans = friendDao.queryAllFans();
                    fansCount = fans.size();
                }

                List<GroupChatListModel> groups = groupDao.queryAll();
                groupCount = groups.size();
                refreshTabs();
            }
        });
    }

    @Override
    protected void registerDBObservers() {
        friendDao.registerObserver(friendObserver);
        groupDao.registerObserver(groupObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // The null checks cover unregistering before syncRenderFirstScreen has assigned the DAOs.
        if (friendDao != null)
            friendDao.unregisterObserver(friendObserver);
        if (groupDao != null)
            groupDao.unregisterObserver(groupObserver);
    }

    @OnClick({R.id.add_friend_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_friend_image:
                MtaReporter.trackCustomEvent("addfriend_msg");
                GroupedAddFriendFragment fragment = new GroupedAddFriendFragment();
                // Opens the add-friend page through the activity's fragment manager, not this
                // fragment's child manager.
                startFragment(getActivity().getSupportFragmentManager(), fragment, null, true, 1, true);
                break;
        }
    }

    public void selectPage(int pageIndex) {
        // Indexes at or beyond the page count are ignored.
        if (friendViewpager != null && pagerAdapter.getCount() > pageIndex) {
            friendViewpager.setCurrentItem(pageIndex);
        }
    }

    private void refreshTabs() {
    }


    /**
     * Out-of-range positions are ignored, and only BaseFragment pages can start a deferred load.
     */
    private void loadPageAt(int position) {
        if (position < 0 || position >= fragments.size())
            return;
        Fragment fragment = fragments.get(position);
        if (fragment != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).startRealLoad();
        }
    }

    @Override
    protected String getMTAStatPageName() {
        // Only from 0 has a statistics page name; other values return empty, so
        // doWhenVisibleChanged reports nothing for them.
        if (fromType == 0) {
            return "message_friend";
        }
        return "";
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        refreshVisibility();
        // Passes the visibility change on to the pager as well.
        if(friendViewpager != null){
            friendViewpager.onVisibleChanged(isVisible);
        }
        if(isVisible){
            String pageName = getMTAStatPageName();
            if(!TextUtils.isEmpty(pageName)){
                MtaReporter.trackCustomEvent(pageName, true);
            }
        }
    }

    private void refreshVisibility() {
        if (mIsVisiable && viewReady) {
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }


    @Override
    public void onAccountLogin(long accountUserId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onRoleChanged(long newAccountUserId) {

    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
        // Recounts only when the changed user records include the logged-in user.
        if(event.contains(AccountManager.getInstance().getUserId2())){
            refreshCounts();
        }
    }

    /**
     * Takes the event's type field as the fan count from the fans list and recounts; a null event
     * is ignored.
     */
    public void onEventMainThread(ItemViewType fansListType) {
        if (fansListType != null) {
            fansFromList = fansListType.type;
            refreshCounts();
        }
    }

}

/*
 * Drives the main screen's side drawer. It shows the signed-in user's header, the friend, group,
 * circle and visitor counts, a game-record pager, and menu rows that open other pages. init runs
 * once a valid user id exists: it binds cached data and registers database observers. Those
 * observers requery counts on a worker thread and post the text back to the UI thread. Clicks go
 * through onViewClicked, which opens the chosen page and then closes the drawer once the message
 * queue is idle, and detaching releases the pager and unregisters the observers that init
 * registered.
 */
package com.tencent.solromex.social.module.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.BuildConfig;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.event.TeenModeActiveEvent;
import com.tencent.solromex.social.core.event.UpdateBudgetEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.favorite.FavoriteFragment;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.kaihei.expert.ExpertConfig;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.main.widget.BaseDrawerView;
import com.tencent.solromex.social.module.medal.MedalShowcaseFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.widget.ProfileRecordView;
import com.tencent.solromex.social.module.personal.widget.SettingItemView;
import com.tencent.solromex.social.module.personal.widget.v2.ScaleBgView;
import com.tencent.solromex.social.module.qrcode.MyQrCodeFragment;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.self.VisitorListFragment;
import com.tencent.solromex.social.module.setting.SettingsFragment;
import com.tencent.solromex.social.module.shop.BudgetManager;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.social.module.teenager.TeenModeManager;
import com.tencent.solromex.social.module.teenager.TeenagerProtectView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.weex.navigator.Navigator;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;

import solromex.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MainDrawerView extends BaseDrawerView {

    @Bind(R.id.personal_background_image)
    ScaleBgView personalBackgroundImage;

    @Bind(R.id.drawer_avatar_img)
    AvatarRoundImageView drawerAvatarImg;

    @Bind(R.id.drawer_nick)
    AvatarTextView drawerNick;

    @Bind(R.id.expert_homepage_hint)
    ImageView drawerExpertHint;

    @Bind(R.id.drawer_homepage_hint)
    TextView drawerHomepageHint;

    @Bind(R.id.drawer_friends_num)
    TextView drawerFriendsNum;

    @Bind(R.id.drawer_group_num)
    TextView drawerGroupNum;

    @Bind(R.id.drawer_circle_num)
    TextView drawerCircleNum;

    @Bind(R.id.drawer_visitor_num)
    TextView drawerVisitorNum;

    @Bind(R.id.game_icon_image)
    ImageView gameIconImage;

    @Bind(R.id.page_count_text)
    TextView pageCountText;

    @Bind(R.id.game_brief_container)
    FrameLayout gameBriefContainer;

    @Bind(R.id.game_container)
    RelativeLayout gameContainer;

    @Bind(R.id.myarticle_container)
    SettingItemView myarticleContainer;

    @Bind(R.id.mine_medal_container)
    SettingItemView mineMedalContainer;

    @Bind(R.id.mine_favorites_container)
    SettingItemView mineFavoritesContainer;

    @Bind(R.id.store_container)
    SettingItemView storeContainer;

    @Bind(R.id.checkin_task_container)
    SettingItemView checkinTaskContainer;

    @Bind(R.id.setting_container)
    SettingItemView settingContainer;
    @Bind(com.alterex.solromex.R.id.tpv)
    TeenagerProtectView mTeenagerProtectView;

    @Bind(R.id.sv_settings)
    ScrollView mSettingSv;

    /**
     * Game-record pager created in init. It stays null until init succeeds, so every later use
     * checks for null, except bindUserInfo, which only runs after the pager exists.
     */
    ProfileRecordView gameBriefPresenter;

    /**
     * Last coin count read from the wallet, cached so a budget event can rebuild the store row
     * text without querying the database again.
     */
    private int gameCoins;

    /**
     * Stored through setMainFragment; nothing in this class reads it.
     */
    private MainFragment mainFragment;
    /**
     * Drawer that closeDrawerWhenIdle closes; if it was never set, clicks open pages but leave the
     * drawer open.
     */
    private DrawerLayout drawerLayout;

    /**
     * Set only after a valid user id is found, so a call to init that bailed out on a bad id can
     * be retried later.
     */
    private boolean hasInited = false;

    private boolean pendingFlag = false;

    /**
     * Time of the last pager reload, in milliseconds; zero means the drawer has not yet been
     * shown.
     */
    private long lastRefreshTime = 0;
    /**
     * Minimum gap between pager reloads when the drawer is shown again.
     */
    private final int refreshIntervalMs = 30000;

    /**
     * The DAO fields stay null when init never completes, which is why onDetachedFromWindow checks
     * them before unregistering.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private GroupInfoModel.GroupInfoDao groupInfoDao;
    private GroupChatListModel.GroupChatListDao groupChatListDao;

    private boolean visible = false;// 是否正在展示

    public MainDrawerView(Context context) {
        super(context);
    }

    public MainDrawerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainDrawerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the annotated views first, so the fields are usable in the listener below and in init.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Only builds with this debug flag set to 1 get a long-press on the settings row that
        // jumps to a fixed landing route.
        if (BuildConfig.WEEX_DEBUG_ENABLE == 1) {
            settingContainer.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Navigator.jump(BaseFragmentActivity.sTopActivity, "solromex://landing?P=weex&id=4");
                    return true;
                }
            });
        }
    }

    /**
     * Sets up the drawer for the current user; repeated calls after a successful run do nothing.
     */
    public void init() {

        Logger.i("MainDrawerView", "init mHasInited = " + hasInited);

        if (hasInited) {
            return;
        }

        final long uid = AccountManager.getInstance().getUserId2();

        // A zero or negative id means no one is signed in; the exception is logged only to record
        // the caller's stack, and hasInited stays false.
        if (uid <= 0) {
            Logger.e("MainDrawerView", "init but uid invalid!!! " + uid, new Exception());
            return;
        }
        hasInited = true;
        //设置青少年模式开启状态
        setTeenModeVisibility(TeenModeManager.getInstance().shouldRestrict());
        String url = ConfigUtil.getPersonalBackgroundUrl();
        if (!TextUtils.isEmpty(url)) {
            // Uses the bundled drawable both as placeholder and as error image, so a failed load
            // still shows the default header.
            ImageLoadManager.getInstance().loadImage(personalBackgroundImage, url, R.drawable.wo_gerenzhuye_dingbutu_2, R.drawable.wo_gerenzhuye_dingbutu_2, null);
        } else {
            personalBackgroundImage.setImageResource(R.drawable.wo_gerenzhuye_dingbutu_2);
        }
        drawerAvatarImg.setUserId(uid);
        drawerNick.setUserId(uid);
        drawerFriendsNum.setTypeface(FontUtils.getNumberTypeface(getContext()));
        drawerGroupNum.setTypeface(FontUtils.getNumberTypeface(getContext()));
        drawerCircleNum.setTypeface(FontUtils.getNumberTypeface(getContext()));
        drawerVisitorNum.setTypeface(FontUtils.getNumberTypeface(getContext()));
        // The pager must exist before bindUserInfo runs below, because bindUserInfo calls bindUser
        // on it without a null check.
        gameBriefPresenter = new ProfileRecordView(uid, false, true, new ProfileRecordView.PageChangeCallback() {
            @Override
            public void onPageChanged(int curPage, int totalPage, boolean isSlide, boolean fromTouch) {
            }
        });
        gameBriefPresenter.onAttach(getContext(), gameContainer, pageCountText);
        // Syncs the pager with the drawer's current visibility, since onVisibilityChanged may have
        // run before init.
        gameBriefPresenter.setSelected(this.getVisible());

        // Shows locally cached info at once; the observer registered next, restricted to this uid,
        // rebinds whenever that row changes.
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
        if (userInfoModel != null) {
            bindUserInfo(userInfoModel);
        }
        DatabaseHelper.getAllUserInfoDao().registerObserver(allUserObserver, ObserverConstraint.create().addEqual("uid", uid));

        // Each count follows the same pattern: register an observer for later changes, then
        // refresh once right away so the first value does not wait for a change.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(uid);
        friendInfoDao.registerObserver(friendObserver);
        refreshFriendCount();

        DatabaseHelper.getWalletDao().registerObserver(walletObserver, ObserverConstraint.create().addEqual("uid", uid));
        refreshGameCoins();

        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupChatListDao = DatabaseHelper.getGroupChatListDao();
        groupInfoDao.registerObserver(groupInfoObserver);
        groupChatListDao.registerObserver(groupChatObserver);
        refreshGroupCount();

        // 均分配10dp
        boolean isScreenLong = VitualDom.getWidthDp() > 0 && VitualDom.getHeightDp() / VitualDom.getWidthDp() >= 1.9f;
        if (isScreenLong) {
            ((LinearLayout.LayoutParams) myarticleContainer.getLayoutParams())
                    .topMargin += VitualDom.getPixel(10f);
            // Reassigns the params so the view requests a new layout with the changed margin.
            myarticleContainer.setLayoutParams(myarticleContainer.getLayoutParams());
            ArrayList<SettingItemView> settingItemViews = new ArrayList<>();
            settingItemViews.add(mineFavoritesContainer);
            settingItemViews.add(mineMedalContainer);
            settingItemViews.add(storeContainer);
            settingItemViews.add(checkinTaskContainer);
            for(View view: settingItemViews){
                ((LinearLayout.LayoutParams) view.getLayoutParams())
                        .topMargin += VitualDom.getPixel(10f);
                view.setLayoutParams(view.getLayoutParams());
            }
        }
    }

    /**
     * Every id listed here goes through this handler. Ids without a case (the game icon, page
     * count and brief container) fall to default and only close the drawer.
     */
    @OnClick({R.id.personal_background_image, R.id.drawer_qr_code, R.id.drawer_homepage_hint, R.id.drawer_friends_container, R.id.drawer_group_container, R.id
            .drawer_circle_container, R.id.game_container, R.id.game_icon_image, R.id.page_count_text, R.id.game_brief_container, R.id.myarticle_container, R.id.mine_medal_container, R.id.mine_favorites_container, R.id
            .store_container, R.id.checkin_task_container, R.id.setting_container, R.id.drawer_visitor_container, R.id.drawer_bottom_container})
    public void onViewClicked(View view) {

        final BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
        final long uid = AccountManager.getInstance().getUserId2();

        switch (view.getId()) {
            case R.id.personal_background_image:
            case R.id.drawer_homepage_hint:
                // In teen mode the restricted entries show a toast and return early, so no page
                // opens and the drawer stays open.
                if (TeenModeManager.getInstance().shouldRestrict()) {
                    CustomToastView.showToastView("当前处于青少年模式，无法操作");
                    return;
                }
                MtaReporter.trackCustomEvent("viewselfprofile_metab");
                PersonalFragment.launchByUid(uid, activity);
                break;
            case R.id.drawer_friends_container:
                if (TeenModeManager.getInstance().shouldRestrict()) {
                    CustomToastView.showToastView("当前处于青少年模式，无法操作");
                    return;
                }
                MtaReporter.trackCustomEvent("viewfriends_metab");
                StartFragment.launchFriendChild(BaseFragmentActivity.sTopActivity, 2, 0);
                break;
            case R.id.drawer_group_container:
                if (TeenModeManager.getInstance().shouldRestrict()) {
                    CustomToastView.showToastView("当前处于青少年模式，无法操作");
                    return;
                }
                StartFragment.launchFriendChild(BaseFragmentActivity.sTopActivity, 2, 2);
                break;
            case R.id.drawer_circle_container:
                if (TeenModeManager.getInstance().shouldRestrict()) {
                    CustomToastView.showToastView("当前处于青少年模式，无法操作");
                    return;
                }
                StartFragment.launchCircleListFragment(activity, 1, AccountManager.getInstance().getUserId2());
                break;
            case R.id.game_container:
                PersonalFragment.launchByUidAndIndex(uid, 1, activity);
                break;
            case R.id.setting_container:
                MtaReporter.trackCustomEvent("me_setting_click");
                SettingsFragment.launch(activity);
                break;
            case R.id.mine_medal_container:
                MtaReporter.trackCustomEvent("xianbai_list_show", new Properties() {
                    {
                        put("from", 1);
                    }
                });
                MedalShowcaseFragment.open(activity, uid);
                break;
            case R.id.mine_favorites_container:
                new FavoriteFragment().launchSelfDefault(activity);
                break;
            case R.id.myarticle_container:
                MtaReporter.trackCustomEvent("view_myfeeds");
                PersonalFragment.launchWithOptions(uid, true, false, activity);
                break;
            case R.id.store_container:
                MtaReporter.trackCustomEvent("me_mall_click");
                BudgetManager.getInstance().onBudgetClicked();
                ShopFragment.open(activity, 0);
                break;
            case R.id.drawer_visitor_container:
                if (TeenModeManager.getInstance().shouldRestrict()) {
                    CustomToastView.showToastView("当前处于青少年模式，无法操作");
                    return;
                }
                MtaReporter.trackCustomEvent("viewvisitors_metab");
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", uid);
                bundle.putString("srcPageName", "metab");
                activity.startFragment(new VisitorListFragment(), bundle, true, 1, true);
                break;
            case R.id.checkin_task_container:
                MtaReporter.trackCustomEvent("me_task_click");
                MtaReporter.trackCustomEvent("checkintask_page_expose", new Properties() {
                    {
                        put("exposefrom", 2);
                    }
                }, true);
                TaskFragment.show(activity);
                break;
            // Taps on the bottom area are consumed and leave the drawer open.
            case R.id.drawer_bottom_container:
                return;

            case R.id.drawer_qr_code:
                if (TeenModeManager.getInstance().shouldRestrict()) {
                    CustomToastView.showToastView("当前处于青少年模式，无法操作");
                    return;
                }
                MyQrCodeFragment myQrCodeFragment = new MyQrCodeFragment();
                myQrCodeFragment.launchSelfDefault(activity);
                break;
            default:
                break;
        }
        // Reached by every case that breaks instead of returning, so each page launch is followed
        // by closing the drawer.
        closeDrawerWhenIdle();
    }

    /**
     * The constraint set in init limits callbacks to the current user's row, so only the first
     * element is bound.
     */
    IDBObserver<AllUserInfoModel> allUserObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            if (arrayList != null && arrayList.size() > 0) {
                bindUserInfo(arrayList.get(0));
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Ignores the delivered row and requeries the wallet, but only when the first element is
     * non-null; the list is used without a null check.
     */
    IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> arrayList) {
            if (arrayList.size() > 0 && arrayList.get(0) != null) {
                refreshGameCoins();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Compares raw screen coordinates against the container's on-screen bounds, edges included.
     * With the container at (100, 200) and sized 300 by 150, x from 100 to 400 and y from 200 to
     * 350 count as inside. Returns false before the views are bound.
     */
    public boolean isTouchInGameBrief(MotionEvent ev) {
        if (gameBriefContainer != null) {
            int[] location = new int[2];
            gameBriefContainer.getLocationOnScreen(location);
            if (ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + gameBriefContainer.getWidth() && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] +
                    gameBriefContainer.getHeight()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A pending medal count above zero shows the dot and a count in the description. Otherwise the
     * dot follows the unread count and the description is cleared. The settings row shows a dot
     * and a different description only when a new version is flagged.
     */
    public void updateRedDots(boolean newVersion, int notifyCenterRedDot, int alertPushBadgeNum, int pendingMedal, int unreadMedal) {
        mineMedalContainer.showRedDot(pendingMedal != 0);
        if (pendingMedal > 0) {
            mineMedalContainer.showRedDot(true);
            mineMedalContainer.setDesc(pendingMedal + "个待领取");
        } else {
            mineMedalContainer.showRedDot(unreadMedal > 0);
            mineMedalContainer.setDesc("");
        }

        if (newVersion) {
            settingContainer.setDesc("有新版本");
            settingContainer.showRedDot(true);
        } else {
            settingContainer.setDesc("切换账号、隐私、反馈等");
            settingContainer.showRedDot(false);
        }
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * Logs and reports only on a change from hidden to shown, but pushes the selection state to
     * the pager on every call.
     */
    public void onVisibilityChanged(boolean isVisible) {
        Logger.i("MainDrawerView", "doOnVisiableChanged - " + isVisible + " mIsVisiable = " + visible);

        if (visible != isVisible) {
            visible = isVisible;
            if (visible) {
                MtaReporter.trackCustomEvent("metab", true);
            }
        }
        if (gameBriefPresenter != null) {
            gameBriefPresenter.setSelected(isVisible);
        }

        if (isVisible) {
            // The first showing only records the time. Later showings reload the pager once 30000
            // ms have passed: shown at 0 s and again at 20 s gives no reload, and at 45 s the
            // pager reloads and the time stamp moves to 45 s.
            if (lastRefreshTime <= 0) {
                lastRefreshTime = System.currentTimeMillis();
            } else {
                long curMs = System.currentTimeMillis();
                if (curMs - lastRefreshTime >= refreshIntervalMs) {
                    lastRefreshTime = curMs;
                    if (gameBriefPresenter != null) {
                        gameBriefPresenter.onInit();
                    }
                }
            }
        }
        // Teen mode is checked again on each visibility change in case it changed while the drawer
        // was hidden.
        setTeenModeVisibility(TeenModeManager.getInstance().shouldRestrict());
    }

    /**
     * Releases the pager before the superclass detaches, then unregisters each observer so the
     * database no longer calls back into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (gameBriefPresenter != null) {
            gameBriefPresenter.onRelease();
        }

        super.onDetachedFromWindow();
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserObserver);
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
        if (groupChatListDao != null) {
            groupChatListDao.unregisterObserver(groupChatObserver);
        }
        if (groupInfoDao != null) {
            groupInfoDao.unregisterObserver(groupInfoObserver);
        }
    }

    /**
     * Fills the visitor and circle counts and the expert hint from one user row. A null circle
     * list counts as zero.
     */
    private void bindUserInfo(AllUserInfoModel userInfoModel) {
        if (userInfoModel != null) {
            if (drawerVisitorNum != null) {
                drawerVisitorNum.setText(String.valueOf(userInfoModel.visitorNum));
            }
            if (drawerCircleNum != null) {
                List<Profile.CircleItem> list = userInfoModel.getValidCircleList();
                int num = list != null ? list.size() : 0;
                drawerCircleNum.setText(String.valueOf(num));
            }
            gameBriefPresenter.bindUser(userInfoModel.uid);

            // The global expert flag decides whether the hint is visible; the user's own expert
            // status only chooses which icon it shows.
            if (ExpertConfig.INSTANCE.getExpertEnable()) {
                drawerExpertHint.setVisibility(VISIBLE);
            } else {
                drawerExpertHint.setVisibility(GONE);
            }
            if (userInfoModel.isExpert()) {
                drawerExpertHint.setImageResource(R.drawable.youle_wode_icon_dashendianliang);
            } else {
                drawerExpertHint.setImageResource(R.drawable.youle_wode_icon_dashenzhihui);
            }
            // The listener captures this model, so a click checks the roles of the row bound most
            // recently, not a fresh query.
            drawerExpertHint.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfoModel.getGameRoleAbsInfoList(101).size() <= 0 ) {
                        CustomToastView.showToastView("无法认证，当前账号没有创建游戏角色");
                    } else {
                        RoomNavigator.startExpertHall();
                    }
                }
            });
        }
    }

    /**
     * Counts follows on a pool thread, then posts the number to the UI thread. The null check
     * covers a post that arrives before binding.
     */
    private void refreshFriendCount() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.getUserDatabaseHelper();
                // Looks up the DAO again by the current user id instead of using the field, so the
                // count follows whoever is signed in when it runs.
                final int friendCount = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryAllFollows().size();
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (drawerFriendsNum != null) {
                            drawerFriendsNum.setText(String.valueOf(friendCount));
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the wallet off the UI thread. A missing wallet row is shown as zero coins.
     */
    private void refreshGameCoins() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(AccountManager.getInstance().getUserId2());
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        int coinNum = walletModel == null ? 0 : walletModel.gameCoinNum;
                        if (storeContainer != null) {
                            setGameCoins(coinNum);
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the coin count so budget events can reuse it, and requests a budget refresh every
     * time the coins are set.
     */
    private void setGameCoins(int coins) {
        BudgetManager.getInstance().scheduleRefresh();
        gameCoins = coins;
        boolean isShowBudget = BudgetManager.getInstance().isShowBudget();
        updateStoreDesc(gameCoins, isShowBudget);
    }

    /**
     * With the budget hidden, the row shows the coin text, which is empty when coins are zero or
     * less. With the budget shown, it shows the budget text, or the coin text if the budget text
     * is empty. The red dot follows the budget flag.
     */
    private void updateStoreDesc(int gameCoins, boolean isShowBudget) {
        String text = "";
        if (gameCoins > 0) {
            text = Utils.generateNumberShownString(gameCoins) + "个可用乐贝";
        }
        String budgetText = BudgetManager.getInstance().getBudgetTextOrEmpty();
        String budgetDesc = TextUtils.isEmpty(budgetText) ? text : budgetText;

        storeContainer.setDesc(isShowBudget ? budgetDesc : text);
        storeContainer.showRedDot(isShowBudget);
    }

    /**
     * The friend and both group observers ignore the delivered rows and simply recount on any
     * create, update or delete.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            refreshFriendCount();
        }

        @Override
        public void onDelete() {
            refreshFriendCount();
        }
    };

    private IDBObserver<GroupInfoModel> groupInfoObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> arrayList) {
            refreshGroupCount();
        }

        @Override
        public void onDelete() {
            refreshGroupCount();
        }
    };

    private IDBObserver<GroupChatListModel> groupChatObserver = new IDBObserver<GroupChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupChatListModel> arrayList) {
            refreshGroupCount();
        }

        @Override
        public void onDelete() {
            refreshGroupCount();
        }
    };

    /**
     * Counts groups from the chat list. An empty or null list posts zero.
     */
    private void refreshGroupCount() {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<GroupChatListModel> groupList = groupChatListDao.queryAll();
                if (groupList != null && groupList.size() > 0) {

                    // The returned list gives an immediate count; if the listener later reports
                    // success, its list size is posted again and replaces the first count.
                    List<GroupInfoModel> groupInfoList = GroupInfoManager.getGroupInfoList(GroupChatListModel.toIdList(groupList), new IResultListener<ArrayList<GroupInfoModel>>() {
                        @Override
                        public void onSuccess(ArrayList<GroupInfoModel> data) {
                            onGroupInfoList(data);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger.e("MainDrawerView", "batchGetGroupInfoAndRequestWhenNecessary " + errCode + ":" + errMsg);
                        }

                        public void onGroupInfoList(ArrayList<GroupInfoModel> list) {
                            int count = list != null ? list.size() : 0;
                            setGroupCount(count);
                        }
                    });

                    int count = groupInfoList != null ? groupInfoList.size() : 0;
                    setGroupCount(count);
                } else {
                    setGroupCount(0);
                }
            }
        }, new RunnableOptions(false, 200));

    }

    /**
     * Posts to the UI thread, so it may be called from the pool thread or from the result
     * listener.
     */
    private void setGroupCount(final int count) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (drawerGroupNum != null) {
                    drawerGroupNum.setText(String.valueOf(count));
                }
            }
        });
    }

    public void setMainFragment(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    public void setMainDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * The idle handler runs on the calling thread's queue after the messages queued by the click
     * have been handled. Returning false removes it after that single run.
     */
    private void closeDrawerWhenIdle() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (drawerLayout != null) {
                    drawerLayout.closeDrawers();
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the store row with the cached coin count and the event's budget flag, without
     * querying the wallet.
     */
    public void onEventMainThread(UpdateBudgetEvent event) {
        if (settingContainer == null) {
            return;
        }
        updateStoreDesc(gameCoins, event.isShowBudget());
    }

    /**
     * Applies the teen-mode state from the event at once, without waiting for the next visibility
     * change.
     */
    public void onEventMainThread(TeenModeActiveEvent teenModeActiveEvent) {
        setTeenModeVisibility(teenModeActiveEvent.isActive());
    }

    //青少年模式
    private void setTeenModeVisibility(boolean isActive) {
        // Exactly one of the two is visible: the settings list when teen mode is off, the
        // protection view when it is on.
        mSettingSv.setVisibility(isActive ? GONE : VISIBLE);
        mTeenagerProtectView.setVisibility(isActive ? VISIBLE : GONE);
    }
}

/*
 * Shows the signed-in user's own "mine" page: a RecyclerView whose single header view holds the
 * avatar, name, background image and a column of entry rows, plus a ProfileRecordView that draws
 * game records into gameContainer. syncRenderFirstScreen looks up the views, builds the header and
 * fills it from three sources: the local user cache, the task and medal counters of MainFragment,
 * and a background wallet query. After that, the two database observers filtered on selfUid,
 * onResized calls and EventBus events keep the rows current. Scrolling feeds the record view and
 * fades a dark title bar in or out. Tapping the avatar can pick a new image, upload it off the UI
 * thread, send a modify-info request and save the result locally.
 */
package com.tencent.cymini.social.module.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.cymini.R;
import com.tencent.cymini.StartFragment;
import com.tencent.cymini.architecture.ActivityManager;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.shop.WalletModel;
import com.tencent.cymini.social.core.event.UpdateBudgetEvent;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.network.error.CommonErrorHandler;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.BezierUtil;
import com.tencent.cymini.social.core.tools.CustomImageChooser;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.UpdateUtil;
import com.tencent.cymini.social.core.tools.device.DeviceShakeObserver;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.titlebar.TouchAreaHelper;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.listener.PageLifecycleListener;
import com.tencent.cymini.social.module.checkin.CheckinManager;
import com.tencent.cymini.social.module.favorite.FavoriteFragment;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.main.ResizeListener;
import com.tencent.cymini.social.module.medal.MedalShowcaseFragment;
import com.tencent.cymini.social.module.news.VideoViewManager;
import com.tencent.cymini.social.module.personal.share.ShareEvent;
import com.tencent.cymini.social.module.personal.widget.PersonalListItem;
import com.tencent.cymini.social.module.personal.widget.ProfileRecordView;
import com.tencent.cymini.social.module.personal.widget.SettingItemView;
import com.tencent.cymini.social.module.personal.widget.adapter.HeadViewAdapter;
import com.tencent.cymini.social.module.qrcode.MyQrCodeFragment;
import com.tencent.cymini.social.module.record.webgame.WebGameRecordLoader;
import com.tencent.cymini.social.module.self.VisitorListFragment;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.cymini.social.module.setting.SettingsFragment;
import com.tencent.cymini.social.module.shop.BudgetManager;
import com.tencent.cymini.social.module.shop.ShopFragment;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.cymini.widget.util.ScreenManager;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every header row and button routes to the single onClick below, switched on view id. The
 * PageLifecycleListener callbacks are left empty here, and ResizeListener is how badge counts and
 * the new-version flag are pushed in.
 */
public class MineFragment extends BaseTitleBarFragment implements View.OnClickListener, PageLifecycleListener, ResizeListener {

    RecyclerView    recyclerView;
    /**
     * Declared as PersonalListItem but always assigned a ProfileRecordView in
     * syncRenderFirstScreen; refreshUserInfo casts it without checking, so assigning any other
     * implementation would make that cast throw.
     */
    PersonalListItem headerController;

    //headCell
    ImageView   backgroundImage;
    View     headArea;
    AvatarRoundImageView avatarImage;
    AvatarTextView       nameText;
    SettingItemView      taskContainer;
    SettingItemView      storeContainer;
    SettingItemView      circleContainer;
    SettingItemView      favoritesContainer;
    SettingItemView      medalContainer;
    SettingItemView      myArticleContainer;
    ViewGroup   nameArea;
    SettingItemView      visitorContainer;
    SettingItemView      settingContainer;
    RelativeLayout gameContainer;
    TextView       pageCountText;
    View           homepageHint;
    View           qrCodeButton;
    SettingItemView      checkinContainer;
    ImageView       cancelButton;
    //headCell

    private long        selfUid;
    /**
     * Last wallet coin count, cached so an UpdateBudgetEvent can redraw the store row without
     * querying the database again.
     */
    private int         gameCoinNum;
    /**
     * Set just before opening the user's own profile page; the next time this page becomes visible
     * it finishes itself instead of refreshing.
     */
    private boolean     finishOnResume;
    /**
     * Created in syncRenderFirstScreen and dereferenced without a null check in
     * doWhenVisibleChanged, so visibility callbacks must arrive only after the first render.
     */
    private DeviceShakeObserver shakeObserver;
    /**
     * Non-null only while a picker opened by chooseAvatarFromAlbum is waiting; both picker
     * callbacks reset it, which stops onActivityResult from forwarding further results.
     */
    private CustomImageChooser  imageChooser;
    private Drawable            settingsIcon;
    private Drawable            redDotIcon;

    //数据
    private AllUserInfoModel userInfo;
    ViewGroup titleBar;
    AvatarTextView   nickText;
    ImageView    closeButton;
    /**
     * Last title bar state actually applied; it starts false, matching the WHITE default status
     * bar style returned below.
     */
    private boolean  isTitleDark;
    /**
     * Zero means the page has not been shown yet; otherwise it holds the time of the last record
     * refresh, not of the last show.
     */
    private       long lastShowTime     = 0;
    private final int  refreshIntervalMs = 30000;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout_* attributes on the layout's root element are not applied;
        // the base class receives the view and attaches it.
        return inflater.inflate(R.layout.fragment_mine, null, false);
    }

    @Override
    public void readArguments(Bundle extras, Bundle savedInstanceState) {
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View v, Bundle savedInstanceState) {
        // Shake detection only posts a ShareEvent when the active fragment of the current activity
        // is this page type, so shakes while another page is on top do nothing. The event comes
        // back to onEventMainThread(ShareEvent) at the end of this class.
        shakeObserver = new DeviceShakeObserver(mActivity, new DeviceShakeObserver.OnShakeListener() {
            @Override
            public void onShake() {
                // Assumes the current activity is a BaseFragmentActivity; any other activity type
                // would make this cast throw.
                Fragment fragment = ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).getActiveFragment();
                if (fragment instanceof MineFragment) {
                    EventBus.getDefault().post(new ShareEvent(true, false));
                }
            }
        });
        settingsIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.wode_button_shezhi);
        redDotIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.icon_hongdian_xiao);
        settingsIcon.setBounds(0, 0, settingsIcon.getIntrinsicWidth(), settingsIcon.getIntrinsicHeight());
        redDotIcon.setBounds(0, 0, redDotIcon.getIntrinsicWidth(), redDotIcon.getIntrinsicHeight());

        // selfUid is fixed here for the life of the fragment and is used by the observer filters,
        // the header views and every click target.
        selfUid = AccountManager.getInstance().getUserId2();

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        titleBar = (ViewGroup) v.findViewById(R.id.titlebar_special);
        nickText = (AvatarTextView) v.findViewById(R.id.nick);
        closeButton = (ImageView) v.findViewById(R.id.close);
        // The header is inflated on its own and handed to HeadViewAdapter as the list's content,
        // so all header children are looked up on headerView rather than on v.
        View headerView = getLayoutInflater().inflate(R.layout.view_mine_fragment_header, null);

        backgroundImage = (ImageView) headerView.findViewById(R.id.personal_background_image);
        headArea = headerView.findViewById(R.id.head_area);
        avatarImage = (AvatarRoundImageView) headerView.findViewById(R.id.avatar_image);
        nameText = (AvatarTextView) headerView.findViewById(R.id.name_text);
        taskContainer = (SettingItemView) headerView.findViewById(R.id.task_container);
        storeContainer = (SettingItemView) headerView.findViewById(R.id.store_container);
        circleContainer = (SettingItemView) headerView.findViewById(R.id.mine_circle_container);
        favoritesContainer = (SettingItemView) headerView.findViewById(R.id.mine_favorites_container);
        medalContainer = (SettingItemView) headerView.findViewById(R.id.mine_medal_container);
        myArticleContainer = (SettingItemView) headerView.findViewById(R.id.myarticle_container);
        nameArea = (ViewGroup) headerView.findViewById(R.id.name_area);
        visitorContainer = (SettingItemView) headerView.findViewById(R.id.visitor_container);
        settingContainer = (SettingItemView) headerView.findViewById(R.id.setting_container);
        homepageHint = headerView.findViewById(R.id.homepage_hint);
        gameContainer = (RelativeLayout) headerView.findViewById(R.id.game_container);
        pageCountText = (TextView) headerView.findViewById(R.id.page_count_text);
        qrCodeButton = headerView.findViewById(R.id.qr_code);
        cancelButton = (ImageView) headerView.findViewById(R.id.iv_cancel);
        TouchAreaHelper.expandTouchArea(cancelButton);
        checkinContainer = (SettingItemView) headerView.findViewById(R.id.checkin_container);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical LinearLayoutManager is required because the scroll listener below casts the
        // layout manager to LinearLayoutManager.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new HeadViewAdapter(getContext(), headerView));

        // The record view is bound to the user's own uid, then attachTo gives it the container and
        // the page count label. setSelected mirrors the current visibility so it starts active
        // only if the page is already showing.
        headerController = new ProfileRecordView(selfUid, false, false, null);
        ProfileRecordView profileRecordView = ((ProfileRecordView) headerController);
        profileRecordView.attachTo(getContext(), gameContainer, pageCountText);
        headerController.setSelected(getIsVisible());

        avatarImage.setUserId(selfUid);
        nameText.setUserId(selfUid);

        bindClickListeners();

        // The local cache may return null; refreshUserInfo then returns early and the header stays
        // empty until userInfoObserver delivers a row.
        userInfo = UserInfoManager.getLocalUserInfo(selfUid);
        refreshUserInfo(userInfo);


        int unreadTaskNum = 0;
        int unfinishedNum = 0;
        int unclaimedNum = 0;
        // Counters come from MainFragment when it is found by its class-name tag; otherwise all
        // three stay 0, which gives the task row its "done today" text, no medal badge and an
        // empty medal description.
        Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        if (fragment != null) {
            MainFragment mainFragment = (MainFragment) fragment;
            unreadTaskNum = mainFragment.getUnreadTaskNum();
            unfinishedNum = mainFragment.getToDoTaskNum();
            unclaimedNum = mainFragment.getToTakeMedalNum();
        }
        // The unread task count goes into onResized's unclaimed-task slot, and cacheClearSize is
        // passed as 0, which onResized does not read.
        onResized(UpdateUtil.hasNewVersion(), unreadTaskNum, unfinishedNum, unclaimedNum, 0);
        // The coin count is filled in asynchronously; until the query returns, the store row keeps
        // whatever the layout gives it.
        loadGameCoin();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View v, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, v, savedInstanceState);
        // Both refreshes run for the current account with no listener, so nothing in this method
        // waits for them or reacts to their result.
        GameRoleDataRepository.refresh(AccountManager.getInstance().getUserId2(), null);
        WebGameRecordLoader.loadRecords(AccountManager.getInstance().getUserId2(), null);
    }

    /**
     * Takes the first model of each update; the uid filter set at registration limits updates to
     * the user's own row.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> tList) {
            userInfo = tList.get(0);
            refreshUserInfo(userInfo);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Unlike the user info observer, this one checks for an empty list or a null first element
     * before reading the coin count.
     */
    IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> tList) {
            if (tList.size() > 0 && tList.get(0) != null) {
                updateGameCoin(tList.get(0).gameCoinNum);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
        // The filters use selfUid as it stands when registration happens, so they depend on
        // syncRenderFirstScreen having set it first.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver,
                ObserverConstraint.create().addEqual("uid", Long.valueOf(selfUid)));

        DatabaseHelper.getWalletDao().registerObserver(walletObserver,
                ObserverConstraint.create().addEqual("uid", Long.valueOf(selfUid)));
    }

    @Override
    protected void unRegisterDBObservers() {
        // Removes the same observer instances registered above, so both fields must not be
        // reassigned between registration and removal.
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
    }




    private void bindClickListeners() {
        avatarImage.setOnClickListener(this);
        settingContainer.setOnClickListener(this);
        taskContainer.setOnClickListener(this);
        circleContainer.setOnClickListener(this);
        favoritesContainer.setOnClickListener(this);
        medalContainer.setOnClickListener(this);
        storeContainer.setOnClickListener(this);
        myArticleContainer.setOnClickListener(this);
        homepageHint.setOnClickListener(this);
        nameArea.setOnClickListener(this);
        visitorContainer.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        checkinContainer.setOnClickListener(this);
        gameContainer.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Scroll state and position are forwarded to the record view, and every scroll step also
        // re-evaluates the title bar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                headerController.onItemSelected(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Passes the first visible position, the number of attached children and the
                // adapter's item count, then recomputes the title bar from the avatar's new
                // on-screen position.
                headerController.onItemChanged(recyclerView,
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.getChildCount(),
                        layoutManager.getItemCount());

                updateTitleBarStyle();
            }
        });
    }


    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }


    /**
     * Returns early when detached or before the views exist, so it is safe to call from scroll and
     * visibility callbacks at any time.
     */
    private void updateTitleBarStyle() {
        if (!isAdded() || titleBar == null || avatarImage == null) {
            return;
        }

        int[] location = new int[2];
        avatarImage.getLocationInWindow(location);


        // the title bar turns dark once the avatar scrolls near the top or is not laid out yet
        boolean isDark = location[1] < (int) (ScreenManager.getDensity() * 25) || (location[0] == 0 && location[1] == 0);

        // Work is done only when the computed state differs from the stored one, so repeated
        // scroll callbacks do not restart the fade.
        if (isTitleDark != isDark) {
            isTitleDark = isDark;

            // Any running fade is stopped first so the opposite fade starts cleanly. The status
            // bar style switches together with the bar: DARK while the bar is shown, WHITE while
            // it is hidden.
            titleBar.clearAnimation();
            changeCustomStatusBarStyle(isTitleDark ? BaseFragment.StatusBarStyle.DARK : BaseFragment.StatusBarStyle.WHITE);
            if (isTitleDark) {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setClickable(true);

                // The fade-in lasts 400 ms and the fade-out 300 ms, both using the shared
                // interpolator from BezierUtil.
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(400);
                animation.setInterpolator(BezierUtil.globalInterpolator);
                titleBar.startAnimation(animation);
            } else {
                titleBar.setVisibility(View.GONE);

                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(300);
                animation.setInterpolator(BezierUtil.globalInterpolator);
                titleBar.startAnimation(animation);
            }
        }
    }

    /**
     * A null model is ignored. Otherwise the method rebinds the record view and title nickname to
     * info.uid, sets the sex icon at the end of the name, fills the visitor count and loads the
     * background image.
     */
    private void refreshUserInfo(AllUserInfoModel info) {
        if (info == null) {
            return;
        }
        ProfileRecordView profileRecordView = ((ProfileRecordView) headerController);
        profileRecordView.bindUser(info.uid);
        nickText.setUserId(info.uid);

        // A fresh listener is installed on every refresh; setOnClickListener replaces the previous
        // one, so only one is ever active.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });



        nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getSexDrawable(info.sex), null);
        // A visitor count of zero or below shows an empty description instead of "0".
        visitorContainer.setDesc(info.visitorNum > 0 ? Utils.generateNumberShownString(info.visitorNum) : "");

        // The personal background URL is used when set; otherwise the avatar URL fills the header.
        // The same placeholder drawable covers both loading and failure.
        String url = "";
        if (!TextUtils.isEmpty(info.backgroundUrl)) {
            url = ImageCommonUtil.getImageUrlForPersonalBg(info.backgroundUrl);
        } else {
            url = ImageCommonUtil.getImageUrlForAvatar(info.headUrl);
        }
        ImageLoadManager.getInstance().loadImage(backgroundImage, url, R.drawable.wo_gerenzhuye_dingbutu, R.drawable.wo_gerenzhuye_dingbutu, Bitmap.Config.ARGB_8888, null);
    }



    @Override
    public void onAccountLogin(long prevUid) {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long propVal) {

    }


    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Runs on every visibility change and handles the pending-finish case, the record view's
     * selected state, the periodic refresh, the title bar, page tracking, shake detection and
     * stopping video.
     */
    @Override
    public void doWhenVisibleChanged(boolean currentVisible) {
        // A pending finish takes priority and returns before the record view, shake observer or
        // tracking are touched.
        if (currentVisible && finishOnResume) {
            Logger.e("BaseFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
            finishOnResumeNow();
            return;
        }
        if (headerController != null) {
            headerController.setSelected(currentVisible);
        }

        // Example: the first show stores the time. Shown again 45 s later, 45000 >= 30000, so
        // onInit runs and the time resets. Shown 20 s after that, nothing refreshes and the time
        // stays, so the interval counts from the last refresh.
        if (currentVisible) {
            if (lastShowTime <= 0) {
                lastShowTime = System.currentTimeMillis();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastShowTime >= refreshIntervalMs) {
                    lastShowTime = currentTime;
                    if (headerController != null) {
                        headerController.onInit();
                    }
                }
            }

            // The list may have moved while hidden, so the title bar state is checked again on
            // every show.
            updateTitleBarStyle();

            // The page view is reported only when the page has a non-empty tracking name.
            String pageName = getMTAStatPageName();
            if (!TextUtils.isEmpty(pageName)) {
                MtaReporter.trackCustomEvent(pageName, true);
            }
        }

        // Shake detection runs only while the page is visible, which keeps the observer from
        // posting share events for a hidden page.
        if (currentVisible) {
            shakeObserver.startObserver();
        } else {
            shakeObserver.stopObserver();
        }

        if (currentVisible) {
            // After a 200 ms delay, any video still held by VideoViewManager is exited directly.
            ThreadPool.postUIDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             VideoViewManager.getInstance().exitVideoDirectly();
                                         }
                                     }
                    , 200);
        }

    }

    @Override
    public void doWhenDestroy() {
        // Lets the record view free its resources; the null check covers a destroy that happens
        // before the first render.
        if (headerController != null) {
            headerController.onRelease();
        }
    }

    @Override
    protected void initTitleBar() {
    }

    /**
     * Rows that report an event do so before navigating. Ids not listed below are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.homepage_hint:
            case R.id.name_area:
                MtaReporter.trackCustomEvent("viewselfprofile_metab");
                // The flag is set before launching the profile page, so returning to this page
                // finishes it instead of showing it again.
                setFinishOnResume();
                PersonalFragment.launchByUid(selfUid, (BaseFragmentActivity) getActivity());
                break;
            case R.id.avatar_image:
                MtaReporter.trackCustomEvent("viewselfphoto_metab");
                // Each sheet item carries 1 or 2 as its data, and onItemClick unboxes item.data as
                // an Integer to choose between picking a new avatar and opening the profile
                // editor.
                ArrayList<AbstractActionSheetDialog.ActionSheetItem> data = new ArrayList<>();
                data.add(new AbstractActionSheetDialog.ActionSheetItem("更换头像", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
                data.add(new AbstractActionSheetDialog.ActionSheetItem("编辑资料", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
                new ActionSheetDialog.Builder().create(getContext(), data, "", "", new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                        int type = (Integer) item.data;
                        switch (type) {
                            case 1:
                                chooseAvatarFromAlbum();
                                break;
                            case 2:
                                startFragment(new ProfileEditFragment(), null, true, 1, true);
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            case R.id.setting_container:
                MtaReporter.trackCustomEvent("me_setting_click");
                SettingsFragment.launch((BaseFragmentActivity) getActivity());
                break;
            case R.id.visitor_container:
                MtaReporter.trackCustomEvent("viewvisitors_metab");
                // VisitorListFragment receives the uid to list visitors for and this page's
                // tracking name as its source.
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", selfUid);
                bundle.putString("srcPageName", getMTAStatPageName());
                startFragment(new VisitorListFragment(), bundle, true, 1, true);
                break;
            case R.id.qr_code:
                // Launched on the top activity held by BaseFragmentActivity rather than on
                // getActivity().
                MyQrCodeFragment f = new MyQrCodeFragment();
                f.launchSelfDefault(BaseFragmentActivity.sTopActivity);
                break;
            case R.id.mine_circle_container:
                StartFragment.launchCircleListFragment((BaseFragmentActivity) getActivity(), 1, AccountManager.getInstance().getUserId2());
                break;
            case R.id.mine_favorites_container:
                new FavoriteFragment().launchSelfDefault((BaseFragmentActivity) getActivity());
                break;
            case R.id.mine_medal_container:
                MtaReporter.trackCustomEvent("xianbai_list_show", new Properties() {{
                    put("from", 1);
                }});
                MedalShowcaseFragment.open((BaseFragmentActivity) getActivity(), selfUid);
                break;
            case R.id.store_container:
                MtaReporter.trackCustomEvent("me_mall_click");
                // BudgetManager is notified of the click before the shop opens at index 0.
                BudgetManager.getInstance().onBudgetClicked();
                ShopFragment.open((BaseFragmentActivity) getActivity(), 0);
                break;
            case R.id.checkin_container:
                // Records a check-in exposure tagged with exposefrom 2 before opening the check-in
                // page on the top activity.
                MtaReporter.trackCustomEvent("checkin_expose", new Properties() {{
                    put("exposefrom", 2);
                }}, true);
                StartFragment.launchCheckIn(BaseFragmentActivity.sTopActivity);
                break;
            case R.id.myarticle_container:
                MtaReporter.trackCustomEvent("view_myfeeds");
                PersonalFragment.launchWithOptions(selfUid, true, false, (BaseFragmentActivity) getActivity());
                break;
            case R.id.iv_cancel:
                finishSelf();
                break;
            case R.id.game_container:
                // Opens the user's own profile through launchByUidAndIndex with index 1, and
                // unlike the name area it does not set finishOnResume.
                PersonalFragment.launchByUidAndIndex(selfUid, 1, (BaseFragmentActivity) getActivity());
                break;
        }
    }

    private void setFinishOnResume() {
        finishOnResume = true;
    }

    /**
     * Clears the flag before finishing so a second visibility callback cannot trigger a second
     * finish.
     */
    private void finishOnResumeNow() {
        finishOnResume = false;
        finishSelf();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the chooser only while a picker is open, with null as the first argument.
        if (imageChooser != null) {
            imageChooser.onActivityResult(null, requestCode, resultCode, data);
        }
    }

    /**
     * All updates are dropped until the view is inflated, and a dropped call is not replayed.
     * cacheClearSize is not read.
     */
    @Override
    public void onResized(boolean hasNewVersion, int unclaimedTaskNum, int unfinishedTaskNum, int unclaimedMedal, int cacheClearSize) {
        // Task row example: unclaimed 2 shows a red dot and the count of 2 with the claim label;
        // unclaimed 0 and unfinished 3 shows no dot and the count of 3 with the to-do label; both
        // 0 shows the done-today text.
        if (mHasInflatedView) {
            taskContainer.setReddotShown(unclaimedTaskNum > 0);
            if (unclaimedTaskNum > 0) {
                taskContainer.setDesc(unclaimedTaskNum + "个待领取");
            } else if (unfinishedTaskNum > 0) {
                taskContainer.setDesc(unfinishedTaskNum + "个待完成");
            } else {
                taskContainer.setDesc("今日已完成");
            }
            medalContainer.setReddotShown(unclaimedMedal > 0);
            if (unclaimedMedal > 0) {
                medalContainer.setDesc(unclaimedMedal + "个待领取");
            } else {
                medalContainer.setDesc("");
            }
            if (hasNewVersion) {
                settingContainer.setDesc("有新版本");
                settingContainer.setReddotShown(true);
            } else {
                settingContainer.setDesc("切换账号、隐私、反馈等");
                settingContainer.setReddotShown(false);
            }

            // The check-in row ignores the arguments and reads CheckinManager each time this runs;
            // a missing check-in shows a red dot and the reminder text.
            if (CheckinManager.getInstance().isCheckedInToday()) {
                checkinContainer.setReddotShown( false);
                checkinContainer.setDesc( "");
            } else {
                checkinContainer.setReddotShown( true);
                checkinContainer.setDesc( "今日未签到");
            }
        }
    }

    /**
     * The wallet is read on a pool thread and the result is posted back to the UI thread; a
     * missing wallet row counts as 0 coins.
     */
    private void loadGameCoin() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(selfUid);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        updateGameCoin(walletModel == null ? 0 : walletModel.gameCoinNum);
                    }
                });
            }
        });
    }

    /**
     * Each coin update also schedules a budget refresh, caches the count for later budget events,
     * and redraws the store row with the current show-budget flag.
     */
    private void updateGameCoin(int num) {
        BudgetManager.getInstance().scheduleRefresh();
        gameCoinNum = num;
        updateBudgetDesc(num, BudgetManager.getInstance().isShowBudget());
    }

    /**
     * Example: num 0 gives empty coin text, and num 1200 gives the formatted number plus the coin
     * label. When the budget is shown, non-empty budget text replaces the coin text; otherwise
     * only the coin text is shown. The red dot follows isShowBudget.
     */
    private void updateBudgetDesc(int num, boolean isShowBudget) {
        if (storeContainer == null) {
            return;
        }
        String coinDesc = "";
        if (num > 0) {
            coinDesc = Utils.generateNumberShownString(num) + "个可用黑贝";
        }
        String budgetStr = BudgetManager.getInstance().getBudgetTextOrEmpty();
        String desc = coinDesc;
        if (!TextUtils.isEmpty(budgetStr)) {
            desc = budgetStr;
        }

        storeContainer.setDesc(isShowBudget ? desc : coinDesc);
        storeContainer.setReddotShown(isShowBudget);
    }

    /**
     * Handled on the main thread; it redraws using the cached coin count, so no database read is
     * needed.
     */
    public void onEventMainThread(UpdateBudgetEvent event) {
        boolean isShowBudget = event.isShowBudget();
        updateBudgetDesc(gameCoinNum, isShowBudget);
    }

    /**
     * A new chooser is created on each call and opened for a single image, cropped to 500 by 500.
     */
    private void chooseAvatarFromAlbum() {
        imageChooser = new CustomImageChooser(getContext());

        JSONObject option = new JSONObject();
        try {
            option.put("multiple", false);
            option.put("width", 500);
            option.put("height", 500);
            option.put("cropping", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object respData) {
                // The chooser is cleared on both success and error so onActivityResult stops
                // forwarding results to it.
                imageChooser = null;
                try {
                    String path = ((JSONObject) respData).optString("path");
                    String finalPath = path;
                    if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
                        finalPath = path.substring("file://".length());
                    }
                    Logger.i("BaseFragment", "chooseAvatar, finalPath = " + finalPath);
                    File file = new File(finalPath);
                    // A missing file shows an error toast and stops; nothing is uploaded.
                    if (!file.exists()) {
                        Logger.e("BaseFragment", "choose Avatar, FILE DOES NOT EXIST!!! - " + finalPath);
                        CustomToastView.showErrorToastView("图片异常，请重新选择！");
                        return;
                    }

                    String presentFile = file.getAbsolutePath();
                    uploadAvatar(presentFile);
                } catch (Exception e) {
                    Logger.e("BaseFragment", "choose Avatar, error", e);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                imageChooser = null;
            }
        };

        imageChooser.openPicker(option, listener, null);
    }

    /**
     * The progress toast is shown on the calling thread; the upload itself runs on a pool thread
     * built with the current uid and a token from ApolloJniUtil.
     */
    private void uploadAvatar(final String path) {
        CustomToastView.showToastView("", "头像上传中", true);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ImageUploader uploader = new ImageUploader(
                        getContext()
                        , AccountManager.getInstance().getUserId2()
                        , ApolloJniUtil.getToken(1)
                );
                uploader.uploadImageForAvatar(path, new ImageUploader.UploadListener() {
                    @Override
                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean imageBean) {
                        //获取到上传结果
                        String headId = imageBean.getFileId();
                        // An empty file id ends the flow silently: no request is sent and no toast
                        // is shown.
                        if (!TextUtils.isEmpty(headId)) {
                            //start modify
                            Profile.ModifyInfo.Builder modifyInfoToChange = Profile.ModifyInfo.newBuilder();
                            modifyInfoToChange.setHeadUrl(headId);
                            final Profile.ModifyInfo modifyInfo = modifyInfoToChange.build();

                            ProfileProtocolUtil.modifyUserInfo(modifyInfo, new IResultListener() {
                                @Override
                                public void onSuccess(Object respData) {
                                    handleModifyResponse((ModifyUserInfoRequest.ResponseInfo) respData);
                                }

                                public void handleModifyResponse(ModifyUserInfoRequest.ResponseInfo responseInfo) {
                                    // Saves the same ModifyInfo locally together with the server's
                                    // user version when the response has one, or null when it does
                                    // not, and then shows the success toast.
                                    ProfileEditFragment.saveModifyInfoToDb(modifyInfo, responseInfo.response.hasUserVersion() ? responseInfo.response.getUserVersion() : null);
                                    CustomToastView.showToastView("头像上传成功");
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    // A toast with the message and code appears only when
                                    // CommonErrorHandler reports that it has not already handled
                                    // the code.
                                    if (!CommonErrorHandler.isHandled(errCode)) {
                                        CustomToastView.showToastView("头像修改失败(" + (errMsg) + "," + (errCode) + ")");
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void OnError(String localPath, int retCode, String errMsg) {
                        //上传图片异常
                        String message;
                        String dialogTitle = null;
                        String dialogMessage = null;
                        // Each known return code maps to its own toast text; code 1011 instead
                        // sets a dialog title and message, which sends it to the dialog branch
                        // below.
                        if (retCode == 1001) {
                            message = "图片不存在";
                        } else if (retCode == 1011) {
                            message = null;
                            dialogTitle = "图片违规，发布失败";
                            dialogMessage = "违规行为视情节严重程度可能被禁言/封号";
                        } else if (retCode == 1010) {
                            message = "图片太大，已经超过4M";
                        } else if (retCode == 1002) {
                            message = "头像上传失败，网络错误";
                        } else {
                            message = "头像上传失败，请稍后重试";
                            // Debug builds append the return code and message to the generic
                            // failure text.
                            if (SocialUtil.isRealDebugMode()) {
                                message += "\n这一行Debug才有" + "(" + retCode + "," + errMsg + ")";
                            }
                        }
                        // A toast is used when there is neither a dialog title nor a dialog
                        // message, or no current activity. Otherwise a dialog is shown on the
                        // current activity.
                        if ((TextUtils.isEmpty(dialogTitle) && TextUtils.isEmpty(dialogMessage)) || ActivityManager.getInstance().currentActivity() == null) {
                            CustomToastView.showToastView(message);
                        } else {
                            // The dialog is built on the current activity, and its only button
                            // just dismisses it.
                            new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                                    .setTitle(dialogTitle)
                                    .setMessage(dialogMessage)
                                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                        }
                    }

                    @Override
                    public void onProgress(int bytes) {

                    }
                });
            }
        }, new RunnableOptions(false, 10000));
    }

    @Override
    protected BaseFragment.DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle bundle) {
        // Returns FORBIDDEN for every bundle.
        return BaseFragment.DuplicateInstanceStrategy.FORBIDDEN;
    }

    public void onEventMainThread(ShareEvent shareEvent) {
        // The instanceof check guards the cast, and the shake event is forwarded to the record
        // view's shake-guide handler.
        if (headerController instanceof ProfileRecordView) {
            ((ProfileRecordView) headerController).onShakeGuideEvent();
        }
    }
}

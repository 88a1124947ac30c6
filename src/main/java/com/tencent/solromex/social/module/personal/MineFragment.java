/*
 * Shows the signed-in user's personal page as a RecyclerView whose header view holds the avatar,
 * name, background, task, medal, shop, visitor, article and settings entries, plus a role section
 * placed in the game container. onContentViewReady finds the header views, draws the locally
 * stored user info, registers database observers for this user's profile and wallet rows, and
 * pulls red-dot counts from a parent MainFragment. The observers keep the header current until
 * destroyOnDetach removes them. Scroll events drive both the role section's exposure tracking and
 * a fade of the special title bar. A tap on the avatar can start the chain picker, file check,
 * background upload, profile modify request, local save.
 */
package com.tencent.solromex.social.module.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.network.error.CommonErrorHandler;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.CustomImageChooser;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TitleBarSpecial;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarWrapperFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.medal.MedalListFragment;
import com.tencent.solromex.social.module.personal.widget.adapter.MineAdapter;
import com.tencent.solromex.social.module.personal.widget.PersonalSection;
import com.tencent.solromex.social.module.personal.widget.BriefRoleSection;
import com.tencent.solromex.social.module.self.VisitorFragment;
import com.tencent.solromex.social.module.setting.SettingsFragment;
import com.tencent.solromex.social.module.shop.ShopFragment;
import com.tencent.solromex.social.module.task.UserTaskFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;
import com.zennoren.lib.widget.BlurImageView;

import solromex.Profile;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is itself the click listener for the header entries and dispatches on the view id
 * in onClick.
 */
public class MineFragment extends TitleBarWrapperFragment implements View.OnClickListener {

    /**
     * Read once from AccountManager in onContentViewReady, then used for the view bindings, the
     * observer filters, the wallet query and every navigation target.
     */
    private long userId;
    private AllUserInfoModel userInfoModel;
    /**
     * Last state applied to the title bar, so a fade only starts when the computed visibility
     * actually flips.
     */
    private boolean titleBarVisible;
    /**
     * Kept while the picker is open so onActivityResult can forward results to it; both listener
     * callbacks clear it again.
     */
    private CustomImageChooser avatarChooser;
    private View homepageHint;
    RecyclerView recyclerView;
    /**
     * Typed as PersonalSection but always created as a BriefRoleSection; it receives visibility
     * changes, scroll events and destroy from this fragment.
     */
    PersonalSection exposureTracker;
    /**
     * Set once onContentViewReady has found the views that updateRedDots writes to.
     */
    private boolean isViewCreated;
    BlurImageView backgroundImage;
    View headArea;
    AvatarRoundImageView avatarImage;
    AvatarTextView nameText;

    View taskContainer;
    View storeContainer;

    View myArticleContainer;
    TextView taskDescText;
    TextView storeDescText;
    View medalContainer;
    TextView medalDescText;
    ViewGroup nameArea;
    TitleBarSpecial titleBarSpecial;
    View visitorContainer;
    TextView visitorDescText;
    View visitorRedDot;
    View taskRedDot;
    View medalRedDot;
    View settingContainer;
    TextView settingDescText;
    View settingRedDot;
    Drawable settingIcon;
    Drawable redDotIcon;
    RelativeLayout gameContainer;

    /**
     * Minimum gap between two section resets in doOnVisiableChanged, 30 seconds.
     */
    private final int refreshIntervalMs = 30000;


    @Override
    protected View buildContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_mine, null, false);
    }

    @Override
    protected void onContentViewReady(View rootView) {
        int relativeRedCount = 0;
        int taskRedCount = 0;
        int vipMedalRedCount = 0;
        settingIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.wode_button_shezhi);
        redDotIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.icon_hongdian_xiao);

        // A Drawable with empty bounds draws nothing, so both icons get their intrinsic size as
        // draw area.
        settingIcon.setBounds(0, 0, settingIcon.getIntrinsicWidth(), settingIcon.getIntrinsicHeight());
        redDotIcon.setBounds(0, 0, redDotIcon.getIntrinsicWidth(), redDotIcon.getIntrinsicHeight());

        userId = AccountManager.getInstance().getUserId();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        titleBarSpecial = (TitleBarSpecial) rootView.findViewById(R.id.titlebar_special);
        titleBarSpecial.onScroll(300);


        // The header is inflated on its own and handed to the adapter, so its children must be
        // looked up on headerView; rootView does not contain them at this point.
        View headerView = getLayoutInflater().inflate(R.layout.view_mine_fragment_header, null);
        backgroundImage = (BlurImageView) headerView.findViewById(R.id.personal_background_image);
        headArea = headerView.findViewById(R.id.head_area);
        avatarImage = (AvatarRoundImageView) headerView.findViewById(R.id.avatar_image);
        nameText = (AvatarTextView) headerView.findViewById(R.id.name_text);
        taskContainer = headerView.findViewById(R.id.task_container);
        storeContainer = headerView.findViewById(R.id.store_container);
        taskRedDot = headerView.findViewById(R.id.personal_task_reddot);
        taskDescText = (TextView) headerView.findViewById(R.id.task_desc_text);
        storeDescText = (TextView) headerView.findViewById(R.id.store_desc_text);

        medalContainer = headerView.findViewById(R.id.mine_medal_container);
        medalDescText = (TextView) headerView.findViewById(R.id.mine_medal_desc_text);
        medalRedDot = headerView.findViewById(R.id.medal_reddot);
        myArticleContainer = headerView.findViewById(R.id.myarticle_container);
        nameArea = (ViewGroup) headerView.findViewById(R.id.name_area);
        visitorContainer = headerView.findViewById(R.id.visitor_container);
        visitorDescText = (TextView) headerView.findViewById(R.id.visitor_desc_text);
        visitorRedDot = headerView.findViewById(R.id.visitor_reddot);

        settingContainer = headerView.findViewById(R.id.setting_container);
        settingDescText = (TextView) headerView.findViewById(R.id.setting_desc_text);
        settingRedDot = headerView.findViewById(R.id.setting_reddot);

        homepageHint = headerView.findViewById(R.id.homepage_hint);

        gameContainer = (RelativeLayout) headerView.findViewById(R.id.game_container);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new MineAdapter(getContext(), headerView));

        // The role section builds its views inside gameContainer and is told at once whether the
        // page is visible, since visibility callbacks may already have fired before it existed.
        exposureTracker = new BriefRoleSection(userId, false);
        ((BriefRoleSection) exposureTracker).addToContainer(getContext(), gameContainer);

        exposureTracker.onVisibilityChanged(getIsVisible());

        avatarImage.setUserId(userId);
        nameText.setUserId(userId);

        bindClickListeners();
        // Shows whatever is cached locally first; later changes to the row arrive through
        // userInfoObserver.
        userInfoModel = UserInfoManager.getLocalUserInfo(userId);
        updateUserInfo(userInfoModel);

        // Both observers are filtered on uid equal to userId, so only this user's rows trigger
        // callbacks; destroyOnDetach must unregister the same instances.
        DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, ObserverConstraint.create().addEqual("uid", userId));
        DatabaseHelper.getWalletDao().registerObserver(walletObserver, ObserverConstraint.create().addEqual("uid", userId));
        // Outside a MainFragment all three counts stay 0, which hides every red dot and gives the
        // task entry its all-done text.
        if (getParentFragment() != null && getParentFragment() instanceof MainFragment) {
            relativeRedCount = ((MainFragment) getParentFragment()).getTaskRedCount();
            taskRedCount = ((MainFragment) getParentFragment()).getTaskPendingCount();
            vipMedalRedCount = ((MainFragment) getParentFragment()).getMedalRedCount();
        }
        // Must be set before the call below, because updateRedDots drops any call made while this
        // flag is false.
        isViewCreated = true;
        updateRedDots(UpdateUtil.hasNewVersion(), relativeRedCount, taskRedCount, vipMedalRedCount);
        // The coin text is loaded off the UI thread, so it appears after the rest of the header.
        loadWalletCoins();
    }

    private void bindClickListeners() {
        avatarImage.setOnClickListener(this);
        settingContainer.setOnClickListener(this);
        taskContainer.setOnClickListener(this);
        medalContainer.setOnClickListener(this);
        storeContainer.setOnClickListener(this);
        myArticleContainer.setOnClickListener(this);
        homepageHint.setOnClickListener(this);
        nameArea.setOnClickListener(this);
        visitorContainer.setOnClickListener(this);

        // Scroll events feed the role section's exposure tracking and re-check the title bar on
        // every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                exposureTracker.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The section gets the first visible position, the number of attached children and
                // the total item count, the values it needs to judge what is on screen.
                exposureTracker.onScrolled(recyclerView, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.getChildCount(),
                        linearLayoutManager.getItemCount());
                updateTitleBarVisibility();
            }
        });
    }

    /**
     * Called from scroll and visibility callbacks, which can arrive before the views exist or
     * after the fragment is removed; the guard skips those cases.
     */
    private void updateTitleBarVisibility() {
        if (isAdded() && titleBarSpecial != null && avatarImage != null) {
            int[] location = new int[2];

            avatarImage.getLocationInWindow(location);
            // the title bar is shown once the avatar has scrolled close to the top, or is not laid out yet
            boolean visible = false;
            // The threshold is 25 dp converted to pixels; with density 3 it is 75 px, so an avatar
            // whose top is at y = 60 shows the bar and one at y = 120 hides it.
            if (location[1] < (int) (25 * ScreenManager.getInstance().getDensity()) || (location[0] == 0 && location[1] == 0)) {
                visible = true;
            }

            // clearAnimation cancels a fade still running from the previous flip before the
            // opposite one starts: a 400 ms fade-in when showing, 300 ms fade-out when hiding.
            if (titleBarVisible != visible) {
                titleBarVisible = visible;
                titleBarSpecial.clearAnimation();
                if (titleBarVisible) {
                    titleBarSpecial.setVisibility(View.VISIBLE);
                    titleBarSpecial.setClickable(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                    alphaAnimation.setDuration(400);
                    alphaAnimation.setInterpolator(BezierUtil.globalInterpolator);
                    titleBarSpecial.startAnimation(alphaAnimation);
                } else {
                    titleBarSpecial.setVisibility(View.GONE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(300);
                    alphaAnimation.setInterpolator(BezierUtil.globalInterpolator);
                    titleBarSpecial.startAnimation(alphaAnimation);
                }
            }
        }
    }

    /**
     * Takes the first changed row as the current model, stores it and redraws the header.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            userInfoModel = arrayList.get(0);
            updateUserInfo(userInfoModel);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Updates the coin text only when the first changed row is present; an empty or null result
     * leaves the text as it was.
     */
    IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> arrayList) {
            if (arrayList.size() > 0 && arrayList.get(0) != null) {
                updateGameCoinText(arrayList.get(0).gameCoinNum);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * A null model, such as no local record yet, leaves the header exactly as it was.
     */
    private void updateUserInfo(AllUserInfoModel model) {
        if (model != null) {

            // The role section is hidden when either the platform or the partition is 0, that is,
            // when no game role is bound.
            gameContainer.setVisibility(model.gamePlatform == 0 || model.gamePartition == 0 ? View.GONE : View.VISIBLE);

            titleBarSpecial.setTitle(0, model.getShowName(), "");

            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getSexDrawable(model.sex), null);

            // A visitor count of 0 clears the text instead of showing a zero.
            visitorDescText.setText(model.visitorNum > 0 ? Utils.generateNumberShownString(model.visitorNum) : "");


            // With no background URL the avatar image is used as the blurred background; both
            // loads fall back to a transparent placeholder and error image.
            String url = TextUtils.isEmpty(model.backgroundUrl) ? ImageCommonUtil.getImageUrlForAvatar(model.headUrl) : ImageCommonUtil.getImageUrlForPersonalBg(
                    model.backgroundUrl);

            ImageLoadManager.getInstance().loadImage(backgroundImage, url, R.drawable.transparent, R.drawable.transparent, Bitmap.Config.ARGB_8888
                    , null);

        }

    }


    @Override
    protected void doOnVisiableChanged(boolean visible) {
        super.doOnVisiableChanged(visible);
        if (exposureTracker != null) {
            exposureTracker.onVisibilityChanged(visible);
        }
        if (visible) {
            // refresh the section at most once per interval while the page keeps becoming visible
            if (lastRefreshTime <= 0) {
                // The first show only starts the clock. Nothing is reloaded here because the
                // section has just been built in onContentViewReady.
                lastRefreshTime = System.currentTimeMillis();
            } else {
                // Example: first shown at t = 0 sets the clock; shown again at 10 s does nothing;
                // shown again at 31 s passes the 30000 ms check, moves the clock to 31 s and calls
                // onDetach on the section.
                long now = System.currentTimeMillis();
                if (now - lastRefreshTime >= refreshIntervalMs) {
                    lastRefreshTime = now;
                    if (exposureTracker != null) {
                        exposureTracker.onDetach();
                    }
                }
            }
            // Recomputed on each show so the title bar matches where the avatar is now.
            updateTitleBarVisibility();
        }
    }

    /**
     * 0 means the page has not yet been shown since this fragment was created.
     */
    private long lastRefreshTime = 0;

    @Override
    protected void destroyOnDetach() {
        if (exposureTracker != null) {
            exposureTracker.onDestroy();
        }
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
    }


    /**
     * Account events are not handled by this page.
     */
    @Override
    public void onAccountLogin(long uuid) {

    }

    @Override
    public void onRoleChanged(long uuid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Each branch reports an analytics event first and then opens the target page; the name area
     * and the homepage hint share one branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_image:
                MtaReporter.trackCustomEvent("viewselfphoto_metab");
                ArrayList<AbstractActionSheetDialog.ActionSheetItem> list = new ArrayList<>();
                list.add(new AbstractActionSheetDialog.ActionSheetItem("更换头像", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
                list.add(new AbstractActionSheetDialog.ActionSheetItem("编辑资料", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
                // Each sheet item carries an Integer in its data field, 1 or 2 as set just above,
                // and onItemClick switches on that value: 1 opens the image picker and 2 opens the
                // profile editor.
                new ActionSheetDialog.Builder().create(getContext(), list, "", "", new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                        switch ((Integer) item.data) {
                            case 1:
                                chooseAvatar();
                                break;
                            case 2:
                                startFragment(getActivity().getSupportFragmentManager(), new ProfileEditFragment(), null, true, 1, true);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            case R.id.setting_container:
                //个人中心进入设置页面次数
                MtaReporter.trackCustomEvent("me_setting_click");
                SettingsFragment.launch((BaseFragmentActivity) getActivity());
                break;
            case R.id.task_container:
                //个人中心进入任务次数
                MtaReporter.trackCustomEvent("me_task_click");
                UserTaskFragment.open((BaseFragmentActivity) getActivity());
                break;
            case R.id.mine_medal_container:
                // 个人中心 - 勋章
                MtaReporter.trackCustomEvent("xianbai_list_show", new Properties() {{
                    put("from", 1);
                }});
                MedalListFragment.start((BaseFragmentActivity) getActivity(), userId);
                break;

            case R.id.store_container:
                //个人中心进商城
                MtaReporter.trackCustomEvent("me_mall_click");
                ShopFragment.open((BaseFragmentActivity) getActivity());
                break;
            case R.id.myarticle_container:
                MtaReporter.trackCustomEvent("view_myfeeds");
                PersonalFragment.launchWithTab(userId, false, true, false, (BaseFragmentActivity) getActivity());
                break;
            case R.id.name_area:
            case R.id.homepage_hint:
                //个人中心点击主页信息次数
                MtaReporter.trackCustomEvent("viewselfprofile_metab");
                PersonalFragment.launch(userId, (BaseFragmentActivity) getActivity());
                break;
            case R.id.visitor_container:
                // 个人中心 - 查看访客
                MtaReporter.trackCustomEvent("viewvisitors_metab");
                // The visitor page gets the user id to show and this page's statistics name as its
                // source page.
                Bundle bundle = new Bundle();
                bundle.putLong("target_uid", userId);
                bundle.putString("srcPageName", getMTAStatPageName());
                startFragment(getActivity().getSupportFragmentManager(), new VisitorFragment(), bundle, true, 1, true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a single-image picker with a 500 x 500 crop; the listener runs later, when the picker
     * delivers through onActivityResult.
     */
    private void chooseAvatar() {
        avatarChooser = new CustomImageChooser(getContext());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("multiple", false);
            jsonObject.put("width", 500);
            jsonObject.put("height", 500);
            jsonObject.put("cropping", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IResultListener iResultListener = new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                avatarChooser = null;
                try {
                    JSONObject json = (JSONObject) o;
                    String photoPath = json.optString("path");
                    if (!TextUtils.isEmpty(photoPath) && photoPath.startsWith("file://")) {
                        photoPath = photoPath.substring("file://".length());
                    }
                    Logger.i("BaseFragment", "chooseAvatar, finalPath = " + photoPath);
                    File targetFile = new File(photoPath);
                    // A missing file shows an error toast and stops; only an existing file's
                    // absolute path goes on to uploadAvatar.
                    if (!targetFile.exists()) {
                        Logger.e("BaseFragment", "choose Avatar, FILE DOES NOT EXIST!!! - " + photoPath);
                        CustomToastView.showErrorToastView("图片异常，请重新选择！");
                    } else {
                        String finalPath = targetFile.getAbsolutePath();

                        uploadAvatar(finalPath);
                    }
                } catch (Exception e) {
                    Logger.e("BaseFragment", "choose Avatar, error", e);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                avatarChooser = null;
            }
        };

        // openPicker is called after the listener is built and the field is set, so a result
        // forwarded through onActivityResult always finds the chooser.
        avatarChooser.openPicker(jsonObject, iResultListener, null);
    }

    /**
     * Shows a progress toast, then uploads on a pool thread; a returned file id is sent as the new
     * head URL in a profile modify request.
     */
    private void uploadAvatar(final String avatarPath) {
        CustomToastView.showToastView("", "头像上传中", true);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {

                // The user id is read again from AccountManager here rather than taken from the
                // userId field.
                ImageUploader imageUploader = new ImageUploader(getContext(), AccountManager.getInstance().getUserId(),
                        ApolloJniUtil.getToken(1));

                imageUploader.uploadImageForAvatar(avatarPath, new ImageUploader.UploadListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean responseBean) {
                        String fileId = responseBean.getFileId();
                        // An empty file id ends the flow without a request or a message.
                        if (!TextUtils.isEmpty(fileId)) {

                            // The modify request carries only the head URL, leaving the other
                            // profile fields unset.
                            Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                            builder.setHeadUrl(fileId);
                            final Profile.ModifyInfo modifyInfo = builder.build();
                            ProfileProtocolUtil.modifyUserInfo(modifyInfo, new IResultListener() {

                                @Override
                                public void onSuccess(Object response) {
                                    handleUploadResponse((ModifyUserInfoRequest.ResponseInfo) response);
                                }

                                public void handleUploadResponse(ModifyUserInfoRequest.ResponseInfo response) {
                                    // The user version is stored only when the response has one;
                                    // otherwise null is passed.
                                    ProfileEditFragment.saveModifyInfoToDb(modifyInfo, response.response.hasUserVersion() ? response.response.getUserVersion() : null);
                                    CustomToastView.showToastView("头像上传成功");
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    // Errors that CommonErrorHandler already handles get no second
                                    // toast.
                                    if (!CommonErrorHandler.isHandled(errCode)) {
                                        CustomToastView.showToastView("头像修改失败(" + errMsg + "," + errCode + ")");
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void OnError(String fileId, final int errorCode, final String errorMsg) {
                        String msg = errorMsg;
                        String dialogMsg = null;
                        String title = null;
                        // Only code 1011 sets a title and dialog text; 1001 and 1010 get fixed
                        // toast texts, and any other code gets a toast carrying both code and
                        // message.
                        if (errorCode == 1001) {
                            msg = "图片不存在";
                        } else if (errorCode == 1011) {
                            title = "图片违规，发布失败";
                            dialogMsg = "违规行为视情节严重程度可能被禁言/封号";
                        } else if (errorCode == 1010) {
                            msg = "图片太大，已经超过4M";
                        } else {
                            msg = "头像上传失败(" + errorCode + "," + errorMsg + ")";
                        }
                        // The dialog needs a current activity to attach to; for 1011 without one,
                        // a toast shows the server's errorMsg instead, since msg was never
                        // replaced in that branch.
                        if ((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(dialogMsg)) && ActivityManager.getInstance().currentActivity() != null) {
                            final ApolloDialog.Builder builder = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity());
                            builder.setTitle(title).setMessage(dialogMsg).setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();

                        } else {
                            CustomToastView.showToastView(msg);
                        }
                    }
                });

            }
        }, new RunnableOptions(false, 10000));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarChooser != null) {
            // The chooser receives the result only while a pick is in progress; otherwise the
            // result is ignored here.
            avatarChooser.onActivityResult(null, requestCode, resultCode, data);
        }
    }

    /**
     * This takes effect only once the view has been created; earlier calls are dropped, and
     * onContentViewReady calls it again itself. A nonzero count shows the red dot, including a negative
     * count, but only a positive count is written into the text.
     */
    public void updateRedDots(boolean hasNewVersion, int taskRedCount, int taskPendingCount, int vipMedalRedCount) {
        if (isViewCreated) {
            // Example: taskRedCount 2 and taskPendingCount 5 show the dot and the claimable text
            // with 2; 0 and 5 hide the dot and show the pending text with 5; 0 and 0 show the
            // all-done text.
            if (taskRedCount != 0) {
                taskRedDot.setVisibility(View.VISIBLE);
            } else {
                taskRedDot.setVisibility(View.GONE);
            }
            if (taskRedCount > 0) {
                taskDescText.setText(taskRedCount + "个待领取");
            } else if (taskPendingCount > 0) {
                taskDescText.setText(taskPendingCount + "个待完成");
            } else {
                taskDescText.setText("今日已完成");
            }

            // The medal entry follows the same rule: the dot for any nonzero count, text only for
            // a positive count, otherwise empty text.
            if (vipMedalRedCount != 0) {
                medalRedDot.setVisibility(View.VISIBLE);
            } else {
                medalRedDot.setVisibility(View.GONE);
            }
            if (vipMedalRedCount > 0) {
                medalDescText.setText(vipMedalRedCount + "个待领取");
            } else {
                medalDescText.setText("");
            }

            // The settings entry shows the new-version text and its dot only when an update is
            // reported; otherwise it shows its default description.
            if (hasNewVersion) {
                settingDescText.setText("有新版本");
                settingRedDot.setVisibility(View.VISIBLE);
            } else {
                settingDescText.setText("切换账号、隐私、反馈等");
                settingRedDot.setVisibility(View.GONE);
            }
        }
    }

    private void loadWalletCoins() {
        // The wallet is queried on a pool thread and the text is set back on the UI thread; a
        // missing wallet counts as 0 coins.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final WalletModel walletModel = DatabaseHelper.getWalletDao().queryWalletInfo(userId);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        updateGameCoinText(walletModel == null ? 0 : walletModel.gameCoinNum);
                    }
                });

            }
        });
    }

    private void updateGameCoinText(int gameCoin) {
        // Zero or a negative count clears the text; a positive count is formatted by
        // Utils.generateNumberShownString before the suffix is added.
        if (gameCoin > 0) {
            storeDescText.setText(Utils.generateNumberShownString(gameCoin) + "个可用黑贝");
        } else {
            storeDescText.setText("");
        }
    }

}

/*
 * Shows one user's medal as a detail page and lets the signed-in owner claim it, set or clear it
 * as the displayed main medal, and share a rendered image of it. A start or show call packs the
 * owner uid, medal id and flags into a Bundle; initOnActivityCreated reads them back, looks up the
 * medal configuration and the owner's cached medal record, and passes both to bindMedal, which
 * decides every control's text, visibility and gray filter. Claim and main-medal requests rebind
 * the page and post a MedalUpdateEvent on success. Sharing renders an off-screen layout to a PNG
 * on a worker thread and opens a dialog on the UI thread, while a lazily inflated overlay consumes
 * touches.
 */
package com.tencent.solromex.social.module.medal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.medal.ModifyMainMedalRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.ModifyMainMedalRequestUtil;
import com.tencent.solromex.social.core.protocol.request.medal.TakeMedalAwardRequestBase;
import com.tencent.solromex.social.core.protocol.request.medal.TakeMedalAwardRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.widget.ShimmerLayout;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.group.widget.LoadingView;
import com.tencent.solromex.social.module.record.ImageShareDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.BlurImageView;

import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;
import solromex.UserMedalOuterClass.UserMedal;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import javax.validation.constraints.NotNull;

public class MedalDetailFragment extends BaseFragment {

    private static final String TAG        = "MedalDetail";


    @Bind(R.id.main_medal_icon) ImageView     mainMedalIcon;  // 主勋章图标
    @Bind(R.id.medal_icon) ImageView          medalIcon;      // 勋章图标
    @Bind(R.id.medal_name) TextView           medalName;      // 勋章名字
    @Bind(R.id.medal_decs) TextView           medalDecs;      // 勋章描述
    @Bind(R.id.medal_condition) TextView      medalCondition; // 勋章达成条件
    @Bind(R.id.reward_date) TextView          rewardDate;     // 勋章获得时间
    @Bind(R.id.get_medal) TextView            getMedal;       // 领取勋章
    @Bind(R.id.set_main) TextView             setMain;        // 设置主勋章
    @Bind(R.id.share) TextView                share;          // 勋章分享
    @Bind(R.id.close) ImageView               close;
    @Bind(R.id.blur_image) BlurImageView      blueImage;    // 模糊层

    @Bind(R.id.medal_icon_layout) ShimmerLayout shimmerLayout;
    @Bind(R.id.lottie) LottieAnimationView lottieAnimationView;

    private long                                 ownerUid;       // 主人uid
    private int                                  medalId;        // 勋章id
    /**
     * Null until it is found in the cached user info or built by the forceGet path; the claim and
     * share paths check it before using it.
     */
    private UserMedalOuterClass.UserMedal        userMedal;      // 用户的勋章数据
    private UserMedalConfOuterClass.UserMedalConf medalConfig;    // 勋章配置
    /**
     * Inflated from a ViewStub on first use by ensureLoadingView; until then it is null, and
     * hideLoading checks for that.
     */
    private LoadingView                          loadingView;    // 加载框

    ValueAnimator animator;
    /**
     * A saturation of 0 makes this matrix a grayscale conversion; the filter built from it grays
     * icons that are unearned, unclaimed or waiting for their effect.
     */
    ColorMatrix    grayMatrix;

    ColorMatrixColorFilter grayFilter;
    /**
     * Compared with the config id to decide whether this medal is the displayed one; 0 when no
     * cached info exists or after clearing.
     */
    private int            mainMedalId; // 主勋章id
    /**
     * When true, an absent or unfinished record is replaced by a claimable one, so the claim
     * button appears.
     */
    private boolean        forceGet = false;
    /**
     * Taken from the owner's cached info and otherwise 0; it selects the icon URL, and the value 2
     * selects the first variant of texts split on "||".
     */
    private int            sex;
    /**
     * When true, bindMedal leaves the icon gray; playMedalEffect reveals it and resets this flag,
     * so a later rebind shows the icon in color.
     */
    private boolean        needAnimate = false;

    /**
     * Bound by the ViewBinder to both the close button and the blurred backdrop.
     */
    @OnClick({R.id.close, R.id.blur_image})
    void onClose(View v) {
        finishSelf();
    }

    /**
     * Writes the same keys that initOnActivityCreated reads; a null activity or a non-positive uid
     * or medal id produces an error toast, and no fragment is opened.
     */
    public static void show(BaseFragmentActivity activity, long ownerUid, int medalId, boolean needAnimate, boolean forceTomGet) {
        // 检查参数
        if (activity == null || ownerUid <= 0 || medalId <= 0) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        // 打开详情页
        Bundle bundle = new Bundle();
        bundle.putLong("ownerUid", ownerUid);
        bundle.putInt("medalId", medalId);
        bundle.putBoolean("needAnimate", needAnimate);
        bundle.putBoolean("forceToGet", forceTomGet);
        activity.startFragment(new MedalDetailFragment(), bundle, false, 2, true);
    }


    /**
     * Same as show with forceTomGet false, so the cached record is shown unchanged.
     */
    public static void showWithoutForce(BaseFragmentActivity activity, long ownerUid, int medalId, boolean needAnimate) {
        show(activity,ownerUid,medalId,needAnimate,false);
    }


    /**
     * Delegates with forceToGet false; the chain ends in the six-argument start with
     * showAllSameCategoryConfs true.
     */
    public static void start(BaseFragmentActivity activity, long ownerUid, int focusMedalId, boolean needAnimate) {
        start(activity, ownerUid, focusMedalId, needAnimate, false);
    }

    public static void start(BaseFragmentActivity activity, long ownerUid, int focusMedalId, boolean needAnimate, boolean forceToGet) {
        start(activity, ownerUid, focusMedalId, needAnimate, forceToGet, true);
    }

    /**
     * The bundle keys written here must match the keys read in initOnActivityCreated. Non-positive
     * ids are rejected before any fragment is created.
     */
    public static void start(BaseFragmentActivity activity, long ownerUid, int focusMedalId, boolean needAnimate, boolean forceToGet, boolean showAllSameCategoryConfs) {
        if (activity == null || ownerUid <= 0 || focusMedalId <= 0) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("ownerUid", ownerUid);
        bundle.putInt("medalId", focusMedalId);
        bundle.putBoolean("needAnimate", needAnimate);
        bundle.putBoolean("forceToGet", forceToGet);
        // This is the only entry point that writes this key; show leaves it out.
        bundle.putBoolean("showAllSameCategoryConfs", showAllSameCategoryConfs);
        activity.startFragment(new MedalDetailFragment(), bundle, false, 2, true);
    }


    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of the layout file are not
        // resolved against a container.
        return inflater.inflate(R.layout.fragment_medal_detail, null);
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // 参数获取
        Bundle bundle = getArguments();
        // medalConfig stays null when the id has no configuration. The page then closes, since
        // bindMedal needs it.
        if (bundle != null) {
            // Missing keys default to 0 or false, and the check below turns any zero id into an
            // error toast and a closed page.
            ownerUid = bundle.getLong("ownerUid", 0);
            medalId = bundle.getInt("medalId", 0);
            needAnimate = bundle.getBoolean("needAnimate", false);
            medalConfig = ConfigUtil.findUserMedalConf(medalId);
            forceGet = bundle.getBoolean("forceToGet", false);
        }

        // 数据获取和初始化
        if (ownerUid == 0 || medalId == 0 || medalConfig == null) {
            CustomToastView.showErrorToastView("参数异常！");
            finishSelf();
            return;
        }

        // Built after the argument check, so a page that closes at once allocates no filter.
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0f);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);

        // The shine animation is configured to play once (repeat count 0); only playMedalEffect
        // starts it.
        lottieAnimationView.useHardwareAcceleration();
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.setAnimation("lottie/medal_get/EffectAnmia_Honorshine_Play.json");
        lottieAnimationView.setImageAssetsFolder("lottie/medal_get/images");

        // 从AllUserInfo中寻找匹配的UserMedal
        AllUserInfoModel localModel = UserInfoManager.getLocalUserInfo(ownerUid);
        // With no cached info, mainMedalId and sex stay 0 and userMedal stays null, so the medal
        // shows as unearned unless forceGet applies.
        if (localModel != null) {
            mainMedalId = localModel.mainMedalId;
            sex = localModel.sex;
            List<UserMedal> medalList = localModel.getMedalList();

            if (medalList != null && medalList.size() > 0) {
                // Linear scan in which the first record whose id matches wins; an empty or null
                // list leaves userMedal null.
                for (int i = 0; i < medalList.size(); i++) {
                    UserMedal temp = medalList.get(i);
                    if (temp.getId() == medalId) {
                        userMedal = temp;
                        break;
                    }
                }
            }
        }

        // 强制可领
        if (userMedal == null && forceGet && medalConfig != null) {
            // Builds a record with status 2, the claimable state in bindMedal, and progress equal
            // to the config total (total 5 gives progress 5). It is stamped with the current
            // server time, so the owner sees the claim button even without a cached record.
            Logger.i(TAG, "forceCanGet work medalId " + medalId);
            UserMedal.Builder builder = UserMedal.newBuilder();
            builder.setStatus(2);
            builder.setProgress(medalConfig.getTotal());
            // Server time is in milliseconds; dividing by 1000 gives seconds, which
            // formatRewardDate multiplies back.
            builder.setUpdateTime((int) (TimeUtils.getCurrentServerTime() / 1000));
            builder.setProgress(medalConfig.getTotal());
            builder.setId(medalId);
            userMedal = builder.build();
        }else if (userMedal != null && userMedal.getStatus() != 2 && userMedal.getStatus() != 3 && forceGet){
            // An existing record keeps its other fields but is lifted to status 2, unless it is
            // already 2 (claimable) or 3 (claimed).
            Logger.i(TAG, "forceCanGet work  ,the medalId in alluserinfo status is not FINISH"  + medalId);
            UserMedal.Builder builder = UserMedal.newBuilder(userMedal);
            builder.setStatus(2);
            builder.setProgress(medalConfig.getTotal());
            builder.setUpdateTime((int) (TimeUtils.getCurrentServerTime() / 1000));
            builder.setProgress(medalConfig.getTotal());
            builder.setId(medalId);
            userMedal = builder.build();
        }
        // 绑定到UI上
        bindMedal(ownerUid, medalConfig, userMedal, mainMedalId == medalConfig.getId() ? true : false);
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        // The effect waits for the enter transition, and it is posted to the icon so it runs on a
        // later UI loop pass rather than inside this callback.
        if (needAnimate) {
            medalIcon.post(new Runnable() {
                @Override
                public void run() {
                    playMedalEffect();
                }
            });
        }
    }

    private void playMedalEffect() {
        // Clearing the gray filter lets the icon appear in color as the shimmer and the animation
        // start; clearing needAnimate keeps a later bindMedal from graying it again.
        medalIcon.setColorFilter(null);
        shimmerLayout.startShimmerAnimation();
        lottieAnimationView.playAnimation();

        needAnimate = false;
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    /**
     * 绑定勋章到UI上
     */
    private void bindMedal(long ownersUid, @NotNull UserMedalConfOuterClass.UserMedalConf config, @Nullable UserMedal medal, boolean isMainMedal) {

        // 重置各控件状态
        setMain.setVisibility(View.INVISIBLE);
        // Every control starts hidden and uncolored, so a rebind after a claim or a main-medal
        // change shows only what the new state allows.
        share.setVisibility(View.INVISIBLE);
        getMedal.setVisibility(View.INVISIBLE);
        mainMedalIcon.setVisibility(View.INVISIBLE);
        rewardDate.setVisibility(View.INVISIBLE);
        medalIcon.setColorFilter(null);
        String detail = config.getCondition();
        // Action buttons and progress appear only when the signed-in user is the owner; other
        // viewers get just the icon, name, description and condition.
        if (AccountManager.getInstance().getUserId() == ownersUid) {
            int total = (medal != null ? medal.getTotal() : config.getTotal());
            // Progress is appended only while partial: progress 2 of total 5 gives
            // "condition(2/5)". Zero progress, complete progress, a total of 1 or a missing record
            // leaves the bare condition.
            if (total != 1 && medal != null && medal.getProgress() < medal.getTotal() && medal.getProgress() != 0) {
                detail = detail + "(" + medal.getProgress() + "/" + medal.getTotal() + ")";
            }

            // 自己的勋章，按状态显示操作按钮
            if (isMainMedal) {
                // The main medal shows the clear button, share, the main badge and the date; its
                // button sends set=false.
                setMain.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                mainMedalIcon.setVisibility(View.VISIBLE);
                rewardDate.setVisibility(View.VISIBLE);
                rewardDate.setText(formatRewardDate(medal));
                setMain.setText("取消外显");
                setMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSetMainMedal(config.getId(), false);
                    }
                });
            } else if (medal != null && medal.getStatus() != 1) {
                if (medal.getStatus() == 2) { // 已完成，可领取
                    // A claimable medal stays gray until it is claimed.
                    medalIcon.setColorFilter(grayFilter);
                    getMedal.setVisibility(View.VISIBLE);
                    getMedal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGetMedal(config.getId());
                        }
                    });
                } else { // 已领取，可设为外显或分享
                    setMain.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    setMain.setText("设为外显");
                    setMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestSetMainMedal(config.getId(), true);
                        }
                    });
                    rewardDate.setVisibility(View.VISIBLE);
                    rewardDate.setText(formatRewardDate(medal));
                }
            } else {
                // Status 1 or no record means unearned, so the icon is gray and no action is
                // offered.
                medalIcon.setColorFilter(grayFilter);
            }
        }

        // The icon URL depends on sex as well as the medal id; the same shippedPicture result
        // serves as both placeholder and error image.
        String iconUrl = CDNConstant.getMedalImgUrl(config.getId(), sex);
        ImageLoadManager.getInstance().loadImage(medalIcon, iconUrl, MedalAdapter.shippedPicture(iconUrl), MedalAdapter.shippedPicture(iconUrl));

        String medalDesc = config.getDesc();
        // A text holding "||" carries two variants: sex 2 shows the first, any other value the
        // second, so "A||B" shows A for sex 2 and B for sex 0. Pattern.quote is needed because "|"
        // is a regex operator, and if the split gives fewer than two parts the raw text is kept.
        if (medalDesc.contains("||")) {
            String[] temp = medalDesc.split(Pattern.quote("||"));
            if (temp.length > 1) {
                medalDesc = temp[sex == 2 ? 0 : 1];
            }
        }
        medalDecs.setText(medalDesc);
        medalCondition.setText(detail);

        String medalName = config.getName();
        if (medalName.contains("||")) {
            String[] temp = medalName.split(Pattern.quote("||"));
            if (temp.length > 1) {
                medalName = temp[sex == 2 ? 0 : 1];
            }
        }
        this.medalName.setText(medalName);

        // A pending effect overrides any color choice made above, so playMedalEffect has a gray
        // icon to reveal.
        if (needAnimate) {
            medalIcon.setColorFilter(grayFilter);
        }
    }

    /**
     * 格式化获得时间
     */
    public static String formatRewardDate(UserMedal medal) {
        // updateTime is in seconds. A positive value gives "M-D 获得" and adds a "YYYY-" prefix only
        // when the year differs from the current one; -1 gives "已获得", and null, 0 or other
        // negative values give an empty string.
        String date = "";
        if (medal != null && medal.getUpdateTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            int curYear = calendar.get(Calendar.YEAR);

            // The long multiplier keeps large second counts from overflowing int when they are
            // converted to milliseconds.
            calendar.setTimeInMillis(medal.getUpdateTime() * 1000L);
            int year = calendar.get(Calendar.YEAR);

            String yearText = "";
            if (year != curYear) {
                yearText += year + "";
                date += yearText + "-";
            }
            date += (calendar.get(Calendar.MONTH) + 1) + "";
            date += "-" + calendar.get(Calendar.DAY_OF_MONTH);
            date += " 获得";

        } else if (medal != null && medal.getUpdateTime() == -1) {
            date = "已获得";
        }
        return date;
    }

    /**
     * 请求勋章领取
     */
    private void requestGetMedal(int medalId) {
        Logger.e(TAG, "getMedal medalId:" + medalId);
        // On success the local record is marked claimed (status 3, full progress, server take
        // time), the page is rebound, the effect plays, and a MedalUpdateEvent tells other
        // listeners.
        showLoading();
        TakeMedalAwardRequestUtil.TakeMedalAward(medalId, new IResultListener<TakeMedalAwardRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(TakeMedalAwardRequestBase.ResponseInfo data) {
                // A success with no local record has nothing to update, so only the overlay is
                // cleared.
                if (userMedal == null) {
                    Logger.e(TAG, "getMedal client error!:" + medalId);
                    hideLoading();
                    return;
                }

                if (data.response != null) {
                    Logger.e(TAG, "getMedal success medalId:" + data.response.getTakeTime());
                    UserMedal.Builder builder = UserMedal.newBuilder(userMedal);
                    builder.setStatus(3);
                    builder.setProgress(builder.getTotal());
                    builder.setUpdateTime(data.response.getTakeTime());
                    userMedal = builder.build();
                    // Set before rebinding, so bindMedal grays the icon that the posted
                    // playMedalEffect then reveals.
                    needAnimate = true;
                    // ui更新
                    bindMedal(ownerUid, medalConfig, userMedal, false);
                    medalIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            playMedalEffect();
                        }
                    });
                    // 勋章状态改变事件post
                    MedalUpdateEvent event = new MedalUpdateEvent(builder.build());
                    EventBus.getDefault().post(event);
                }
                // A null response body leaves the state unchanged but still clears the overlay.
                hideLoading();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                Logger.e(TAG, "getMedal error medalId:" + medalId);
                hideLoading();
                showErrorToast(errCode, errMessage);
            }
        });
    }

    private void showErrorToast(int errCode, String msg) {
        // Only four codes get a toast; any other code, and the message argument, produce nothing
        // visible.
        if (errCode == -8000) {
            CustomToastView.showToastView("网络已断开，请检查网络");
        } else if (errCode == -8020) {
            CustomToastView.showToastView("网络不给力");
        } else if (errCode == 11000003) {
            CustomToastView.showToastView("暂未获得该显摆称号哦");
        } else if (errCode == 11000004) {
            CustomToastView.showToastView("该显摆称号已领取过了");
        }
    }

    /**
     * 请求主勋章设置
     */
    private void requestSetMainMedal(int mainMedalId, boolean set) {
        Logger.e(TAG, "setMainMedal mainMedalId:" + mainMedalId + " set:" + set);
        showLoading();
        // Clearing sends id 0 and setting sends the medal id; the server call is the same either
        // way.
        ModifyMainMedalRequestUtil.ModifyMainMedal(set ? mainMedalId : 0, new IResultListener<ModifyMainMedalRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyMainMedalRequestBase.ResponseInfo data) {
                // The stored main id is updated before the rebind, so the button switches between
                // its set and clear states.
                MedalDetailFragment.this.mainMedalId = set ? mainMedalId : 0;
                // ui更新
                bindMedal(ownerUid, medalConfig, userMedal, MedalDetailFragment.this.mainMedalId == medalConfig.getId());
                // 勋章状态改变事件post
                MedalUpdateEvent event = new MedalUpdateEvent(mainMedalId,set);
                EventBus.getDefault().post(event);

                hideLoading();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                Logger.e(TAG, "setMainMedal error mainMedalId:" + mainMedalId + " set:" + set);
                hideLoading();
                showErrorToast(errCode, errMessage);
            }
        });
    }

    /**
     * 勋章分享
     */
    @OnClick(R.id.share)
    void share(View v) {
        // NoDoubleClickUtils adds a second guard on top of the binder's debounce.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            // 显摆界面分享打点
            MtaReporter.trackCustomEvent("xianbai_share_click");
            if (userMedal != null) {
                // toggleLoading(false) shows the overlay at once instead of after the 500 ms delay
                // that showLoading uses.
                toggleLoading(false);
                loadOrGenerateShareImage(true, new IResultListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        handleShareImage(data);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // loadOrGenerateShareImage calls back on a pool thread, so hiding the
                        // overlay is posted to the UI thread.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }

                    public void handleShareImage(final String data) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The fragment may have been detached while the image was
                                // produced; in that case no dialog is built.
                                if (!isAdded()) {
                                    return;
                                }
                                ImageShareDialog shareDialog = new ImageShareDialog(mActivity);
                                // The dialog asks for paths later; both methods reuse
                                // getShareImagePath, which returns the cached file or renders it
                                // synchronously.
                                shareDialog.setImageProvider(new ImageShareDialog.ShareImageProvider() {
                                    @Override
                                    public String saveShareBitmap(boolean withTwoDimensionCode) {
                                        return getShareImagePath(withTwoDimensionCode);
                                    }

                                    @Override
                                    public String getSaveFilePath(boolean isCard) {
                                        return getShareImagePath(isCard);
                                    }
                                });
                                // An empty path means rendering failed, so a failure toast
                                // replaces the dialog.
                                if (TextUtils.isEmpty(data)) {
                                    CustomToastView.showToastView("分享失败");
                                } else {
                                    shareDialog.setShareImagePath(data);
                                    shareDialog.setPopBackClass(MedalDetailFragment.class);
                                    shareDialog.show();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    private void loadOrGenerateShareImage(final boolean withTwoDimensionCode, final IResultListener<String> listener) {
        // Runs on a pool thread: it returns the cached PNG if it exists, or else inflates the QR
        // or non-QR layout, renders it and saves it. A render failure ends in onError(0, ""),
        // while an exception in the outer block is only logged and the listener receives no call.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String savePath = ImageHelper.getImagePathFromUrl(buildShareImageName(withTwoDimensionCode));
                    if (ImageHelper.isLocalUrlAndFileExist(savePath)) {
                        if (listener != null) {
                            listener.onSuccess(savePath);
                        }
                        return;
                    } else {
                        LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (inflater != null) {
                            View shareView = inflater.inflate(withTwoDimensionCode ? R.layout.medal_share_layout : R.layout.medal_share_layout_without_qr, null, false);
                            if (shareView != null) {
                                try {
                                    String path = renderShareBitmap(withTwoDimensionCode, shareView);
                                    if (listener != null) {
                                        listener.onSuccess(path);
                                    }
                                    return;
                                } catch (Exception e) {
                                    Logger.e(TAG, "generate share bitmap fail " + e.getMessage());
                                }
                            }
                        }
                    }

                    if (listener != null) {
                        listener.onError(0, "");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "getShareImagePath with call back error " + e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronous counterpart of loadOrGenerateShareImage, called from the dialog: it returns the
     * cached path, a newly rendered path, or an empty string on any failure.
     */
    private String getShareImagePath(boolean withTwoDimensionCode) {
        try {
            String savePath = ImageHelper.getImagePathFromUrl(buildShareImageName(withTwoDimensionCode));
            if (ImageHelper.isLocalUrlAndFileExist(savePath)) {
                return savePath;
            } else {
                LayoutInflater inflater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View shareView = inflater.inflate(withTwoDimensionCode ? R.layout.medal_share_layout : R.layout.medal_share_layout_without_qr, null, false);
                    if (shareView != null) {
                        try {
                            return renderShareBitmap(withTwoDimensionCode, shareView);
                        } catch (Exception e) {
                            Logger.e(TAG, "generate share bitmap fail " + e.getMessage());
                        }
                    }
                }
                return "";
            }
        } catch (Exception e) {
            Logger.e(TAG, "getShareImagePath error " + e.getMessage());
            return "";
        }
    }

    private String renderShareBitmap(boolean withTwoDimensionCode, View shareView) {
        // The icon drawable, name, description and date are copied from the on-screen views, so
        // the image matches what the user sees; the condition uses the raw config text, without
        // progress or "||" handling.
        AvatarRoundImageView avatar = (AvatarRoundImageView) shareView.findViewById(R.id.avatar);
        avatar.setUserId(ownerUid);
        ((ImageView) shareView.findViewById(R.id.medal_icon)).setImageDrawable(medalIcon.getDrawable().mutate());
        ((TextView) shareView.findViewById(R.id.medal_name)).setText(medalName.getText());
        ((TextView) shareView.findViewById(R.id.medal_decs)).setText(medalDecs.getText());
        ((TextView) shareView.findViewById(R.id.medal_condition)).setText(medalConfig.getCondition());
        ((TextView) shareView.findViewById(R.id.reward_date)).setText(rewardDate.getText());

        // A view with no parent has zero size until it is laid out, so it is sized by hand to 375
        // by 666.66 density-scaled pixels before drawing.
        shareView.layout(0, 0, (int) (375 * VitualDom.getDensity()), (int) (666.66 * VitualDom.getDensity()));

        Bitmap bitmap = ImageUtils.getViewBitmap(shareView, 0);
        // Saved under the same name that buildShareImageName gives the cache lookups, so later
        // shares reuse this file.
        String path = ImageUtils.saveBitmap(bitmap, buildShareImageName(withTwoDimensionCode), Bitmap.CompressFormat.PNG, 60);
        return path;
    }

    private String buildShareImageName(boolean withTwoDimensionCode) {
        // The name depends on the medal id, the viewer's own user id and the QR flag, so each
        // combination caches its own file; id 12, user 34 and QR true give
        // "filter_share1121_medal_share_12_34_true.png".
        return String.format("%smedal_share_%d_%d_%s.png", "filter_share1121_", medalConfig.getId(), AccountManager.getInstance().getUserId(), withTwoDimensionCode);
    }


    // --------------------------------- 加载框

    @Override
    protected void destroyOnDetach() {
        // Cancels a pending overlay task, so the overlay cannot appear after detach.
        hideLoading();
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Runs 500 ms after showLoading and makes the overlay visible; a request that finishes sooner
     * cancels it in hideLoading, so fast calls never flash the overlay.
     */
    Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            ensureLoadingView();
            loadingView.show(true);
        }
    };

    public void showLoading() {
        toggleLoading(true);
    }

    public void toggleLoading(boolean enable) {
        if (enable) {
            ensureLoadingView();
            // The overlay is inflated but kept invisible during the delay.
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.postDelayed(hideLoadingTask, 500);
        } else {
            ensureLoadingView();
            loadingView.show(true);
        }
    }

    public void hideLoading() {
        // Does nothing if the overlay was never inflated, so it can be called before any show.
        if (loadingView != null) {
            loadingView.removeCallbacks(hideLoadingTask);
            loadingView.hide();
        }
    }

    private void ensureLoadingView() {
        if (loadingView == null) {
            // A ViewStub can inflate only once; the null check limits this to the first call.
            loadingView = (LoadingView) ((ViewStub) rootView.findViewById(R.id.loading_view_fullscreen_viewstub)).inflate();
            // 加载框拦截所有触摸事件
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so controls under the visible overlay
                    // cannot be tapped while a request runs.
                    return true;
                }
            });

        }
    }

}

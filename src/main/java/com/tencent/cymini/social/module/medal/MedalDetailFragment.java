/*
 * Shows a pager of one user's medals centred on a focus medal, with buttons to claim a medal, set
 * or clear it as the displayed main medal, and share it as an image. The static start packs the
 * arguments into a Bundle. syncRenderFirstScreen reads them, finds the focus medal in the cached
 * user info (or builds a claimable one when forced), fills the pager through refreshMedalList, and
 * refreshActions redraws buttons and text for the current page. Claim and main-medal requests
 * update the adapter, rerun refreshActions, post a MedalEvent and refetch user info. Sharing
 * renders an off-screen copy of the visible details to a PNG for ImageShareDialog.
 */
package com.tencent.cymini.social.module.medal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.medal.ModifyMainMedalRequestBase;
import com.tencent.cymini.social.core.protocol.request.medal.ModifyMainMedalRequestUtil;
import com.tencent.cymini.social.core.protocol.request.medal.TakeMedalAwardRequestBase;
import com.tencent.cymini.social.core.protocol.request.medal.TakeMedalAwardRequestUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.medal.adapter.MedalCategoryDetailFragment;
import com.tencent.cymini.social.module.medal.adapter.MedalItem;
import com.tencent.cymini.social.module.record.ImageShareDialog;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.ui.LoadingView;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.tencent.cymini.widget.CommonButtonTextView;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Article;
import solromex.UserMedalConfOuterClass;
import solromex.UserMedalOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedalDetailFragment extends BaseFragment {
    @Bind(R.id.medal_name)
    TextView medalName;
    @Bind(R.id.medal_decs)
    TextView medalDecs;
    @Bind(R.id.medal_condition)
    TextView medalCondition;
    @Bind(R.id.reward_date)
    TextView rewardDate;
    @Bind(R.id.get_medal)
    CommonButtonTextView getMedal;
    @Bind(R.id.viewpager)
    ViewPager           viewPager;
    private MedalPagerAdapter adapter;
    @Bind(R.id.set_main)
    CommonButtonTextView setMain;
    @Bind(R.id.share)
    CommonButtonTextView share;
    @Bind(R.id.close)
    ImageView            close;
    @Bind(R.id.share_container)
    FrameLayout shareContainer;

    /**
     * ownerUid is the user whose medals are shown; comparing it with the logged-in id decides
     * whether owner-only buttons and progress appear.
     */
    private long   ownerUid;
    private int    sex;
    /**
     * Copied from cached user info, then set to the new id, or to 0 after clearing, when a
     * main-medal request succeeds.
     */
    private int    mainMedalId;
    /**
     * focusMedalId picks the category that is listed, the page focused first and the record that
     * forceToGet may synthesize.
     */
    private int    focusMedalId;
    private boolean forceToGet = false;
    private boolean needAnimate = false;
    private boolean showAllSameCategoryConfs = true;
    ValueAnimator        animator;
    private LoadingView  loadingView;
    /**
     * The focus medal's record from cached user info, or one built with status 2 under forceToGet;
     * the first refreshMedalList uses it in place of the cached record.
     */
    private UserMedalOuterClass.UserMedal       medal;
    /**
     * Config of the focus medal; both forced branches need it non-null to read the total.
     */
    private UserMedalConfOuterClass.UserMedalConf medalConf;

    @OnClick({R.id.close, R.id.rl_container})
    void onClose(View v) {
        finishSelf();
    }

    /**
     * Overload where forceToGet defaults to false.
     */
    public static void start(BaseFragmentActivity activity, long ownerUid, int focusMedalId, boolean needAnimate) {
        start(activity, ownerUid, focusMedalId, needAnimate, false);
    }

    /**
     * showAllSameCategoryConfs defaults to true here, so the pager lists the focus medal's whole
     * category.
     */
    public static void start(BaseFragmentActivity activity, long ownerUid, int focusMedalId, boolean needAnimate, boolean forceToGet) {
        start(activity, ownerUid, focusMedalId, needAnimate, forceToGet, true);
    }

    public static void start(BaseFragmentActivity activity, long ownerUid, int focusMedalId, boolean needAnimate, boolean forceToGet, boolean showAllSameCategoryConfs) {
        // A null activity or a non-positive user or medal id shows an error toast and opens
        // nothing.
        if (activity == null || ownerUid <= 0 || focusMedalId <= 0) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        // The keys must match those read in syncRenderFirstScreen; focusMedalId travels under
        // defaultFocusMedalId.
        bundle.putLong("ownerUid", ownerUid);
        bundle.putInt("defaultFocusMedalId", focusMedalId);
        bundle.putBoolean("needAnimate", needAnimate);
        bundle.putBoolean("forceToGet", forceToGet);
        bundle.putBoolean("showAllSameCategoryConfs", showAllSameCategoryConfs);
        activity.startFragment(new MedalDetailFragment(), bundle, false, 2, true);
    }

    @Nullable
    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's layout params against any
        // container.
        return inflater.inflate(R.layout.fragment_medal_detail, null);
    }

    /**
     * Arguments are read from getArguments in syncRenderFirstScreen instead.
     */
    @Override
    public void readArguments(@Nullable Bundle bundle, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle arguments) {
        // Missing keys fall back to 0 or false; note that showAllSameCategoryConfs falls back to
        // false here, while the shorter start overloads pass true.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ownerUid = bundle.getLong("ownerUid", 0);
            focusMedalId = bundle.getInt("defaultFocusMedalId", 0);
            needAnimate = bundle.getBoolean("needAnimate", false);
            // The focused medal's config is also used by the forced-claim branch below.
            medalConf = ConfigUtil.getUserMedalConf(focusMedalId);
            forceToGet = bundle.getBoolean("forceToGet", false);
            showAllSameCategoryConfs = bundle.getBoolean("showAllSameCategoryConfs", false);
        }

        adapter = new MedalPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        // Each page change reruns refreshActions, so the buttons, name, description and condition
        // follow the visible medal.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                refreshActions();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // 设置预加载的页数，至少要两边各加载一个
        viewPager.setOffscreenPageLimit(2);
        // 将ViewPager的item进行缩放
        viewPager.setPageMargin((int) (VitualDom.getDensity() * (-150)));
        // With the negative 150 dp page margin, neighbouring pages overlap the current one, and
        // the transformer shrinks and fades them by their distance from the centre.
        viewPager.setPageTransformer(false, new MedalPageTransformer());

        // Catches a missing Bundle or missing keys, which leave the ids at 0.
        if (this.ownerUid == 0 || this.focusMedalId == 0) {
            CustomToastView.showErrorToastView("参数异常！");
            finishSelf();
        }

        // Tapping a pager item also closes the fragment.
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelf();
            }
        });

        // All medal data comes from the locally cached user info; if none is cached, mainMedalId,
        // sex and medal keep their defaults.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(ownerUid);
        if (userInfo != null) {
            this.mainMedalId = userInfo.mainMedalId;
            this.sex = userInfo.sex;

            List<UserMedalOuterClass.UserMedal> medalList = userInfo.getMedalList();
            if (medalList != null && medalList.size() > 0) {
                for (int i = 0; i < medalList.size(); ++i) {
                    UserMedalOuterClass.UserMedal medal = medalList.get(i);
                    // The first record whose id equals the focus id is kept; any later duplicate
                    // is ignored.
                    if (medal.getId() == this.focusMedalId) {
                        this.medal = medal;
                        break;
                    }
                }
            }
        }
        // With forceToGet, a focused medal not yet claimed is treated as status 2, the state in which
        // refreshActions shows the take button. Progress is set to the config total and the update
        // time to the current server time in seconds.
        if (medal == null && forceToGet && medalConf != null) {
            Logger.i("MedalDetail", "forceCanGet work medalId " + focusMedalId);
            UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder();
            builder.setStatus(2);
            builder.setProgress(medalConf.getTotal());
            builder.setUpdateTime((int) (TimeUtils.getCurrentServerTime() / 1000));
            builder.setProgress(medalConf.getTotal());
            builder.setId(focusMedalId);
            medal = builder.build();
        } else if (medal != null && medal.getStatus() != 2 && medal.getStatus() != 3 && forceToGet && medalConf != null) {
            Logger.i("MedalDetail", "forceCanGet work  ,the medalId in alluserinfo status is not FINISH" + focusMedalId);
            UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder(medal);
            builder.setStatus(2);
            builder.setProgress(medalConf.getTotal());
            builder.setUpdateTime((int) (TimeUtils.getCurrentServerTime() / 1000));
            builder.setProgress(medalConf.getTotal());
            builder.setId(focusMedalId);
            medal = builder.build();
        }


        // Passing true lets the possibly synthesized record replace the cached one and moves the
        // pager to the focus medal; refreshActions then runs once more for the current page.
        refreshMedalList(true);
        refreshActions();
    }

    private void refreshActions() {
        // Reads the item at the pager's current position; the rest of the method requires the
        // adapter to have an item there.
        final MedalItem item = adapter.getItem(viewPager.getCurrentItem());

        // 刷新操作按钮
        setMain.setVisibility(View.INVISIBLE);
        // All four action views start hidden, so each branch reveals only what its state needs.
        share.setVisibility(View.INVISIBLE);
        getMedal.setVisibility(View.INVISIBLE);
        rewardDate.setVisibility(View.INVISIBLE);
        // Owner branch: the logged-in user is viewing their own medals.
        if (AccountManager.getInstance().getUserId2() == ownerUid) {
            // The current main medal offers clearing it (setMainMedal with false), sharing on a
            // blue background and the reward date.
            if (item.isMainMedal) {
                setMain.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                share.setBackgroundResource(R.drawable.button_gradient_blue);

                rewardDate.setVisibility(View.VISIBLE);
                rewardDate.setText(formatRewardDate(item.medal));
                setMain.setText("取消外显");
                setMain.setBackgroundResource(R.drawable.bg_color_10_corner_5);
                setMain.setTextColor(ResUtils.getColor(R.color.color_6));
                setMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setMainMedal(item.conf.getId(), false);
                    }
                });
            } else {
                // A null record or status 1 shows no action; status 2 shows only the claim button;
                // any other status shows set-as-main, share on a pink background and the reward
                // date.
                if (item.medal != null && item.medal.getStatus() != 1) {
                    if (item.medal.getStatus() == 2) {
                        // 存在领取状态
                        getMedal.setVisibility(View.VISIBLE);
                        getMedal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The claim target is read from the current page at click time,
                                // while the set-main listeners use the item captured when the
                                // buttons were refreshed.
                                takeMedal(adapter.getItem(viewPager.getCurrentItem()).conf.getId());
                            }
                        });
                    } else {
                        setMain.setVisibility(View.VISIBLE);
                        share.setVisibility(View.VISIBLE);
                        share.setBackgroundResource(R.drawable.button_gradient_pink);
                        setMain.setText("设为外显");
                        setMain.setBackgroundResource(R.drawable.button_gradient_blue);
                        setMain.setTextColor(ResUtils.getColor(R.color.color_9));
                        setMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setMainMedal(item.conf.getId(), true);
                            }
                        });
                        rewardDate.setVisibility(View.VISIBLE);
                        rewardDate.setText(formatRewardDate(item.medal));
                    }
                }
            }
        } else {
            // Visitors see no buttons, only the reward date, and only for status 3.
            if (item.medal != null && item.medal.getStatus() == 3) {
                rewardDate.setVisibility(View.VISIBLE);
                rewardDate.setText(formatRewardDate(item.medal));
            }
        }


        // 刷新勋章信息
        String decs = ConfigUtil.getMedalDesc(item.conf.getId(), sex);
        // Name and description come from ConfigUtil keyed by medal id and the owner's sex, so they
        // can differ by sex.
        medalDecs.setText(decs);
        String condition = item.conf.getCondition();
        if (ownerUid == AccountManager.getInstance().getUserId2()) {
            // The total comes from the user record when there is one, otherwise from the config.
            int Total = (item.medal != null) ? item.medal.getTotal() : item.conf.getTotal();
            // Progress is considered when the total is not 1, or for ladder-upgrade medals even
            // when the total is 1.
            boolean showProgress = (Total != 1) || (item.conf.getMedalUpgradeType() == UserMedalConfOuterClass.ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_LADDER);
            if (showProgress) {
                if (item.medal != null) {
                    // The suffix appears only when 0 < progress < total; e.g. progress 3 of 7
                    // appends (3/7), while 0/7 or 7/7 leaves the bare condition.
                    if (item.medal.getProgress() < item.medal.getTotal() && item.medal.getProgress() != 0) {
                        condition += "(" + item.medal.getProgress() + "/" + item.medal.getTotal() + ")";
                    }
                }
            }
        }
        medalCondition.setText(condition);
        medalName.setText(ConfigUtil.getMedalName(item.conf.getId(), sex));
    }

    /**
     * Builds the reward label from updateTime in seconds, read through Calendar in the device's
     * default time zone.
     */
    public static String formatRewardDate(UserMedalOuterClass.UserMedal medal) {
        if (medal != null && medal.getUpdateTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);

            // Multiplying by 1000L makes the seconds-to-milliseconds product a long, so large int
            // timestamps do not overflow.
            calendar.setTimeInMillis(medal.getUpdateTime() * 1000L);
            int updateYear = calendar.get(Calendar.YEAR);
            String date = "";
            // The year prefix is added only when the reward year differs from the current year,
            // giving year-month-day; rewards from this year show month-day.
            if (updateYear != currentYear) {
                date += updateYear + "-";
            }
            // Calendar.MONTH is zero-based, so index 2 prints as 3; DATE is the day of month with
            // no zero padding.
            date += calendar.get(Calendar.MONTH) + 1;
            date += "-";
            date += calendar.get(Calendar.DATE);
            date += " 获得";
            return date;
        } else if (medal != null && medal.getUpdateTime() == -1) {// 更新时间为-1 表示已获得
            return "已获得";
        }
        // A null medal, an update time of 0, or any negative value other than -1 yields an empty
        // label.
        return "";
    }

    /**
     * Claims a medal on the server; on success the matching page is moved to status 3 locally,
     * without waiting for the refetched user info.
     */
    private void takeMedal(final int medalId) {
        {
            Logger.e("MedalDetail", "getMedal medalId:" + medalId);
        }
        // Delayed loading: the overlay only appears if the request takes longer than 500 ms.
        showFullScreenLoading();
        TakeMedalAwardRequestUtil.TakeMedalAward(medalId, new IResultListener<TakeMedalAwardRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(TakeMedalAwardRequestBase.ResponseInfo responseInfo) {
                handleTakeResult(responseInfo);
            }

            private void handleTakeResult(TakeMedalAwardRequestBase.ResponseInfo responseInfo) {
                // The item updated is the one whose conf matches the requested medal id.
                MedalItem medalItem = null;
                for (int i = 0; i < adapter.getCount(); ++i) {
                    if (adapter.getItem(i).conf.getId() == medalId) {
                        medalItem = adapter.getItem(i);
                        break;
                    }
                }
                UserMedalOuterClass.UserMedal medal = medalItem != null ? medalItem.medal : null;
                // If no page has that id, or the page has no user record, the loading overlay is
                // hidden and nothing changes.
                if (medal == null) {
                    {
                        Logger.e("MedalDetail", "getMedal client error!:" + medalId);
                    }
                    hideFullScreenLoading();
                    return;
                }
                // A null response body leaves the medal untouched but still hides the loading
                // overlay.
                if (responseInfo.response != null) {
                    {
                        Logger.e("MedalDetail", "getMedal success medalId:" + responseInfo.response.getTakeTime());
                    }
                    UserMedalOuterClass.UserMedal.Builder builder = UserMedalOuterClass.UserMedal.newBuilder(medal);
                    // Status 3, with progress set to the record's total and updateTime set to the
                    // server's take time, makes formatRewardDate show that time.
                    builder.setStatus(3);
                    builder.setProgress(builder.getTotal());
                    builder.setUpdateTime(responseInfo.response.getTakeTime());
                    medal = builder.build();
                    // The adapter is updated before refreshActions so the buttons reflect the
                    // claimed state; the event carries a freshly built copy of the same record.
                    adapter.updateMedal(medal);
                    refreshActions();
                    // 发送取得勋章事件
                    EventBus.getDefault().post(new MedalEvent(builder.build()));
                    // Refetches the owner's info so the cached model catches up with the server.
                    refreshUserInfo();
                }
                hideFullScreenLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                {
                    Logger.e("MedalDetail", "getMedal error medalId:" + medalId);
                }
                // Loading is hidden before the error toast; codes with no mapping show no message.
                hideFullScreenLoading();
                showRequestError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Only four error codes produce a toast, and errorMsg is never displayed.
     */
    private void showRequestError(int errorCode, String errorMsg) {
        if (errorCode == -8000) {// 无网络连接
            CustomToastView.showToastView("网络已断开，请检查网络");
        } else if (errorCode == -8020) {// 网络连接错误
            CustomToastView.showToastView("网络不给力");
        } else if (errorCode == 11000003) {// 勋章发放失败
            CustomToastView.showToastView("暂未获得该显摆称号哦");
        } else if (errorCode == 11000004) {// 已领取过此勋章
            CustomToastView.showToastView("该显摆称号已领取过了");
        }
    }

    /**
     * Sets (set true) or clears (set false) the user's main medal; clearing sends 0 instead of the
     * medal id.
     */
    private void setMainMedal(final int medalId, final boolean set) {
        {
            Logger.e("MedalDetail", "setMainMedal mainMedalId:" + medalId + " set:" + set);
        }
        showFullScreenLoading();
        ModifyMainMedalRequestUtil.ModifyMainMedal(set ? medalId : 0, new IResultListener<ModifyMainMedalRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ModifyMainMedalRequestBase.ResponseInfo responseInfo) {
                handleModifyResult(responseInfo);
            }

            private void handleModifyResult(ModifyMainMedalRequestBase.ResponseInfo responseInfo) {
                // The response body is not read; success alone updates mainMedalId and marks the
                // page through selectMedal or deselectMedal before refreshActions redraws.
                MedalDetailFragment.this.mainMedalId = set ? medalId : 0;
                if (set) {
                    adapter.selectMedal(medalId);
                } else {
                    adapter.deselectMedal(medalId);
                }
                refreshActions();
                // MedalEvent carries the id and the set flag even when clearing.
                EventBus.getDefault().post(new MedalEvent(medalId, set));
                hideFullScreenLoading();
                refreshUserInfo();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                {
                    Logger.e("MedalDetail", "setMainMedal error mainMedalId:" + medalId + " set:" + set);
                }
                hideFullScreenLoading();
                showRequestError(errorCode, errorMsg);
            }
        });
    }

    /**
     * A quick repeat click is ignored, as is a page whose medal has no user record.
     */
    @OnClick({R.id.share})
    void share(View view) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        MtaReporter.trackCustomEvent("xianbai_share_click");
        MedalItem medalItem = adapter.getItem(viewPager.getCurrentItem());
        if (medalItem.medal != null) {
            // Shows the overlay at once, unlike the delayed form used for network requests.
            setFullScreenLoading(false);
            // true selects the dynamic share layout; the path arrives through the listener,
            // possibly after a 500 ms render delay.
            generateShareImage(true, new IResultListener<String>() {

                @Override
                public void onSuccess(String imagePath) {
                    handleShareImagePath(imagePath);
                }

                private void handleShareImagePath(final String shareImagePath) {
                    // Posted to the UI thread; the fragment may have been removed in the meantime,
                    // so isAdded is checked before the dialog is built.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            hideFullScreenLoading();
                            if (MedalDetailFragment.this.isAdded()) {
                                ImageShareDialog imageShareDialog = new ImageShareDialog(mActivity);
                                // When the dialog asks for the image again, its boolean is passed
                                // as isForDynamic to the synchronous getShareImagePath, which
                                // reuses the cached file when it exists.
                                imageShareDialog.setShareCallback(new ImageShareDialog.ShareImageProvider() {
                                    @Override
                                    public String saveShareBitmap(boolean clearCache) {
                                        return getShareImagePath(clearCache);
                                    }

                                    @Override
                                    public String getSaveFilePath(boolean clearCache) {
                                        return getShareImagePath(clearCache);
                                    }
                                });
                                // An empty path gives a failure toast and no dialog.
                                if (TextUtils.isEmpty(shareImagePath)) {
                                    CustomToastView.showToastView("分享失败");
                                    return;
                                }
                                imageShareDialog.setImagePath(shareImagePath);
                                imageShareDialog.setForwardClass(MedalDetailFragment.class);
                                imageShareDialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathShareMedal);
                                imageShareDialog.show();
                            }
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The error path only hides the loading overlay.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            hideFullScreenLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Produces the share image for the current page: a cached PNG with the same name is returned
     * at once; otherwise the share layout is inflated into shareContainer and rendered
     * asynchronously.
     */
    private void generateShareImage(final boolean isForDynamic, final IResultListener<String> iResultListener) {
        {
            try {
                String globalCachePath = ImageHelper.getImagePathFromUrl(getShareFileName(isForDynamic));
                if (ImageHelper.isLocalUrlAndFileExist(globalCachePath)) {
                    if (iResultListener != null) {
                        iResultListener.onSuccess(globalCachePath);
                        return;
                    }
                } else {
                    LayoutInflater flater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (flater != null) {
                        // Clearing first keeps a single share view in the container across
                        // repeated shares; with a parent given, inflate returns the container
                        // itself, which renderShareView then searches.
                        shareContainer.removeAllViews();
                        View shareView = flater.inflate(isForDynamic ? R.layout.medal_share_layout : R.layout.medal_share_layout_without_qr, shareContainer);
                        if (shareView != null) {
                            try {
                                renderShareView(isForDynamic, shareView, iResultListener);
                                return;
                            } catch (Exception e) {
                                {
                                    Logger.e("MedalDetail", "generate share bitmap fail " + e.getMessage());
                                }
                            }
                        }

                    }
                }
                // Reached when inflation gives nothing or rendering threw; a listener then
                // receives onError with code 0.
                if (iResultListener != null) {
                    iResultListener.onError(0, "");
                }
            } catch (Exception e) {
                // Exceptions raised anywhere else, including inside the listener's callbacks, are
                // only logged and no further callback follows.
                Logger.e("MedalDetail", "getShareImagePath with call back error " + e.getMessage());
            }
        }
    }

    /**
     * Synchronous variant for the share dialog: returns the cached PNG path, or else inflates a
     * detached share view, renders it on the calling thread and returns the saved path; any
     * failure returns an empty string.
     */
    private String getShareImagePath(boolean isForDynamic) {
        try {
            String globalCachePath = ImageHelper.getImagePathFromUrl(getShareFileName(isForDynamic));
            if (ImageHelper.isLocalUrlAndFileExist(globalCachePath)) {
                return globalCachePath;
            }
            // Uses the application context and no parent, so the view is never attached to the
            // fragment's hierarchy.
            LayoutInflater flater = (LayoutInflater) mActivity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (flater != null) {
                View shareView = flater.inflate(isForDynamic ?
                        R.layout.medal_share_layout : R.layout.medal_share_layout_without_qr, null, false);
                if (shareView != null) {
                    try {
                        return renderShareView(isForDynamic, shareView, null);
                    } catch (Exception e) {
                        {
                            Logger.e("MedalDetail", "generate share bitmap fail " + e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            {
                Logger.e("MedalDetail", "getShareImagePath error " + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Copies the visible page's icon, name, description, condition and date into the share layout,
     * so it must run while the pager still shows the medal being shared.
     */
    private String renderShareView(final boolean isForDynamic, final View shareView, final IResultListener<String> iResultListener) {
        AvatarRoundImageView avatar = (AvatarRoundImageView) shareView.findViewById(R.id.avatar);
        avatar.setUserId(ownerUid);
        ImageView medalIcon = (ImageView) shareView.findViewById(R.id.medal_icon);

        // mutate gives the share icon its own drawable state, so changes to it leave the pager's
        // icon unaffected.
        medalIcon.setImageDrawable(adapter.getIconView(viewPager.getCurrentItem()).getDrawable().mutate());
        TextView medalName = (TextView) shareView.findViewById(R.id.medal_name);
        medalName.setText(this.medalName.getText());
        TextView medalDecs = (TextView) shareView.findViewById(R.id.medal_decs);
        medalDecs.setText(this.medalDecs.getText());
        TextView medalCondition = (TextView) shareView.findViewById(R.id.medal_condition);
        // The condition is taken from the config, without the progress suffix that refreshActions
        // may add on screen.
        medalCondition.setText(adapter.getItem(viewPager.getCurrentItem()).conf.getCondition());
        TextView rewardDate = (TextView) shareView.findViewById(R.id.reward_date);
        rewardDate.setText(this.rewardDate.getText());
        if (iResultListener != null) {
            // With a listener, after 500 ms the view is laid out at 375 x 666.66 dp, captured as a
            // PNG named by getShareFileName, and the path is delivered through onSuccess; the
            // method itself returns an empty string.
            shareView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareView.layout(0, 0, (int) (VitualDom.getDensity() * 375), (int) (VitualDom.getDensity() * 666.66));
                    String file = ImageUtils.saveBitmap(ImageUtils.getViewBitmap(shareView, 0), getShareFileName(isForDynamic), Bitmap.CompressFormat.PNG, 60);
                    iResultListener.onSuccess(file);
                }
            }, 500);
            return ""; // 异步返回path
        } else {
            // Without a listener the bitmap is captured at once and the saved path is returned.
            return ImageUtils.saveBitmap(ImageUtils.getViewBitmap(shareView, 0), getShareFileName(isForDynamic), Bitmap.CompressFormat.PNG, 60);
        }
    }

    /**
     * The name is the fixed prefix followed by the current medal's config id, the logged-in user
     * id and the flag; e.g. medal 12, user 100 and true give the prefix plus
     * medal_share_12_100_true.png, so each medal, viewer and layout gets its own cached file.
     */
    private String getShareFileName(boolean isForDynamic) {
        return String.format("%smedal_share_%d_%d_%s.png", "filter_share0305_", adapter.getItem(viewPager.getCurrentItem()).conf.getId(), AccountManager.getInstance().getUserId2(), isForDynamic);

    }

    /**
     * Network requests use this delayed form, so quick replies never flash the overlay.
     */
    @Override
    public void showFullScreenLoading() {
        setFullScreenLoading(true);
    }

    /**
     * true makes the overlay invisible and schedules hideLoadingRunnable to show it 500 ms later;
     * false shows it immediately.
     */
    public void setFullScreenLoading(boolean delayShow) {
        if (delayShow) {
            ensureLoadingView();
            loadingView.setVisibility(View.INVISIBLE);
            loadingView.postDelayed(hideLoadingRunnable, 500);
        } else {
            ensureLoadingView();
            loadingView.show(true);
        }
    }

    @Override
    public void hideFullScreenLoading() {
        // Removing the callback cancels a delayed show that has not fired yet; before the overlay
        // is first created this does nothing.
        if (loadingView != null) {
            loadingView.removeCallbacks(hideLoadingRunnable);
            loadingView.hide();
        }
    }

    /**
     * Shows the loading view when the 500 ms delay elapses; hideFullScreenLoading removes it while
     * it is still pending.
     */
    Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            ensureLoadingView();
            loadingView.show(true);
        }
    };

    /**
     * Inflates the full-screen ViewStub on first use; later calls reuse the same LoadingView.
     */
    private void ensureLoadingView() {
        if (loadingView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.loading_view_fullscreen_viewstub);
            loadingView = (LoadingView) viewStub.inflate();
            // Returning true consumes the touches that reach the overlay, so the page beneath
            // cannot be used while it is visible.
            loadingView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenDestroy() {
        // Hiding also drops any pending delayed show, so the overlay cannot appear after
        // destruction.
        hideFullScreenLoading();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visibleToUser) {
        super.doWhenVisibleChanged(visibleToUser);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle arguments) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, arguments);
        // The acquire animation plays on the current page, which refreshMedalList moved to the
        // focus medal when that medal was in the list.
        if (needAnimate) {
            adapter.playAcquireAnimation(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onAccountLogin(long newUserId) {

    }

    @Override
    public void onRoleChanged(long oldUserId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Builds the pager items from all medal configs plus the owner's cached records, filters them
     * by category and by viewer, sorts them and, when asked, moves the pager to the focus medal.
     */
    private void refreshMedalList(final boolean refreshFocus) {
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(ownerUid);
        // Without cached user info the adapter keeps its previous items and refreshActions is not
        // called here.
        if (userInfoModel == null) {
            return;
        }
        // Copies the cached references into a local list that the loops below iterate.
        final ArrayList<UserMedalOuterClass.UserMedal> userMedalList = new ArrayList<UserMedalOuterClass.UserMedal>();
        if (userInfoModel.getMedalList() != null) {
            userMedalList.addAll(userInfoModel.getMedalList());
        }
        // The focus medal's config supplies the category id used for filtering.
        int categoryId = ConfigUtil.getUserMedalConf(focusMedalId).getMedalCategoryId();
        ArrayList<MedalItem> list = new ArrayList<>();
        List<UserMedalConfOuterClass.UserMedalConf> medalConfs = ConfigUtil.getUserMedalConfs();
        for (UserMedalConfOuterClass.UserMedalConf conf : medalConfs) {
            // A config is kept when showAllSameCategoryConfs is true and it shares the focus
            // category, or when the flag is false and it is the focus medal itself.
            if (!((showAllSameCategoryConfs && conf.getMedalCategoryId() == categoryId) || (!showAllSameCategoryConfs && conf.getId() == focusMedalId))) {
                continue;
            }
            MedalItem medalItem = new MedalItem();
            medalItem.type = 1;
            medalItem.sex = userInfoModel.sex;
            // isMainMedal follows the cached main medal id, which drives the main-medal branch in
            // refreshActions.
            medalItem.isMainMedal = userInfoModel.mainMedalId == conf.getId();
            medalItem.conf = conf;
            // With refreshFocus the focus medal's possibly synthesized record replaces the cached
            // one; otherwise the first cached record with the same id is used, or null if there is
            // none.
            if (refreshFocus && this.medal != null && conf.getId() == this.medal.getId()) {
                medalItem.medal = this.medal;
            } else {
                for (UserMedalOuterClass.UserMedal userMedal : userMedalList) {
                    if (userMedal != null && userMedal.getId() == conf.getId()) {
                        medalItem.medal = userMedal;
                        break;
                    }
                }
            }
            if (this.ownerUid == AccountManager.getInstance().getUserId2()) {//自己的主页展示全部勋章情况
                // On the owner's page a check-in medal is kept only if the cached list holds a
                // record for it, whatever its status; a synthesized focus record does not count.
                if (conf.getMedalUpgradeType() == UserMedalConfOuterClass.ResUserMedalUpgradeType.RES_USER_MEDAL_UPGRADE_TYPE_CHECK_IN) {//签到类勋章只展示已经签到的
                    boolean hasCheckIn = false;
                    for (UserMedalOuterClass.UserMedal userMedal : userMedalList) {
                        if (userMedal.getId() == conf.getId()) {
                            hasCheckIn = true;
                        }
                    }
                    if (hasCheckIn) {
                        list.add(medalItem);
                    }
                } else {
                    list.add(medalItem);
                }
            } else { //别人的主页只需要展示已有的勋章
                // A visitor sees only medals whose cached record has status 3.
                for (UserMedalOuterClass.UserMedal userMedal : userMedalList) {
                    if (userMedal.getId() == conf.getId() && userMedal.getStatus() == 3) {
                        list.add(medalItem);
                        break;
                    }
                }
            }
        }
        if (this.ownerUid == AccountManager.getInstance().getUserId2()) {
            // Owner pages follow MedalCategoryDetailFragment's ordering; visitor pages are ordered
            // by update time through MedalShowcaseFragment.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MedalItem n1 = (MedalItem) o1;
                    MedalItem n2 = (MedalItem) o2;
                    return MedalCategoryDetailFragment.compareMedalItems(n1, n2);
                }
            });
        } else {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MedalItem n1 = (MedalItem) o1;
                    MedalItem n2 = (MedalItem) o2;
                    return MedalShowcaseFragment.compareByUpdateTime(n1.medal, n2.medal);
                }
            });

        }
        adapter.setItems(list);
        // If the focus medal was filtered out, focusIndex stays -1 and the pager keeps its current
        // position.
        if (refreshFocus) {
            int focusIndex = -1;
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).conf.getId() == this.focusMedalId) {
                    focusIndex = i;
                    break;
                }
            }
            if (focusIndex >= 0) {
                viewPager.setCurrentItem(focusIndex);
            }
        }
        refreshActions();
    }

    private void refreshUserInfo() {
        // No callback is passed, so this screen does not reread the fetched result.
        UserInfoManager.fetchUserInfoSingle(ownerUid, UserInfoManager.FromPage.DEFAULT, null);
    }

    /**
     * Scales and fades each page by its distance d from the centre, capped at one page: scale = 1
     * - 0.3·d and alpha = 1 - 0.6·d.
     */
    private class MedalPageTransformer implements ViewPager.PageTransformer {
        private final float scaleRatio = 0.4f;
        private final float alphaRatio = 0.7f;

        private float pivotX;
        private float pivotY;

        private MedalPageTransformer() {
            // The pivot sits at the horizontal centre of the screen in pixels and 195 dp down, so
            // pages shrink toward that point.
            pivotX = VitualDom.getWidthDp() * VitualDom.getDensity() / 2;
            pivotY = VitualDom.getDensity() * 195;
        }

        @Override
        public void transformPage(@NonNull View view, float position) {
            Log.e("dev_user", "view:" + view.hashCode() + ",position:" + position);
            float absPosition;
            // Positions beyond ±1 are clamped, so far pages stay at scale 0.7 and alpha 0.4; e.g.
            // position -0.5 gives scale 0.85 and alpha 0.7.
            if (Math.abs(position) >= 1) {
                absPosition = 1;
            } else {
                absPosition = Math.abs(position);
            }
            float scale = 1.0f - 0.3f * absPosition;
            float alpha = 1.0f - absPosition * 0.6f;

            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setAlpha(alpha);
        }
    }
}

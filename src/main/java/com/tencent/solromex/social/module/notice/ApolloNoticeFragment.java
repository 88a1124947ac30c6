/*
 * Shows an operations notice as a dialog-style fragment and reports its exposure and clicks.
 * showNotice puts the NoticeInfo into the arguments and starts the fragment; syncRenderFirstScreen
 * reads it back and picks either the image-only new layout or the old layout with text, image or
 * web content and one or two buttons, then fades in the background. aSyncLoadDataAndPostNetReq
 * reports the exposure, and onViewClicked reports clicks, opens URLs or jumps, and closes. When
 * the positive button jumps to a third page, finishPending defers the close until the fragment
 * becomes visible again or a FINISH_SELF event arrives while it is visible.
 */
package com.tencent.solromex.social.module.notice;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;
import com.zennoren.lib.thread.ThreadPool;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class ApolloNoticeFragment extends BaseFragment {

    /**
     * Does nothing when the activity or the notice is null. The notice travels in the arguments
     * under notice_info, which syncRenderFirstScreen reads back, while the callback is set
     * straight on the instance.
     */
    public static void showNotice(NoticeInfo noticeInfo, BaseFragmentActivity activityContext, Callback2 callback2) {
        Logger.d("ApolloNoticeFragment","\u8c03\u7528\u8fd0\u8425\u5f39\u7a97");

        if (activityContext == null || noticeInfo == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("notice_info", noticeInfo);
        ApolloNoticeFragment apolloNoticeFragment = new ApolloNoticeFragment();
        apolloNoticeFragment.setCallback(callback2);
        activityContext.startFragment(apolloNoticeFragment, bundle, false, 6, true);
    }

    /**
     * Sends a feiying_notice event with eventtype 2 for a click and 1 for an exposure. The theme
     * is the title; when the title is empty it is the image URL for an image notice, and otherwise
     * an empty string. A null notice sends nothing.
     */
    public static void reportNotice(final NoticeInfo info, final boolean fromClick) {
        if (info != null) {
            String title = "";
            if (!TextUtils.isEmpty(info.mNoticeTitle)) {
                title = info.mNoticeTitle;
            } else {
                if (info.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE) {
                    title = info.mNoticeVImgUrl;
                }
            }
            final String theme = title;
            MtaReporter.trackCustomEvent("feiying_notice", new Properties() {{
                put("eventtype", fromClick ? 2 : 1);
                // noticetype maps the scene string: 1 gives 3, 2 gives 2, 871 gives 1, and any
                // other value, null included, gives 0.
                int noticeType = 1;
                if ("1".equals(info.mNoticeScene)) {
                    noticeType = 3;
                } else if ("2".equals(info.mNoticeScene)) {
                    noticeType = 2;
                } else if ("871".equals(info.mNoticeScene)) {
                    noticeType = 1;
                } else {
                    noticeType = 0;
                }
                put("noticetype", noticeType);
                put("fytaskid", info.mNoticeId);
                put("theme", theme);
            }}, true);
        }
    }

    /**
     * Runs a deferred close at most once per pending flag: the flag is cleared before posting, so
     * a second trigger finds it false, and finishSelf is posted to the UI thread rather than
     * called inline.
     */
    private void finishIfPending() {
        if (finishPending) {
            finishPending = false;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    finishSelf();
                }
            });
        }
    }

    /**
     * Acts only on FINISH_SELF and only while the fragment is visible, and even then closes only
     * if a third-page jump set finishPending; a null action is ignored.
     */
    public void onEventMainThread(NoticeActionEvent event) {
        if (event.action != null) {
            Logger.i(getClassSimpleName(), "ApolloNoticeActionEvent - " + event.action);
            switch (event.action) {
                case FINISH_SELF:
                    if (getIsVisible()) {
                        finishIfPending();
                    }
                    break;
            }
        }
    }

    /**
     * Hooks for whoever opened the notice; within this class only onDestroy is invoked, from
     * doWhenDestroy.
     */
    public interface Callback2 {
        void onFinish();
        void onCancel();
        void onDestroy();
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apollo_notice_dialog, container, false);
    }

    /**
     * Arguments are read in syncRenderFirstScreen instead, so nothing happens here.
     */
    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    /**
     * Closes at once when the arguments or the notice are missing. Otherwise it parses the custom
     * parameters, fills one of the two layouts, and starts the background fade-in in either case.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        if (getArguments() == null) {
            finishSelf();
            return;
        }
        
        noticeInfo = getArguments().getParcelable("notice_info");
        if (noticeInfo == null) {
            finishSelf();
            return;
        }

        noticeCustom = ApolloNoticeUtil.NoticeCustomParams.parse(noticeInfo.mNoticeCustom);

        // 没有扩展参数时，显示新样式
        final boolean isNewContainerLayout = ((noticeCustom != null && !TextUtils.isEmpty(noticeCustom.btnStyle)) ? false : true);
        // No custom parameters or an empty btnStyle selects the new image layout, and any
        // non-empty btnStyle selects the old layout with buttons; the two containers are toggled
        // so only one is visible.
        mNewContainerLayout.setVisibility(isNewContainerLayout ? View.VISIBLE : View.GONE);
        mOldContainerLayout.setVisibility(isNewContainerLayout ? View.GONE : View.VISIBLE);

        if (isNewContainerLayout) {
            // The spinner turns 0 to 360 degrees once per second with no end, after a 500 ms
            // delay, so an image that loads within that delay cancels it before it appears; the
            // listener shows it on start and hides it on end or cancel.
            loadingAnimator = ObjectAnimator.ofFloat(mLoadingIv, View.ROTATION, 0, 360f);
            loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
            loadingAnimator.setStartDelay(500);
            loadingAnimator.setDuration(1000);
            loadingAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mLoadingIv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoadingIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mLoadingIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            loadingAnimator.start();

            Logger.d("ApolloNoticeFragment", noticeInfo.mNoticeVImgUrl);
            // Loads the notice image with Glide; the success and failure callbacks both cancel the
            // spinner and hide it.
            GlideApp.with(this).load(noticeInfo.mNoticeVImgUrl).addListener(new RequestListener() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    if (loadingAnimator != null) {
                        loadingAnimator.cancel();
                    }
                    mLoadingIv.setVisibility(View.GONE);
                    // Returning false leaves the failure to Glide's normal handling on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                // Sets the drawable itself and returns true, which tells Glide not to deliver the
                // resource to the target again.
                public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (loadingAnimator != null) {
                        loadingAnimator.cancel();
                    }
                    mLoadingIv.setVisibility(View.GONE);
                    mNoticeImageView.setImageDrawable(resource);

                    // 重置宽高
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    Logger.d("ApolloNoticeFragment", "width: " + width + "; height: " + height);

                    ViewGroup.LayoutParams layoutParams = mNoticeImageView.getLayoutParams();
                    // Height keeps the image's aspect ratio at the width VitualDom.getPixel(325)
                    // gives: if that returns 650 and the image is 500 wide and 1000 high, height
                    // is 650 * 1000 / 500 = 1300, cast to int.
                    layoutParams.height = (int) (VitualDom.getPixel(325) * height / width);
                    mNoticeImageView.setLayoutParams(layoutParams);

                    return true;
                }


            }).into(mNoticeImageView);
        } else {
            noticeCustom = ApolloNoticeUtil.NoticeCustomParams.parse(noticeInfo.mNoticeCustom);
            // Two buttons appear only for btnStyle 2 with a non-empty notice URL, and that case
            // also reports post_confirm_show with the notice id; otherwise the negative button is
            // hidden and the positive button gets a different label.
            if ("2".equals(noticeCustom.btnStyle) && !TextUtils.isEmpty(noticeInfo.mNoticeUrl)) {
                noticeNegativeButton.setVisibility(View.VISIBLE);
                noticeNegativeButton.setText("\u53d6 \u6d88");
                noticePositiveButton.setText("\u53bb\u5b8c\u6210");
                MtaReporter.trackCustomEvent("post_confirm_show", new Properties() {{
                    put("id", noticeInfo.mNoticeId);
                }});
            } else {
                noticeNegativeButton.setVisibility(View.GONE);
                noticePositiveButton.setText("\u77e5\u9053\u4e86");
            }

            // Shows one of text, image or web content for the three handled types and hides the
            // other two; any other type leaves these views as the layout defined them.
            switch (noticeInfo.mNoticeContentType) {
                case eMSG_CONTENTTYPE_TEXT: {
                    noticeContentTxtContainer.setVisibility(View.VISIBLE);
                    noticeImgView.setVisibility(View.GONE);
                    webContainer.setVisibility(View.GONE);
                    noticeContentTxtTitle.setText(noticeInfo.mNoticeTitle);
                    noticeContentTxtMessage.setText(noticeInfo.mNoticeContent);
                    break;
                }
                case eMSG_CONTENTTYPE_IMAGE: {
                    noticeImgView.setVisibility(View.VISIBLE);
                    noticeContentTxtContainer.setVisibility(View.GONE);
                    webContainer.setVisibility(View.GONE);
                    noticeImgView.setImageUrl(noticeInfo.mNoticeVImgUrl);
                    break;
                }
                case eMSG_CONTENTTYPE_WEB: {
                    webContainer.setVisibility(View.VISIBLE);
                    noticeContentTxtContainer.setVisibility(View.GONE);
                    noticeImgView.setVisibility(View.GONE);

                    // A BrowserUrlHelper fragment built with the web URL and animation_type 2 is
                    // added as a child into webContainer; commitAllowingStateLoss lets the add
                    // proceed even after the state has been saved.
                    BrowserUrlHelper browserUrlHelper = new BrowserUrlHelper();
                    Bundle bundle  = BrowserUrlHelper.buildUrlArgsFull(noticeInfo.mNoticeContentWebUrl,
                    "",
                    "",
                            2);
                    bundle.putInt("animation_type", 2);
                    browserUrlHelper.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(webContainer.getId(), browserUrlHelper).commitAllowingStateLoss();
                    break;
                }
            }
        }

        // The background fades from transparent to opaque over 250 ms after a 300 ms offset, so it
        // is fully shown about 550 ms after start; the listener makes it visible only once the
        // fade actually begins.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(250);
        fadeInAnimation.setStartOffset(300);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 淡入动画开始时再显示弹窗背景
                noticeDialogBgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        noticeDialogBgView.startAnimation(fadeInAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling the spinner fires its cancel listener, which hides it; the fade-in is stopped
        // too, so neither keeps running while paused.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }

        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
    }

    /**
     * 上报公告曝光
     *
     * @param activity
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
        // With no notice, nothing is reported and any pending close runs instead; otherwise the
        // notice is reported as an exposure with eventtype 1.
        if (noticeInfo == null) {
            finishIfPending();
            return;
        }

        reportNotice(noticeInfo, false);
    }

    /**
     * These account, role and database hooks do nothing in this fragment.
     */
    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void onAccountLogin(long oldUserId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

        // Becoming visible again runs a close deferred by a third-page jump; becoming hidden
        // changes nothing here.
        if (visible) {
            finishIfPending();
        }
    }

    @Override
    public void doWhenDestroy() {
        // The only Callback2 method this class calls; a null callback is skipped.
        if (callback != null) {
            callback.onDestroy();
        }
    }

    /**
     * Set by showNotice through setCallback and may be null.
     */
    private ApolloNoticeFragment.Callback2 callback;
    /**
     * Read from the notice_info argument in syncRenderFirstScreen; null until then.
     */
    private NoticeInfo noticeInfo;
    /**
     * Parsed from mNoticeCustom; a non-empty btnStyle selects the old layout, and btnStyle 2
     * enables the two-button jump.
     */
    private ApolloNoticeUtil.NoticeCustomParams noticeCustom;

    /**
     * These view fields are filled by ApolloNoticeFragment$$ViewBinder and nulled on unbind.
     */
    @Bind(R.id.notice_dialog_bgView)
    View noticeDialogBgView;
    @Bind(R.id.iv_notice)
    NetworkImageView mNoticeImageView;
    @Bind(R.id.iv_loading)
    ImageView mLoadingIv;

    @Bind(R.id.notice_content_txt_container)
    ViewGroup noticeContentTxtContainer;
    @Bind(R.id.notice_content_txt_title)
    TextView noticeContentTxtTitle;
    @Bind(R.id.notice_content_txt_message)
    TextView noticeContentTxtMessage;
    @Bind(R.id.notice_content_web_container)
    FrameLayout webContainer;
    @Bind(R.id.notice_content_img_view)
    NetworkImageView noticeImgView;
    @Bind(R.id.notice_negativeButton)
    TextView noticeNegativeButton;
    @Bind(R.id.notice_positiveButton)
    TextView noticePositiveButton;

    @Bind(R.id.rl_container_new)
    RelativeLayout mNewContainerLayout;

    @Bind(R.id.rl_container_old)
    RelativeLayout mOldContainerLayout;

    /**
     * Created only for the new layout and null otherwise, which is why every use checks for null
     * first.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * Created on each render that reaches the end of syncRenderFirstScreen; onPause cancels it.
     */
    private AlphaAnimation fadeInAnimation;

    /**
     * Set when the positive button jumps to a third page, so the fragment stays open until
     * finishIfPending runs.
     */
    private boolean finishPending = false;

    @OnClick({R.id.iv_cancel, R.id.notice_negativeButton, R.id.notice_positiveButton, R.id.iv_notice})
    public void onViewClicked(View view) {
        // Cancel icon and negative button both just close.
        switch (view.getId()) {
            case R.id.iv_cancel:
                finishSelf();
                break;
            case R.id.notice_negativeButton:
                finishSelf();
                break;
            case R.id.notice_positiveButton: {
                // The click is reported twice: as feiying_notice with eventtype 2, and as
                // post_confirm_click carrying the id when a notice exists.
                reportNotice(noticeInfo, true);
                MtaReporter.trackCustomEvent("post_confirm_click", new Properties() {{
                    if (noticeInfo != null) {
                        put("id", noticeInfo.mNoticeId);
                    }
                }});
                // Jumps only in the two-button case with a URL; a third-page jump defers the close
                // through finishPending, any other jump closes first. Every other case just
                // closes.
                if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.mNoticeUrl) && noticeCustom != null && "2".equals(noticeCustom.btnStyle)) {
                    // 页面跳转
                    if (TaskJumpHelper.isJumpToThirdPage(noticeInfo.mNoticeUrl)) {
                        finishPending = true;
                    } else {
                        finishSelf();
                    }
                    TaskJumpHelper.jump(noticeInfo.mNoticeUrl);
                } else {
                    finishSelf();
                }
                break;
            }
            case R.id.iv_notice: {
                // An image tap reports a click, then opens mNoticeUrl, or mNoticeContentWebUrl
                // when that is empty; when both are empty it returns without closing.
                reportNotice(noticeInfo, true);
                String url = (TextUtils.isEmpty(noticeInfo.mNoticeUrl) ? noticeInfo.mNoticeContentWebUrl : noticeInfo.mNoticeUrl);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                finishSelf();
                openUrl(url);
            }
            finishSelf();
            break;
            default:
                break;
        }
    }

    public void setCallback(ApolloNoticeFragment.Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Opens the URL in BrowserActivity with arguments from BrowserUrlHelper.buildUrlArgs, then
     * closes the notice.
     */
    private void openUrl(String url) {
        Bundle bundle = BrowserUrlHelper.buildUrlArgs(url);
        BrowserActivity.start(getContext(), bundle);

        finishSelf();
    }
}

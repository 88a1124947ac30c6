/*
 * Quick match banner that loops a Lottie background and an avatar animation, and opens the match
 * screen when tapped. The animations start when the view is attached to a window and stop when it
 * is detached, and setAnimating lets the owner start or stop them in between. A click reports an
 * event tagged with the current tabId, then starts KaiheiMatchFragment in the top activity.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.team.KaiheiMatchFragment;
import com.tencent.solromex.social.module.team.widget.KaiheiMatchEntranceAnimate;
import com.tencent.solromex.ui.SafeLottieAnimationView;

import java.util.Properties;

public class HomeQuickMatchItemView extends FrameLayout {

    @Bind(R.id.animate_bg)
    SafeLottieAnimationView bgLottie;
    @Bind(R.id.avatar_animate)
    KaiheiMatchEntranceAnimate entranceAnimate;

    private int tabId = 0;


    public HomeQuickMatchItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only bgLottie is checked; the binder sets and clears both fields together, so
        // entranceAnimate follows it.
        if (bgLottie != null) {
            bgLottie.pauseAnimation();
            entranceAnimate.stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bgLottie.playAnimation();
        entranceAnimate.startAnimation();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_game_quick_match, this);
        // The layout is inflated first so the required ids exist when the fields are bound.
        ButterKnife.bind(this, HomeQuickMatchItemView.this);
        setClickable(true);
        setOnTouchListener(new ScaleTouchListener());
        setOnClickListener(this::onBannerClick);
        // The animation JSON and its images are loaded from asset paths. Progress 0 with INFINITE
        // repeats in RESTART mode makes every loop play from the first frame.
        bgLottie.setAnimation("lottie/quick_match_entrance/ButtonAnima_Quickmatching_loop.json");
        bgLottie.setImageAssetsFolder("lottie/quick_match_entrance/images");
        bgLottie.setProgress(0.0f);
        bgLottie.setRepeatCount(LottieDrawable.INFINITE);
        bgLottie.setRepeatMode(LottieDrawable.RESTART);
    }

    private void onBannerClick(View view) {
        // The event carries tabId, which stays 0 until setTabid is called.
        MtaReporter.trackCustomEvent("quickmatch_banner_click", new Properties() {
            {
                put("tabid", tabId);
            }
        });

        // The fragment is always started with 0 as its second argument, whatever tabId is.
        KaiheiMatchFragment.start(BaseFragmentActivity.sTopActivity, 0);
    }

    /**
     * Starting does not check bgLottie for null, while stopping does, just as the detach path
     * does.
     */
    public void setAnimating(boolean animate) {
        if (animate) {
            bgLottie.playAnimation();
            entranceAnimate.startAnimation();
        } else {
            if (bgLottie != null) {
                bgLottie.pauseAnimation();
                entranceAnimate.stopAnimation();
            }
        }
    }

    public void setTabid(int tabId) {
        this.tabId = tabId;
    }
}

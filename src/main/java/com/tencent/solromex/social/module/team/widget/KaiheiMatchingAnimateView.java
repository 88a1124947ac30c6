/*
 * Shows the quick-match panel in one of two states. The ready state shows the user's avatar, an
 * online-player count and the rolling avatar strip; the matching state hides those and plays two
 * looping Lottie animations with a description. The constructors inflate the layout and bind
 * fields through the generated binder before any field is used, then enter the ready state.
 * showMatching and setStatusReady swap the visible parts with 250 ms fades and start or pause the
 * animations, and they pass the strip a visibility flag that starts or pauses it.
 */
package com.tencent.solromex.social.module.team.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.utils.FontUtils;

import java.util.Map;

public class KaiheiMatchingAnimateView extends RelativeLayout {

    @Bind(R.id.avatar_ready)
    AvatarRoundImageView avatarReady;

    @Bind(R.id.container_matching)
    ViewGroup matchingContainer;

    @Bind(R.id.animate_dot)
    SafeLottieAnimationView dotAnimate;

    @Bind(R.id.avatar_matching)
    AvatarRoundImageView avatarMatching;

    @Bind(R.id.animate_head)
    SafeLottieAnimationView avatarAnimate;

    @Bind(R.id.decs_matching)
    TextView decsMatching;

    @Bind(R.id.online_num_text_ready)
    TextView onlineNumReady;

    @Bind(R.id.online_num_container)
    ViewGroup onlineNumContainer;

    @Bind(R.id.kaihei_avatar_animationview)
    KaiheiOnlineAvatarAnimationView onlineAvatarAnimationView;


    /**
     * One decelerating interpolator shared by every fade in and out.
     */
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();

    public KaiheiMatchingAnimateView(Context context) {
        super(context);
        init(context);
    }

    public KaiheiMatchingAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KaiheiMatchingAnimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflation must come before bind, because binding looks the ids up in this newly inflated
        // hierarchy.
        inflate(getContext(), R.layout.view_kaihei_matching_animate, this);
        ButterKnife.bind(this, this);

        // repeat forever, restarting from the beginning
        dotAnimate.setAnimation("lottie/kaihei_match_dot/EffectsAnima_QuickmatchingCircle_loop.json");
        // Infinite repeats, restarting from frame zero, so the loop never plays
        // backwards.
        dotAnimate.setRepeatCount(LottieDrawable.INFINITE);
        dotAnimate.setRepeatMode(LottieDrawable.RESTART);

        avatarAnimate.setAnimation("lottie/kaihei_match_avatar/EffectsAnima_QuickmatchingUser_loop.json");
        avatarAnimate.setImageAssetsFolder("lottie/kaihei_match_avatar/images");
        avatarAnimate.setRepeatCount(LottieDrawable.INFINITE);
        avatarAnimate.setRepeatMode(LottieDrawable.RESTART);

        // Both avatars show the current account's user.
        avatarReady.setUserId(AccountManager.getInstance().getUserId2());
        avatarMatching.setUserId(AccountManager.getInstance().getUserId2());

        onlineNumReady.setTypeface(FontUtils.getTypeface(context));
        // Every instance starts in the ready state, with 101 passed as the game type for the
        // online count.
        setStatusReady(101);
    }

    public void showMatching() {
        startAnimations();
        animateVisibility(avatarReady, false);
        animateVisibility(onlineNumContainer, false);
        // Reporting the strip hidden sets it paused, so it stops requesting frames while matching
        // runs.
        onlineAvatarAnimationView.onVisibilityChanged(false);
        animateVisibility(matchingContainer, true);
        animateVisibility(decsMatching, true);
    }

    public void setStatusReady(int gameType) {
        pauseAnimations();
        animateVisibility(avatarReady, true);
        animateVisibility(matchingContainer, false);
        animateVisibility(decsMatching, false);

        Map<Integer, Integer> map = HomeDataManager.getInstance().getPlayerNumMap();
        // Uses this game type's count when the map has one, otherwise a fixed number; e.g. a count
        // of 250 gives "250 人在线" with the first three characters coloured.
        String countText = "" + ((map != null && map.get(gameType) != null) ? map.get(gameType) : 1434);
        int length = countText.length();
        String builder = countText + " 人在线";
        SpannableString span = new SpannableString(builder);
        // The span covers only the digits, [0, length), so only the number turns green.
        span.setSpan(new ForegroundColorSpan(0xFF6CBA37), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        onlineNumReady.setText(span);
        onlineAvatarAnimationView.onVisibilityChanged(true);
        animateVisibility(onlineNumContainer, true);
    }

    private void animateVisibility(View view, boolean show) {
        if (view != null) {
            if (show) {
                // Cancelling first stops a fade-out that is still running, so the two fades never
                // overlap.
                view.animate().cancel();
                view.setVisibility(VISIBLE);
                // A fade-in always starts from alpha 0, while a fade-out starts from whatever
                // alpha the view has.
                view.setAlpha(0);
                // The animator keeps its last listener, so clearing it stops an earlier hide
                // listener from setting the view GONE when this fade-in ends.
                view.animate().alpha(1).setInterpolator(interpolator).setDuration(250).setListener(null).start();
            } else {
                view.animate().cancel();
                view.animate().alpha(0).setInterpolator(interpolator).setDuration(250).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // GONE is set only after the fade so the view stays visible while it fades
                        // out.
                        view.setVisibility(GONE);
                    }
                }).start();
            }

        }
    }

    private void startAnimations() {
        // Rewinding to 0 starts both loops from the beginning each time matching is shown.
        dotAnimate.setProgress(0);
        dotAnimate.playAnimation();

        avatarAnimate.setProgress(0);
        avatarAnimate.playAnimation();
    }

    private void pauseAnimations() {
        // The isAnimating check means only animations that are running get paused.
        if (dotAnimate.isAnimating()) {
            dotAnimate.pauseAnimation();
        }

        if (avatarAnimate.isAnimating()) {
            avatarAnimate.pauseAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the Lottie loops when the panel leaves the window.
        pauseAnimations();
    }
}

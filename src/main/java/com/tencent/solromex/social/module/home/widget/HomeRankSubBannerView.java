/*
 * Shows a rank banner card: a rounded background, a title and up to three ranked avatars with
 * position tags. Tapping it opens a rank screen and logs an event. The constructor inflates the
 * layout, binds the views and records the layout translationY of each view it animates. animateIn
 * later bounces the title and the avatar containers back to those recorded values, with staggered
 * starts posted on a shared Handler. setData fills the text, background and avatars, and also sets
 * rankType, which the click listener reads to choose the TotalRankFragment entry and the event
 * name.
 */
package com.tencent.solromex.social.module.home.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.rank.TotalRankFragment;

import java.util.List;
import java.util.Properties;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeRankSubBannerView extends FrameLayout {

    @Bind(R.id.rank_bg)
    ViewGroup        rankBgView;
    @Bind(R.id.rank_title)
    TextView         rankTitleView;

    @Bind(R.id.avatar1_container)
    ViewGroup               avatar1Container;
    @Bind(R.id.avatar1)
    AvatarRoundImageView    avatar1View;

    @Bind(R.id.avatar2_container)
    ViewGroup               avatar2Container;
    @Bind(R.id.avatar2)
    AvatarRoundImageView    avatar2View;

    @Bind(R.id.avatar3_container)
    ViewGroup               avatar3Container;
    @Bind(R.id.avatar3)
    AvatarRoundImageView    avatar3View;

    @Bind(R.id.tag1)
    ImageView tag1View;

    @Bind(R.id.tag2)
    ImageView tag2View;

    @Bind(R.id.tag3)
    ImageView tag3View;

    /**
     * Resting translationY of each animated view, read once after binding. slideView always ends
     * on these values, so repeated animateIn calls do not drift.
     */
    private float rankTitleTranslationY;
    private float avatar1TranslationY;
    private float avatar2TranslationY;
    private float avatar3TranslationY;

    /**
     * Chooses what a tap opens. The click listener handles 0, 1 and 2, and any other value makes a
     * tap do nothing. It stays 1 until setData overwrites it.
     */
    private int rankType = 1;

    /**
     * Bound to the looper of the thread that constructs the view; slideView posts its delayed
     * animation starts here.
     */
    private Handler handler = new Handler();

    /**
     * Sent as tabid with each click event; nothing in this class changes it from 0.
     */
    private int tabId = 0;

    public HomeRankSubBannerView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflation must come before bind, and bind before the translation reads below; otherwise
        // the fields are still null.
        inflate(getContext(), R.layout.view_game_article_rank_banner, this);
        ButterKnife.bind(this);

        rankTitleTranslationY = rankTitleView.getTranslationY();
        avatar1TranslationY = avatar1Container.getTranslationY();
        avatar2TranslationY = avatar2Container.getTranslationY();
        avatar3TranslationY = avatar3Container.getTranslationY();

        setOnTouchListener(new ScaleTouchListener());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickfrom 2 identifies a tap on this banner, while HomeRankSubItemView sends 3.
                // The rankType 1 branch reports only tabid.
                if (rankType == 0) {
                    TotalRankFragment.startGameTimesRank(2, BaseFragmentActivity.sTopActivity);
                    MtaReporter.trackCustomEvent("ranksocial_chart_expose", new Properties() {{
                        put("clickfrom", 2);
                        put("tabid", tabId);
                    }});
                } else if (rankType == 2) {
                    TotalRankFragment.startRoomRank(2, BaseFragmentActivity.sTopActivity);
                    MtaReporter.trackCustomEvent("rankroom_chart_expose", new Properties() {{
                        put("clickfrom", 2);
                        put("tabid", tabId);
                    }});
                } else if (rankType == 1) {
                    TotalRankFragment.startFromSource(2, BaseFragmentActivity.sTopActivity);
                    MtaReporter.trackCustomEvent("rankgame_chart_expose", new Properties() {{
                        put("tabid", tabId);
                    }});
                }
            }
        });
    }

    /**
     * Delays of 150, 210, 280 and 410 ms make the title land first and the avatars follow one by
     * one. Each view drops below its rest position as soon as this is called, before its delay
     * runs.
     */
    public void animateIn() {
        slideView(rankTitleView, rankTitleTranslationY, 150);
        slideView(avatar1Container, avatar1TranslationY, 210);
        slideView(avatar2Container, avatar2TranslationY, 280);
        slideView(avatar3Container, avatar3TranslationY, 410);
    }

    private void slideView(final View view, final float startY, long delay) {
        final float offset = VitualDom.getPixel(5);

        // Set before posting, so the view already sits below its rest position during the delay,
        // at the same value the first animator starts from.
        view.setTranslationY(startY + offset);

        // The three animators make a bounce. With startY 0 and offset 10 the path is 10 to -10
        // over 230 ms, then -10 to 5 from 220 ms for 110 ms, then 5 to 0 from 330 ms for 60 ms,
        // ending 390 ms after the delay. The second starts 10 ms before the first ends, so both
        // drive translationY for that moment. All three use the cubic Bézier curve (0.4, 0, 0.2,
        // 1).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim1 = new ObjectAnimator();
                anim1 = ObjectAnimator.ofFloat(view, "translationY", startY + offset, startY - offset);
                anim1.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1));
                anim1.setDuration(230).start();

                ObjectAnimator anim2 = new ObjectAnimator();
                anim2 = ObjectAnimator.ofFloat(view, "translationY", startY - offset, startY + offset / 2);
                anim2.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1));
                anim2.setStartDelay(220);
                anim2.setDuration(110).start();

                ObjectAnimator anim3 = new ObjectAnimator();
                anim3 = ObjectAnimator.ofFloat(view, "translationY", startY + offset / 2, startY);
                anim3.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1));
                anim3.setStartDelay(330);
                anim3.setDuration(60).start();
            }
        }, delay);
    }


    /**
     * setBackgroundResource unboxes backgroundRes, so it must not be null. Null or empty userIds
     * hides every avatar and tag view, while the containers keep their state. Ids after the third
     * are ignored.
     */
    public void setData(String title, List<Long> userIds, @DrawableRes Integer backgroundRes, int rankType) {
        this.rankType = rankType;

        rankTitleView.setText(title);
        // Shows the plain resource at once. The Glide load below replaces it with a rounded-corner
        // copy of the same drawable when the load finishes.
        rankBgView.setBackgroundResource(backgroundRes);

        // Loads through the app-level Glide context rather than the view's. The transparent error
        // drawable reaches rankBgView through onLoadFailed, and onResourceCleared sets the
        // placeholder when Glide clears the request.
        GlideApp.with(GlideUtils.getContext()).asDrawable()
                .load(backgroundRes)
                .placeholder(R.drawable.transparent)
                .optionalTransform(new RoundedCornersTransformation((int) VitualDom.getPixel(3), 0, RoundedCornersTransformation.CornerType.ALL))
                .error(R.drawable.transparent)
                .into(new CustomViewTarget(rankBgView) {

                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        applyBackground((Drawable) resource, transition);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        rankBgView.setBackground(errorDrawable);
                    }

                    public void applyBackground(@NonNull Drawable drawable, @Nullable Transition transition) {
                        rankBgView.setBackground(drawable);
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                        rankBgView.setBackground(placeholder);
                    }
                });

        if (userIds == null || userIds.isEmpty()) {
            avatar1View.setVisibility(INVISIBLE);
            avatar2View.setVisibility(INVISIBLE);
            avatar3View.setVisibility(INVISIBLE);

            tag1View.setVisibility(INVISIBLE);
            tag2View.setVisibility(INVISIBLE);
            tag3View.setVisibility(INVISIBLE);
        } else if (userIds.size() >= 3) {
            avatar1View.setVisibility(VISIBLE);
            avatar2View.setVisibility(VISIBLE);
            avatar3View.setVisibility(VISIBLE);

            tag1View.setVisibility(VISIBLE);
            tag2View.setVisibility(VISIBLE);
            tag3View.setVisibility(VISIBLE);

            avatar1View.setUserId(userIds.get(0));
            avatar2View.setUserId(userIds.get(1));
            avatar3View.setUserId(userIds.get(2));

            tag1View.setImageResource(R.drawable.heihei_baioqian_top1);
            tag2View.setImageResource(R.drawable.heihei_baioqian_top2);
            tag3View.setImageResource(R.drawable.heihei_baioqian_top3);
        } else if (userIds.size() == 2) {
            avatar1View.setVisibility(INVISIBLE);
            avatar2View.setVisibility(VISIBLE);
            avatar3View.setVisibility(VISIBLE);

            tag1View.setVisibility(INVISIBLE);
            tag2View.setVisibility(VISIBLE);
            tag3View.setVisibility(VISIBLE);

            avatar2View.setUserId(userIds.get(0));
            avatar3View.setUserId(userIds.get(1));

            tag2View.setImageResource(R.drawable.heihei_baioqian_top1);
            tag3View.setImageResource(R.drawable.heihei_baioqian_top2);
        } else if (userIds.size() == 1) {
            avatar1View.setVisibility(INVISIBLE);
            avatar2View.setVisibility(INVISIBLE);
            avatar3View.setVisibility(VISIBLE);

            tag1View.setVisibility(INVISIBLE);
            tag2View.setVisibility(INVISIBLE);
            tag3View.setVisibility(VISIBLE);

            avatar3View.setUserId(userIds.get(0));

            tag3View.setImageResource(R.drawable.heihei_baioqian_top1);
        }
    }
}

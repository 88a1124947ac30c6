/*
 * Shows a rank card with a background image, a title and up to three avatars tagged top1 to top3.
 * Tapping it opens a rank screen and logs an event. The constructor inflates the layout, binds the
 * views, records each avatar container's layout translationY and fixes the three tag images.
 * setData stores its arguments and updates the views. animateIn, animateOut and fadeOut fade the
 * background and title; the first two also slide the avatar containers, with delayed starts posted
 * on a shared Handler, and always end them at the recorded translations.
 */
package com.tencent.solromex.social.module.home.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.rank.TotalRankFragment;

import java.util.List;
import java.util.Properties;

public class HomeRankSubItemView extends FrameLayout {

    /**
     * Bound to the looper of the thread that constructs the view; slideInView and slideOutView
     * post their delayed starts here.
     */
    private       Handler                    handler = new Handler();
    private       String                     titleText;
    private       List<Long>                 userIds;
    private       GradientDrawable           cornerBackground;
    @Bind(R.id.bg)
    ImageView                bgView;
    @Bind(R.id.title)
    TextView                 titleView;
    @Bind(R.id.avatar1_container)
    ViewGroup                avatar1Container;
    @Bind(R.id.avatar2_container)
    ViewGroup                avatar2Container;
    @Bind(R.id.avatar3_container)
    ViewGroup                avatar3Container;
    @Bind(R.id.avatar1)
    AvatarRoundImageView     avatar1View;
    @Bind(R.id.avatar2)
    AvatarRoundImageView     avatar2View;
    @Bind(R.id.avatar3)
    AvatarRoundImageView     avatar3View;
    @Bind(R.id.tag1)
    ImageView                tag1View;
    @Bind(R.id.tag2)
    ImageView                tag2View;
    @Bind(R.id.tag3)
    ImageView                tag3View;
    private       int                        bgResId;
    private       int                        rankType;
    /**
     * Layout translationY of each avatar container, read once after binding. Both slide methods
     * use it as the rest position.
     */
    private       float                      avatar1TranslationY;
    private       float                      avatar2TranslationY;
    private       float                      avatar3TranslationY;

    public HomeRankSubItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_game_active_rank, this);
        bindViews();
    }

    /**
     * Disables clicks and fades only the background and title, over 350 ms. The avatar containers
     * keep their alpha.
     */
    public void fadeOut() {
        setClickable(false);
        bgView.animate().alpha(0).setDuration(350);
        titleView.animate().alpha(0).setDuration(350);
    }

    private void bindViews() {
        ButterKnife.bind(this);
        setOnTouchListener(new ScaleTouchListener());

        avatar1TranslationY = avatar1Container.getTranslationY();
        avatar2TranslationY = avatar2Container.getTranslationY();
        avatar3TranslationY = avatar3Container.getTranslationY();

        // Tag images are fixed per slot because setData always puts the first id in slot 1, so the
        // top1 tag never moves.
        tag1View.setImageResource(R.drawable.heihei_baioqian_top1);
        tag2View.setImageResource(R.drawable.heihei_baioqian_top2);
        tag3View.setImageResource(R.drawable.heihei_baioqian_top3);

        cornerBackground = new GradientDrawable();
        cornerBackground.setColor(ResUtils.sAppTxtColor_1);
        cornerBackground.setCornerRadius(VitualDom.getPixel(3));

        // Before setData runs, rankType is 0. A tap sends clickfrom 3 and no tabid, and any
        // rankType other than 0, 1 or 2 does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankType == 0) {
                    TotalRankFragment.startGameTimesRank(3, BaseFragmentActivity.sTopActivity);
                    MtaReporter.trackCustomEvent("ranksocial_chart_expose", new Properties() {{
                        put("clickfrom", 3);
                    }});
                } else if (rankType == 1) {
                    TotalRankFragment.startFromSource(3, BaseFragmentActivity.sTopActivity);
                    MtaReporter.trackCustomEvent("rankgame_chart_expose", new Properties() {{
                        put("clickfrom", 3);
                    }});
                } else if (rankType == 2) {
                    TotalRankFragment.startRoomRank(3, BaseFragmentActivity.sTopActivity);
                    MtaReporter.trackCustomEvent("rankroom_chart_expose", new Properties() {{
                        put("clickfrom", 3);
                    }});
                }
            }
        });
    }

    /**
     * The arguments are stored before the null check, so they are kept even when the update is
     * skipped. userIds must be non-null. Slot n shows when the list holds at least n ids. For
     * example, with two ids, slots 1 and 2 show ids 0 and 1, and slot 3 turns invisible with user
     * id 0. Ids after the third are ignored.
     */
    public void setData(String title, List<Long> userIds, int bgResId, int rankType) {
        this.titleText = title;
        this.userIds = userIds;
        this.bgResId = bgResId;
        this.rankType = rankType;

        if (avatar1View == null) {
            return;
        }

        titleView.setText(title);
        bgView.setBackgroundResource(bgResId);

        avatar1View.setVisibility(userIds.size() >= 1 ? VISIBLE : INVISIBLE);
        avatar2View.setVisibility(userIds.size() >= 2 ? VISIBLE : INVISIBLE);
        avatar3View.setVisibility(userIds.size() >= 3 ? VISIBLE : INVISIBLE);

        tag1View.setVisibility(userIds.size() >= 1 ? VISIBLE : INVISIBLE);
        tag2View.setVisibility(userIds.size() >= 2 ? VISIBLE : INVISIBLE);
        tag3View.setVisibility(userIds.size() >= 3 ? VISIBLE : INVISIBLE);

        avatar1View.setUserId(userIds.size() >= 1 ? userIds.get(0) : 0);
        avatar2View.setUserId(userIds.size() >= 2 ? userIds.get(1) : 0);
        avatar3View.setUserId(userIds.size() >= 3 ? userIds.get(2) : 0);
    }

    /**
     * Scale is set back to 1 first. The containers turn transparent at once, then slideInView
     * fades each one in and lifts it to rest, starting at 0, 130 and 260 ms. The offset of 40 goes
     * through VitualDom.getPixel.
     */
    public void animateIn() {
        setScaleX(1);
        setScaleY(1);

        bgView.animate().alpha(1).setDuration(350);
        titleView.animate().alpha(1).setDuration(350);

        avatar1Container.setAlpha(0);
        avatar2Container.setAlpha(0);
        avatar3Container.setAlpha(0);

        int offset = 40;

        slideInView(avatar1Container, avatar1TranslationY, 0, offset);
        slideInView(avatar2Container, avatar2TranslationY, 130, offset);
        slideInView(avatar3Container, avatar3TranslationY, 260, offset);
    }

    /**
     * Uses the same stagger as animateIn, but unlike fadeOut it leaves clickability unchanged.
     */
    public void animateOut() {
        bgView.animate().alpha(0).setDuration(350);
        titleView.animate().alpha(0).setDuration(350);

        int offset = 40;

        slideOutView(avatar1Container, avatar1TranslationY, 0, offset);
        slideOutView(avatar2Container, avatar2TranslationY, 130, offset);
        slideOutView(avatar3Container, avatar3TranslationY, 260, offset);
    }

    /**
     * Moves the view below its rest position at once, so it waits out the delay there. It then
     * fades to alpha 1 while translationY returns from startY+offset to startY, both over 350 ms.
     */
    private void slideInView(final View view, final float startY, long delay, int dp) {
        final float offset = VitualDom.getPixel(dp);

        view.setTranslationY(startY + offset);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(1).setDuration(350);
                ObjectAnimator anim1 = new ObjectAnimator();
                anim1 = ObjectAnimator.ofFloat(view, "translationY", startY + offset, startY);
                anim1.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1));
                anim1.setDuration(350).start();
            }
        }, delay);
    }

    /**
     * After the delay, fades the view to 0 over 300 ms while raising it from startY to
     * startY-offset over 350 ms. The second animator starts at 350 ms, after the fade ends, and
     * returns the view to startY in 10 ms. The view therefore rests invisible at its layout
     * position for the next animateIn. For example, with startY 0 the path is 0 to -offset, then
     * back to 0.
     */
    private void slideOutView(final View view, final float startY, long delay, int dp) {
        final float offset = VitualDom.getPixel(dp);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0).setDuration(300);
                ObjectAnimator anim1 = new ObjectAnimator();
                anim1 = ObjectAnimator.ofFloat(view, "translationY", startY, startY - offset);
                anim1.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1));
                anim1.setDuration(350).start();

                ObjectAnimator anim2 = new ObjectAnimator();
                anim2 = ObjectAnimator.ofFloat(view, "translationY", startY - offset, startY);
                anim2.setInterpolator(PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1));
                anim2.setStartDelay(350);
                anim2.setDuration(10).start();
            }
        }, delay);
    }
}

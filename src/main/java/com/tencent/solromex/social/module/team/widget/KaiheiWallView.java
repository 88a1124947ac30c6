/*
 * Builds, in code, a full-screen matchmaking wall and drives it through three steps: 1 idle, with
 * the avatar, online count and recent-partner row; 2 matching, with a countdown and a cancel
 * button; 3 success, with a title that flies away. Every child is created once in initViews and
 * filed into one of four groups, which setGroupVisibility shows or hides as a unit. setStep then
 * animates those groups, swaps the background video and Lottie effects, and updates the step
 * field. setPlan must run first; startMatch moves step 1 to step 2 after the server accepts,
 * showMatchSuccess moves 2 to 3, and video completion or cancelMatch returns to 1.
 */
package com.tencent.solromex.social.module.team.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.match.CancelMatchRequest;
import com.tencent.solromex.social.core.protocol.request.util.MatchProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.PlanSwitch;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.team.adapter.RecentGangupPlanBAdapter;
import com.tencent.solromex.social.module.team.event.TeamMatchVisibilityEvent;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import solromex.Common;
import solromex.Push;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host context must be a BaseFragmentActivity for startMatch to work. The outside listeners
 * set through the setters are always called with a null view.
 */
public class KaiheiWallView extends RelativeLayout {
    /**
     * Child views created in initViews; most are also kept in one of the group lists below, so a
     * whole step can be toggled together.
     */
    ScalableVideoView       videoView;
    ImageView               matchFilterButton;
    WaveAvatarView          avatarView;
    ForbiddenTextView       countView;
    ShineLightView          matchingTitle;
    CountDownTextView       countDownView;
    TextView                hintText;
    TextView                descText;
    RelativeLayout          recentContainer;
    RecentGangupPlanBAdapter gangupAdapter;
    LottieAnimationView      aboveEffectView;
    LottieAnimationView      belowEffectView;


    /**
     * Compared with "A" and "B" by the switches in setStep and updateRecentVisibility; any other
     * value takes neither branch there.
     */
    private String planType;
    /**
     * True only after the step 2 video has finished asynchronous preparation. Steps 1 and 2 reset
     * it when they load new video data, and it gates resumeVideo and pauseVideo.
     */
    private boolean videoPrepared;
    /**
     * Lets the first entry into step 1 skip the scale-in animation, so the initial layout appears
     * without a fade.
     */
    boolean firstShow = true;

    /**
     * Chooses which filter button image is shown; isMatchSelected reports it back.
     */
    private boolean matchSelected;

    private View.OnClickListener matchFilterListener;
    private View.OnClickListener startMatchListener;
    private View.OnClickListener endMatchListener;
    private OnAnimateStepListener animateStepListener;

    /**
     * Step groups switched by setGroupVisibility. The avatar group is moved by translation in
     * setStep rather than swapped in and out.
     */
    private ArrayList<View> stepOneViews = new ArrayList<>();
    private ArrayList<View> stepTwoViews = new ArrayList<>();
    private ArrayList<View> stepThreeViews = new ArrayList<>();
    private ArrayList<View> avatarViews = new ArrayList<>();

    /**
     * Every constructor builds the children the same way, so inflating from XML and creating in
     * code give the same view tree.
     */
    public KaiheiWallView(Context context) {
        super(context);
        initViews();
    }

    public KaiheiWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KaiheiWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hides every group and cancels their animations, then shows step 1. Because step starts at 1,
     * lastStep is 1, so the avatar views snap to translationY 0 instead of sliding back. Call this
     * before any other state-changing method: step 1 and updateRecentVisibility switch on
     * planType, and a switch over a null String throws.
     */
    public void setPlan(String plan) {
        this.planType = plan;

        setGroupVisibility(0, GONE);
        setGroupVisibility(1, GONE);
        setGroupVisibility(2, GONE);
        setGroupVisibility(3, GONE);
        setStep(1, true);
    }

    /**
     * Adds children in z-order: the background video first so it sits behind everything, then the
     * lower effect, the avatar and the upper effect stacked on it, then text and buttons. Sizes
     * are given in dp and multiplied by VitualDom.getDensity; for example, 100 dp at density 3
     * becomes 300 px.
     */
    private void initViews() {
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);

        //背景
        videoView = new ScalableVideoView(this.getContext());
        // The idle background video data is loaded here but not prepared or started; step 2
        // prepares it.
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(videoView);
        try {
            videoView.setRawData(R.raw.star_02);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        belowEffectView = new LottieAnimationView(this.getContext());
        belowEffectView.useHardwareAcceleration();
        belowEffectView.setRepeatCount(ValueAnimator.INFINITE);
        belowEffectView.setRepeatMode(ValueAnimator.RESTART);
        // The lower effect is 250 dp square and sits 37 dp above the bottom, so its centre is 37 +
        // 125 = 162 dp up. That matches the centre of the 100 dp avatar at 112 dp: 112 + 50 = 162
        // dp.
        LayoutParams effectLp = new LayoutParams((int) (250 * VitualDom.getDensity()), (int) (250 * VitualDom.getDensity()));
        effectLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        effectLp.addRule(CENTER_HORIZONTAL, TRUE);
        effectLp.bottomMargin = (int) (37 * VitualDom.getDensity());
        belowEffectView.setLayoutParams(effectLp);
        this.addView(belowEffectView);
        avatarViews.add(belowEffectView);

        avatarView = new WaveAvatarView(this.getContext());
        avatarView.setAvatarSize(256);
        // The id lets the hint and the shine title use ALIGN_TOP and ABOVE rules against the
        // avatar.
        avatarView.setId(android.R.id.title);
        LayoutParams avatarLp = new LayoutParams((int) (100 * VitualDom.getDensity()), (int) (100 * VitualDom.getDensity()));
        avatarLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        avatarLp.addRule(CENTER_HORIZONTAL, TRUE);
        avatarLp.bottomMargin = (int) (112 * VitualDom.getDensity());
        avatarView.setLayoutParams(avatarLp);
        this.addView(avatarView);
        avatarView.setShowVip(false);
        avatarView.setUserId(AccountManager.getInstance().getUserId());
        avatarViews.add(avatarView);

        aboveEffectView = new LottieAnimationView(this.getContext());
        aboveEffectView.useHardwareAcceleration();
        aboveEffectView.setRepeatCount(ValueAnimator.INFINITE);
        aboveEffectView.setRepeatMode(ValueAnimator.RESTART);
        // The upper effect is 125 dp square at 99.5 dp, so its centre is 99.5 + 62.5 = 162 dp, the
        // same as the avatar and the lower effect.
        LayoutParams effect2Lp = new LayoutParams((int) (125 * VitualDom.getDensity()), (int) (125 * VitualDom.getDensity()));
        effect2Lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        effect2Lp.addRule(CENTER_HORIZONTAL, TRUE);
        effect2Lp.bottomMargin = (int) (99.5f * VitualDom.getDensity());
        aboveEffectView.setLayoutParams(effect2Lp);
        this.addView(aboveEffectView);
        avatarViews.add(aboveEffectView);


        matchFilterButton = new ImageView(this.getContext());
        // matchSelected is still false here, because field initializers run before the constructor
        // body calls initViews, so the unselected image is used.
        matchFilterButton.setImageResource(matchSelected ? R.drawable.kaihei_button_saixuan_yixuan : R.drawable.kaihei_button_saixuan);
        LayoutParams matchFilterLp = new LayoutParams((int) (67 * VitualDom.getDensity()), (int) (67 * VitualDom.getDensity()));
        matchFilterLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        matchFilterLp.leftMargin = (int) (0 * VitualDom.getDensity());
        matchFilterLp.bottomMargin = (int) (52 * VitualDom.getDensity());
        // The left padding shifts the image 30 dp inward while the 67 dp touch area still starts
        // at the parent's left edge.
        matchFilterButton.setPadding((int) (30 * VitualDom.getDensity()), 0, 0, 0);
        this.addView(matchFilterButton, matchFilterLp);
        stepOneViews.add(matchFilterButton);

        hintText = new TextView(this.getContext());
        hintText.setText("点击开始匹配");
        hintText.setTextColor(0x88ffffff);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams hintTextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintTextLp.addRule(ALIGN_TOP, avatarView.getId());
        hintTextLp.addRule(CENTER_HORIZONTAL, TRUE);
        // The hint sits 110 dp below the avatar's top, which is 10 dp under the 100 dp avatar.
        hintTextLp.topMargin = (int) (110 * VitualDom.getDensity());
        this.addView(hintText, hintTextLp);
        stepOneViews.add(hintText);

        recentContainer = new RelativeLayout(getContext());
        recentContainer.setId(android.R.id.autofill);
        LayoutParams recentContainerLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * VitualDom.getDensity()));
        recentContainerLp.topMargin = (int) (170 * VitualDom.getDensity());
        this.addView(recentContainer, recentContainerLp);
        // The recent row is part of group 1, but updateRecentVisibility can hide it again right
        // after the group is shown, when the adapter has no items.
        stepOneViews.add(recentContainer);

        if (recentContainer != null) {
            TextView recentTitle = new TextView(getContext());
            recentTitle.setId(R.id.chat_img);
            RelativeLayout.LayoutParams recentTitleLp = new RelativeLayout.LayoutParams((int) (100 * VitualDom.getDensity()), (int) (40 * VitualDom.getDensity()));
            recentTitle.setGravity(Gravity.CENTER_VERTICAL);
            recentTitle.setText("最近开黑");
            recentTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            recentTitle.setTextColor(Color.WHITE);
            recentTitle.setPadding((int) (15 * VitualDom.getDensity()), 0, 0, 0);
            recentContainer.addView(recentTitle, recentTitleLp);

            RecyclerView recentRecyclerView = new RecyclerView(getContext());
            RelativeLayout.LayoutParams recentRecyclerViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * VitualDom.getDensity()));
            recentRecyclerViewLp.addRule(RelativeLayout.RIGHT_OF, recentTitle.getId());
            recentRecyclerView.setLayoutParams(recentRecyclerViewLp);
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The last item gets 15 dp of space on its right and every other item 6 dp.
                    // For example, with 4 items at density 3, positions 0 to 2 get 18 px and
                    // position 3 gets 45 px.
                    outRect.right = parent.getChildAdapterPosition(view) == gangupAdapter.getItemCount() - 1 ? (int) (15 * VitualDom.getDensity()) : (int) (6 * VitualDom.getDensity());
                }
            });
            gangupAdapter = new RecentGangupPlanBAdapter(getContext());
            recentRecyclerView.setAdapter(gangupAdapter);
            recentContainer.addView(recentRecyclerView);
        }

        // Shows the bare number; the "人" suffix is a separate view placed to its right.
        countView = new ForbiddenTextView(this.getContext()) {
            @Override
            protected String buildText(int count) {
                return "" + count;
            }
        };
        // The id lets the suffix, the tip and the shine title be laid out relative to the count.
        countView.setId(android.R.id.accessibilityActionContextClick);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        countView.setTypeface(FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext()), Typeface.BOLD);
        LayoutParams countViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countViewLp.topMargin = (int) (105 * VitualDom.getDensity());
        countViewLp.leftMargin = (int) (15 * VitualDom.getDensity());
        this.addView(countView, countViewLp);
        stepOneViews.add(countView);

        TextView countSuffix = new TextView(this.getContext());
        countSuffix.setText("人");
        countSuffix.setTextColor(Color.WHITE);
        countSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countSuffix.setPadding(0, (int) (18 * VitualDom.getDensity()), 0, 0);
        LayoutParams countSuffixLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The suffix is aligned to the count's bottom edge and to its right, then raised 13 dp by
        // its bottom margin.
        countSuffixLp.addRule(ALIGN_BOTTOM, countView.getId());
        countSuffixLp.addRule(RIGHT_OF, countView.getId());
        countSuffixLp.bottomMargin = (int) (13 * VitualDom.getDensity());
        countSuffixLp.leftMargin = (int) (4 * VitualDom.getDensity());
        this.addView(countSuffix, countSuffixLp);
        stepOneViews.add(countSuffix);


        TextView matchingTip = new TextView(this.getContext());
        matchingTip.setText("正在开黑");
        matchingTip.setTextColor(0xff5e667b);
        matchingTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams matchingTipLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        matchingTipLp.addRule(BELOW, countView.getId());
        // The negative top margin pulls the tip 7 dp up into the count's box.
        matchingTipLp.topMargin = (int) (-7 * VitualDom.getDensity());
        matchingTipLp.leftMargin = (int) (15 * VitualDom.getDensity());
        this.addView(matchingTip, matchingTipLp);
        stepOneViews.add(matchingTip);

        matchingTitle = new ShineLightView(this.getContext());
        LayoutParams matchingTitleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        matchingTitleLp.addRule(BELOW, countView.getId());
        // The shine title fills the band between the count and the avatar, using the ids set on
        // both.
        matchingTitleLp.addRule(ABOVE, avatarView.getId());
        matchingTitleLp.topMargin = (int) (100 * VitualDom.getDensity());
        matchingTitleLp.bottomMargin = (int) (5 * VitualDom.getDensity());
        this.addView(matchingTitle, matchingTitleLp);
        stepOneViews.add(matchingTitle);

        ImageView closeBtn = new ImageView(this.getContext());
        closeBtn.setId(android.R.id.accessibilityActionScrollLeft);
        // Cancel button. The tracking event name follows the global PlanSwitch, not planType. The
        // double-click guard keeps rapid taps from sending more than one cancel request, and a
        // null message means no toast.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent(PlanSwitch.isPlanA() ? "planA_kaiheimatch_cancelmatch_click" : "planB_kaiheimatch_cancelmatch_click");
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    cancelMatch(true, null);
                }
            }
        });
        closeBtn.setImageResource(R.drawable.kaihei_donghuaban_button_guanbi);
        LayoutParams closeLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.addRule(CENTER_HORIZONTAL, TRUE);
        closeLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        closeLp.bottomMargin = (int) (80 * VitualDom.getDensity());
        this.addView(closeBtn, closeLp);
        stepTwoViews.add(closeBtn);

        AlphaFlashImageView stateTitle = new AlphaFlashImageView(this.getContext());
        stateTitle.setId(android.R.id.accessibilityActionScrollRight);
        Drawable stateTitleDraw = VitualDom.getDrawable(R.drawable.kaihei_donghuaban_biaoti_zhengzaipipei_1);
        stateTitle.setDrawables(stateTitleDraw, VitualDom.getDrawable(R.drawable.kaihei_donghuaban_biaoti_zhengzaipipei_2));
        // The layout size comes from the first drawable's bounds rectangle, so the title takes the
        // image's pixel size rather than a dp value.
        LayoutParams stateTitleLp = new LayoutParams(stateTitleDraw.getBounds().width(), stateTitleDraw.getBounds().height());
        stateTitleLp.addRule(CENTER_HORIZONTAL, TRUE);
        stateTitleLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        stateTitleLp.bottomMargin = (int) (523 * VitualDom.getDensity());
        this.addView(stateTitle, stateTitleLp);
        stepTwoViews.add(stateTitle);

        // setWaitHint starts this countdown, and it is reset when step 2 hides.
        countDownView = new CountDownTextView(this.getContext());
        countDownView.setTextColor(Color.WHITE);
        countDownView.setGravity(Gravity.CENTER_HORIZONTAL);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LayoutParams countDownViewLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (18 * VitualDom.getDensity()));
        countDownViewLp.addRule(CENTER_HORIZONTAL, TRUE);
        // Aligned to the state title's top, then pushed 56 dp down so it appears under the title
        // image.
        countDownViewLp.addRule(ALIGN_TOP, stateTitle.getId());
        countDownViewLp.topMargin = (int) (56 * VitualDom.getDensity());
        this.addView(countDownView, countDownViewLp);
        stepTwoViews.add(countDownView);

        descText = new TextView(this.getContext());
        descText.setPadding((int) (10 * VitualDom.getDensity()), 0, (int) (10 * VitualDom.getDensity()), 0);
        // A tip chosen by ConfigUtil for this game id; step 2 chooses a new one each time it is
        // shown.
        descText.setText(ConfigUtil.getRandomMatchTip(Common.GameId.kGameIdSmoba_VALUE));
        descText.setGravity(Gravity.CENTER_HORIZONTAL);
        descText.setTextColor(0x88ffffff);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams bottomHintTextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits 45 dp above the close button, using the id given to the button.
        bottomHintTextLp.addRule(ABOVE, closeBtn.getId());
        bottomHintTextLp.addRule(CENTER_HORIZONTAL, TRUE);
        bottomHintTextLp.bottomMargin = (int) (45 * VitualDom.getDensity());
        this.addView(descText, bottomHintTextLp);
        stepTwoViews.add(descText);

        AlphaFlashImageView successTitleView = new AlphaFlashImageView(this.getContext());
        Drawable successTitleDraw = VitualDom.getDrawable(R.drawable.kaihei_donghuaban_biaoti_pipeichenggong_1);
        successTitleView.setDrawables(successTitleDraw, VitualDom.getDrawable(R.drawable.kaihei_donghuaban_biaoti_pipeichenggong_2));
        LayoutParams successTitleLp = new LayoutParams(successTitleDraw.getBounds().width(), successTitleDraw.getBounds().height());
        successTitleLp.addRule(CENTER_HORIZONTAL, TRUE);
        successTitleLp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        // Uses the same bottom margin as the matching title, so the success title appears in the
        // same place.
        successTitleLp.bottomMargin = (int) (523 * VitualDom.getDensity());
        this.addView(successTitleView, successTitleLp);
        stepThreeViews.add(successTitleView);

        // Forwards the tap to the outside filter listener with a null view, after the tracking
        // event and the double-click guard.
        matchFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("planB_kaiheimatch_select_click");
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (KaiheiWallView.this.matchFilterListener != null)
                        KaiheiWallView.this.matchFilterListener.onClick(null);
                }
            }
        });
    }

    /**
     * The current step, 1 to 3. setStep changes it only when showing a step, so a hide leaves the
     * old value until the next show.
     */
    private int step = 1;

    /**
     * Tapping the avatar in step 1 starts a match with the double-click guard in force. Step 1
     * attaches this listener when it shows and removes it when it hides.
     */
    private View.OnClickListener avatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MtaReporter.trackCustomEvent("planB_kaiheimatch_homepage_click");
            startMatch(false);
        }
    };

    /**
     * Shows (show true) or hides (show false) one step. Callers pair a hide of the old step with a
     * show of the new one; for example, startMatch calls setStep(1, false) and then setStep(2,
     * true). lastStep keeps the step from before the call, so step 1 can choose how the avatars
     * return. Hiding step 3 does nothing beyond notifying the listener and posting the EventBus
     * event.
     */
    private void setStep(int newStep, boolean show) {
        if (animateStepListener != null)
            animateStepListener.onAnimateStep(newStep, show);
        int lastStep = step;
        if (show) {
            step = newStep;
        }


        if (newStep == 2) {
            // Page time for the matching step runs from its show to its hide; the page name comes
            // from planType.
            String pageName = "B".equals(planType) ? "planB_kaiheimatch_pairing" : "planA_kaiheimatch_pairing";
            if (show) {
                MtaReporter.trackBeginPage(pageName);
            } else {
                MtaReporter.trackEndPage(pageName);
            }
        }

        switch (newStep) {
            case 1: {
                if (show) {
                    try {
                        // Step 1 loads the video but leaves it invisible and unprepared. With
                        // videoPrepared false, resumeVideo and pauseVideo do nothing until step 2
                        // prepares it.
                        videoView.setRawData(R.raw.star_02);
                        videoPrepared = false;
                        videoView.setLooping(true);
                        videoView.setScalableType(ScalableType.CENTER_CROP);
                        videoView.setOnCompletionListener(null);
                        videoView.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        Logger.e(Logger.TAG, e.toString(), e);
                    }


                    //匹配按钮计划B才有
                    switch (planType) {
                        case "A":
                            setGroupVisibility(1, GONE);
                            break;
                        case "B":
                            setGroupVisibility(1, VISIBLE);
                            updateRecentVisibility();
                            break;
                    }
                    setGroupVisibility(2, GONE);
                    setGroupVisibility(3, GONE);

                    //文字动画
                    if (!firstShow) {
                        for (int i = 0; i < stepOneViews.size(); i++) {
                            // The pivot is the wall's centre expressed in each child's own
                            // coordinates, so all children scale about one shared point. For
                            // example, a wall width of 1080 and a child left of 45 give pivotX
                            // 1080 / 2 - 45 = 495.
                            stepOneViews.get(i).setPivotX((float) getMeasuredWidth() / 2 - stepOneViews.get(i).getLeft());
                            stepOneViews.get(i).setPivotY((float) getMeasuredHeight() / 2 - stepOneViews.get(i).getTop());
                            // Each child starts at 1.25x and fully transparent, then after 200 ms
                            // shrinks to 1x and fades in over 333 ms.
                            stepOneViews.get(i).setScaleX(1.25f);
                            stepOneViews.get(i).setScaleY(1.25f);
                            stepOneViews.get(i).setAlpha(0);
                            stepOneViews.get(i).animate().scaleX(1).scaleY(1).alpha(1)
                                    .setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                                    .setStartDelay(200)
                                    .setListener(null)
                                    .start();
                        }
                    }
                    // Cleared after the first show, so every later return to step 1 plays the
                    // entrance animation.
                    firstShow = false;

                    for (int i = 0; i < avatarViews.size(); i++) {
                        // Plan A hides the avatar and both effects; any other plan shows them.
                        avatarViews.get(i).setVisibility("A".equals(planType) ? GONE : VISIBLE);
                        avatarViews.get(i).animate().cancel();
                        if (avatarViews.get(i) == avatarView)
                            avatarView.setWaveScaleChangeRange(8.5f);
                        // When coming back from matching (lastStep 2), the avatar group slides
                        // down from its raised position over 533 ms. Otherwise each view is put at
                        // 0 at once, and the animate call only resets the animator's duration,
                        // interpolator, listener and delay.
                        if (lastStep == 2)
                            avatarViews.get(i).animate().translationY(0).setDuration(533).setInterpolator(BezierUtil.globalInterpolator).setListener(null).setStartDelay(0).start();
                        else {
                            avatarViews.get(i).setTranslationY(0);
                            avatarViews.get(i).animate().setDuration(533).setInterpolator(BezierUtil.globalInterpolator).setListener(null).setStartDelay(0).start();
                        }
                    }

                    // Restores the idle Lottie effects and their sizes, which step 2 replaced. The
                    // static background that step 2 gives the upper effect is cleared first.
                    if (!PlanSwitch.isPlanA()) {
                        belowEffectView.setAnimation("lottie/avatar_below/EffectAnmia_Headbottom_Loop.json");
                        belowEffectView.setImageAssetsFolder("lottie/avatar_below/images");
                        belowEffectView.playAnimation();
                        LayoutParams effectLp = (LayoutParams) belowEffectView.getLayoutParams();
                        effectLp.width = effectLp.height = (int) (250 * VitualDom.getDensity());
                        effectLp.bottomMargin = (int) (37 * VitualDom.getDensity());
                        belowEffectView.setLayoutParams(effectLp);

                        aboveEffectView.setBackgroundDrawable(null);
                        aboveEffectView.setAnimation("lottie/avatar_above/EffectAnmia_Headtop_Loop.json");
                        aboveEffectView.setImageAssetsFolder("lottie/avatar_above/images");
                        aboveEffectView.playAnimation();
                        LayoutParams effect2Lp = (LayoutParams) aboveEffectView.getLayoutParams();
                        effect2Lp.width = effect2Lp.height = (int) (125 * VitualDom.getDensity());
                        effect2Lp.bottomMargin = (int) (99.5f * VitualDom.getDensity());
                        aboveEffectView.setLayoutParams(effect2Lp);
                    }

                    avatarView.setOnClickListener(avatarClickListener);
                } else {

                    // Leaving idle makes the background video visible so step 2 can play on it.
                    videoView.setVisibility(View.VISIBLE);

                    if ("B".equals(planType)) {
                        setGroupVisibility(1, VISIBLE);

                        for (int i = 0; i < stepOneViews.size(); i++) {
                            stepOneViews.get(i).setPivotX((float) getMeasuredWidth() / 2 - stepOneViews.get(i).getLeft());
                            stepOneViews.get(i).setPivotY((float) getMeasuredHeight() / 2 - stepOneViews.get(i).getTop());
                            final int viewIndex = i;
                            // The reverse of the entrance: each child grows to 1.25x and fades out
                            // in 333 ms, and becomes GONE only when its own animation ends.
                            stepOneViews.get(i).animate().scaleX(1.25f).scaleY(1.25f).alpha(0)
                                    .setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            stepOneViews.get(viewIndex).setVisibility(GONE);
                                        }
                                    })
                                    .setStartDelay(0)
                                    .start();
                        }
                    } else {
                        // Plan A hides group 1 at once, without animation.
                        setGroupVisibility(1, GONE);
                    }

                    avatarView.setOnClickListener(null);
                }
            }
            break;
            case 2: {
                if (show) {
                    try {
                        // Reloads the video and prepares it asynchronously. Playback starts, and
                        // videoPrepared becomes true, only in the prepared callback.
                        videoView.setRawData(R.raw.star_02);
                        videoPrepared = false;
                        videoView.setLooping(true);
                        videoView.setScalableType(ScalableType.CENTER_CROP);
                        videoView.setOnCompletionListener(null);
                        videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                KaiheiWallView.this.videoPrepared = true;
                                KaiheiWallView.this.videoView.start();
                            }
                        });
                    } catch (Exception e) {
                        Logger.e(Logger.TAG, e.toString(), e);
                    }

                    setGroupVisibility(2, VISIBLE);

                    //文字动画
                    for (int i = 0; i < stepTwoViews.size(); i++) {
                        // Each step-two child fades from 0 to 1 over 333 ms after a 200 ms delay.
                        stepTwoViews.get(i).setAlpha(0);
                        stepTwoViews.get(i).animate().alpha(1)
                                .setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                                .setListener(null)
                                .setStartDelay(200)
                                .start();
                    }

                    for (int i = 0; i < avatarViews.size(); i++) {
                        avatarViews.get(i).setVisibility(VISIBLE);
                        BaseAnimatorListener listener = null;
                        // Only the avatar's animation carries a listener, so startMatchListener
                        // fires once, when the avatar reaches its raised position 533 ms later.
                        if (avatarViews.get(i) == avatarView) {
                            avatarView.setWaveScaleChangeRange(0);
                            listener = new BaseAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (startMatchListener != null)
                                        startMatchListener.onClick(null);
                                }
                            };
                        }
                        // The distance uses the avatar's layout params for all three views, so the
                        // effects move exactly as far as the avatar and stay centred on it.
                        LayoutParams lp = (LayoutParams) avatarView.getLayoutParams();
                        // Before the first layout the video has no height, so it is measured with
                        // the screen width and with the screen height times 2226 / 1998. For
                        // example, a 1920 px tall screen gives 1920 * 2226 / 1998 ≈ 2139 px.
                        if (videoView.getMeasuredHeight() == 0) {
                            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenManager.getInstance().getScreenWidthPx(), MeasureSpec.EXACTLY);
                            int heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (ScreenManager.getInstance().getScreenHeightPx() * 2226 / 1998f), MeasureSpec.EXACTLY);
                            videoView.measure(widthMeasureSpec, heightMeasureSpec);
                        }
                        // This lift puts the avatar's centre at the video's vertical centre: half
                        // the video height, minus half the avatar height, minus its bottom margin.
                        // For example, a 2400 px video, a 300 px avatar and a 336 px margin at
                        // density 3 give 1200 - 150 - 336 = 714, so each view moves up 714 px.
                        int targetHeight = (int) (videoView.getMeasuredHeight() / 2f - lp.height / 2f - lp.bottomMargin);
                        avatarViews.get(i).animate().translationY(targetHeight * -1).setDuration(533).setInterpolator(BezierUtil.globalInterpolator).setListener(listener).setStartDelay(0).start();
                    }

                    belowEffectView.setAnimation("lottie/avatar_below_matching/EffectAnmia_Headbottom2_Loop.json");
                    belowEffectView.setImageAssetsFolder("lottie/avatar_below_matching/images");
                    belowEffectView.playAnimation();
                    LayoutParams effectLp = (LayoutParams) belowEffectView.getLayoutParams();
                    effectLp.width = effectLp.height = (int) (250 * VitualDom.getDensity());
                    effectLp.bottomMargin = (int) (37 * VitualDom.getDensity());
                    belowEffectView.setLayoutParams(effectLp);

                    // The upper effect stops showing Lottie frames and shows a static background
                    // drawable instead; step 1 clears that background.
                    aboveEffectView.setImageDrawable(null);
                    LayoutParams effect2Lp = (LayoutParams) aboveEffectView.getLayoutParams();
                    effect2Lp.width = effect2Lp.height = (int) (104 * VitualDom.getDensity());
                    effect2Lp.bottomMargin = (int) (110 * VitualDom.getDensity());
                    aboveEffectView.setBackgroundResource(R.drawable.avatar_above_matching);

                    // A fresh tip on each entry into matching.
                    descText.setText(ConfigUtil.getRandomMatchTip(Common.GameId.kGameIdSmoba_VALUE));
                } else {
                    // The group is made visible and each alpha set to 1 before the fade, so the
                    // fade-out always starts fully shown, even if a fade-in was still running and
                    // has just been cancelled.
                    setGroupVisibility(2, VISIBLE);
                    for (int i = 0; i < stepTwoViews.size(); i++) {
                        stepTwoViews.get(i).setAlpha(1);
                        final int viewIndex = i;
                        stepTwoViews.get(i).animate().alpha(0)
                                .setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                                .setListener(new BaseAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        stepTwoViews.get(viewIndex).setVisibility(GONE);
                                    }
                                })
                                .setStartDelay(0)
                                .start();
                    }
                    // Clears the countdown so the next match starts from a new setWaitHint value.
                    countDownView.resetCountDown();

                    // Both effects are paused here. cancelMatch restarts them right after this
                    // hide unless PlanSwitch reports plan A.
                    if (belowEffectView != null)
                        belowEffectView.pauseAnimation();
                    if (aboveEffectView != null)
                        aboveEffectView.pauseAnimation();
                }
            }
            break;
            case 3: {
                if (show) {
                    // Vibrates for 200 ms when the match succeeds.
                    VibratorUtil.vibrate(200);
                    try {
                        // The success video is loaded without looping set here. Its completion
                        // listener ends the match and returns the wall to step 1.
                        videoView.setRawData(R.raw.star_03);
                        videoView.setScalableType(ScalableType.CENTER_CROP);
                        videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                KaiheiWallView.this.videoView.start();
                            }
                        });

                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Calls the outside end listener first, then hides step 3 and
                                // shows step 1. Since step is 3 at that point, step 1 snaps the
                                // avatars back instead of sliding them.
                                if (endMatchListener != null)
                                    endMatchListener.onClick(null);

                                setStep(3, false);
                                setStep(1, true);
                            }
                        });

                        setGroupVisibility(3, VISIBLE);

                        // Timeline for each success title: it scales from 1.7x to 1x while fading
                        // in over 333 ms, waits 2334 ms, then slides up by the wall's height over
                        // 333 ms, finishing at about 3000 ms.
                        for (int i = 0; i < stepThreeViews.size(); i++) {
                            stepThreeViews.get(i).setTranslationY(0);
                            stepThreeViews.get(i).setAlpha(0);
                            stepThreeViews.get(i).setScaleX(1.7f);
                            stepThreeViews.get(i).setScaleY(1.7f);
                            final int viewIndex = i;
                            stepThreeViews.get(i).animate().alpha(1).scaleX(1).scaleY(1)
                                    .setDuration(333).setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            stepThreeViews.get(viewIndex).animate().translationY(KaiheiWallView.this.getMeasuredHeight() * -1).setDuration(333)
                                                    .setInterpolator(BezierUtil.globalInterpolator)
                                                    .setStartDelay(2334)
                                                    .setListener(null)
                                                    .start();
                                        }
                                    })
                                    .start();
                        }

                        for (int i = 0; i < avatarViews.size(); i++) {
                            if (avatarViews.get(i) == avatarView)
                                avatarView.setWaveScaleChangeRange(0);
                            // The avatars wait 3334 ms, until just after the title has left, then
                            // slide up by the wall's height over 333 ms.
                            avatarViews.get(i).animate().translationY(KaiheiWallView.this.getMeasuredHeight() * -1).setDuration(333).setInterpolator(BezierUtil.globalInterpolator).setStartDelay(3334).setListener(null).start();
                        }
                    } catch (Exception e) {
                        Logger.e(Logger.TAG, e.toString(), e);
                    }
                }
            }
            break;
        }

        // Posted on every call, including hides, with the step passed in rather than the stored
        // step.
        EventBus.getDefault().post(new TeamMatchVisibilityEvent(newStep, show));
    }

    /**
     * Restarts playback only if step 2 has prepared the video; otherwise nothing happens.
     */
    public void resumeVideo() {
        if (videoPrepared)
            videoView.start();
    }

    public void pauseVideo() {
        if (videoPrepared)
            videoView.pause();
    }

    /**
     * Releases the video view's player; destroy calls this after stopping the animations.
     */
    public void releaseVideo() {
        videoView.release();
    }


    // gid: 0 avatar views, 1 idle step, 2 matching step, 3 success step
    private void setGroupVisibility(int gid, int visibility) {
        ArrayList<View> views = null;

        switch (gid) {
            case 0:
                views = avatarViews;
                break;
            case 1:
                views = stepOneViews;
                break;
            case 2:
                views = stepTwoViews;
                break;
            case 3:
                views = stepThreeViews;
                break;
        }

        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                views.get(i).animate().cancel();
                views.get(i).setVisibility(visibility);
            }
        }

        updateRecentVisibility();
    }

    /**
     * Turns the count, the shine title and the avatar wave on or off together. On play, the Lottie
     * effects restart unless the wall is idle under plan A, where they are hidden; on stop, both
     * effects pause. The plan check here uses the global PlanSwitch, not planType.
     */
    public void setAnimationsPlaying(boolean play) {
        if (countView != null)
            countView.setForbidden(play);
        if (matchingTitle != null)
            matchingTitle.setActive(play);
        if (avatarView != null)
            avatarView.setRepeating(play);
        if (play) {
            boolean isPlayA = step == 1 && PlanSwitch.isPlanA();
            if (!isPlayA) {
                if (belowEffectView != null) {
                    belowEffectView.playAnimation();
                }
                if (aboveEffectView != null) {
                    aboveEffectView.playAnimation();
                }
            }
        } else {
            if (belowEffectView != null) {
                belowEffectView.pauseAnimation();
            }
            if (aboveEffectView != null) {
                aboveEffectView.pauseAnimation();
            }
        }

    }

    /**
     * The wall animates, counts and plays its video only while its page is on screen.
     */
    public void onVisibleChanged(boolean visible) {
        setAnimationsPlaying(visible);
        // The video follows visibility only while videoPrepared is true, so in idle only the
        // animations react.
        if (visible) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    /**
     * Stops the animations and the online count subscription and frees the video player.
     */
    public void destroy() {
        setAnimationsPlaying(false);
        releaseVideo();
    }

    public void setMatchFilterListener(View.OnClickListener listener) {
        this.matchFilterListener = listener;
    }

    /**
     * Updates the filter image at once; the flag is otherwise read only through isMatchSelected.
     */
    public void setMatchSelected(boolean selected) {
        this.matchSelected = selected;
        matchFilterButton.setImageResource(matchSelected ? R.drawable.kaihei_button_saixuan_yixuan : R.drawable.kaihei_button_saixuan);
    }

    public boolean isMatchSelected() {
        return matchSelected;
    }

    /**
     * Ignored until initViews has created the adapter. After new data arrives, the recent row is
     * shown or hidden by its item count.
     */
    public void setGangupData(List<Push.OnlineUserInfo> datas) {
        if (gangupAdapter != null) {
            gangupAdapter.setDatas(datas);
            updateRecentVisibility();
        }
    }

    public void setOnAnimateStepListener(OnAnimateStepListener listener) {
        this.animateStepListener = listener;
    }

    public void setStartMatchListener(View.OnClickListener listener) {
        this.startMatchListener = listener;
    }

    /**
     * Returns the wall to idle at once. Showing step 1 while step is still 2 makes the avatars
     * slide back down. Hiding step 2 then fades its views, resets the countdown and pauses both
     * effects, and the effects are restarted unless PlanSwitch reports plan A. With report true a
     * cancel request is sent, and a message that is neither null nor empty is shown as a toast.
     */
    public void cancelMatch(boolean report, final String message) {
        setStep(1, true);
        setStep(2, false);
        if (!PlanSwitch.isPlanA()) {
            belowEffectView.playAnimation();
            aboveEffectView.playAnimation();
        }

        if (report) {
            // The local reset and the message are applied once, before the request. onError does
            // nothing, so the reset already done locally stays.
            MatchProtocolUtil.cancelMatch(new IResultListener<CancelMatchRequest.ResponseInfo>() {
                @Override
                public void onSuccess(CancelMatchRequest.ResponseInfo result) {
                    handleCancelResponse(result);
                }

                public void handleCancelResponse(CancelMatchRequest.ResponseInfo responseInfo) {
                    // The local reset and message were already applied before the request.
                }

                @Override
                public void onError(int code, String msg) {

                }
            });

        }
        if (!TextUtils.isEmpty(message))
            CustomToastView.showToastView(message);
    }

    /**
     * Acts only while matching; in step 1 or 3 the success call is ignored.
     */
    public void showMatchSuccess() {
        switch (step) {
            case 2:
                setStep(2, false);
                setStep(3, true);
                break;
        }
    }

    /**
     * Fires the end listener only while idle; in steps 2 and 3 this does nothing.
     */
    public void triggerEndMatch() {
        switch (step) {
            case 1:
                if (endMatchListener != null)
                    endMatchListener.onClick(null);
                break;
        }
    }

    public int getStep() {
        return this.step;
    }

    /**
     * Passes the wait time in seconds to the countdown shown during matching.
     */
    public void setWaitHint(int seconds) {
        countDownView.setCountDownTime(seconds);
    }

    /**
     * Sends no request when the tap counts as a double click (unless allowHiddenView is true) or
     * when RoomUtils reports kaihei unavailable. Otherwise RoomUtils prepares room entry, and only
     * if that proceeds does a quick match start. A successful response hides step 1 and shows step
     * 2, while an error, the same-room case or a cancel leave the wall idle. getContext() is cast
     * to BaseFragmentActivity, and the method returns true on both paths.
     */
    public boolean startMatch(boolean allowHiddenView) {
        if ((NoDoubleClickUtils.isDoubleClick() && !allowHiddenView) || !RoomUtils.checkKaiheiAvailable((BaseFragmentActivity) getContext(), false)) {
            return true;
        }
        final BaseFragmentActivity activity = (BaseFragmentActivity) getContext();
        RoomUtils.prepareEnterRoomDefault(activity, true, RoomUtils.MatchSource.SMOBA, 0, null, false, 0, new RoomUtils.RoomActionCallback() {
            @Override
            public void onProceed() {
                KaiheiDataManager.getInstance().startQuickMatch(activity, new IResultListener<MatchPlayerRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo) {
                        setStep(1, false);
                        setStep(2, true);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                });
            }

            @Override
            public void onSameRoom() {
            }

            @Override
            public void onCancel() {
            }
        });
        return true;
    }

    public void setEndMatchListener(View.OnClickListener listener) {
        this.endMatchListener = listener;
    }

    /**
     * Acts only in step 1. Under plan B the recent row is shown when the adapter has at least one
     * item and hidden when it is empty or missing; plan A leaves it as it is.
     */
    public void updateRecentVisibility() {
        if (step == 1) {
            switch (planType) {
                case "B":
                    recentContainer.setVisibility(gangupAdapter == null || gangupAdapter.getItemCount() <= 0 ? GONE : VISIBLE);
                    break;
                case "A":
                    break;
            }
        }
    }

    /**
     * Notified at the start of each setStep call, before any view changes, with the same step and
     * show arguments.
     */
    public interface OnAnimateStepListener {
        void onAnimateStep(int step, boolean show);
    }
}

/*
 * Builds the content of the check-in success dialog entirely during construction. It inflates the
 * layout, starts a looping Lottie animation and a linear rotation on the background icon, and
 * writes the streak text with the day count coloured. It fills up to three reward slots from the
 * continuous check-in reward config for the current streak. The close, lottery and look-up buttons
 * forward clicks to listeners given through the setters. Those listeners are read at click time,
 * so the setters can be called after construction. Detaching clears the rotation, and
 * resumeTopAnimation restarts the Lottie animation while the view is attached.
 */
package com.tencent.solromex.social.module.task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ShopConfOuterClass;
import solromex.UserTaskConfOuterClass;

/**
 * 签到成功弹窗牢的view
 */
public class CheckinSuccessDialogView extends FrameLayout {
    @Bind(R.id.container)
    ViewGroup contentContainer;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.continue_text)
    TextView continueCheckinStatus;

    @Bind(R.id.reward_icon1)
    ImageView reowardIcon1;

    @Bind(R.id.reward_icon2)
    ImageView reowardIcon2;

    @Bind(R.id.reward_icon3)
    ImageView reowardIcon3;

    @Bind(R.id.reward_text1)
    TextView rewardText1;
    @Bind(R.id.reward_text2)
    TextView rewardText2;
    @Bind(R.id.reward_text3)
    TextView rewardText3;

    @Bind(R.id.reward_container1)
    ViewGroup rewardContainer1;
    @Bind(R.id.reward_container2)
    ViewGroup rewardContainer2;
    @Bind(R.id.reward_container3)
    ViewGroup rewardContainer3;

    @Bind(R.id.rotation_icon)
    ImageView rotationView;

    @Bind(R.id.month_checkin)
    TextView monthCheckInStatus;

    @Bind(R.id.go_lottery)
    CommonButtonTextView goLottery;

    @Bind(R.id.look_up)
    CommonButtonTextView goLookUp;

    @Bind(R.id.top_animate)
    SafeLottieAnimationView topAnimate;

    /**
     * Loaded in initView and kept so the same animation can be started on rotationView and cleared
     * on detach.
     */
    Animation rotationAnimation;

    /**
     * These stay null until the matching setter is called; a click with no listener set does
     * nothing.
     */
    OnClickListener closeClickListener;
    OnClickListener lotteryClickListener;
    OnClickListener lookUpClickListener;

    public CheckinSuccessDialogView(Context context) {
        super(context);
        initView(context);
    }

    public CheckinSuccessDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckinSuccessDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnCloseClick(OnClickListener listener){
        closeClickListener = listener;
    }

    public void setOnLotteryClick(OnClickListener listener){
        lotteryClickListener = listener;
    }

    public void setOnLookUpClick(OnClickListener listener){
        lookUpClickListener = listener;
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.view_check_in_success_dialog, this);
        ButterKnife.bind(this, this);
        // Loads the animation JSON and its images from assets and sets it to restart forever from
        // progress 0; playback begins at the end of initView.
        topAnimate.setAnimation("lottie/check_in_success_dot/EffectsAnima_Registerget_loop.json");
        topAnimate.setImageAssetsFolder("lottie/check_in_success_dot/images");
        topAnimate.setProgress(0f);
        topAnimate.setRepeatCount(ValueAnimator.INFINITE);
        topAnimate.setRepeatMode(ValueAnimator.RESTART);

        String nextCheckTitle = "恭喜你已经连续签到 ";
        // startIndex is the prefix length and endIndex the length after the day count is appended,
        // so the colour span covers only the digits. Example: a streak of 5 gives a span of 10 to
        // 11, and a streak of 12 gives 10 to 12.
        int startIndex = nextCheckTitle.length();
        nextCheckTitle += CheckinManager.getInstance().getContinuousCheckInTimes();
        int endIndex = nextCheckTitle.length();
        nextCheckTitle += " 天";
        SpannableString xingSS = new SpannableString(nextCheckTitle);
        ForegroundColorSpan xingSpan = new ForegroundColorSpan(ResUtils.sAppTxtColor_3);
        // SPAN_INCLUSIVE_EXCLUSIVE keeps the colour on the digits without spreading into the " 天"
        // suffix.
        xingSS.setSpan(xingSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        continueCheckinStatus.setText(xingSS);

        // The config is looked up by the same streak count shown above; when it is null, no slot
        // is bound or hidden and the layout's defaults remain.
        UserTaskConfOuterClass.ContinuousCheckInRewardConf conf = ConfigUtil.getContinuousCheckInRewardConf(CheckinManager.getInstance().getContinuousCheckInTimes());
        if(conf != null){
            if(conf.getRewardListCount() > 0){
                bindReward(conf.getRewardList(0), reowardIcon1, rewardText1);
            }

            // rewardCnt decides which containers stay visible: 3 keeps all three, 2 hides the
            // third, and any other value hides the second and third. Each slot is bound only when
            // the list is long enough. Example: rewardCnt 3 with a two-entry list binds slots 1
            // and 2, and slot 3 stays visible with its layout content.
            if(conf.getRewardCnt() == 3){
                if(conf.getRewardListCount() > 1){
                    bindReward(conf.getRewardList(1), reowardIcon2, rewardText2);
                }
                if(conf.getRewardListCount() > 2){
                    bindReward(conf.getRewardList(2), reowardIcon3, rewardText3);
                }
            }else if(conf.getRewardCnt() == 2){
                if(conf.getRewardListCount() > 1){
                    bindReward(conf.getRewardList(1), reowardIcon2, rewardText2);
                }
                rewardContainer3.setVisibility(GONE);
            }else{
                rewardContainer2.setVisibility(GONE);
                rewardContainer3.setVisibility(GONE);
            }
        }

        // Swallow clicks on the content so they don't reach the background
        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The internal handlers check the field at click time, so a listener set after
        // construction still takes effect.
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });

        goLottery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lotteryClickListener != null){
                    lotteryClickListener.onClick(v);
                }
            }
        });

        goLookUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lookUpClickListener != null){
                    lookUpClickListener.onClick(v);
                }
            }
        });

        // The linear interpolator keeps the rotation speed constant through each cycle; the
        // rotation starts as soon as the view is built.
        rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation_checkin_animate);
        final LinearInterpolator lin = new LinearInterpolator();
        rotationAnimation.setInterpolator(lin);
        startRotation(rotationView);

        topAnimate.playAnimation();
    }

    private void startRotation(ImageView imageView) {
        imageView.startAnimation(rotationAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the rotation when the dialog leaves the window; the Lottie animation is not
        // stopped here.
        rotationView.clearAnimation();
    }

    /**
     * Always sets the text from describeRewards for this single reward. It loads an icon only for
     * a props reward whose config has a non-empty resource name, turning that name into a full URL
     * with CDNConstant; any other reward keeps the layout's icon.
     */
    private void bindReward(UserTaskConfOuterClass.CheckInReward reward, ImageView iconView, TextView rewardText){
        if(reward != null){
            rewardText.setText(describeRewards(reward));
            if (reward.getRewardType() == UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
                ShopConfOuterClass.PropsConf conf = ConfigUtil.getPropsConf(reward.getRewardParam());
                if(conf != null && !TextUtils.isEmpty(conf.getResourceName())) {
                    ImageLoadManager.getInstance().loadImage(iconView, CDNConstant.getCompleteUrl(conf.getResourceName()));
                }
            }
        }
    }

    /**
     * Describes each reward and joins the descriptions with "+". Props use the count plus the
     * config name, coins get "乐贝", medals get "勋章", and unknown types or missing props configs
     * give "未知道具". Example: 100 coins and 2 of a prop named X give "100乐贝+2X". An empty or null
     * array returns "".
     */
    private String describeRewards(UserTaskConfOuterClass.CheckInReward... rewards){
        if(rewards == null || rewards.length < 1){
            return "";
        }

        String result = "";
        for(int i = 0;i < rewards.length;i++){
            UserTaskConfOuterClass.CheckInReward reward = rewards[i];
            String descript = "";
            if (reward.getRewardType() == UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
                ShopConfOuterClass.PropsConf conf = ConfigUtil.getPropsConf(reward.getRewardParam());
                if (conf == null) {
                    descript = "未知道具";
                } else {
                    // Props 110 is shown by name only, without a count
                    if (reward.getRewardParam() == 110) {
                        descript = conf.getName();
                    } else {
                        descript = reward.getRewardNum() + conf.getName();
                    }
                }
            } else if (reward.getRewardType() == UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN) {
                descript = reward.getRewardNum() + "乐贝";
            } else if (reward.getRewardType() == UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_MEDAL) {
                descript = reward.getRewardNum() + "勋章";
            } else {
                descript = "未知道具";
            }
            // The first description has no leading "+", so the separators fall only between items.
            if(i == 0){
                result = descript;
            }else{
                result += ("+" + descript);
            }
        }
        return result;
    }

    /**
     * Replays the Lottie animation only when the view exists and is attached, so a call on a
     * detached dialog does nothing.
     */
    public void resumeTopAnimation(){
        if(topAnimate != null && isAttachedToWindow()){
            topAnimate.playAnimation();
        }
    }
}

/*
 * Renders one day's tile in a seven-day continuous check-in strip. The constructor inflates the
 * layout, binds its child views and loads a rotation animation. setData then stores a
 * ContinuousCheckInRewardConf, writes the day label and fills one or two reward slots through
 * renderRewards, buildRewardText and loadRewardIcon. It picks a checked, can-check or unchecked
 * look by comparing the tile's day with the streak and today's status from CheckinManager. Only
 * the can-check look starts the light rotating; the other looks and detaching from the window
 * clear it, so a tile can be reused for another day by calling setData again.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ShopConfOuterClass.PropsConf;
import solromex.UserTaskConfOuterClass.CheckInReward;
import solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf;
import solromex.UserTaskConfOuterClass.ResCheckInRewardType;

public class CheckInContinueItemView extends RelativeLayout {
    private final String logTag = "CheckInContinueItemView";
    @Bind(R.id.checkin_day_name)
    TextView dayName;
    @Bind(R.id.rotation_light)
    ImageView rotationLight;
    @Bind(R.id.reward_container)
    ViewGroup reowrdContainer;
    @Bind(R.id.reward_1_container)
    ViewGroup rewardItem1Container;
    @Bind(R.id.icon_reward)
    ImageView rewardItem1;
    @Bind(R.id.icon_repeated)
    ViewGroup iconRepeated1;
    @Bind(R.id.reward_1_name)
    TextView rewardName1;
    @Bind(R.id.reward_2_container)
    ViewGroup rewardItem2Container;
    @Bind(R.id.icon_reward2)
    ImageView rewardItem2;
    @Bind(R.id.icon_repeated2)
    ViewGroup iconRepeated2;
    @Bind(R.id.reward_2_name)
    TextView rewardName2;
    @Bind(R.id.seven_day_text)
    TextView sevenDayFull;
    @Bind(R.id.check_in_flag)
    ImageView checkinFlag;
    @Bind(R.id.status_bg)
    ImageView bg;
    Animation rotateAnimation;
    /**
     * Holds the last config passed to setData, possibly null. renderRewards reads this field
     * rather than taking a parameter, so it must be assigned first.
     */
    ContinuousCheckInRewardConf rewardConf;

    public CheckInContinueItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.view_checkin_continue_item, this);
        ButterKnife.bind(this, this);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation_checkin_animate);
        // A linear interpolator keeps the light turning at a constant speed instead of easing in
        // and out.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * A null config is stored but leaves every child view as it was. Otherwise, take streak S from
     * CheckinManager and tile day D. If D is at most S, the tile looks checked. If D equals S + 1
     * and there has been no check-in today, it can be checked. Any other D looks unchecked. For
     * example, with S = 3 before today's check-in, days 1 to 3 are checked, day 4 can be checked
     * and days 5 to 7 are unchecked.
     */
    public void setData(ContinuousCheckInRewardConf rewardConf) {
        this.rewardConf = rewardConf;
        if (rewardConf != null) {
            dayName.setText("第" + Utils.numToText(rewardConf.getContinuousCheckInTimes()) + "天");
            renderRewards();
            if (rewardConf.getContinuousCheckInTimes() <= CheckinManager.getInstance().getContinuousCheckInTimes()) {
                showCheckedState();
            } else if (rewardConf.getContinuousCheckInTimes() > CheckinManager.getInstance().getContinuousCheckInTimes()) {
                if (!CheckinManager.getInstance().isCheckedInToday()) {
                    if (CheckinManager.getInstance().getContinuousCheckInTimes() + 1 == rewardConf.getContinuousCheckInTimes()) {
                        showCanCheckState();
                    } else {
                        showUncheckedState();
                    }
                } else {
                    showUncheckedState();
                }
            }
        }
    }

    /**
     * Joins one text per reward with '+', in argument order. A props reward shows its count and
     * then the prop name from ConfigUtil, or a fallback label when the prop has no config. Coin
     * and medal rewards show the count and then a fixed unit word. Any other type gets the
     * fallback label. Null or empty input returns an empty string.
     */
    private String buildRewardText(CheckInReward... rewards) {
        if (rewards == null || rewards.length <= 0) {
            return "";
        }

        String result = "";
        for (int i = 0; i < rewards.length; i++) {
            CheckInReward reward = rewards[i];
            String rewardText;
            if (reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
                PropsConf propsConf = ConfigUtil.getPropsConf(reward.getRewardParam());
                if (propsConf != null) {
                    if (reward.getRewardParam() != 110) {
                        rewardText = reward.getRewardNum() + propsConf.getName();
                    } else {
                        //道具110只显示名称
                        rewardText = propsConf.getName();
                    }
                } else {
                    rewardText = "未知道具";
                }
            } else if (reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN) {
                rewardText = reward.getRewardNum() + "乐贝";
            } else if (reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_MEDAL) {
                rewardText = reward.getRewardNum() + "勋章";
            } else {
                rewardText = "未知道具";
            }
            // Starting the result with the first text avoids a leading '+'.
            if (i == 0) {
                result = rewardText;
            } else {
                result += "+" + rewardText;
            }
        }
        return result;
    }

    /**
     * Does nothing without a config. When a config has too few rewards for its branch, the method
     * only logs and leaves both slots as they were last drawn.
     */
    private void renderRewards() {
        if (rewardConf == null) {
            return;
        }
        // Day 7 uses two slots and needs more than one entry in both the reward list and the
        // reward count field. Slot one shows entries 0 and 1 when both values exceed two,
        // otherwise entry 0 alone; slot two always shows the last list entry. With three entries,
        // slot one reads entry 0 + entry 1 and slot two shows entry 2. With two entries, slot one
        // shows entry 0 and slot two shows entry 1.
        if (rewardConf.getContinuousCheckInTimes() == 7) {
            if (rewardConf.getRewardListCount() > 1 && rewardConf.getRewardCnt() > 1) {
                //至少2个奖励
                CheckInReward rewardItem = rewardConf.getRewardList(0);
                rewardItem1Container.setVisibility(View.VISIBLE);
                rewardItem1.setVisibility(View.INVISIBLE);
                iconRepeated1.setVisibility(View.VISIBLE);

                String rewardText;
                //取总数的2个奖励
                if (rewardConf.getRewardCnt() > 2 && rewardConf.getRewardListCount() > 2) {
                    rewardText = buildRewardText(rewardConf.getRewardList(0), rewardConf.getRewardList(1));
                } else {
                    rewardText = buildRewardText(rewardConf.getRewardList(0));
                }
                rewardName1.setText(rewardText);
                // A coin first reward shows the repeated group in place of an icon. Any other type
                // loads its own icon, replacing the default visibility set just above.
                if (rewardItem.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN) {
                    rewardItem1.setVisibility(View.INVISIBLE);
                    iconRepeated1.setVisibility(View.VISIBLE);
                } else {
                    rewardItem1.setVisibility(View.VISIBLE);
                    iconRepeated1.setVisibility(View.INVISIBLE);
                    loadRewardIcon(rewardItem1, rewardItem);
                }

                // This local variable shadows the rewardItem2 field, so the lines below reach the
                // ImageView through this.rewardItem2.
                CheckInReward rewardItem2 = rewardConf.getRewardList(rewardConf.getRewardListCount() - 1);
                rewardItem2Container.setVisibility(View.VISIBLE);
                this.rewardItem2.setVisibility(View.INVISIBLE);
                iconRepeated2.setVisibility(View.VISIBLE);
                String rewardText2 = buildRewardText(rewardConf.getRewardList(rewardConf.getRewardListCount() - 1));
                rewardName2.setText(rewardText2);
                if (rewardItem2.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN) {
                    this.rewardItem2.setVisibility(View.INVISIBLE);
                    iconRepeated2.setVisibility(View.VISIBLE);
                } else {
                    this.rewardItem2.setVisibility(View.VISIBLE);
                    iconRepeated2.setVisibility(View.INVISIBLE);
                    loadRewardIcon(this.rewardItem2, rewardItem2);
                }
            } else {
                Logger.i(logTag, "rendenrRewardItem getRewardListCount error " + rewardConf.getContinuousCheckInTimes());
            }
            // Returning here keeps the single-slot code below from hiding the second slot that day
            // 7 just filled.
            return;
        }

        // Days other than 7 use only slot one and need at least one entry in both the list and the
        // reward count field. The slot's text covers entries 0 and 1 when both values exceed one,
        // otherwise entry 0.
        if (rewardConf.getRewardListCount() > 0 && rewardConf.getRewardCnt() > 0) {
            CheckInReward rewardItem = rewardConf.getRewardList(0);
            rewardItem1Container.setVisibility(View.VISIBLE);
            rewardItem1.setVisibility(View.INVISIBLE);
            iconRepeated1.setVisibility(View.VISIBLE);

            String rewardText;
            //取总数的2个奖励
            if (rewardConf.getRewardCnt() > 1 && rewardConf.getRewardListCount() > 1) {
                rewardText = buildRewardText(rewardConf.getRewardList(0), rewardConf.getRewardList(1));
            } else {
                rewardText = buildRewardText(rewardConf.getRewardList(0));
            }
            rewardName1.setText(rewardText);
            if (rewardItem.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN && rewardConf.getContinuousCheckInTimes() > 4) {
                rewardItem1.setVisibility(View.INVISIBLE);
                iconRepeated1.setVisibility(View.VISIBLE);                //超过4天 乐贝不显示图片 显示重复
            } else {
                rewardItem1.setVisibility(View.VISIBLE);
                iconRepeated1.setVisibility(View.INVISIBLE);
                loadRewardIcon(rewardItem1, rewardItem);
            }
            // GONE removes slot two's space entirely, which matters when a tile that last showed
            // day 7 is reused.
            rewardItem2Container.setVisibility(View.GONE);
            rewardItem2.setVisibility(View.GONE);
            this.iconRepeated2.setVisibility(View.GONE);
        } else {
            Logger.i(logTag, "rendenrRewardItem getRewardListCount error " + rewardConf.getContinuousCheckInTimes());
        }
    }

    /**
     * A props reward loads its prop's resource image through CDNConstant, and passes an empty URL
     * when the prop has no config. Every other type passes an empty URL with a different drawable.
     * Each call gives the same drawable as both placeholder and error image. A null reward leaves
     * the image unchanged.
     */
    private void loadRewardIcon(ImageView imageView, CheckInReward reward) {
        if (reward == null) {
            return;
        }
        if (reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
            PropsConf propsConf = ConfigUtil.getPropsConf(reward.getRewardParam());
            String iconUrl = "";
            if (propsConf != null) {
                iconUrl = CDNConstant.getCompleteUrl(propsConf.getResourceName());
            }
            ImageLoadManager.getInstance().loadImage(imageView, iconUrl, R.drawable.icon_jiangquan, R.drawable.icon_jiangquan);
        } else {
            ImageLoadManager.getInstance().loadImage(imageView, "", R.drawable.heihei_qiandao_heibei, R.drawable.heihei_qiandao_heibei);
        }
    }

    private void showCheckedState() {
        this.bg.setBackgroundResource(R.drawable.common_bg_color_8_corner_3);
        // Cancelling the property animator does not stop a view Animation started with
        // startAnimation, so the view Animation is cleared as well before hiding the light.
        rotationLight.animate().cancel();
        rotationLight.clearAnimation();
        rotationLight.setVisibility(View.INVISIBLE);
        this.checkinFlag.setVisibility(View.VISIBLE);
        rewardName1.setTextColor(ResUtils.sAppTxtColor_7);
        rewardName2.setTextColor(ResUtils.sAppTxtColor_7);
        sevenDayFull.setTextColor(ResUtils.sAppTxtColor_7);
    }

    /**
     * The light is made visible before it starts so the rotation can be seen; this is the only
     * look that starts it.
     */
    private void showCanCheckState() {
        bg.setBackgroundResource(R.drawable.checkin_can_check_corner_3);
        this.checkinFlag.setVisibility(View.INVISIBLE);
        this.rotationLight.setVisibility(View.VISIBLE);
        rewardName1.setTextColor(ResUtils.sAppTxtColor_9);
        rewardName2.setTextColor(ResUtils.sAppTxtColor_9);
        sevenDayFull.setTextColor(ResUtils.sAppTxtColor_9);
        startRotation(this.rotationLight);
    }

    private void showUncheckedState() {
        bg.setBackgroundResource(R.drawable.common_bg_color_8_corner_3);
        this.checkinFlag.setVisibility(View.INVISIBLE);
        // Uses the same reset as the checked look, so a tile that last showed the can-check look
        // stops spinning when it is reused for a later day.
        rotationLight.animate().cancel();
        rotationLight.clearAnimation();
        rotationLight.setVisibility(View.INVISIBLE);
        rewardName1.setTextColor(ResUtils.sAppTxtColor_7);
        rewardName2.setTextColor(ResUtils.sAppTxtColor_7);
        sevenDayFull.setTextColor(ResUtils.sAppTxtColor_7);
    }

    /**
     * Each call starts the one Animation instance loaded in init, replaying it from the beginning.
     */
    private void startRotation(final ImageView im) {
        im.startAnimation(rotateAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.rotationLight.clearAnimation();
    }
}

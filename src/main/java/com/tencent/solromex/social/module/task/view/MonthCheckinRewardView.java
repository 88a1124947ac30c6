/*
 * A header view showing the month's check-in reward tiers: a date-range label, a progress bar and
 * four reward items. initView inflates the layout, binds the fields, fixes the calendar to server
 * time and registers this view as the listener of each item. Reward callbacks from the items are
 * forwarded to an optional outer listener. refresh() reads the tier thresholds from config, sorts
 * them in ascending order, labels the items and sets the bar through getProgress.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.utils.TimeUtils;

import solromex.UserTaskConfOuterClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class MonthCheckinRewardView extends RelativeLayout implements MonthCheckinRewardItemView.RewardListener {
    @Bind(R.id.reward_item_1)
    MonthCheckinRewardItemView rewardItem1;
    @Bind(R.id.reward_item_2)
    MonthCheckinRewardItemView rewardItem2;
    @Bind(R.id.reward_item_3)
    MonthCheckinRewardItemView rewardItem3;
    @Bind(R.id.reward_item_4)
    MonthCheckinRewardItemView rewardItem4;
    @Bind(R.id.check_in_during)
    TextView checkinDuring;
    @Bind(R.id.progress)
    ProgressBar checkinProgress;

    /**
     * This is set once in initView and never updated, so a view that outlives the month keeps
     * showing the month it was created in.
     */
    private Calendar calendar = Calendar.getInstance();

    private final String logTag = "MonthCheckinRewardView";

    public MonthCheckinRewardView(Context context) {
        super(context);
        initView(context);
    }

    public MonthCheckinRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MonthCheckinRewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        inflate(getContext(), R.layout.view_month_checkin_reward_view, this);
        ButterKnife.bind(this, this);

        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());

        rewardItem1.setRewardListener(this);
        rewardItem2.setRewardListener(this);
        rewardItem3.setRewardListener(this);
        rewardItem4.setRewardListener(this);
    }

    /**
     * May stay null; reward callbacks are then dropped.
     */
    private MonthCheckinRewardItemView.RewardListener listener;
    public void setListener(MonthCheckinRewardItemView.RewardListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        // Sorting a new list leaves the config's own list unchanged.
        ArrayList<UserTaskConfOuterClass.MonthCheckInRewardConf> confList = new ArrayList<>(ConfigUtil.getMonthCheckInRewardConfs());
        Collections.sort(confList, new Comparator<UserTaskConfOuterClass.MonthCheckInRewardConf>() {
            @Override
            public int compare(UserTaskConfOuterClass.MonthCheckInRewardConf c1, UserTaskConfOuterClass.MonthCheckInRewardConf c2) {
                return Integer.compare(c1.getMonthCheckInTimes(), c2.getMonthCheckInTimes());
            }
        });

        // The first item always marks 0 check-ins, the start of the bar.
        rewardItem1.updateReward(0);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        // The month is zero-padded, so month 3 becomes "03". maxDay is the current month's length,
        // so the range ends on its last day.
        String prevMon = (curMonth < 10 ? "0" : "") + curMonth;
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        checkinDuring.setText("本轮活动时间 " + prevMon + ".01-" + prevMon + "." + maxDay);
        // If fewer than three tiers are configured, the missing ones fall back to 7, 25 and the
        // month's length. getProgress applies the same fallbacks.
        if (confList.size() > 0) {
            rewardItem2.updateReward(confList.get(0).getMonthCheckInTimes());
        } else {
            rewardItem2.updateReward(7);
        }
        if (confList.size() > 1) {
            rewardItem3.updateReward(confList.get(1).getMonthCheckInTimes());
        } else {
            rewardItem3.updateReward(25);
        }
        if (confList.size() > 2) {
            rewardItem4.updateReward(confList.get(2).getMonthCheckInTimes());
        } else {
            rewardItem4.updateReward(maxDay);
        }

        checkinProgress.setProgress((int) getProgress(confList));
    }

    /**
     * The loop finds the first tier whose threshold is at least the check-in count and places the
     * count linearly inside that tier's segment. With thresholds 7, 25 and 31 and 10 check-ins: 10
     * exceeds 7, so prevTimes becomes 7; 10 is at most 25, so progress = 1/3 + (3/18) * (1/3),
     * about 0.389. The return value is then about 388.9, and refresh truncates it to 388.
     */
    private float getProgress(ArrayList<UserTaskConfOuterClass.MonthCheckInRewardConf> confList) {
        int checkinTimes = CheckinManager.getInstance().getMonthCheckInTimes();
        int prevTimes = 0;
        float progress = 0;
        // Each reward segment fills a third of the bar
        for (int i = 0; i < Math.max(confList.size(), 3); i++) {
            int confTimes = i < confList.size() ? confList.get(i).getMonthCheckInTimes()
                    : (i == 0 ? 7 : i == 1 ? 25 : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

            if (confTimes <= 0) {
                CustomToastView.showToastView("配置错误!!!MonthCheckInTimes " + 0);
                Logger.i(logTag, "getProgress 配置错误!!!MonthCheckInTimes " + 0);
                continue;
            }
            int curMonthCheckin = confTimes;
            // A threshold of exactly 100 is replaced by the month's length for the comparison.
            // prevTimes still takes the raw configured value.
            if (curMonthCheckin == 100) {
                curMonthCheckin = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (checkinTimes <= curMonthCheckin) {
                progress = (i * 1f / 3) + ((checkinTimes - prevTimes) * 1f / (curMonthCheckin - prevTimes)) * (1f / 3);
                break;
            } else {
                prevTimes = confTimes;
            }
        }

        // Progress stays 0 with prevTimes > 0 only when the count passed every tier. 0 check-ins
        // leaves prevTimes at 0 and shows no toast.
        if (progress == 0 && prevTimes > 0) {
            Logger.i(logTag, "checkin days bigger than month max days " + checkinTimes + " " + calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            CustomToastView.showToastView("签到数据错误");
        }
        // The result is scaled by 1000, and refresh casts it to int before passing it to the
        // progress bar.
        return progress * 1000;
    }

    @Override
    public void onMedalReward(int medalId) {
        if (listener != null) {
            listener.onMedalReward(medalId);
        }
    }

    @Override
    public void onCoinReward(int coin) {
        if (listener != null) {
            listener.onCoinReward(coin);
        }
    }

}

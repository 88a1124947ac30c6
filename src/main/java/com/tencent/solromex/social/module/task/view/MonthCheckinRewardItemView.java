/*
 * Draws one milestone slot in a monthly check-in reward strip. For a day key it loads the reward
 * config and shows the required day count, a progress dot or a reached marker, and a reward. The
 * reward is either a medal or a coin/prop reward, each with claimed and claim-button states. Data
 * comes from the local user record (medal list, sex), ConfigUtil reward and medal configs, and
 * CheckinManager's month count and info. The slot does not make claims itself: the claim button
 * forwards to a RewardListener set through setRewardListener, and clicks do nothing while none is
 * set. A slot without config or user shows only the progress dot, which is filled once the month
 * count reaches the day.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.medal.MedalDetailFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.ShopConfOuterClass.PropsConf;
import solromex.UserMedalConfOuterClass.UserMedalConf;
import solromex.UserMedalOuterClass.UserMedal;
import solromex.UserTaskConfOuterClass.CheckInReward;
import solromex.UserTaskConfOuterClass.MonthCheckInRewardConf;
import solromex.UserTaskConfOuterClass.ResCheckInRewardType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthCheckinRewardItemView extends RelativeLayout {


    /**
     * May be null; each click handler checks it before forwarding.
     */
    private RewardListener rewardListener;

    @Bind(R.id.reward_icon)
    ImageView rewardIcon;

    @Bind(R.id.reward_count)
    TextView rewardCount;

    @Bind(R.id.reward_name)
    TextView rewardName;

    @Bind(R.id.progrss_status_dot)
    ImageView progrssStatusDot;

    @Bind(R.id.can_reward)
    ImageView canReward;

    @Bind(R.id.days)
    TextView days;

    @Bind(R.id.do_reward)
    CommonButtonTextView doReward;

    @Bind(R.id.already_get)
    TextView alreadGet;

    /**
     * Set to current server time in initView. It supplies the month length when a config asks for
     * 100 times, and the year and month for locally built medal ids.
     */
    private Calendar calendar = Calendar.getInstance();

    public MonthCheckinRewardItemView(Context context) {
        super(context);
        initView(context);
    }

    public MonthCheckinRewardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MonthCheckinRewardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private final String TAG = "MonthCheckinRewardItemView";

    public void initView(Context context) {
        inflate(getContext(), R.layout.view_month_checkin_reward_item_view, this);
        ButterKnife.bind(this, this);

        // Zero saturation turns the icon grey; grayFilter is applied to medal icons whose status
        // is not 3.
        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
        rewardCount.setTypeface(FontUtils.getTypeface(context));

        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());
    }


    ColorMatrix grayMatrix;

    ColorMatrixColorFilter grayFilter;

    public void setRewardListener(RewardListener v) {
        rewardListener = v;
    }

    /**
     * Every constructor calls initView first, so the views, filter and calendar exist here. day is
     * the config key. If the config or the local user is missing, the slot drops to the bare
     * progress-dot layout further down.
     */
    public void updateReward(int day) {

        AllUserInfoModel user = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

        MonthCheckInRewardConf conf = ConfigUtil.getMonthCheckInRewardConf(day);
        if (conf != null && user != null) {
            int actDay = conf.getMonthCheckInTimes();
            // A times value of 100 means the whole month. Example: in a 30-day month, actDay
            // becomes 30 and days shows 30 followed by the unit character.
            if (actDay == 100) {
                actDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            // Only the first reward in the list is displayed. A config with zero count or an empty
            // list shows the error toast and leaves every view as it was.
            if (conf.getRewardCnt() > 0 && conf.getRewardListCount() > 0) {
                // 配置正确
                CheckInReward reward = conf.getRewardList(0);
                rewardIcon.setVisibility(View.VISIBLE);
                // Drops any icon click handler from an earlier binding; only the medal branch
                // installs a new one.
                rewardIcon.setOnClickListener(null);
                rewardName.setVisibility(View.VISIBLE);
                days.setVisibility(View.VISIBLE);
                days.setText(actDay + "天");
                alreadGet.setVisibility(View.INVISIBLE);

                // Once the month count reaches actDay, the reached marker replaces the progress
                // dot.
                if (CheckinManager.getInstance().getMonthCheckInTimes() >= actDay) {
                    canReward.setVisibility(View.VISIBLE);
                    progrssStatusDot.setVisibility(View.INVISIBLE);
                } else {
                    progrssStatusDot.setVisibility(View.VISIBLE);
                    canReward.setVisibility(View.INVISIBLE);
                    progrssStatusDot.setBackgroundResource(R.drawable.month_checkin_prograss_unfinish);
                }

                if (reward.getRewardNum() > 1) {
                    rewardCount.setVisibility(View.GONE);
                    rewardCount.setText(reward.getRewardNum() + "");
                } else {
                    rewardCount.setVisibility(View.GONE);
                }

                if (reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_MEDAL) {
                    // 显示勋章
                    ConfigUtil.getMonthCheckInRewardConfs();

                    int madelId;
                    // The config with the smallest check-in count across all configs uses medal
                    // index 0, and every other medal slot uses index 1. So at most two medal ids
                    // are looked up per month.
                    if (getFirstMedalCheckinDays() == conf.getMonthCheckInTimes()) {
                        madelId = getMedalId(0);
                    } else {
                        madelId = getMedalId(1);
                    }
                    // A zero id from a failed local build still goes through this lookup, and a
                    // null result lands in the logging branch below.
                    UserMedalConf medal = ConfigUtil.getUserMedalConf(madelId);

                    // Full status handling runs only for a found medal whose name differs from the
                    // hardcoded name compared here.
                    if (medal != null && !TextUtils.equals("神秘勋章", medal.getName())) {
                        // 2: reward can be claimed, 3: already claimed
                        int medalStatus = 1;
                        // Status stays 1 when the user has no entry for this medal. That leaves
                        // the icon grey, with no claim button and no claimed label.
                        List<UserMedal> medalList = user.getMedalList();
                        if (medalList != null) {
                            for (int i = 0; i < medalList.size(); i++) {
                                UserMedal userMedal = medalList.get(i);
                                if (userMedal.getId() == medal.getId()) {
                                    medalStatus = userMedal.getStatus();
                                    break;
                                }
                            }
                        }

                        if (medalStatus == 3) {
                            rewardIcon.setColorFilter(null);
                        } else {
                            rewardIcon.setColorFilter(grayFilter);
                        }
                        if (medalStatus == 2) {
                            doReward.setVisibility(View.VISIBLE);
                            // madelId is effectively final, so the handler captures the id chosen
                            // above for this binding.
                            doReward.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (rewardListener != null) {
                                        rewardListener.onMedalReward(madelId);
                                    }
                                }
                            });
                        } else {
                            doReward.setVisibility(View.INVISIBLE);
                        }

                        if (medalStatus == 3) {
                            alreadGet.setVisibility(View.VISIBLE);
                        } else {
                            alreadGet.setVisibility(View.INVISIBLE);
                        }

                        // The icon URL and the displayed name both vary with the user's sex as
                        // well as the medal id.
                        ImageLoadManager.getInstance()
                                .loadImage(rewardIcon, CDNConstant.getMedalImgUrl(medal.getId(), user.sex),
                                        R.drawable.transparent, R.drawable.transparent);
                        rewardName.setText(ConfigUtil.getMedalName(medal.getId(), user.sex));

                        // Tapping the icon opens the medal detail page for the current user,
                        // launched from the top activity.
                        rewardIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MedalDetailFragment.start(BaseFragmentActivity.sTopActivity, AccountManager
                                        .getInstance()
                                        .getUserId2(), madelId, false, false, false);
                            }
                        });
                    } else {
                        // When medal is null only this log runs, and the icon, name and claim
                        // controls keep whatever an earlier binding set. When the medal carries
                        // the hardcoded name, a default icon is shown and both claim controls are
                        // hidden.
                        Logger.i(TAG, "madelId " + madelId + " medalConf not find");
                        if (medal != null) {
                            rewardIcon.setImageResource(R.drawable.default_month_checkin_icon);
                            rewardName.setText(ConfigUtil.getMedalName(medal.getId(), user.sex));
                            alreadGet.setVisibility(View.INVISIBLE);
                            doReward.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Coin and prop icons always show in full colour, undoing a grey filter left
                    // by an earlier medal binding.
                    rewardIcon.setColorFilter(null);
                    // 显示乐贝或道具
                    if (reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN ||
                            reward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
                        bindRewardDisplay(rewardIcon, rewardName, reward);
                        // Claim state for coins and props comes from the month info's full-month
                        // flag, where 1 means already claimed.
                        if (CheckinManager.getInstance().getMonthCheckInInfo() != null) {
                            if (CheckinManager.getInstance().getMonthCheckInInfo()
                                    .getReceivedFullMonthReward() == 1) {
                                alreadGet.setVisibility(View.VISIBLE);
                                doReward.setVisibility(View.INVISIBLE);
                            } else {
                                alreadGet.setVisibility(View.INVISIBLE);
                                // The claim button appears only once the month count reaches
                                // actDay. The click reports the count at click time, not actDay.
                                if (CheckinManager.getInstance().getMonthCheckInTimes() >= actDay) {
                                    doReward.setVisibility(View.VISIBLE);
                                    doReward.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            if (rewardListener != null) {
                                                rewardListener.onCoinReward(
                                                        CheckinManager.getInstance()
                                                                .getMonthCheckInTimes()
                                                );
                                            }
                                        }
                                    });
                                } else {
                                    doReward.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // Without month info, neither claimed nor claimable can be determined,
                            // so both controls are hidden.
                            doReward.setVisibility(View.INVISIBLE);
                            alreadGet.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Any reward type other than medal, coin or prop gets the same error toast
                        // as a reward-less config.
                        CustomToastView.showToastView("配置错误MonthCheckInRewardConf");
                        Logger.i(TAG, "MonthCheckInRewardConf getRewardType unkonw " + reward.getRewardType());
                    }
                }
            } else {
                CustomToastView.showToastView("配置错误MonthCheckInRewardConf");
                Logger.i(TAG, "MonthCheckInRewardConf has not reward");
            }
        } else {
            // No config or user: every reward view is hidden, and the icon click handler is
            // cleared so an old medal link cannot fire.
            rewardIcon.setVisibility(View.INVISIBLE);
            rewardCount.setVisibility(View.GONE);
            rewardName.setVisibility(View.INVISIBLE);
            canReward.setVisibility(View.INVISIBLE);
            days.setVisibility(View.INVISIBLE);
            doReward.setVisibility(View.INVISIBLE);
            alreadGet.setVisibility(View.INVISIBLE);
            rewardIcon.setOnClickListener(null);

            progrssStatusDot.setVisibility(View.VISIBLE);

            // Example: with 5 check-ins, day 3 gets the finished dot and day 8 the unfinished one.
            // A count of 0 never fills, even for day 0.
            if (CheckinManager.getInstance().getMonthCheckInTimes() >= day &&
                    CheckinManager.getInstance().getMonthCheckInTimes() != 0) {
                progrssStatusDot.setBackgroundResource(R.drawable.month_checkin_prograss_finish);
            } else {
                progrssStatusDot.setBackgroundResource(R.drawable.month_checkin_prograss_unfinish);
            }
        }
    }

    /**
     * Returns the smallest check-in count among all reward configs, or -1 when the list is empty.
     * It scans every config regardless of reward type.
     */
    private int getFirstMedalCheckinDays() {
        ArrayList<MonthCheckInRewardConf> all = ConfigUtil.getMonthCheckInRewardConfs();
        int minDay = -1;
        for (int i = 0; i < all.size(); i++) {
            MonthCheckInRewardConf conf = all.get(i);
            // -1 means no value yet, so the first config seeds the minimum.
            if (minDay == -1) {
                minDay = conf.getMonthCheckInTimes();
            } else {
                if (conf.getMonthCheckInTimes() < minDay) {
                    minDay = conf.getMonthCheckInTimes();
                }
            }
        }
        return minDay;
    }

    /**
     * A prop reward looks up its PropsConf by reward param. Any other non-null type is shown with
     * the fixed coin label and a local drawable, given an empty URL.
     */
    private void bindRewardDisplay(ImageView rewardIcon, TextView tv, CheckInReward checkInReward) {
        if (checkInReward != null) {
            if (checkInReward.getRewardType() == ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_PROPS) {
                String icon = "";

                // If the prop is unknown, icon stays empty and the loader gets the same local
                // drawable for both fallback arguments.
                PropsConf conf = ConfigUtil.getPropsConf(checkInReward.getRewardParam());
                if (conf != null) {
                    icon = CDNConstant.getCompleteUrl(conf.getResourceName());
                    // The text is the count followed by the prop name, except for param 110, which
                    // shows the name alone. Example: param 5 with count 3 gives 3 then the name.
                    tv.setText((checkInReward.getRewardParam() != 110 ?
                            checkInReward.getRewardNum() + "" : "") + conf.getName());
                } else {
                    tv.setText("未知道具");
                }
                ImageLoadManager.getInstance().loadImage(rewardIcon, icon, R.drawable.icon_jiangquan,
                        R.drawable.icon_jiangquan);
            } else {
                tv.setText("乐贝");
                ImageLoadManager.getInstance().loadImage(rewardIcon, ""
                        , R.drawable.heihei_qiandao_heibei,
                        R.drawable.heihei_qiandao_heibei);
            }
        }
    }

    // 获取勋章id
    private int getMedalId(int index) {
        // Prefers the server's medal id list when it has an entry at this index. Otherwise it
        // builds a local id.
        if (CheckinManager.getInstance().getMonthCheckInInfo() != null &&
                CheckinManager.getInstance().getMonthCheckInInfo().getCheckInMedalIdListCount() > index) {
            return CheckinManager.getInstance().getMonthCheckInInfo().getCheckInMedalIdList(index);
        } else {
            // The local id is the four-digit year, the two-digit month and a zero-prefixed index +
            // 1. Example: month 3 with index 1 appends 03 and then 02 to the year.
            int id = 0;
            String madelId = calendar.get(Calendar.YEAR) + "";
            int month = (calendar.get(Calendar.MONTH) + 1);
            if (month < 10) {
                madelId += "0" + month;
            } else {
                madelId += month;
            }

            String day = "0" + (index + 1);
            madelId += day;
            // If parsing fails, id stays 0 and only a log line records it.
            try {
                id = Integer.valueOf(madelId);
            } catch (Exception e) {
                Logger.i(TAG, "getLocalMedalId " + " error " + e.getMessage());
            }

            Logger.i(TAG, "getMedalId " + index + " from getMonthCheckInInfo faild !!!! use id local " + id);
            return id;
        }
    }

    /**
     * Implemented by the host to make the claim. onMedalReward receives the medal id; onCoinReward
     * receives the month check-in count at click time.
     */
    public interface RewardListener {
        void onMedalReward(int medalId);

        void onCoinReward(int count);
    }
}

/*
 * Renders the header above the user task list. updateProgress needs a new-user program that is
 * enabled and a stored registration time before the program's expiry. When both hold, it shows the
 * program title, start and end dates, a time-elapsed bar with an arrow, and a bubble stating the
 * time left. Otherwise it hides that block and shows the general task title with the same
 * completed/total count. formatRemainingTime turns the remaining milliseconds into minute, hour or
 * day text for the bubble.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.task.CheckInTaskItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

public class CheckInTaskUserTaskTitleView extends FrameLayout {
    @Bind(R.id.container)
    ViewGroup containerView;
    @Bind(R.id.user_task_title)
    TextView taskTitle;
    @Bind(R.id.new_user_task_progress_container)
    RelativeLayout newUserTaskProgressContainer;
    @Bind(R.id.newuser_start_time)
    TextView startTimeTxt;
    @Bind(R.id.newuser_end_time)
    TextView endTimeTxt;
    @Bind(R.id.task_heibei_progress_view) // 任务收益进度条
    CustomNewUserTaskProgressView progressView;
    @Bind(R.id.newuser_progress_window_arrow)
    ImageView progressWindowArrow;
    @Bind(R.id.newuser_progress_txt)
    TextView progressText;

    public CheckInTaskUserTaskTitleView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_checkin_task_item_user_task_title, this);
        ButterKnife.bind(this);
    }

    public void updateProgress(CheckInTaskItem item) {
        // The registration time is stored in seconds under a key prefixed with the user id;
        // multiplying by 1000L gives milliseconds in long arithmetic, and a missing entry gives 0.
        long registerTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getInt(AccountManager.getInstance().getUserId2() + "user_register_time", 0) * 1000L;
        boolean newUserTaskEnabled = false;
        long newUserTaskExpireTime = 0;
        int newUserTaskCompleted = 0;
        int newUserTaskTotal = 0;
        // No data, or data of another type, keeps the defaults, so the new-user block is hidden
        // and the title reads 0/0.
        if(item != null && item.data != null && item.data instanceof CheckInTaskItem.TaskProgressInfo) {
            CheckInTaskItem.TaskProgressInfo info = (CheckInTaskItem.TaskProgressInfo)item.data;
            newUserTaskEnabled = info.enabled;
            newUserTaskExpireTime = info.timestamp;
            newUserTaskCompleted = info.finishedCount;
            newUserTaskTotal = info.totalCount;
        }
        if (newUserTaskEnabled && registerTime < newUserTaskExpireTime) {
            newUserTaskProgressContainer.setVisibility(VISIBLE);
            taskTitle.setText("新手特训营  " + newUserTaskCompleted + "/" + newUserTaskTotal);

            startTimeTxt.setText(String.valueOf(TimeUtils.formatDate(registerTime, "yyyy.MM.dd")));
            endTimeTxt.setText(String.valueOf(TimeUtils.formatDate(newUserTaskExpireTime, "yyyy.MM.dd")));
            // Bar width in pixels: the screen width in dp minus fixed margins, times density.
            float barMaxLength = (VitualDom.getWidthDp() - 32.0F - 15.0F - 27.0F + 4.0F) * VitualDom.getDensity();
            float barMinLength = 4 * VitualDom.getDensity();
            float barMaxProgressLength = barMaxLength - 8 * VitualDom.getDensity();
            long nowTime = TimeUtils.getCurrentServerTime();
            // Fraction of the program elapsed, clamped so the bar is never shorter than 4dp nor
            // longer than the bar minus 8dp. The check registerTime < expiry keeps the divisor
            // positive. For example, with a 300px bar, density 1, registerTime 0, expiry 1000 and
            // now 250, percent is 0.25, which lies within 4/300 and 292/300.
            float percent = Math.max(barMinLength / barMaxLength,Math.min(barMaxProgressLength / barMaxLength,(float)(nowTime - registerTime) / (newUserTaskExpireTime - registerTime)));
            progressView.setPercent(percent);
            float progressLength = percent * barMaxLength;
            float arrowLength = 3.5F * VitualDom.getDensity();
            // Moves the arrow left by 3.5dp from the end point of the filled bar.
            progressLength = progressLength - arrowLength;
            RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams)progressWindowArrow.getLayoutParams();
            arrowLp.leftMargin = (int)progressLength;
            progressWindowArrow.setLayoutParams(arrowLp);

            String remainTime = formatRemainingTime(newUserTaskExpireTime - nowTime);
            remainTime += "后过期";
            progressText.setText(remainTime);
            // Bubble width is the measured text width, laid out at most 400dp wide, plus 10dp of
            // padding on each side.
            int windowWidth = (int)(TextTools.getTextLayout(PropFactory.createTextProp(remainTime,12F,0),400 * VitualDom.getDensity(),false).getWidth() + (float)10 * 2 * VitualDom.getDensity());
            // Centres the bubble on the arrow, then keeps it from passing 0 on the left or the
            // longest progress plus 5dp on the right. For example, progressLength 100 and
            // windowWidth 60 give 70; with progressRealLength 150 the cap is 90, so 70 stays.
            progressLength = Math.max(0,progressLength - windowWidth / 2);
            float progressRealLength = barMaxProgressLength + 5 * VitualDom.getDensity();
            progressLength = Math.min(progressRealLength - windowWidth,progressLength);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)progressText.getLayoutParams();
            lp.leftMargin = (int)progressLength;
            progressText.setLayoutParams(lp);
        } else {
            newUserTaskProgressContainer.setVisibility(GONE);
            taskTitle.setText("做任务赚乐贝  " + newUserTaskCompleted + "/" + newUserTaskTotal);
        }
    }

    /**
     * Rounds down to whole minutes with a floor of 1, so zero or negative time reads as 1分钟. Up to
     * 24 hours inclusive gives hours and minutes, so 90 minutes gives 1小时30分. Beyond that it gives
     * days and hours, so 1500 minutes is 25 hours and gives 1天1时.
     */
    private static String formatRemainingTime(long milliseonds) {
        long minutesDiff = Math.max(1, milliseonds / 1000 / 60);
        if (minutesDiff < 60) {
            return minutesDiff + "分钟";
        } else if (minutesDiff <= 24 * 60) {
            long hoursDiff = Math.max(1, minutesDiff / 60);
            return hoursDiff + "小时" + ((minutesDiff - hoursDiff * 60)) + "分";
        } else  {
            long totalHoursDiff = (minutesDiff / 60);
            long daysDiff = Math.max(1, totalHoursDiff / 24);
            return daysDiff + "天" + (totalHoursDiff - daysDiff * 24) + "时";
        }
    }
}

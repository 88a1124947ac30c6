/*
 * Shows one tappable entrance tile at the bottom of the check-in task tab. Each constructor
 * inflates the layout and binds the fields, and setEntrance fills the image and an optional time
 * range from an EntranceItem. The stored item then decides where a click navigates, so clicks do
 * nothing until setEntrance has run. The range text comes from formatDate, which uses
 * makeSureEndTime to print an end falling exactly on midnight as the previous day.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.lottery.LotteryFragment;
import com.tencent.solromex.weex.navigator.Navigator;

import java.util.Calendar;

/**
 * 签到任务tab 底部 入口控件
 */
public class CheckInTaskEntranceView extends FrameLayout implements View.OnClickListener {
    @Bind(R.id.time_layout)
    ViewGroup timeLayout;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.time)
    TextView time;
    private EntranceItem entrance;

    public CheckInTaskEntranceView(Context context) {
        super(context);
        init();
    }

    public CheckInTaskEntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckInTaskEntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckInTaskEntranceView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating must come before ButterKnife.bind, because bind looks up the child views that
     * inflate has just attached; the view then registers itself as its own click listener.
     */
    private void init() {
        inflate(getContext(), R.layout.view_checkin_task_entrance, this);
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    /**
     * bean must be non-null. startTime and endTime are seconds, and they are multiplied by 1000L
     * in long arithmetic because, for example, 1,700,000,000 × 1000 would overflow an int.
     */
    public void setEntrance(EntranceItem bean) {
        entrance = bean;
        setEntranceImageUrl(bean.imageUrl);
        if (bean.showTime) {
            timeLayout.setVisibility(VISIBLE);
            time.setText("活动时间:" + formatDate(bean.startTime * 1000l, false) + "-" + formatDate
                    (bean
                            .endTime * 1000l, true));
        } else {
            timeLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (entrance == null) {
            return;
        }
        // A null type would make this switch throw. The type alone picks the target, and both
        // targets are opened from BaseFragmentActivity.sTopActivity.
        switch (entrance.type) {
            case LOTTERY:
                LotteryFragment.start(BaseFragmentActivity.sTopActivity, null);
                break;
            case THEME_WEEK:
                Navigator.jump(BaseFragmentActivity.sTopActivity, "solromex://landing?P=weex&id=3");
                break;
        }
    }

    //将时间戳转成指定格式
    public String formatDate(long timeStamp, boolean isEndTime) {
        // Uses the default time zone and prints month.day without padding; for example, day 5 of
        // the third month gives "3.5", because Calendar.MONTH counts from zero.
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(timeStamp);
        // Only an end time is shifted: an end at 00:00:00 on day 10 prints as day 9, so the range
        // reads as inclusive.
        if (isEndTime && makeSureEndTime(cld)) {
            cld.add(Calendar.DATE, -1);
        }

        String format = cld.get(Calendar.MONTH) + 1 + "." + cld.get(Calendar.DATE);
        return format;
    }

    //结束时间是否正好为0点（0点结束时按前一天显示）
    private boolean makeSureEndTime(Calendar endTime) {
        // Milliseconds are not checked, so 00:00:00.500 still counts as midnight.
        return endTime.get(Calendar.HOUR_OF_DAY) == 0 &&  //时
                endTime.get(Calendar.MINUTE) == 0 &&   //分
                endTime.get(Calendar.SECOND) == 0;    //秒
    }

    public void setEntranceImageUrl(String imageUrl) {
        // imageUrl is passed through CDNConstant.getCompleteUrl first, and color_11 is shown both
        // while loading and if loading fails.
        GlideUtils.load(CDNConstant.getCompleteUrl(imageUrl)).placeholder(R.color.color_11)
                .error(R.color.color_11).into
                (image);
    }


    public static class EntranceItem {
        public EntranceType type;
        public String imageUrl;
        public int startTime;
        public int endTime;
        public boolean showTime;
    }

    public enum EntranceType {
        LOTTERY,
        THEME_WEEK
    }
}

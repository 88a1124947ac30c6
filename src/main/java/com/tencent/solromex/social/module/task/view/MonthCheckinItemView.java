/*
 * Draws one cell of a Sunday-first monthly check-in grid. Positions 0-6 are weekday headers, then
 * come blank padding cells up to the weekday the month starts on, then numbered days. A day cell
 * is marked checked when CheckinManager's month info lists its day number. Otherwise it is past or
 * future by comparing it with today's day of month, taken from server time. initView runs in the
 * constructor and fixes the padding offset, so updateItem can then be called for any position.
 * Each style method sets the visibility of all three children, so a cell can be rebound to another
 * position.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class MonthCheckinItemView extends FrameLayout {

    @Bind(R.id.item_bg)
    ImageView itemBg;
    @Bind(R.id.date)
    TextView  date;
    @Bind(R.id.week)
    TextView  week;

    /**
     * After initView this holds the current server time, and setDateStatus reads its DAY_OF_MONTH
     * as today.
     */
    private Calendar calendar = Calendar.getInstance();

    public MonthCheckinItemView(Context context) {
        super(context);
        initView(context);
    }

    private final String TAG = "MonthCheckinItemView";

    /**
     * Count of blank cells between the header row and day 1, set once by initView to a value from
     * 0 to 6.
     */
    private int weekOffset = 0;

    public void initView(Context context) {
        inflate(getContext(), R.layout.view_month_checkin_item, this);
        ButterKnife.bind(this, this);

        // Moves the calendar to the first of the current server month so that DAY_OF_WEEK below
        // describes day 1.
        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The weekday headers are always Sunday-first. DAY_OF_WEEK is 1 for Sunday through 7 for
        // Saturday, so weekOffset becomes 0-6. Example: a month starting on Wednesday gives 4,
        // minus 1, so 3 blank cells.
        weekOffset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Puts the calendar back to now, so later reads of DAY_OF_MONTH mean today and not the
        // 1st.
        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());
    }

    /**
     * Maps a grid position to a cell kind. Example with weekOffset 3: positions 0-6 are headers
     * and 7-9 are blank. Position 10 gives 10 - (3 + 7) + 1 = day 1, and position 12 gives day 3.
     */
    public void updateItem(int position) {
        if (position < 7) {
            // 星期
            setStatusWeek(position);
        } else if (position < weekOffset + 7) {
            // 不显示
            setHiddenStyle();
        } else {
            // 计算日期
            setDateStatus(position - (weekOffset + 7) + 1);
        }
    }

    /**
     * Picks one of three styles. A day is checked if dateNum appears in the server list of
     * checked-in days, else past if it is before today, else future. Today counts as future unless
     * checked. Without month info, every day uses only the date comparison, so none shows as
     * checked.
     */
    private void setDateStatus(int dateNum) {
        date.setText(dateNum + "");
        boolean hasSign = false;
        if (CheckinManager.getInstance().getMonthCheckInInfo() != null) {
            List<Integer> dateList = CheckinManager.getInstance().getMonthCheckInInfo()
                    .getMonthCheckInDateListList();
            // Linear search; equals compares the boxed list entry with the autoboxed dateNum, so
            // the match is by value, not by reference.
            for (int i = 0; i < dateList.size(); i++) {
                if (dateList.get(i).equals(dateNum)) {
                    hasSign = true;
                    break;
                }
            }

            if (hasSign) {
                // 已经签到
                setCheckedStyle();
            } else {
                // 过去
                if (dateNum < calendar.get(Calendar.DAY_OF_MONTH)) {
                    setPastStyle();
                } else {
                    // 将来
                    setFutureStyle();
                }
            }
        } else {
            // 过去
            if (dateNum < calendar.get(Calendar.DAY_OF_MONTH)) {
                setPastStyle();
            } else {
                // 将来
                setFutureStyle();
            }
        }
    }

    /**
     * Past unchecked days keep the background visible with the color-11 drawable and the color-7
     * text.
     */
    private void setPastStyle() {
        date.setVisibility(View.VISIBLE);
        itemBg.setVisibility(View.VISIBLE);
        week.setVisibility(View.INVISIBLE);
        date.setTextColor(ResUtils.sAppTxtColor_7);
        itemBg.setImageResource(R.drawable.common_bg_color_11_corner_3);
    }

    /**
     * Checked days use white text on the color-1 background, which sets them apart from past days.
     */
    private void setCheckedStyle() {
        date.setVisibility(View.VISIBLE);
        itemBg.setVisibility(View.VISIBLE);
        week.setVisibility(View.INVISIBLE);
        date.setTextColor(Color.WHITE);
        itemBg.setImageResource(R.drawable.common_bg_color_1_corner_3);
    }

    /**
     * Future days hide the background and show only the number in the color-6 text.
     */
    private void setFutureStyle() {
        date.setVisibility(View.VISIBLE);
        itemBg.setVisibility(View.INVISIBLE);
        week.setVisibility(View.INVISIBLE);
        date.setTextColor(ResUtils.sAppTxtColor_6);
    }

    /**
     * INVISIBLE rather than GONE keeps each cell's size, so padding cells still hold their place
     * in the grid.
     */
    private void setHiddenStyle() {
        itemBg.setVisibility(View.INVISIBLE);
        date.setVisibility(View.INVISIBLE);
        week.setVisibility(View.INVISIBLE);
    }

    private void setStatusWeek(int pos) {
        itemBg.setVisibility(View.INVISIBLE);
        date.setVisibility(View.INVISIBLE);
        week.setVisibility(View.VISIBLE);
        week.setText(getWeekText(pos));
    }

    /**
     * Returns the one-character weekday label for header positions 0-6, Sunday first. Any other
     * position logs and returns the fallback label.
     */
    private String getWeekText(int pos) {
        String result;
        switch (pos) {
            case 0:
                // 周日
                result = "日";
                break;
            case 1:
                // 周一
                result = "一";
                break;
            case 2:
                // 周二
                result = "二";
                break;
            case 3:
                // 周三
                result = "三";
                break;
            case 4:
                // 周四
                result = "四";
                break;
            case 5:
                // 周五
                result = "五";
                break;
            case 6:
                // 周六
                result = "六";
                break;
            default:
                result = "不详";
                Logger.i(TAG, "getWeekText error");
                break;
        }
        return result;
    }
}

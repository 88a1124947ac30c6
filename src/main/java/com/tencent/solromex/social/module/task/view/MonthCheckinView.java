/*
 * A month calendar grid for check-ins, with labels for the month number and the days checked in
 * this month. initView6 reads the server time, computes the weekday of the month's first day, and
 * sets up a 7-column RecyclerView. Each cell is a MonthCheckinItemView that is given only its
 * adapter position. refresh() rewrites both labels and rebinds every cell. The grid's size and
 * labels follow the calendar as fixed at construction.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.zennoren.lib.utils.TimeUtils;

import java.util.Calendar;

public class MonthCheckinView extends RelativeLayout {
    @Bind(R.id.month_text)
    TextView monthText;
    @Bind(R.id.month_checkin_text)
    TextView monthCheckinText;
    @Bind(R.id.month_checkin_list)
    RecyclerView monthCheckinList;

    private Calendar calendar = Calendar.getInstance();
    // Weekday of the month's first day, used as leading cells in the grid
    private int firstDayOffset = 0;

    public MonthCheckinView(Context context) {
        super(context);
        initView6(context);
    }

    public MonthCheckinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView6(context);
    }

    public MonthCheckinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView6(context);
    }

    DayAdapter adapter;

    public void initView6(Context context) {
        inflate(getContext(), R.layout.view_month_checkin, this);
        ButterKnife.bind(this, this);

        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());
        calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs SUNDAY=1 to SATURDAY=7. The weekday headers are Sunday-first in every
        // locale, so subtracting 1 makes a Sunday start give 0 leading cells and a Saturday start
        // give 6, the same offset MonthCheckinItemView uses.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dayOfWeek = dayOfWeek - 1;
        firstDayOffset = dayOfWeek;
        calendar.setTimeInMillis(TimeUtils.getCurrentServerTime());
        // Seven columns, one per weekday.
        monthCheckinList.setLayoutManager(new GridLayoutManager(context, 7));
        monthCheckinList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets a 10 dp gap on its left and top and none on its right or bottom.
                outRect.set(ViewUtils.dpToPx(10.0F), ViewUtils.dpToPx(10.0F), 0, 0);
            }
        });
        // The adapter is kept so refresh() can call notifyDataSetChanged on it.
        monthCheckinList.setAdapter(adapter = new DayAdapter(context));
    }

    public void refresh() {
        // The month is zero-padded, so month 3 shows as "03".
        String date = calendar.get(Calendar.MONTH) + 1 + "";
        if (date.length() == 1) {
            date = "0" + date;
        }
        monthText.setText(date);
        monthCheckinText.setText("本月已签到 " + CheckinManager.getInstance().getMonthCheckInTimes() + " 天");
        adapter.notifyDataSetChanged();
    }

    private class DayAdapter extends DefaultListAdapter<Object> {

        public DayAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            MonthCheckinItemView view = new MonthCheckinItemView(parent.getContext());
            // Each cell is a fixed 37 dp square, converted to pixels with the screen density.
            view.setLayoutParams(new RecyclerView.LayoutParams((int) (37 *VitualDom.getDensity()), (int) (37 * VitualDom.getDensity())));
            BaseViewHolder holder = new BaseViewHolder(view) {
                MonthCheckinItemView monthItemView;
                @Override
                public void initView(View rootView) {
                    monthItemView = (MonthCheckinItemView) rootView;
                }

                @Override
                protected void bind(Object data, int position) {
                    // The data object is ignored. The item view receives only the position and
                    // works out what to show from that.
                    monthItemView.updateItem(position);
                }
            };
            return holder;
        }

        @Override
        public void onItemClick(Object data, int position, View view) {

        }

        @Override
        public int getItemCount() {
            // The count is the leading offset, plus 7 further cells, plus the days in the month.
            // For example, a 30-day month that starts on a Wednesday (offset 3) gives 3 + 7 + 30 =
            // 40 cells, which fill 6 rows.
            return firstDayOffset+7+calendar.getActualMaximum(Calendar.DATE);
        }
    }

}

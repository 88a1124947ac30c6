/*
 * Lays out two CheckInTaskEntranceView tiles with a divider between them, and fills them from a
 * CheckInTaskItem whose data holds the entrance list. The whole view hides when nothing can be
 * shown.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.task.CheckInTaskItem;

import java.util.List;

/**
 * 签到任务tab 底部 两个入口
 */
public class CheckInTaskMultiEntranceView extends FrameLayout {
    @Bind(R.id.lottery)
    CheckInTaskEntranceView lottery;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.theme_act)
    CheckInTaskEntranceView themeAct;

    public CheckInTaskMultiEntranceView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_checkin_task_multi_entrance, this);
        ButterKnife.bind(this);
    }

    public void setEntrances(CheckInTaskItem item) {
        // The cast is unchecked, so the elements are assumed to be EntranceItem. Element 0 always
        // goes to the lottery tile and element 1 to themeAct, whatever their type fields say; any
        // further elements are ignored.
        if (item.data instanceof List) {
            final List<CheckInTaskEntranceView.EntranceItem> entranceData =
                    (List<CheckInTaskEntranceView.EntranceItem>) item.data;
            CheckInTaskEntranceView.EntranceItem lotteryEntrance = null;
            if (entranceData.size() > 0) {
                lotteryEntrance = entranceData.get(0);
            }

            CheckInTaskEntranceView.EntranceItem thmeWeekEntrance = null;

            if (entranceData.size() > 1) {
                thmeWeekEntrance = entranceData.get(1);
            }

            if (lotteryEntrance != null) {
                lottery.setEntrance(lotteryEntrance);
            }

            if (thmeWeekEntrance != null) {
                themeAct.setEntrance(thmeWeekEntrance);
            }

            // An empty list, or null in both slots, hides the view. With only one item, the other
            // tile keeps whatever it showed before, and the divider is never changed.
            if (lotteryEntrance == null && thmeWeekEntrance == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }
}

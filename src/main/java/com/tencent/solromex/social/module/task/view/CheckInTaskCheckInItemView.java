/*
 * Shows the check-in task card, which holds a streak title out of 7, this month's check-in count,
 * a four-column grid of day tiles, a check-in button and a red dot. init sets up the grid, its
 * spacing and the click handlers once. updateView then reads CheckinManager and ConfigUtil afresh
 * and passes the reward configs to the adapter, whose holders give each config to a
 * CheckInContinueItemView through setData. A press on the button reaches the listener given to
 * setOnCheckinClick only while today's check-in is not done. A press on the header opens the month
 * view on the top activity.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.alterex.solromex.R;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.checkin.CheckinManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.task.CheckInTaskItem;
import com.tencent.solromex.social.module.task.CheckinSuccessFragment;
import com.tencent.solromex.social.module.task.MonthCheckinFragment;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.solromex.widget.CommonButtonUtils;
import com.tencent.solromex.widget.titlebar.RedDotLayout;

import solromex.UserTaskConfOuterClass.ContinuousCheckInRewardConf;

public class CheckInTaskCheckInItemView extends FrameLayout {

    @Bind(com.tencent.solromex.R.id.title)
    TextView title;
    @Bind(com.tencent.solromex.R.id.checkin_red_dot)
    RedDotLayout redDot;
    @Bind(com.tencent.solromex.R.id.montn_checkin_count)
    TextView monthCheckInCount;
    @Bind(com.tencent.solromex.R.id.checkin_list)
    RecyclerView checkinList;
    @Bind(com.tencent.solromex.R.id.do_checkin)
    CommonButtonTextView doCheckIn;
    @Bind(com.tencent.solromex.R.id.continue_checkin_head)
    FrameLayout checkinHead;
    @Bind(R.id.arrow)
    ImageView arrow;

    GridLayoutManager layoutManager;
    CheckInAdapter adapter;
    /**
     * Set by setOnCheckinClick; while it is null, pressing the button does nothing.
     */
    OnClickListener checkInClickListener;

    public CheckInTaskCheckInItemView(Context context) {
        super(context);
        init();
    }


    private void init() {
        inflate(getContext(), com.tencent.solromex.R.layout.view_checkin_task_item_checkin, this);
        // Binding comes after inflation so the fields can find the layout's children.
        ButterKnife.bind(this);
        layoutManager = new GridLayoutManager(getContext(), 4);
        checkinList.setLayoutManager(layoutManager);
        // Gives four columns, with position 6 spanning two. Tiles 0 to 3 fill the first row, and
        // tiles 4, 5 and 6 take 1 + 1 + 2 columns of the second row, so the seventh tile is double
        // width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //第7天占两列
                if (position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        checkinList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every tile gets 2dp on its left and 4dp above it, with nothing on the right or
                // bottom.
                outRect.set(ViewUtils.dpToPx(2.0F), ViewUtils.dpToPx(4.0F), 0, 0);
            }
        });
        checkinList.setAdapter(adapter = new CheckInAdapter(getContext()));
        doCheckIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's status is checked again at press time, not only through the clickable
                // flag set in updateView. This way a press on a card drawn before today's check-in
                // is not forwarded after the check-in is done.
                if (checkInClickListener != null && !CheckinManager.getInstance().isCheckedInToday()) {
                    checkInClickListener.onClick(v);
                }
            }
        });
        doCheckIn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press shows the success screen only in debug mode and only after today's
                // check-in. Returning false leaves the event unconsumed.
                if (CheckinManager.getInstance().isCheckedInToday() && SocialUtil.isRealDebugMode()) {
                    CheckinSuccessFragment.show(BaseFragmentActivity.sTopActivity);
                }
                return false;
            }
        });

        checkinHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month view opens on BaseFragmentActivity.sTopActivity, not on this view's
                // context.
                MonthCheckinFragment.show(BaseFragmentActivity.sTopActivity);
            }
        });
        redDot.setDotRadius((int) VitualDom.getPixel(5.0F));
        redDot.setDotMargin((int) VitualDom.getPixel(5.0F));
    }

    public void setOnCheckinClick(OnClickListener listener) {
        checkInClickListener = listener;
    }

    /**
     * Title, count, tiles, button and red dot are read only here, so this must be called again
     * after the check-in state changes.
     */
    public void updateView(CheckInTaskItem item) {
        this.title.setText("连续签到 " + CheckinManager.getInstance().getContinuousCheckInTimes() + "/7");
        this.monthCheckInCount.setText("本月已签到 " + CheckinManager.getInstance().getMonthCheckInTimes() + "天");
        adapter.setDatas(ConfigUtil.getContinuousCheckInRewardConfs());
        // After a check-in the button is gray and ignores presses; otherwise it is red and accepts
        // them.
        if (CheckinManager.getInstance().isCheckedInToday()) {
            this.doCheckIn.setText("已签到");
            this.doCheckIn.setStyle(CommonButtonUtils.Size.Button2, CommonButtonUtils.Color.GRAY);
            this.doCheckIn.setClickable(false);
        } else {
            this.doCheckIn.setText("立即签到");
            this.doCheckIn.setStyle(CommonButtonUtils.Size.Button2, CommonButtonUtils.Color.RED);
            this.doCheckIn.setClickable(true);
        }
        if (CheckinManager.getInstance().canClaimReward()) {
            redDot.setRedDot(true);
        } else {
            redDot.setRedDot(false);
        }
    }

    /**
     * Creates one CheckInContinueItemView per holder, whatever the view type, and binds each
     * config to it.
     */
    private class CheckInAdapter extends DefaultListAdapter {
        public CheckInAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            CheckInContinueItemView view = new CheckInContinueItemView(CheckInTaskCheckInItemView.this.getContext());
            return new BaseViewHolder(view) {

                CheckInContinueItemView itemView;

                @Override
                protected void bind(Object data, int position) {
                    // Items must be ContinuousCheckInRewardConf; any other data type fails the
                    // cast.
                    bindReward((ContinuousCheckInRewardConf) data, position);
                }

                @Override
                public void initView(View view) {
                    // Keeps the tile cast back to its own type so that bindReward can call setData
                    // on it.
                    itemView = (CheckInContinueItemView) view;
                }

                protected void bindReward(ContinuousCheckInRewardConf config, int position) {
                    itemView.setData(config);
                }
            };
        }


        public void onRewardClick(ContinuousCheckInRewardConf itemData, int position, View view) {

        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            onRewardClick((ContinuousCheckInRewardConf) data, position, view);
        }
    }
}

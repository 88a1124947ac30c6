/*
 * Shows a section title with an optional description and an arrow that share one click listener.
 * init inflates and binds the views, and setTitleInfo fills all three.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class CheckInTaskTitleView extends FrameLayout {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.title_desc)
    TextView titleDescView;
    @Bind(R.id.title_arrow)
    ImageView titleArrowView;

    public CheckInTaskTitleView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_checkin_task_item_title, this);
        ButterKnife.bind(this);
    }

    public void setTitleInfo(String title, String
            titleDesc, OnClickListener onClickListener) {
        titleView.setText(title);
        titleDescView.setText(titleDesc);

        // A null or empty description hides both the description and the arrow, so the arrow only
        // shows next to text.
        if (TextUtils.isEmpty(titleDesc)) {
            titleDescView.setVisibility(GONE);
            titleArrowView.setVisibility(GONE);
        } else {
            titleDescView.setVisibility(VISIBLE);
            titleArrowView.setVisibility(VISIBLE);
        }

        // The listener is set even when both views are hidden, and passing null removes any
        // previous listener.
        titleDescView.setOnClickListener(onClickListener);
        titleArrowView.setOnClickListener(onClickListener);
    }

}

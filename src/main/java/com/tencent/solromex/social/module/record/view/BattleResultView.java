/*
 * Shows one battle statistic card: a title, a rate drawn both as text and as an animated arc, and
 * up to four name/value rows. Callers chain setTitle, setRate, setRateName and setDataList, which
 * only store values, and then call refresh, which writes everything to the child views and starts
 * the arc animation. The children are inflated and bound once in the constructor. The four row
 * pairs are gathered into parallel arrays so refresh can fill them by index.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.record.widget.PercentView;
import com.zennoren.lib.utils.FontUtils;

import java.util.List;

public class BattleResultView extends LinearLayout {
    @Bind(R.id.tv_title)
    TextView mTitleTextView;
    @Bind(R.id.pv_rate)
    PercentView mRatePercentView;
    @Bind(R.id.tv_rate_name)
    TextView mRateNameTextView;
    @Bind(R.id.tv_rate)
    TextView mRateTextView;
    @Bind(R.id.tv_data_name_1)
    TextView mData1NameTextView;
    @Bind(R.id.tv_data_1)
    TextView mData1TextView;
    @Bind(R.id.tv_data_name_2)
    TextView mData2NameTextView;
    @Bind(R.id.tv_data_2)
    TextView mData2TextView;
    @Bind(R.id.tv_data_name_3)
    TextView mData3NameTextView;
    @Bind(R.id.tv_data_3)
    TextView mData3TextView;
    @Bind(R.id.tv_data_name_4)
    TextView mData4NameTextView;
    @Bind(R.id.tv_data_4)
    TextView mData4TextView;

    /**
     * These values wait here between the setters and refresh; nothing on screen changes until
     * refresh runs.
     */
    private String title;
    private float rate;
    private String rateName;
    private List<Pair<String, String>> dataList;
    /**
     * Parallel arrays: index i holds the name view and the value view of row i+1, with four slots
     * each.
     */
    private TextView[] nameViews;
    private TextView[] valueViews;

    public BattleResultView(@NonNull Context context) {
        this(context, null);
    }

    public BattleResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_result, this, true);

        // Binding must come after the inflate, because the lookups search the children just
        // attached to this view. Without that order the arrays below would hold nulls.
        ButterKnife.bind(this, this);

        nameViews = new TextView[]{mData1NameTextView, mData2NameTextView, mData3NameTextView, mData4NameTextView};
        valueViews = new TextView[]{mData1TextView, mData2TextView, mData3TextView, mData4TextView};
        for (TextView valueView : valueViews) {
            valueView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        }
        mRateTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    public BattleResultView setTitle(String title) {
        this.title = title;
        return this;
    }

    public BattleResultView setRate(float rate) {
        this.rate = rate;
        return this;
    }

    public BattleResultView setRateName(String rateName) {
        this.rateName = rateName;
        return this;
    }

    public BattleResultView setDataList(List<Pair<String, String>> dataList) {
        this.dataList = dataList;
        return this;
    }

    /**
     * Rows are filled from dataList in order, so dataList must be set first and hold at most four
     * pairs. Slots past its size become INVISIBLE and keep their space; for example, two pairs
     * show rows 1 and 2 and hide rows 3 and 4.
     */
    public void refresh() {
        int size = 0;
        for (int i = 0; i < dataList.size(); i++) {
            nameViews[i].setVisibility(VISIBLE);
            valueViews[i].setVisibility(VISIBLE);

            nameViews[i].setText(dataList.get(i).first);
            valueViews[i].setText(dataList.get(i).second);
            size++;
        }
        for (int i = size; i < valueViews.length; i++) {
            nameViews[i].setVisibility(INVISIBLE);
            valueViews[i].setVisibility(INVISIBLE);
        }

        mTitleTextView.setText(title);
        mRateNameTextView.setText(rateName);
        // The number is formatted with the float_x_1 string resource, and a percent sign is
        // appended.
        String rateStr = String.format(getResources().getString(R.string.float_x_1), rate) + "%";
        mRateTextView.setText(rateStr);

        // map the percentage onto a 270 degree arc
        int percent = (int) ((rate / 100) * 270);
        // Worked example: rate 62.5 gives 0.625 * 270 = 168.75, which the int cast truncates to
        // 168. The animation restarts on every refresh.
        mRatePercentView.setData(percent, 270, 10);
        mRatePercentView.startAnimation();
    }
}

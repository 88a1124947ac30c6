/*
 * Shows per-mode battle statistics for one role inside a layout it inflates into itself.
 * setCapInfo stores the statistics model and a mode. updateModeColors then picks the entry whose
 * type equals the mode, writes its counts into the text views and highlights the matching mode
 * tab. Clicking a tab calls setMode with 1, 2, 3 or 5, which repeats the same refresh against the
 * stored model.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class TuWeiHistoryView extends RelativeLayout{

    @Bind(R.id.single_mode)
    TextView single_mode;
    @Bind(R.id.double_mode)
    TextView double_mode;
    @Bind(R.id.three_mode)
    TextView three_mode;
    @Bind(R.id.four_mode)
    TextView four_mode;
    @Bind(R.id.first_count)
    TextView first_count;
    @Bind(R.id.kill_sum)
    TextView kill_sum;
    @Bind(R.id.tuwei_sum)
    TextView tuwei_sum;
    @Bind(R.id.pre_five)
    TextView pre_five;
    @Bind(R.id.per_most_kill)
    TextView per_most_kill;
    @Bind(R.id.kill_sum_num)
    TextView kill_sum_num;
    @Bind(R.id.average_alive)
    TextView average_alive;
    @Bind(R.id.average_hurt)
    TextView average_hurt;
    @Bind(R.id.dead_count)
    TextView dead_count;

    //默认是单排
    private int mode = 1;
    /**
     * The last non-null model given to setCapInfo. It stays null until then, which makes
     * updateModeColors do nothing.
     */
    private GameRoleCapInfoModel capInfo;
    /**
     * Text colour of the active tab versus the other tabs.
     */
    private int selectedColor = ResUtils.getColor(R.color.color_6);
    private int normalColor = ResUtils.getColor(R.color.color_7);

    private Typeface numberTypeface;
    public TuWeiHistoryView(Context context) {
        super(context);
        this.initViews();
    }

    public TuWeiHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public TuWeiHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Inflation must come before ButterKnife.bind, because every bound id has to exist in the
     * inflated layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_record_overview_bianjingtuwei, this);
        ButterKnife.bind(this, this);
        if (getContext() != null) {
            this.numberTypeface = FontUtils.getNumberTypeface(getContext());
        }
        // Without a number font, the nine statistic fields keep their layout typeface; the tabs
        // are never changed here.
        if (numberTypeface != null) {
            first_count.setTypeface(numberTypeface);
            kill_sum.setTypeface(numberTypeface);
            tuwei_sum.setTypeface(numberTypeface);
            pre_five.setTypeface(numberTypeface);
            per_most_kill.setTypeface(numberTypeface);
            kill_sum_num.setTypeface(numberTypeface);
            average_alive.setTypeface(numberTypeface);
            average_hurt.setTypeface(numberTypeface);
            dead_count.setTypeface(numberTypeface);
        }
    }

    /**
     * A mode outside 1 to 5 is ignored and the previous mode kept. A null model leaves both the
     * stored model and the mode unchanged, yet the views are still refreshed from the old model.
     */
    public void setCapInfo(GameRoleCapInfoModel capInfo, int mode) {
        if (null != capInfo) {
            if (mode > 0 && mode < 6) {
                this.mode = mode;
            }
            this.capInfo = capInfo;
        }
        updateModeColors();
    }

    /**
     * Same range check as setCapInfo. Mode 4 is accepted, but no tab maps to it, so all four tabs
     * then stay in the normal colour.
     */
    public void setMode(int mode) {
        if (mode > 0 && mode < 6) {
            this.mode = mode;
        }
        updateModeColors();
    }

    private void updateModeColors() {
        if (capInfo == null || capInfo.getTuWeiCapInfos() == null) {
            return;
        }
        List<GameRoleInfoOuterClass.TuWeiCapInfo> list = capInfo.getTuWeiCapInfos();
        for (int i = 0; i < list.size(); i++) {
            GameRoleInfoOuterClass.TuWeiCapInfo info = list.get(i);
            // The first entry whose type equals mode wins. If none matches, the statistic fields
            // keep their previous text while the tab colours still switch.
            if (info.getType() == mode) {
                updateStats(info);
                break;
            }
        }
        single_mode.setTextColor(normalColor);
        double_mode.setTextColor(normalColor);
        three_mode.setTextColor(normalColor);
        four_mode.setTextColor(normalColor);
        // The fourth tab stands for mode 5, matching onClick.
        switch (mode) {
            case 1:
                single_mode.setTextColor(selectedColor);
                break;
            case 2:
                double_mode.setTextColor(selectedColor);
                break;
            case 3:
                three_mode.setTextColor(selectedColor);
                break;
            case 5:
                four_mode.setTextColor(selectedColor);
                break;
        }
    }

    private void updateStats(GameRoleInfoOuterClass.TuWeiCapInfo info) {
        first_count.setText("" + info.getFirstCnt());
        kill_sum.setText("" + info.getKillCnt());
        tuwei_sum.setText("" + info.getTotalCnt());
        // Sum of the first- through fifth-place counts; for example, 2 + 1 + 0 + 3 + 1 gives 7.
        pre_five.setText("" + (info.getFirstCnt() + info.getSecondCnt() + info.getThirdCnt() + info.getFourthCnt() + info.getFifthCnt()));
        per_most_kill.setText("" + info.getMaxkillCnt());
        kill_sum_num.setText("" + info.getKillCnt());
        if (info.getTotalCnt() > 0) {
            // Integer division: survival 725 over 2 rounds gives 362 s, shown as "6:02" with
            // seconds zero-padded.
            int second = (int) (info.getSurvivalTime() / info.getTotalCnt());
            int minute = second / 60;
            average_alive.setText(minute + ":" + ((second - minute * 60) < 10 ? "0" : "") + (second - minute * 60));
        } else {
            // With no rounds, the time shows as 00:00 and the division is skipped.
            average_alive.setText("00:00");
        }
        // Shows getFirstCnt as a percentage of getTotalCnt, with one decimal place. Zero rounds or
        // zero first-place counts give 0% and skip the division.
        average_hurt.setText((info.getTotalCnt() > 0 && info.getFirstCnt() > 0)? formatPercent(info.getFirstCnt() * 100 / info.getTotalCnt(), 1) + "%" : "0%");
        dead_count.setText("" + info.getDeathCnt());
    }


    @OnClick({R.id.single_mode, R.id.double_mode, R.id.three_mode, R.id.four_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.single_mode:
                setMode(1);
                break;
            case R.id.double_mode:
                setMode(2);
                break;
            case R.id.three_mode:
                setMode(3);
                break;
            case R.id.four_mode:
                setMode(5);
                break;
        }
    }
    /**
     * Formats with exactly point decimals, half-up rounding, no grouping and the default locale's
     * separator: 12.34 with point 1 gives 12.3, and 7 gives 7.0. Exactly 100 returns 100, with no
     * decimal.
     */
    private String formatPercent(float value, int point) {
        if(value == 100.0f){
            return "100";
        }
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(point);
        format.setMinimumFractionDigits(point);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(false);
        return format.format(value);
    }
}

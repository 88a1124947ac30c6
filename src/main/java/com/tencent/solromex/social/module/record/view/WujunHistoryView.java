/*
 * A custom RelativeLayout that inflates a layout of nine number TextViews and fills them from a
 * GameRoleCapInfoModel and a GameRoleInfoModel. Each constructor runs initViews, which binds the
 * views and applies the number typeface when one is available. setData stores both models and
 * calls showStats to write the numbers. tongyuTv takes its value from the role model and the other
 * eight views from the cap model.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.zennoren.lib.utils.FontUtils;

public class WujunHistoryView extends RelativeLayout {

    private TextView tongyuTv;

    private TextView firstTv;

    private TextView sumTv;

    private TextView wushaTv;
    private TextView sishaTv;
    private TextView sanshaTv;

    private TextView bashaTv;
    private TextView qishaTv;
    private TextView liushaTv;

    private Typeface numberTypeface;

    private GameRoleInfoModel roleInfoModel = null;
    private GameRoleCapInfoModel capInfoModel;

    public WujunHistoryView(Context context) {
        super(context);
        initViews();
    }

    public WujunHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WujunHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Binds all nine views by ID, so it must run before showStats, which dereferences each of them
     * without checks.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_record_overview_wujun, this);
        firstTv = (TextView) findViewById(R.id.wujun_first);
        sumTv = (TextView) findViewById(R.id.wujun_sum);
        tongyuTv = (TextView) findViewById(R.id.wujun_tongyu);


        bashaTv = (TextView) findViewById(R.id.basha_tv);
        qishaTv = (TextView) findViewById(R.id.qisha_tv);
        liushaTv = (TextView) findViewById(R.id.liusha_tv);
        wushaTv = (TextView) findViewById(R.id.record_wusha_tv);
        sishaTv = (TextView) findViewById(R.id.record_sisha_tv);
        sanshaTv = (TextView) findViewById(R.id.record_sansha_tv);
        // When the context or the typeface is null, the views keep the layout's default font.
        if (getContext() != null) {
            numberTypeface = FontUtils.getNumberTypeface(getContext());
        }
        if (numberTypeface != null) {
            firstTv.setTypeface(numberTypeface);
            sumTv.setTypeface(numberTypeface);
            tongyuTv.setTypeface(numberTypeface);
            wushaTv.setTypeface(numberTypeface);
            sishaTv.setTypeface(numberTypeface);
            sanshaTv.setTypeface(numberTypeface);

            bashaTv.setTypeface(numberTypeface);
            qishaTv.setTypeface(numberTypeface);
            liushaTv.setTypeface(numberTypeface);
        }
    }

    /**
     * Renders at once, and each call overwrites all nine views, so the view can be refreshed by
     * calling this again.
     */
    public void setData(GameRoleCapInfoModel capInfoModel, GameRoleInfoModel roleInfoModel) {
        this.roleInfoModel = roleInfoModel;
        this.capInfoModel = capInfoModel;
        showStats(capInfoModel, roleInfoModel);
    }

    private void showStats(GameRoleCapInfoModel capModel, GameRoleInfoModel roleModel) {
        // A wujun_all_num of zero counts as no data, so nonzero kill counts are hidden too. For
        // example, wujun_all_num 0 with rampage 3 still shows "0" in wushaTv.
        if (capModel == null || (capModel.wujun_all_num == 0)) {
            wushaTv.setText("0");
            sishaTv.setText("0");
            sanshaTv.setText("0");
            tongyuTv.setText(String.valueOf(0));
            firstTv.setText(String.valueOf(0));
            sumTv.setText(String.valueOf(0));

            liushaTv.setText(String.valueOf(0));
            qishaTv.setText(String.valueOf(0));
            bashaTv.setText(String.valueOf(0));
            return;
        }

        wushaTv.setText(String.valueOf(capModel.rampage));
        sishaTv.setText(String.valueOf(capModel.ultrakill));
        sanshaTv.setText(String.valueOf(capModel.triplekill));

        // roleModel is checked separately from capModel, so a present cap model with no role model
        // shows real counts but 0 for tongyu.
        if (roleModel != null) {
            tongyuTv.setText(String.valueOf(roleModel.wujun_score));
        } else {
            tongyuTv.setText(String.valueOf(0));
        }

        // firstTv shows wujun_1st_num and sumTv shows wujun_all_num, the value tested above.
        firstTv.setText(String.valueOf(capModel.wujun_1st_num));
        sumTv.setText(String.valueOf(capModel.wujun_all_num));

        // liushaTv shows hexakill, qishaTv heptakill and bashaTv octokill, matching the earlier
        // rampage, ultrakill and triplekill mapping.
        liushaTv.setText(String.valueOf(capModel.hexakill));
        qishaTv.setText(String.valueOf(capModel.heptakill));
        bashaTv.setText(String.valueOf(capModel.octokill));
    }
}

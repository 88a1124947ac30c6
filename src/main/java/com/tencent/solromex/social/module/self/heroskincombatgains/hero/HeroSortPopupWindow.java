/*
 * Popup that lets the user choose how the hero list is sorted, passing the choice to HeroFragment
 * as a SortType ordinal and then closing.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.hero;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;

public class HeroSortPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The fragment receives ordinal(), so reordering these constants changes the numbers it gets:
     * TOTAL_NUM_SORT is 0, HONOUR_FIGHT_SCORE_SORT is 1 and WIN_PERCENT_SORT is 2.
     */
    public enum SortType {
        TOTAL_NUM_SORT,
        HONOUR_FIGHT_SCORE_SORT,
        WIN_PERCENT_SORT
    }

    private HeroFragment heroFragment;

    public HeroSortPopupWindow(HeroFragment heroFragment) {
        super(heroFragment.getActivity());
        this.heroFragment = heroFragment;
    }

    @Override
    public void onClick(View v) {

        // The total-count and win-rate choices also send an analytics event. Any other view id
        // skips the switch and still reaches the final dismiss.
        switch (v.getId()) {
            case R.id.total_num_sort: {
                MtaReporter.trackCustomEvent("moredata_heros_sorting_zongchangci");
                heroFragment.setSortType(SortType.TOTAL_NUM_SORT.ordinal());
            }
            break;

            case R.id.honour_fight_score_sort: {
                heroFragment.setSortType(SortType.HONOUR_FIGHT_SCORE_SORT.ordinal());
                dismiss();
            }
            break;
            case R.id.mastery_sort: {
                MtaReporter.trackCustomEvent("moredata_heros_sorting_shenglv");
                heroFragment.setSortType(SortType.WIN_PERCENT_SORT.ordinal());
                dismiss();
            }
            break;
        }
        dismiss();
    }
}

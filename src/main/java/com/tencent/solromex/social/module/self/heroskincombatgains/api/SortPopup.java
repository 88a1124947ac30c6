/*
 * Popup of sort choices for HeroListFragment. A click maps the tapped view's id to a SortType,
 * passes its ordinal to setSortType, and closes the popup. Two of the three choices also report an
 * analytics event first.
 */
package com.tencent.solromex.social.module.self.heroskincombatgains.api;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;

public class SortPopup extends PopupWindow implements View.OnClickListener
{
    private HeroListFragment listFragment;

    public SortPopup(HeroListFragment listFragment)
    {
        super(listFragment.getActivity());
        this.listFragment = listFragment;
    }

    /**
     * Only the ordinals (0, 1, 2) reach setSortType, so reordering these constants changes the
     * values the list receives.
     */
    public enum SortType
    {
        TOTAL_NUM_SORT,
        HONOUR_FIGHT_SCORE_SORT,
        WIN_PERCENT_SORT
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.total_num_sort:
                MtaReporter.trackCustomEvent("moredata_heros_sorting_zongchangci");
                listFragment.setSortType(SortType.TOTAL_NUM_SORT.ordinal());
                break;
            case R.id.honour_fight_score_sort:
                listFragment.setSortType(SortType.HONOUR_FIGHT_SCORE_SORT.ordinal());
                dismiss();
                break;
            case R.id.mastery_sort:
                MtaReporter.trackCustomEvent("moredata_heros_sorting_shenglv");
                listFragment.setSortType(SortType.WIN_PERCENT_SORT.ordinal());
                dismiss();
                break;

        }
        // This runs after the switch for every click, so a tap on an unmatched id also closes the
        // popup.
        dismiss();

    }
}

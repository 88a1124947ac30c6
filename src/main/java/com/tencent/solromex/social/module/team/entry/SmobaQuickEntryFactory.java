/*
 * Creates the holder for the quick entry row. It inflates a layout whose root view must be a
 * SmobaQuickEntryView and gives it a 10 dp margin on every side.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.home.widget.SmobaQuickEntryView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;

public class SmobaQuickEntryFactory {

    private final Context context;

    public SmobaQuickEntryFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapter.SpecialItem> createHolder() {
        // Inflating with a null parent drops the layout root's own layout_ params, so RecyclerView
        // params are set explicitly just below.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_holder_smoba_quick_entry, null, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getPixel converts the 10 dp margins to pixels.
        layoutParams.topMargin = (int) VitualDom.getPixel(10f);
        layoutParams.leftMargin = (int) VitualDom.getPixel(10f);
        layoutParams.rightMargin = (int) VitualDom.getPixel(10f);
        layoutParams.bottomMargin = (int) VitualDom.getPixel(10f);
        container.setLayoutParams(layoutParams);

        return new BaseViewHolder<TeamListAdapter.SpecialItem>(container) {

            private SmobaQuickEntryView quickEntryView;

            @Override
            protected void bind(TeamListAdapter.SpecialItem data, int position) {
                bindEntry(data, position);
            }

            @Override
            public void initView(View view) {
                // The cast throws if the inflated root is not a SmobaQuickEntryView.
                quickEntryView = (SmobaQuickEntryView) view;
            }


            protected void bindEntry(TeamListAdapter.SpecialItem data, int position) {
                // This calls BaseViewHolder's bind directly, not the overriding bind above, so it
                // does not loop back into bindEntry.
                super.bind(data, position);
            }

        };
    }
}

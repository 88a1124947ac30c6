/*
 * Shows a list of places to pick a location from, where a null entry stands for not showing any
 * location. The caller passes the current choice together with the list through setPoiData. Each
 * row is inflated from one layout and bound by the inner holder, which marks a row as selected by
 * comparing ids against that choice. A tap on a row goes from onItemClick through dispatchPoiClick
 * to the registered PoiSelectListener, if one is set.
 */
package com.tencent.cymini.social.module.lbs.chooser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;

import java.util.List;

public class LbsPoiChooserListAdapter extends MultiItemTypeAdapter<LbsPoiChooserFragment.PoiItem> {
    private PoiSelectListener itemClickListener;
    /**
     * The current choice. Null means the no-location row is the chosen one, so bindPoi checks this
     * field in both of its branches.
     */
    private LbsPoiChooserFragment.PoiItem selectedPoi;


    public LbsPoiChooserListAdapter(Context context) {
        super(context);
    }

    /**
     * The selection is stored before the list is handed over, so rows bound from the new list
     * compare against the new choice rather than the old one.
     */
    public void setPoiData(LbsPoiChooserFragment.PoiItem poiItem, List<LbsPoiChooserFragment.PoiItem> datas) {
        this.selectedPoi = poiItem;
        this.setDatas(datas);
    }

    public void setItemClickListener(PoiSelectListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public int getViewType(LbsPoiChooserFragment.PoiItem poiItem, int position) {
        return getPoiViewType(poiItem, position);
    }

    /**
     * Always 0, so every row, including the null entry, uses the single layout created in
     * onCreateItemViewHolder.
     */
    public int getPoiViewType(LbsPoiChooserFragment.PoiItem poiItem, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_lbs_poi, parent, false);
        return new CommonListItemVH(view);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Returning null here and in onCreateFootViewHolder means this adapter supplies no header
        // or footer rows of its own.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Clicks are dropped while no listener is set. The position is passed on unchanged as the
     * listener's index.
     */
    public void dispatchPoiClick(LbsPoiChooserFragment.PoiItem poiItem, int position, View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onPoiClicked(poiItem, position);
        }
    }

    @Override
    public void onItemClick(LbsPoiChooserFragment.PoiItem poiItem, int position, View view) {
        dispatchPoiClick(poiItem, position, view);
    }

    public interface PoiSelectListener {
        void onPoiClicked(LbsPoiChooserFragment.PoiItem poiItem, int index);
    }

    public class CommonListItemVH extends BaseViewHolder<LbsPoiChooserFragment.PoiItem> {
        public View selectedView;
        public TextView nameView;
        public TextView descView;

        public CommonListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(LbsPoiChooserFragment.PoiItem poiItem, int position) {
            bindPoi(poiItem, position);
        }

        @Override
        public void initView(View view) {
            selectedView = (View) findViewById(R.id.item_poi_selected);
            nameView = (TextView) findViewById(R.id.item_poi_name);
            descView = (TextView) findViewById(R.id.item_poi_desc);
        }

        public void bindPoi(LbsPoiChooserFragment.PoiItem poiItem, int position) {
            // a null item is the "don't show location" entry
            if (poiItem == null) {
                nameView.setText("不显示位置");
                descView.setVisibility(View.GONE);
                // With no selection stored, this row is the checked one.
                selectedView.setVisibility(selectedPoi == null ? View.VISIBLE : View.GONE);
                return;
            }

            nameView.setText(poiItem.name);
            descView.setText(poiItem.desc);
            descView.setVisibility(TextUtils.isEmpty(poiItem.desc) ? View.GONE : View.VISIBLE);
            // Ids are compared with equals, so a different object for the same place still shows
            // as selected. Every other row hides the mark.
            selectedView.setVisibility(selectedPoi != null && selectedPoi.id.equals(poiItem.id) ? View.VISIBLE : View.GONE);
        }
    }

}

/*
 * Adapter for the chooser list, where each item is an LbsPoi and a null item is drawn as the "do
 * not show location" row. The fragment sets the earlier pick once through setPoiData. Each bound
 * row shows a check mark when its id equals that pick's id, or, for the null row, when there was
 * no pick. Clicks reach onItemClick from BaseListAdapter2 and are passed to the OnPoiClickListener
 * with the item and its position.
 */
package com.tencent.solromex.social.module.lbs.chooser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import java.util.List;

public class PoiChooserAdapter extends BaseListAdapter2 {

    private OnPoiClickListener itemClickListener;
    /**
     * Set only by setPoiData; a call to setDatas alone keeps the old value, so the mark does not
     * follow later list refreshes.
     */
    private LbsPoiChooserFragment.LbsPoi selectedPoi;

    public PoiChooserAdapter(Context context) {
        super(context);
    }

    public void setPoiData(LbsPoiChooserFragment.LbsPoi lbsPoi, List<LbsPoiChooserFragment.LbsPoi> poiList) {
        this.selectedPoi = lbsPoi;
        setDatas(poiList);
    }

    public void setItemClickListener(OnPoiClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(mLayoutInflater.inflate(R.layout.item_lbs_poi, parent, false));
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * No header or footer rows are built; both create methods return null.
     */
    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Every item gets view type 0, so one holder type serves both the null row and the POI rows.
     */
    @Override
    public int getViewType(Object data, int position) {
        return getPoiViewType((LbsPoiChooserFragment.LbsPoi) data, position);
    }

    public class PoiViewHolder extends BaseViewHolder {
        
        public TextView nameView;
        public TextView descView;
        public View selectedIcon;

        @Override
        public void bind(Object data, int position) {
            bindPoi((LbsPoiChooserFragment.LbsPoi) data, position);
        }

        public PoiViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            selectedIcon = (View) findViewById(R.id.item_poi_selected);
            nameView = (TextView) findViewById(R.id.item_poi_name);
            descView = (TextView) findViewById(R.id.item_poi_desc);
        }

        public void bindPoi(LbsPoiChooserFragment.LbsPoi poi, int position) {
            // Null is the "do not show location" row: it has no description and is checked only
            // when there was no earlier pick.
            if(poi == null) {
                nameView.setText("不显示位置");
                descView.setVisibility(View.GONE);
                selectedIcon.setVisibility(selectedPoi != null ? View.GONE : View.VISIBLE);
            } else {
                nameView.setText(poi.title);
                descView.setText(poi.address);
                // The address line is hidden when the address is empty or null, so such rows show
                // only the title.
                descView.setVisibility(TextUtils.isEmpty(poi.address) ? View.GONE : View.VISIBLE);
                // Matching is by id, not by object, so a POI rebuilt from search results with the
                // pick's id is also checked.
                selectedIcon.setVisibility(selectedPoi != null && selectedPoi.id.equals(poi.id) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public int getPoiViewType(LbsPoiChooserFragment.LbsPoi poi, int position) {
        return 0;
    }

    public void notifyPoiClick(LbsPoiChooserFragment.LbsPoi poi, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onPoiClick(poi, position);
        }
    }

    /**
     * Casts the item to LbsPoi; a null item stays null and is passed on as the "do not show
     * location" choice.
     */
    @Override
    public void onItemClick(Object data, int position, View view) {
        notifyPoiClick((LbsPoiChooserFragment.LbsPoi) data, position, view);
    }

    public interface OnPoiClickListener {
        void onPoiClick(LbsPoiChooserFragment.LbsPoi poi, int position);
    }
}

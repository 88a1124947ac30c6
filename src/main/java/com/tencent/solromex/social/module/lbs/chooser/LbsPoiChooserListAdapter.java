/*
 * Backs a single-type list of places to pick, where each row shows a title, an optional address
 * and a check mark when it matches the current selection. setPois stores the selection together
 * with the rows. A null row stands for the "不显示位置" choice, and a null selection marks that row as
 * checked. Row clicks pass through onItemClick and dispatchPoiClick to the registered
 * PoiSelectListener. The adapter never changes the selection itself, so the check mark only moves
 * when setPois is called again.
 */
package com.tencent.solromex.social.module.lbs.chooser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;

import java.util.List;

public class LbsPoiChooserListAdapter extends MultiItemTypeAdapter {
    public interface PoiSelectListener{
        void onPoiSelected(LbsPoiChooserFragment.PoiItem poi, int position);
    }
    /**
     * Null means the no-location row is the chosen one; otherwise its poiId is compared with each
     * row's poiId during binding.
     */
    private LbsPoiChooserFragment.PoiItem selectedPoi;
    private PoiSelectListener listener;

    public LbsPoiChooserListAdapter(Context context) {
        super(context);
    }


    public void setPois(LbsPoiChooserFragment.PoiItem selectedItem, List<LbsPoiChooserFragment.PoiItem> pois){
        // Set before the list so anything binding rows from the new data already compares against
        // the new selection.
        selectedPoi = selectedItem;
        setDatas(pois);
    }

    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(Object data, int position) {
        // Every row uses one layout, and no header or footer holders are created or bound.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommonListItemVH(mLayoutInflater.inflate(R.layout.item_lbs_poi, parent, false));
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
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

    @Override
    public void onItemClick(Object data, int position, View clickView) {
        dispatchPoiClick(((LbsPoiChooserFragment.PoiItem) data), position, clickView);
    }

    /**
     * clickView is not used; with no listener set the click is dropped.
     */
    public void dispatchPoiClick(LbsPoiChooserFragment.PoiItem poi,int position, View clickView){
        if(listener != null){
            listener.onPoiSelected(poi, position);
        }
    }

    /**
     * Non-static so bindPoi can read the adapter's selectedPoi.
     */
    public class CommonListItemVH extends BaseViewHolder<Object>{
        public TextView nameView;
        public TextView descView;
        public View selectedIcon;

        public CommonListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            selectedIcon = findViewById(R.id.item_poi_selected);
            nameView = findViewById(R.id.item_poi_name);
            descView = findViewById(R.id.item_poi_desc);
        }

        @Override
        public void bind(Object data, int extra) {
            bindPoi((LbsPoiChooserFragment.PoiItem) data, extra);
        }


        public void bindPoi(LbsPoiChooserFragment.PoiItem poi, int position) {
            if(poi == null){
                nameView.setText("不显示位置");
                descView.setVisibility(View.GONE);
                selectedIcon.setVisibility(selectedPoi == null ? View.VISIBLE : View.GONE);
            }else{
                nameView.setText(poi.title);
                descView.setText(poi.address);
                // The address line collapses when the address is null or empty.
                descView.setVisibility(TextUtils.isEmpty(poi.address)? View.GONE : View.VISIBLE);
                // With a selection, the icon shows only when both poiIds are equal, and equals is
                // called on the selected item's poiId, so that id must not be null; e.g. with
                // selection poiId "a", row "a" shows the icon and row "b" hides it.
                selectedIcon.setVisibility(selectedPoi == null ? View.GONE : (selectedPoi.poiId.equals(poi.poiId) ? View.VISIBLE : View.GONE));
            }
        }
    }



}

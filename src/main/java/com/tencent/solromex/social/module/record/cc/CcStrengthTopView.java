/*
 * Top area of the strength page, showing a grid of season tiles. initView inflates the layout,
 * binds the RecyclerView through ButterKnife and sets it up as a three-column grid with equal
 * spacing around each tile. bindSeasonList hands a season list model to SeasonAdapter, which
 * stores it and refreshes every tile, and SeasonViewHolder draws each tile. The tile count and
 * tile contents do not depend on the stored model.
 */
package com.tencent.solromex.social.module.record.cc;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.cc.CcSeanListModel;
import com.tencent.solromex.social.module.personal.widget.RoleChangeHost;

public class CcStrengthTopView extends RelativeLayout implements RoleChangeHost {

    private SeasonAdapter adapter;
    @Bind(R.id.season_list)
    RecyclerView seasonRecyclerView;

    public CcStrengthTopView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.view_cc_strength_top, this);

        ButterKnife.bind(this, this);

        // getDensity() times 2.5, truncated toward zero by the int cast: a density of 3.0 gives
        // 7.5 and so 7.
        final int padding = (int) (VitualDom.getDensity() * 2.5f);
        VitualDom.getDensity();

        adapter = new SeasonAdapter();
        // Fixed size lets the RecyclerView skip re-measuring itself when adapter data changes.
        // With nested scrolling off, the grid does not take part in a scrolling parent's nested
        // scroll.
        seasonRecyclerView.setHasFixedSize(true);
        seasonRecyclerView.setNestedScrollingEnabled(false);
        seasonRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Every tile gets the same offset on all four sides, so neighbouring tiles sit twice the
        // padding apart while the outer edges get it once.
        seasonRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = padding;
                outRect.left = padding;
                outRect.right = padding;
                outRect.bottom = padding;
            }
        });
        // Without an item animator, notifyDataSetChanged redraws tiles with no change animations.
        seasonRecyclerView.setItemAnimator(null);
        seasonRecyclerView.setAdapter(adapter);
    }

    /**
     * Relies on the adapter created in initView, which the constructor always runs; a null model
     * is stored as is.
     */
    public void bindSeasonList(CcSeanListModel ccSeanListModel){
        adapter.updateModel(ccSeanListModel);
    }

    @Override
    public void setOnRoleChangeListener(RoleChangeListener onRoleChangeListener) {

    }

    public static class SeasonViewHolder extends RecyclerView.ViewHolder {

        public ImageView seasonIcon;
        public TextView seasonName;
        public TextView seasonGrade;

        public SeasonViewHolder(@NonNull View itemView) {
            super(itemView);

            seasonIcon = itemView.findViewById(R.id.season_icon);
            seasonName = itemView.findViewById(R.id.season_name);
            seasonGrade = itemView.findViewById(R.id.season_grade);
        }

        /**
         * data is not read: every tile gets the same grade text, season name and icon.
         */
        public void bind(Object data){
            seasonGrade.setText("最强王者");
            seasonName.setText("S9赛季");
            seasonIcon.setImageResource(R.drawable.gerenzhuye_icon_duanwei_qqfeiche);
        }
    }

    /**
     * Raw adapter type, so onBindViewHolder casts each holder to SeasonViewHolder; the cast holds
     * because onCreateViewHolder only builds holders through createItemViewHolder.
     */
    public static class SeasonAdapter extends RecyclerView.Adapter {

        private CcSeanListModel model;

        public SeasonAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int realPosition) {
            bindItemViewHolder((SeasonViewHolder) viewHolder, realPosition);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;

            viewHolder = this.createItemViewHolder(parent, viewType);

            return viewHolder;
        }

        public void updateModel(CcSeanListModel model){
            this.model = model;
            notifyDataSetChanged();
        }

        @NonNull
        public SeasonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout parameters of item_cc_season are not
            // applied and the grid layout manager supplies defaults.
            return new SeasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_season, null));
        }

        public void bindItemViewHolder(@NonNull SeasonViewHolder seasonViewHolder, int position) {
            seasonViewHolder.bind(new Object());
        }

        @Override
        public int getItemCount() {
            // Always 7 tiles (9 - 2), whatever model is stored, which fills two rows of three and
            // one tile on the third.
            return 9 - 2;
        }

    }
}

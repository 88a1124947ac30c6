/*
 * Header view that lays out one card per season in a three-column grid, with an empty-state
 * message when there are none. bindSeanList hands the season list to SeasonAdapter and then shows
 * the empty view only when the adapter counts zero items. Each SeasonViewHolder looks up ladder
 * and season configuration for its item to pick the icon, grade, rank text and season name colour.
 */
package com.tencent.solromex.social.module.record.qsm;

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
import com.tencent.solromex.social.core.database.qsm.QsmSeanListModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.personal.widget.RoleChangeHost;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.QsmConf;
import solromex.QsmRoleInfoOuterClass;

public class QsmStrengthTopView extends RelativeLayout implements RoleChangeHost {

    @Bind(R.id.season_list)
    RecyclerView seasonRecyclerView;

    @Bind(R.id.empty_view)
    ListEmptyView emptyView;


    private SeasonAdapter seasonAdapter;

    public QsmStrengthTopView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_qsm_strength_top, this);
        // Binding has to follow the inflate, because the annotated fields are looked up among the
        // views the layout just added to this view.
        ButterKnife.bind(this, this);


        // Each card gets 2.5dp on all four sides, so neighbouring cards sit 5dp apart; at density
        // 3 the cast truncates 7.5 to 7 pixels.
        final int padding = (int) (2.5f * VitualDom.getDensity()) ;

        VitualDom.getDensity();

        seasonAdapter = new SeasonAdapter();

        seasonRecyclerView.setHasFixedSize(true);
        // The grid sits as a header inside the season fragment's scrolling list, so it does not
        // scroll on its own.
        seasonRecyclerView.setNestedScrollingEnabled(false);
        seasonRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        seasonRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = padding;
                outRect.left = padding;
                outRect.right = padding;
                outRect.bottom = padding;
            }
        });

        // With no item animator, the full refresh from notifyDataSetChanged redraws the cards
        // without change animations.
        seasonRecyclerView.setItemAnimator(null);
        seasonRecyclerView.setAdapter(seasonAdapter);

        emptyView.setSmallText("没有找到比赛记录");

    }

    /**
     * Expects a non-null model; because the empty view follows the adapter's count, a model with a
     * null or empty season list shows the message.
     */
    public void bindSeanList(QsmSeanListModel seanListModel){
        seasonAdapter.setSeanList(seanListModel.getQsmSeanList());
        emptyView.setVisibility(seasonAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnRoleChangeListener(RoleChangeListener listener) {

    }


    /**
     * Grid adapter over the season items; it reports zero items until setSeanList is called.
     */
    public static class SeasonAdapter extends RecyclerView.Adapter{

        private QsmRoleInfoOuterClass.QsmSeanList seanList;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((SeasonViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public void setSeanList(QsmRoleInfoOuterClass.QsmSeanList seanList){
            this.seanList = seanList;
            notifyDataSetChanged();
        }

        @NonNull
        public SeasonViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType){
            return new SeasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qsm_season, null));
        }

        /**
         * position indexes the season items directly, since this adapter has no header rows.
         */
        public void bindItemViewHolder(@NonNull SeasonViewHolder holder, int position){
            holder.bind(seanList.getSeanItemList(position));
        }

        @Override
        public int getItemCount() {
            return seanList != null ? seanList.getSeanItemListCount() : 0;
        }
    }


    public static class SeasonViewHolder extends RecyclerView.ViewHolder{

        public ImageView seasonIcon;
        public TextView seasonName;
        public TextView seasonGrade;
        public TextView seasonRank;

        public SeasonViewHolder(@NonNull View itemView) {
            super(itemView);
            seasonIcon = itemView.findViewById(R.id.season_icon);
            seasonName = itemView.findViewById(R.id.season_name);
            seasonGrade = itemView.findViewById(R.id.season_grade);
            seasonRank = itemView.findViewById(R.id.season_rank);
        }

        /**
         * Fields whose config lookup returns null are cleared, so a recycled holder does not
         * show the icon, grade or name from an earlier item.
         */
        public void bind(QsmRoleInfoOuterClass.QsmSeanItem item){
            // The ladder configuration is looked up from both the ladder id and the ladder score.
            QsmConf.QSMLadderConf ladderConf = QsmConfigUtil.findLadderConf(item.getLadderId(), item.getLadderScore());

            if (ladderConf != null){
                ImageLoadManager.getInstance().loadImage(seasonIcon, CDNConstant.getCompleteUrl(ladderConf.getIcon()), R.drawable.transparent, R.drawable.transparent, null);
                seasonGrade.setText(ladderConf.getGradeName());
            }else {
                seasonIcon.setImageResource(R.drawable.transparent);
                seasonGrade.setText("");
            }

            int percent = item.getAreaRank().getPercent();

            // An exact rank takes precedence: rank 5 gives "全国第5名". Otherwise percent is in
            // hundredths of a percent, so 1234 shows "全国前 12.34%" and 50 shows "全国前 0.5%", while
            // zero leaves the text empty.
            if (item.getAreaRank().getRank() > 0){
                seasonRank.setText("全国第" + item.getAreaRank().getRank() + "名");
            }else {
                seasonRank.setText(percent > 0 ? "全国前 " + percent / 100f + "%" : "");
            }


            QsmConf.QSMSeasonConf seasonConf = QsmConfigUtil.findSeasonConfById(item.getLadderSeasonId());
            if (seasonConf != null){
                seasonName.setText(seasonConf.getSeasonName());

                // Server time is in milliseconds and is divided down to seconds for the season
                // bounds; only a season strictly between its start and end gets the highlight
                // colour.
                long currentTimestamps = TimeUtils.getCurrentServerTime() / 1000;
                if (seasonConf.getStartTime() < currentTimestamps && seasonConf.getEndTime() > currentTimestamps){
                    seasonName.setTextColor(ResUtils.sAppTxtColor_6);
                }else {
                    seasonName.setTextColor(ResUtils.sAppTxtColor_7);
                }
            }else {
                seasonName.setText("");
                seasonName.setTextColor(ResUtils.sAppTxtColor_7);
            }

        }


    }

}

/*
 * Strength panel for the snake mode with two grids. The honor grid has one cell per configured
 * honor, showing the player's count for the selected tab. The season grid has one cell per grade
 * history record. initView builds the tab bar and both grids and loads the honor configs once, and
 * bindRoleInfo supplies the player's honor info and grade record. The tab click handler stores the
 * selection in tabIndex, which the inner HonorAdapter reads while binding each cell.
 */
package com.tencent.solromex.social.module.record.snake;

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
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.personal.widget.RoleChangeHost;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.SnakeConf;
import solromex.SnakeRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class SnakeStrengthTopView extends RelativeLayout implements RoleChangeHost {

    @Bind(R.id.list_tab)
    TabView listTab;

    @Bind(R.id.honor_list)
    RecyclerView honorRecyclerView;
    private HonorAdapter honorAdapter;

    @Bind(R.id.season_list)
    RecyclerView seasonRecyclerView;
    private SeasonAdapter seasonAdapter;

    @Bind(R.id.empty_view)
    ListEmptyView emptyView;

    private int tabIndex = 1; // 1: 团战 2：对战

    public SnakeStrengthTopView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_snake_strength_top, this);
        ButterKnife.bind(this, this);


        // The initial selected position 0 matches the default tabIndex of 1; position 0 maps to 1
        // and any other position maps to 2.
        listTab.refreshTabViewWithoutViewPager(new ArrayList<String>() {{
            add("团战");
            add("对战");
        }}, 0, new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int position, View tabView) {
                if (position == 0) {
                    // The honor grid rebinds only when the selection actually changes. The season
                    // grid does not depend on the tab and is left alone.
                    if (tabIndex != 1) {
                        tabIndex = 1;
                        honorAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (tabIndex != 2) {
                        tabIndex = 2;
                        honorAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        honorRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own inside an outer scrolling
        // parent.
        honorRecyclerView.setNestedScrollingEnabled(false);
        honorRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        honorAdapter = new HonorAdapter();
        honorRecyclerView.setAdapter(honorAdapter);
        // The configs are set once here, so the honor grid has one cell per config even before any
        // role info is bound, and every count shows 0 until then.
        honorAdapter.setHonorConfs(SnakeConfigUtil.getHonorConfList());

        int space = (int) (2.5f * VitualDom.getDensity());
        int lineSpace = (int) (4 * VitualDom.getDensity());
        seasonAdapter = new SeasonAdapter();
        seasonRecyclerView.setHasFixedSize(true);
        seasonRecyclerView.setNestedScrollingEnabled(false);
        seasonRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        seasonRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets the same margin on all four sides. Neighbouring cells therefore
                // end up 2 * space apart, while the outer edges get a single space; at density 2,
                // space is 5 px and the gaps are 10 px.
                outRect.top = space;
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        });
        // With no item animator, notifyDataSetChanged updates the cells without change animations.
        seasonRecyclerView.setItemAnimator(null);
        seasonRecyclerView.setAdapter(seasonAdapter);

        emptyView.setBigText("没有找到比赛记录");
    }

    public void bindRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo snakeRoleInfo) {
        // snakeRoleInfo must be non-null, since it is dereferenced directly.
        honorAdapter.setHonorInfo(snakeRoleInfo.getSnakeRoleBaseInfo().getHonorInfo());

        seasonAdapter.setGradeRecord(snakeRoleInfo.getSnakeGradeRecord());
        // The empty message depends only on the season records: it shows when there are zero
        // history records and hides otherwise.
        emptyView.setVisibility(seasonAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void setOnRoleChangeListener(RoleChangeListener roleChangeListener) {

    }

    public static class HonorViewHolder extends RecyclerView.ViewHolder {
        public ImageView honorIcon;
        public TextView honorDesc;
        public TextView honorCount;

        public HonorViewHolder(@NonNull View itemView) {
            super(itemView);
            honorIcon = itemView.findViewById(R.id.honor_icon);
            honorDesc = itemView.findViewById(R.id.honor_desc);
            honorCount = itemView.findViewById(R.id.honor_count);
            // The number typeface is applied only when the item layout contains a count view.
            if (honorCount != null) {
                honorCount.setTypeface(FontUtils.getNumberTypeface(honorCount.getContext()));
            }
        }
    }

    /**
     * The class is non-static so bindHonorViewHolder can read the outer tabIndex.
     */
    public class HonorAdapter extends RecyclerView.Adapter {
        private List<SnakeConf.SnakeHonorConf> honorConfs = new ArrayList<>();
        SnakeRoleInfoOuterClass.SnakeHonorInfo honorInfo;

        public void setHonorConfs(List<SnakeConf.SnakeHonorConf> configs) {
            // The configs are copied into the adapter's own list, so later structural changes to
            // the passed list do not alter the grid.
            honorConfs.clear();
            honorConfs.addAll(configs);
            notifyDataSetChanged();
        }

        public void setHonorInfo(SnakeRoleInfoOuterClass.SnakeHonorInfo honorInfo) {
            this.honorInfo = honorInfo;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHonorViewHolder(parent, viewType);
        }

        @NonNull
        public HonorViewHolder createHonorViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied, and RecyclerView supplies default layout params.
            return new HonorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snake_hornor, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHonorViewHolder((HonorViewHolder) holder, position);
        }

        public void bindHonorViewHolder(@NonNull HonorViewHolder holder, int position) {
            SnakeConf.SnakeHonorConf honorConf = honorConfs.get(position);
            holder.honorDesc.setText(honorConf.getHonorName());
            // The count is reset to 0 before the lookup, so a recycled cell never keeps another
            // honor's number when this honor has no entry.
            holder.honorCount.setText("0");
            ImageLoadManager.getInstance().loadImage(holder.honorIcon, "https://static.app.example/business/" + honorConf.getHonorIcon(), R.drawable.transparent, R.drawable.transparent, null);
            if (honorInfo != null) {
                // Team honors are read when tabIndex is 1, and normal honors otherwise.
                SnakeRoleInfoOuterClass.SnakeHonorList honorList = tabIndex == 1 ? honorInfo.getTeamHonorInfoList() : honorInfo.getNormalHonorInfoList();
                for (int i = 0; i < honorList.getHonorInfoListCount(); i++) {
                    // An entry matches when its honor type equals the config's honor id. The loop
                    // does not stop at a match, so if several entries match, the last one's times
                    // are shown.
                    if (honorList.getHonorInfoList(i).getHonorType() == honorConf.getHonorId()) {
                        holder.honorCount.setText(honorList.getHonorInfoList(i).getTimes() + "");
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return honorConfs.size();
        }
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

        public void bindGrade(SnakeRoleInfoOuterClass.SnakePlayerGradeInfo gradeInfo) {
            // Grade text and icon are cleared when no ladder entry matches, so a recycled
            // cell does not keep old values.
            SnakeConf.SnakeLadderConf gradeConf = SnakeConfigUtil.findLadderConf(gradeInfo.getGrade(), gradeInfo.getLevel());
            if (gradeConf != null) {
                seasonGrade.setText(gradeConf.getGradeName());
                ImageLoadManager.getInstance().loadImage(seasonIcon, "https://static.app.example/business/" + gradeConf.getIcon(), R.drawable.transparent, R.drawable.transparent, null);
            } else {
                seasonGrade.setText("");
                seasonIcon.setImageResource(R.drawable.transparent);
            }
            SnakeConf.SnakeSeasonConf seasonConf = SnakeConfigUtil.getSeasonConf(gradeInfo.getGradeInfo().getSession());
            if (seasonConf != null) {
                seasonName.setText(seasonConf.getSeasonName() + "赛季");
                // Season times are compared in seconds since the epoch. A season counts as current
                // only when now lies strictly between its start and end.
                long now = System.currentTimeMillis() / 1000;
                if (seasonConf.getStartTime() < now && seasonConf.getEndTime() > now) {
                    seasonName.setTextColor(ResUtils.sAppTxtColor_6);
                } else {
                    seasonName.setTextColor(ResUtils.sAppTxtColor_7);
                }
            } else {
                // Without a season config the name is cleared, but the text color from an earlier
                // bind stays.
                seasonName.setText("");
            }
        }
    }

    /**
     * The class is static because it uses no state of the outer view. It shows the history records
     * in their given order, one cell each.
     */
    public static class SeasonAdapter extends RecyclerView.Adapter {
        private SnakeRoleInfoOuterClass.SnakeGradeRecord gradeRecord;

        public void setGradeRecord(SnakeRoleInfoOuterClass.SnakeGradeRecord gradeRecord) {
            this.gradeRecord = gradeRecord;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createSeasonViewHolder(parent, viewType);
        }

        @NonNull
        public SeasonViewHolder createSeasonViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SeasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snake_season, null));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindSeasonViewHolder((SeasonViewHolder) holder, position);
        }

        public void bindSeasonViewHolder(@NonNull SeasonViewHolder holder, int position) {
            // position indexes the history records directly and stays within the range given by
            // getItemCount.
            holder.bindGrade(gradeRecord.getHistoryRecord(position));
        }

        @Override
        public int getItemCount() {
            // Until a record has been set, the grid is empty.
            return gradeRecord != null ? gradeRecord.getHistoryRecordCount() : 0;
        }
    }
}

/*
 * Shows one game role's record as a three-column grid: a full-width header with the ability chart
 * and totals for the selected range and mode, a full-width section title, and then one card per
 * ranked season. The fragment reads its arguments, sorts the season configs newest first and wires
 * the adapter in syncRenderFirstScreen. It then loads the role and its first data in loadRoleData
 * and rebuilds the list in renderData. Later database changes arrive through two observers: season
 * records are merged behind the header, and cap info goes into the adapter's cache and rebinds the
 * header. The adapter keeps the header's selection and cache, and its HeaderViewHolder reads and
 * changes them through the tab and mode menu.
 */
package com.tencent.solromex.social.module.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.event.game.SmobaPreviewRoleChangeEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.StrokeTextView;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.view.RoleAbilityView;
import com.tencent.solromex.social.module.record.view.TuWeiHistoryView;
import com.tencent.solromex.social.module.record.view.WujunHistoryView;
import com.tencent.solromex.social.module.shop.a.RecentItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.SmobaConf;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * 王者荣耀战绩
 */

public class SmobaStrengthFragment extends BaseTitleBarFragment implements AppBarOffsetListener {

    /**
     * Item type 1 at list position 0: the role overview with mode tabs, ability chart and medal
     * counts. Its fields are only set when renderData builds it; updateSeasonItems adds a bare
     * one with itemType left at 0.
     */
    public static class HeaderItem extends ItemData {

    }

    /**
     * One season card, with item type 3. It holds the player's record for the season, the season
     * config matched by findSeasonConf, and whether that config has the same name as the newest
     * one. bindSeason draws nothing unless both the record and the config are set.
     */
    public static class SeasonItem extends ItemData {
        public RankSeanSumInfoModel seasonRecord;
        public SmobaConf.SmobaLadderSeasonConf seasonConf;
        public boolean isCurrentSeason;
    }

    /**
     * Adapter for the whole grid. Position 0 is the header, position 1 is the section title, and
     * the season cards start at position 2. It also owns the header's state, which
     * HeaderViewHolder reads and writes directly: the cap info cache and the selected big and
     * child type.
     */
    public static class SeasonAdapter extends BaseListAdapter2 {
        /**
         * Cap info keyed first by big_type and then by child_type. Each pair holds at most one
         * model, and a later model for the same pair replaces the earlier one.
         */
        private Map<Integer, Map<Integer, GameRoleCapInfoModel>> capInfoCache = new HashMap<>();

        private GameRoleInfoModel roleInfo = null;
        /**
         * The child type starts at 1, which updateModeView labels ALL. The big type starts at 2,
         * the same pair loadRoleData queries first. renderCapInfo overwrites both with the types
         * of each model it shows.
         */
        private int selectedChildType = 1;
        private int selectedBigType = 2;

        private int normalTextColor = ResUtils.getColor(R.color.color_7);
        private int highlightTextColor = ResUtils.getColor(R.color.color_9);
        private Interpolator interpolator = new DecelerateInterpolator();

        private ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs;

        /**
         * Set by the fragment before any data is bound. bindHeader installs its refresh listener
         * here, and the cap info request callback ends the refresh on it.
         */
        public PullToRefreshRecyclerView<RecyclerView> recyclerView;
        /**
         * Role query parameters, copied in by setQueryParams and passed to every RecordSyncUtil
         * call the header makes.
         */
        private long uid;
        private int area;
        private int partition;
        private String openId;

        @Override
        public int getViewType(Object data, int position) {
            return getViewTypeFor((ItemData) data, position);
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            onItemClicked((ItemData) data, position, view);
        }

        /**
         * A null item maps to 0. Otherwise the item's own itemType is returned: 1 for the header,
         * 2 for the section title and 3 for a season card. The fragment's span lookup reads the
         * same values.
         */
        public int getViewTypeFor(ItemData data, int position) {
            if (data == null) {
                return 0;
            }
            return data.itemType;
        }

        /**
         * Receives the season name of every card that is bound. bindSeason calls it without a null
         * check, so setShopTracker has to run before the first season is shown.
         */
        private RecentItemTracker shopTracker;

        public void setShopTracker(RecentItemTracker shopTracker) {
            this.shopTracker = shopTracker;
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
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates the header layout, 2 builds the drawn section title and 3 inflates a
            // season card; any other type returns null.
            switch (viewType) {
                case 1:
                    return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.view_record_overview_header, parent, false));
                case 2:
                    // The section title is drawn from a ViewComponent tree, not a layout. It is a
                    // 48dp row as wide as the screen, with a 5dp strip in color_10 across its top,
                    // the title text at x 76.5 with a drawable 3dp to its left, and a second image
                    // at x 236.
                    return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {
                        @Override
                        public ViewComponent getViewComponent(Object data, int position) {
                            return buildHeaderComponent((ItemData)data, position);
                        }

                        public ViewComponent buildHeaderComponent(ItemData sectionData, int position) {
                            // Text size 16 in a fixed grey, aligned top-left inside its 18dp tall
                            // box.
                            TextProp textProp = PropFactory.createTextProp("最高段位里程碑", 16, 0xff9c9baf, TextProp.Align.TOP_LEFT);
                            textProp.drawableLeft = new TextProp.TextDrawable() {
                                {
                                    drawable = VitualDom.getDrawable(R.drawable.zhanji_tuteng_zuo);
                                    padding = 3;
                                }
                            };
                            return ViewComponent.create(0, 0, VitualDom.getWidthDp(), 48)
                                    .setProp(new Prop() {
                                    })
                                    .addView(ViewComponent.create(0, 0, VitualDom.getWidthDp(), 5)
                                            .setProp(
                                                    new Prop() {
                                                        {
                                                            backgroundColor = ResUtils.getColor(R.color.color_10);
                                                        }
                                                    }
                                            ))
                                    .addView(TextComponent.create(76.5f, 17, VitualDom.getWidthDp(), 18).setProp(textProp))
                                    .addView(ImageComponent.create(236, 20, VitualDom.getWidthDp(), 18)
                                            .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.zhanji_tuteng_you)))
                                    );
                        }
                    });
                case 3:
                    return new SeasonViewHolder(mLayoutInflater.inflate(R.layout.item_sean_info, parent, false));
                default:
                    break;
            }

            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int index) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int index) {

        }

        public void onItemClicked(ItemData data, int position, View view) {

        }

        public void setSeasonConfs(ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs) {
            this.seasonConfs = seasonConfs;
        }

        public SeasonAdapter(Context context) {
            super(context);
        }

        public void setRecyclerView(PullToRefreshRecyclerView<RecyclerView> recyclerView) {
            this.recyclerView = recyclerView;
        }


        public void setRoleInfo(GameRoleInfoModel roleInfo) {
            this.roleInfo = roleInfo;
        }

        public void setQueryParams(long uid, int area, int partition, String openId) {
            this.uid = uid;
            this.area = area;
            this.partition = partition;
            this.openId = openId;
        }

        /**
         * Merges freshly built season items, which come with their type 2 title at index 0. With
         * more than one item already present and a season card at index 2, the new title is
         * dropped and everything after the first two positions is replaced. For example, [header,
         * title, S1, S2] plus [title, S1', S2', S3'] becomes [header, title, S1', S2', S3']. With
         * only the header present, the whole list is appended. With an empty adapter, a bare
         * HeaderItem is put in front. The method changes the list it is given, and an empty or
         * null list changes nothing.
         */
        public void updateSeasonItems(List<ItemData> seasonItems) {
            if (seasonItems != null && seasonItems.size() > 0) {
                if (getDataCount() > 1) {
                    if (getItem(2) instanceof SeasonItem) {
                        if (seasonItems.get(0).itemType == 2) {
                            seasonItems.remove(0);
                        }
                        remove(2, getDataCount() - 2);

                        appendDatas(seasonItems);
                    }
                } else if (getDataCount() == 1) {
                    appendDatas(seasonItems);
                } else {
                    seasonItems.add(0, new HeaderItem());
                    setDatas(seasonItems);
                }
            }
        }

        /**
         * Stores the model under its own big and child type, then makes sure the header shows it.
         * An empty adapter gets a header-only list. Otherwise notifyItemChanged(0) rebinds the
         * header, and bindHeader reads this cache through loadCapInfo. A null model is ignored.
         */
        public void cacheCapInfo(GameRoleCapInfoModel capInfo) {
            if (capInfo != null) {
                Map<Integer, GameRoleCapInfoModel> capInfoMap = capInfoCache.get(capInfo.big_type);
                if (capInfoMap == null) {
                    capInfoMap = new HashMap<>(8);
                }
                // The map is put back even when it already existed, so the new-map and
                // existing-map cases share one path.
                capInfoCache.put(capInfo.big_type, capInfoMap);
                capInfoMap.put(capInfo.child_type, capInfo);

                if (this.getDataCount() == 0) {
                    List<ItemData> datas = new ArrayList<>();
                    HeaderItem headerItem = new HeaderItem();
                    headerItem.itemType = 1;
                    datas.add(0, headerItem);
                    setDatas(datas);
                } else {
                    notifyItemChanged(0);
                }
            }
        }


        /**
         * Drops every cached model. renderData calls this before caching the new role's first
         * model, so data cached for a previous area or partition isn't reused.
         */
        public void clearCapInfoCache() {
            capInfoCache.clear();
        }

        /**
         * Stores the model the same way as cacheCapInfo but leaves the item list and notifications
         * alone. renderData uses it because it replaces the whole list with setDatas right after.
         */
        public void cacheCapInfoQuietly(GameRoleCapInfoModel capInfo) {
            if (capInfo != null) {
                Map<Integer, GameRoleCapInfoModel> capInfoMap = capInfoCache.get(capInfo.big_type);
                if (capInfoMap == null) {
                    capInfoMap = new HashMap<>(8);
                }
                capInfoCache.put(capInfo.big_type, capInfoMap);
                capInfoMap.put(capInfo.child_type, capInfo);
            }
        }

        /**
         * Formats with exactly fractionDigits decimals, rounding half up, with no digit grouping
         * and in the default locale's number format. With one digit, 56.25 gives 56.3 and 12 gives
         * 12.0.
         */
        private String formatPercent(float value, int fractionDigits) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(fractionDigits);
            numberFormat.setMinimumFractionDigits(fractionDigits);
            numberFormat.setRoundingMode(RoundingMode.HALF_UP);
            numberFormat.setGroupingUsed(false);
            return numberFormat.format(value);
        }


        /**
         * Season card with two badge sizes. The larger grade image and background are shown for
         * the current season, and the smaller pair for every other season.
         */
        public class SeasonViewHolder extends BaseViewHolder {

            public TextView winCountText;
            public TextView seasonNameText;
            public TextView winRateText;
            public TextView sumCountText;
            public ImageView gradeBg;
            public ImageView gradeBgBig;

            public ImageView grade;
            public ImageView gradeBig;
            public StrokeTextView gradeText;

            public SeasonViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bind(Object data, int index) {
                bindSeason((SeasonItem) data, index);
            }

            @Override
            public void initView(View rootView) {
                winCountText = (TextView) findViewById(R.id.win_cnt);
                seasonNameText = (TextView) findViewById(R.id.sean_name);
                winRateText = (TextView) findViewById(R.id.win_rate);
                sumCountText = (TextView) findViewById(R.id.sum_cnt);
                gradeBg = (ImageView) findViewById(R.id.grade_bg);
                gradeBgBig = (ImageView) findViewById(R.id.grade_bg_big);
                grade = (ImageView) findViewById(R.id.grade);
                gradeBig = (ImageView) findViewById(R.id.grade_big);
                gradeText = (StrokeTextView) findViewById(R.id.grade_text);
            }



            /**
             * Only fills the card when both the record and the config are present; otherwise the
             * recycled views keep whatever they showed before.
             */
            protected void bindSeason(SeasonItem seasonItem, int index) {
                if (seasonItem != null && seasonItem.seasonRecord != null && seasonItem.seasonConf != null) {
                    // Records the season name into the tracker whose count the fragment reports
                    // when it is hidden.
                    shopTracker.addItem(seasonItem.seasonConf.getSeasonName());
                    // Prefers the season's highest shown grade and falls back to grade when that
                    // is 0 or below. For example, a maximum of 25 with grade 20 shows 25, and a
                    // maximum of 0 with grade 20 shows 20.
                    int showGrade = seasonItem.seasonRecord.max_sean_show_grade > 0 ? seasonItem.seasonRecord.max_sean_show_grade
                            : seasonItem.seasonRecord.grade;

                    int gradeBgDrawableId = getGradeBackgroundRes(showGrade);
                    // Both branches set all four badge views, because one holder can be rebound
                    // from a current-season card to a past one. INVISIBLE keeps the unused pair's
                    // space in the layout.
                    if (seasonItem.isCurrentSeason) {

                        gradeBg.setVisibility(View.INVISIBLE);
                        grade.setVisibility(View.INVISIBLE);

                        gradeBgBig.setVisibility(View.VISIBLE);
                        gradeBig.setVisibility(View.VISIBLE);

                        ImageLoadManager.getInstance().loadImage(gradeBig, CDNConstant.getSmobaGradeImgUrl(showGrade), UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);
                        gradeBgBig.setImageResource(gradeBgDrawableId);

                        seasonNameText.setTextColor(ResUtils.getColor(R.color.color_6));
                    } else {
                        gradeBg.setVisibility(View.VISIBLE);
                        grade.setVisibility(View.VISIBLE);

                        gradeBgBig.setVisibility(View.INVISIBLE);
                        gradeBig.setVisibility(View.INVISIBLE);

                        ImageLoadManager.getInstance().loadImage(grade, CDNConstant.getSmobaGradeImgUrl(showGrade), UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);

                        gradeBg.setImageResource(gradeBgDrawableId);

                        seasonNameText.setTextColor(ResUtils.getColor(R.color.color_7));
                    }

                    // The same grade id feeds the label text, its stroke colour and the badge
                    // background, so all three change together.
                    gradeText.setText(ConfigUtil.getLadderGradeName(showGrade, false));
                    gradeText.setStroke(getGradeStrokeColor(showGrade), 1);

                    seasonNameText.setText(String.format("%s赛季", seasonItem.seasonConf.getSeasonName()));

                    // With no fights the rate would divide by zero, so all three numbers read 0.
                    // For example, 45 wins in 80 fights gives 56.25, which is shown as 56.3%. The
                    // win count field shows high_con_win, not total wins.
                    if (seasonItem.seasonRecord.total_fight_cnt > 0) {
                        winRateText.setText(String.format("%s%%", formatPercent((float) seasonItem.seasonRecord.total_win_cnt / seasonItem.seasonRecord.total_fight_cnt * 100f, 1)));
                        winCountText.setText(String.valueOf(seasonItem.seasonRecord.high_con_win));
                        sumCountText.setText(String.valueOf(seasonItem.seasonRecord.total_fight_cnt));
                    } else {
                        winRateText.setText("0%");
                        winCountText.setText("0");
                        sumCountText.setText("0");
                    }
                }
            }

            /**
             * Picks the grade label's stroke colour from substrings of the grade name. The first
             * keyword gets one fixed colour, either of the next two keywords a second, and any
             * other non-empty name a third. An empty name returns 0.
             */
            public int getGradeStrokeColor(int gradeId) {
                String gradeName = ConfigUtil.getLadderGradeName(gradeId, false);
                if (!TextUtils.isEmpty(gradeName)) {
                    if (gradeName.contains("王者")) {
                        return Color.parseColor("#3c1017");
                    } else if (gradeName.contains("星耀") || gradeName.contains("钻石")) {
                        return Color.parseColor("#573c7a");
                    } else {
                        return Color.parseColor("#172759");
                    }
                }
                return 0;
            }

            /**
             * Uses the same three-way split by grade name as getGradeStrokeColor and maps it onto
             * three badge backgrounds. An empty name returns resource id 0.
             */
            public int getGradeBackgroundRes(int gradeId) {
                String gradeName = ConfigUtil.getLadderGradeName(gradeId, false);
                if (!TextUtils.isEmpty(gradeName)) {
                    if (gradeName.contains("王者")) {
                        return R.drawable.duanwei_ditu_gaoji;
                    } else if (gradeName.contains("星耀") || gradeName.contains("钻石")) {
                        return R.drawable.duanwei_ditu_zhongji;
                    } else {
                        return R.drawable.duanwei_ditu_chuji;
                    }
                }
                return 0;
            }
        }

        /**
         * Labels for the header's mode selector. updateModeView maps child types 1 to 8 onto the
         * first eight constants in order, and child type 12 onto TUWEI.
         */
        public enum ModeType {
            ALL("所有模式"),
            FIVE("5v5"),
            PAIWEI("排位赛"),
            ZHANDUI("战队赛"),
            SOLO("1v1"),
            THREE("3v3"),
            YULE("娱乐模式"),
            WUJUN("五军对决 "),
            TUWEI("边境突围");
            private final String label;

            ModeType(String label) {
                this.label = label;
            }
        }

        /**
         * Header row. The range tab changes the big type and the mode menu changes the child type.
         * Both paths update the label and panels with updateModeView first and then show data for
         * the new pair with loadCapInfo. Because the selection fields belong to the adapter, a
         * recycled or rebuilt header keeps the last choice.
         */
        public class HeaderViewHolder extends BaseViewHolder implements View.OnClickListener, GameModeMenu.ModeSelectListener {

            private TabView tabView;
            private TextView modeSelectText;
            private ImageView modeSelectIcon;
            private GameModeMenu gameModeMenu;

            private RoleAbilityView abilityView;
            private RelativeLayout graphContainer;
            private TextView sumCombatText;
            private TextView winRateText;
            private TextView overviewPointText;
            private TextView jinpaiText;
            private TextView yinpaiText;
            private TextView chaoshenText;
            private TextView wushaText;
            private TextView sishaText;
            private TextView sanshaText;
            private Typeface numberTypeface;
            private LinearLayout overviewDataContainer;
            private TuWeiHistoryView tuweiHistoryView;
            private WujunHistoryView wujunHistoryView;
            private LinearLayout dataOneContainer;

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bind(Object data, int index) {
                bindHeader((HeaderItem) data, index);
            }

            @Override
            public void initView(View convertView) {
                tabView = convertView.findViewById(R.id.list_tab);
                // The first tab selects the HUNDRED range and the second selects ALL. A click only
                // does work when the range actually changes, and then the panels are switched
                // before the data is loaded into them.
                tabView.refreshTabViewWithoutViewPager(new ArrayList<String>() {
                    {
                        add("本赛季");
                        add("全部");
                    }
                }, 0, new TabView.OnTabViewItemClickListener() {
                    @Override
                    public void onClick(int index, View view) {
                        if (index == 0) {
                            if (selectedBigType != RecordOverviewFragment.RangeType.HUNDRED.getValue()) {
                                selectedBigType = RecordOverviewFragment.RangeType.HUNDRED.getValue();
                                updateModeView(selectedBigType, selectedChildType);
                                loadCapInfo(selectedBigType, selectedChildType);
                            }
                        } else {
                            if (selectedBigType != RecordOverviewFragment.RangeType.ALL.getValue()) {
                                MtaReporter.trackCustomEvent("moredata_zhanji_all_click");
                                selectedBigType = RecordOverviewFragment.RangeType.ALL.getValue();
                                updateModeView(selectedBigType, selectedChildType);
                                loadCapInfo(selectedBigType, selectedChildType);
                            }
                        }
                    }
                });

                modeSelectText = convertView.findViewById(R.id.mode_select_tv);
                modeSelectIcon = convertView.findViewById(R.id.mode_select_icon);
                // Pivot coordinates are in pixels, so the dp offsets are multiplied by the screen
                // density.
                modeSelectIcon.setPivotX(10 * VitualDom.getDensity());
                modeSelectIcon.setPivotY(20 * VitualDom.getDensity());


                modeSelectText.setOnClickListener(this);
                modeSelectIcon.setOnClickListener(this);

                abilityView = convertView.findViewById(R.id.role_ability);
                graphContainer = convertView.findViewById(R.id.graph_normal);
                sumCombatText = convertView.findViewById(R.id.sum_combat_tv);
                winRateText = convertView.findViewById(R.id.win_rate_tv);

                overviewPointText =convertView.findViewById(R.id.overview_point_tv);
                jinpaiText = convertView.findViewById(R.id.record_jinpai_tv);
                yinpaiText = convertView.findViewById(R.id.record_yinpai_tv);;
                chaoshenText = convertView.findViewById(R.id.record_chaoshen_tv);;
                wushaText = convertView.findViewById(R.id.record_wusha_tv);;
                sishaText = convertView.findViewById(R.id.record_sisha_tv);;
                sanshaText = convertView.findViewById(R.id.record_sansha_tv);;

                overviewDataContainer = convertView.findViewById(R.id.record_overview_data_container);

                tuweiHistoryView = convertView.findViewById(R.id.tuwei_history_view_data_container);
                wujunHistoryView = convertView.findViewById(R.id.wujun_history_view_data_container);
                dataOneContainer = convertView.findViewById(R.id.data_one);
                // Sets the label and panel visibility from the current selection before any data
                // is bound.
                updateModeView(selectedBigType, selectedChildType);

                // The number typeface is applied only when a context exists and the font loads;
                // otherwise the nine fields keep the default font.
                if (SeasonAdapter.this.mContext != null) {
                    numberTypeface = FontUtils.getNumberTypeface(SeasonAdapter.this.mContext);
                }

                if (numberTypeface != null) {
                    sumCombatText.setTypeface(numberTypeface);
                    winRateText.setTypeface(numberTypeface);
                    overviewPointText.setTypeface(numberTypeface);
                    jinpaiText.setTypeface(numberTypeface);
                    yinpaiText.setTypeface(numberTypeface);
                    chaoshenText.setTypeface(numberTypeface);
                    wushaText.setTypeface(numberTypeface);
                    sishaText.setTypeface(numberTypeface);
                    sanshaText.setTypeface(numberTypeface);
                }
            }

            /**
             * Runs on every rebind, including the notifyItemChanged(0) from cacheCapInfo. Each
             * rebind therefore reads the cache again for the current selection and installs the
             * refresh listener again.
             */
            protected void bindHeader(HeaderItem headerItem, int index) {
                Map<Integer, GameRoleCapInfoModel> capInfoMap = capInfoCache.get(selectedBigType);
                loadCapInfo(selectedBigType, selectedChildType);

                recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

                        // Pull-to-refresh syncs the season list again with no callback, and syncs
                        // the cap info for the current selection. The cap info result alone ends
                        // the refresh animation, whether it succeeds or fails.
                        RecordSyncUtil.syncRankSeanSumList(uid, area, partition, openId, null);
                        RecordSyncUtil.syncGameRoleCapInfo(uid, area, partition, openId, selectedBigType, selectedChildType, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo responseInfo) {
                                recyclerView.onRefreshComplete();
                            }

                            @Override
                            public void onError(int retCode, String retMsg) {
                                recyclerView.onRefreshComplete();
                            }
                        });
                    }
                });
            }


            /**
             * TUWEI models go only to their own history view. Every other model, null included,
             * fills the overview numbers, the ability chart and the Wujun view.
             */
            private void renderCapInfo(GameRoleCapInfoModel capInfo) {
                if (!isTuweiMode(capInfo)) {
                    int winLosePointCount = 0;
                    // A shown model becomes the selection. If a model is stored under different
                    // types than those requested, the selector moves to match it.
                    if (capInfo != null) {
                        winLosePointCount = capInfo.win_num + capInfo.lose_num;
                        selectedBigType = capInfo.big_type;
                        selectedChildType = capInfo.child_type;
                        updateModeView(selectedBigType, selectedChildType);
                    }

                    // Wujun mode hides the first data row but keeps its space.
                    if (isWujunMode(capInfo)) {
                        dataOneContainer.setVisibility(View.INVISIBLE);
                    } else {
                        dataOneContainer.setVisibility(View.VISIBLE);
                    }

                    // The zero state covers a null model, or no wins and losses with a zero
                    // wujun_all_num. Reaching the else branch therefore means the model is
                    // non-null.
                    if (winLosePointCount <= 0 && (capInfo == null || capInfo.wujun_all_num == 0)) {
                        sumCombatText.setText("0");
                        winRateText.setText("0");
                        overviewPointText.setText("0");
                        jinpaiText.setText("0");
                        yinpaiText.setText("0");
                        chaoshenText.setText("0");
                        wushaText.setText("0");
                        sishaText.setText("0");
                        sanshaText.setText("0");
                        abilityView.setData(buildAbilityList(new GameRoleCapInfoModel()));
                    } else {
                        sumCombatText.setText(String.valueOf(winLosePointCount));

                        // The rate is computed only when there is a count to divide by. For
                        // example, 7 wins in 9 gives 77.77…, shown as 77.8%. An exact 100 is
                        // written as 100% and not as 100.0%.
                        if (winLosePointCount != 0) {
                            if ((capInfo.win_num / (float) winLosePointCount) * 100 == 100) {
                                winRateText.setText("100%");
                            } else {
                                winRateText.setText(String.format("%s%%", formatPercent((capInfo.win_num / (float) winLosePointCount) * 100f, 1)));
                            }
                        }

                        // total is in hundredths and is scaled down as a float before
                        // formatting, so the fraction is kept.
                        overviewPointText.setText(formatPercent(capInfo.total / 100f, 1));
                        jinpaiText.setText(String.valueOf(capInfo.gold_medal));
                        yinpaiText.setText(String.valueOf(capInfo.sliver_medal));;
                        chaoshenText.setText(String.valueOf(capInfo.godlike));;
                        wushaText.setText(String.valueOf(capInfo.rampage));;
                        sishaText.setText(String.valueOf(capInfo.ultrakill));;
                        sanshaText.setText(String.valueOf(capInfo.triplekill));;

                        abilityView.setData(buildAbilityList(capInfo));
                    }
                    // The Wujun view is given the model in every non-TUWEI case. Whether it is
                    // visible is decided by updateModeView.
                    wujunHistoryView.setData(capInfo, roleInfo);
                } else {
                    // In TUWEI mode the selection is not taken from the model and the overview
                    // fields are left as they were.
                    tuweiHistoryView.setCapInfo(capInfo, 0);
                }
            }

            /**
             * Child type 12 is TUWEI mode, and a null model counts as not TUWEI.
             */
            public boolean isTuweiMode(GameRoleCapInfoModel capInfo) {
                return capInfo != null && capInfo.child_type == 12;
            }

            /**
             * Child type 8 is Wujun mode, and a null model counts as not Wujun.
             */
            public boolean isWujunMode(GameRoleCapInfoModel capInfo) {
                return capInfo != null && capInfo.child_type == 8;
            }

            /**
             * Closes an open mode menu when the header leaves the screen, so the popup doesn't
             * stay up over a detached anchor.
             */
            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                if (gameModeMenu != null && gameModeMenu.isShowing()) {
                    gameModeMenu.dismiss();
                }
            }

            /**
             * A tap on the label or icon toggles the menu. If it is showing, the tap only
             * dismisses it. Otherwise a new menu is built and anchored at the icon, with the
             * current child type passed in.
             */
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.mode_select_tv:
                    case R.id.mode_select_icon:
                        if (gameModeMenu != null && gameModeMenu.isShowing()) {
                            gameModeMenu.dismiss();
                            return;
                        }
                        MtaReporter.trackCustomEvent("moredata_zhanji_mode_click");
                        // The cast requires the adapter to have been built with an Activity
                        // context.
                        gameModeMenu = new GameModeMenu((Activity) SeasonAdapter.this.mContext);
                        gameModeMenu.setListener(this);
                        gameModeMenu.show(modeSelectIcon, selectedChildType);

                        MtaReporter.trackBeginPage("moredata_zhanji_mode");
                        modeSelectText.setTextColor(ResUtils.getColor(R.color.color_1));
                        modeSelectIcon.setImageResource(R.drawable.icon_xiaojiantou_dianliang);
                        // The dismiss listener closes the page timing started just above and
                        // restores the label colour and icon, so the highlighted look lasts only
                        // while the menu is open.
                        gameModeMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                MtaReporter.trackEndPage("moredata_zhanji_mode");
                                modeSelectText.setTextColor(normalTextColor);
                                modeSelectIcon.setImageResource(R.drawable.icon_xiaojiantou);
                            }
                        });
                        break;
                }
            }

            /**
             * Builds five chart axes, each a stored value divided by 100 and capped at 100. For
             * example, 12000 would give 120 and is drawn as 100. The zero state passes a blank
             * model.
             */
            private List<RoleAbilityView.AbilityItem> buildAbilityList(GameRoleCapInfoModel capInfo) {
                ArrayList<RoleAbilityView.AbilityItem> items = new ArrayList<>();
                items.add(RoleAbilityView.createItem("输出", capInfo.hurt_hero / 100 > 100 ? 100 : capInfo.hurt_hero / 100));
                items.add(RoleAbilityView.createItem("KDA", capInfo.kda / 100 > 100 ? 100 : capInfo.kda / 100));
                items.add(RoleAbilityView.createItem("发育", capInfo.grow / 100 > 100 ? 100 : capInfo.grow / 100));
                items.add(RoleAbilityView.createItem("团战", capInfo.battle / 100 > 100 ? 100 : capInfo.battle / 100));
                items.add(RoleAbilityView.createItem("生存", capInfo.survive / 100 > 100 ? 100 : capInfo.survive / 100));
                return items;
            }

            /**
             * Only the child type affects the view. A type outside 1 to 8 and 12 leaves the
             * previous label. Type 12 shows only the TUWEI view, type 8 shows only the Wujun view,
             * and any other type shows the overview data block.
             */
            private void updateModeView(int bigType, int childType) {

                if (childType == 12) {
                    modeSelectText.setText(ModeType.TUWEI.label);
                } else {
                    switch (childType) {
                        case 1:
                            modeSelectText.setText(ModeType.ALL.label);
                            break;
                        case 2:
                            modeSelectText.setText(ModeType.FIVE.label);
                            break;
                        case 3:
                            modeSelectText.setText(ModeType.PAIWEI.label);
                            break;
                        case 4:
                            modeSelectText.setText(ModeType.ZHANDUI.label);
                            break;
                        case 5:
                            modeSelectText.setText(ModeType.SOLO.label);
                            break;
                        case 6:
                            modeSelectText.setText(ModeType.THREE.label);
                            break;
                        case 7:
                            modeSelectText.setText(ModeType.YULE.label);
                            break;
                        case 8:
                            modeSelectText.setText(ModeType.WUJUN.label);
                            break;
                    }
                }


                if (childType != 12) {
                    tuweiHistoryView.setVisibility(View.GONE);

                    if (childType == 8) {
                        wujunHistoryView.setVisibility(View.VISIBLE);
                        overviewDataContainer.setVisibility(View.GONE);
                    } else {
                        wujunHistoryView.setVisibility(View.GONE);
                        overviewDataContainer.setVisibility(View.VISIBLE);
                    }

                } else {
                    overviewDataContainer.setVisibility(View.GONE);
                    wujunHistoryView.setVisibility(View.GONE);
                    tuweiHistoryView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Looks in the cache first. On a miss, RecordSyncUtil is asked for the model, and a
             * null result renders nothing. A model that arrives later through the fragment's cap
             * info observer goes to cacheCapInfo, which rebinds the header and comes back here to
             * find it in the cache.
             */
            private void loadCapInfo(int bigType, int childType) {
                GameRoleCapInfoModel capInfo = null;
                Map<Integer, GameRoleCapInfoModel> capInfoMap = capInfoCache.get(bigType);
                if (capInfoMap != null) {
                    capInfo = capInfoMap.get(childType);
                }

                if (capInfo != null) {
                    renderCapInfo(capInfo);
                } else {
                    capInfo = RecordSyncUtil.queryAndSyncGameRoleCapInfo(uid, area, partition, openId, bigType, childType, null);
                    if (capInfo != null) {
                        renderCapInfo(capInfo);

                        // The model is cached under its own types, which need not be the requested
                        // pair.
                        capInfoMap = capInfoCache.get(capInfo.big_type);
                        if (capInfoMap == null) {
                            capInfoMap = new HashMap<>(8);
                        }
                        capInfoCache.put(capInfo.big_type, capInfoMap);

                        capInfoMap.put(capInfo.child_type, capInfo);
                    }
                }
            }

            /**
             * Ignores a pick of the mode already shown; otherwise it updates the panels and then
             * loads data for the new child type.
             */
            @Override
            public void onModeSelected(int childType) {
                if (childType != selectedChildType) {
                    selectedChildType = childType;
                    updateModeView(selectedBigType, selectedChildType);
                    loadCapInfo(selectedBigType, selectedChildType);
                }
            }
        }
    }

    /**
     * Base for every list item. It holds the role the item belongs to and itemType, which picks
     * both the view holder and the grid span. The section title is a plain ItemData with type 2.
     */
    public static class ItemData {
        public long uid;
        public int area;
        public int partition;
        public String openId;
        public int itemType;
    }

    /**
     * The inner list of pullToRefreshRecyclerView, taken in syncRenderFirstScreen and used for the
     * layout manager, decoration and visibility tracking.
     */
    public RecyclerView recyclerView;

    private long uid;
    private int area;
    private int partition;
    private String openId;
    /**
     * True while the app bar is fully expanded. onOffsetChanged2 writes it and the pull-start
     * check reads it, so a pull to refresh can only start in that state.
     */
    private boolean headerExpanded;

    public GridLayoutManager gridLayoutManager;

    /**
     * Season configs sorted by begin time, newest first. findSeasonConf scans them in this order.
     */
    private ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs;

    private SeasonAdapter adapter;

    private RankSeanSumInfoModel.RankSeanSumInfoDao rankSeanSumDao = null;
    private GameRoleCapInfoModel.GameRoleCapInfoDao capInfoDao = null;
    private GameRoleInfoModel.GameRoleInfoDao roleInfoDao = null;
    private GameRoleInfoModel roleInfo = null;

    @Bind(R.id.recycler_view)
    public PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;

    /**
     * The first config after sorting, which is the season that began last. buildSeasonItem marks
     * cards whose season name matches it as current.
     */
    private SmobaConf.SmobaLadderSeasonConf currentSeasonConf = null;
    /**
     * Collects season names as cards are bound; doWhenVisibleChanged counts them and trims the
     * tracker.
     */
    private RecentItemTracker seasonTracker = new RecentItemTracker();

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching to a parent; the base class decides where the view goes.
        return inflater.inflate(R.layout.fragment_smoba_strength, null, false);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    /**
     * Builds the empty grid and its wiring. Nothing is loaded here. The adapter, the tracker and
     * the DAOs set here must exist before aSyncLoadDataAndPostNetReq and registerDBObservers run.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        Bundle params;
        if (getArguments() != null) {
            params = getArguments();
        } else {
            params = new Bundle();
        }

        // Missing arguments fall back to the logged-in user id, an empty openId, and 0 for area
        // and partition.
        uid = params.getLong("uid", AccountManager.getInstance().getUserId2());
        openId = params.getString("open_id", "");
        area = params.getInt("area");
        partition = params.getInt("partition");

        recyclerView = pullToRefreshRecyclerView.getRefreshableView();

        roleInfoDao = DatabaseHelper.getGameRoleInfoDao();

        seasonConfs = ConfigUtil.getLadderSeasonConfs();
        // Sorts newest begin time first so index 0 is the current season.
        Collections.sort(seasonConfs, new Comparator<SmobaConf.SmobaLadderSeasonConf>() {
            @Override
            public int compare(SmobaConf.SmobaLadderSeasonConf o1, SmobaConf.SmobaLadderSeasonConf o2) {
                if (o1 == o2) {
                    return 0;
                }
                return (o1.getBeginTime() > o2.getBeginTime()) ? -1 : 1;
            }
        });

        if (seasonConfs != null && seasonConfs.size() > 0) {
            currentSeasonConf = seasonConfs.get(0);
        }

        gridLayoutManager = new GridLayoutManager(mActivity, 3);

        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gridLayoutManager.setSpanCount(3);
        // The header (type 1) and the section title (type 2) span all three columns, and each
        // season card takes one column, so cards sit three to a row. Positions with no item also
        // get one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    ItemData itemData = (ItemData) adapter.getItem(position);
                   if (itemData != null) {
                       if (itemData.itemType == 1 || itemData.itemType == 2) {
                           return 3;
                       }
                   }
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter = new SeasonAdapter(mActivity));
        // A pull can start only from the top while the app bar is expanded, and pulling from the
        // end is always off.
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return headerExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        // The adapter is wired here, before loadRoleData binds anything, because bindSeason needs
        // the tracker and bindHeader needs the refresh view.
        adapter.setRecyclerView(pullToRefreshRecyclerView);
        adapter.setSeasonConfs(seasonConfs);
        adapter.setShopTracker(seasonTracker);


        // Spacing is given in dp and converted to pixels with the screen density.
        final int verticalSpacing = (int)(2.5f * VitualDom.getDensity());
        final int horizontalSpacing = (int)(10 * VitualDom.getDensity());

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION && adapter != null) {
                    if (position == 0) {
                        // The header gets only side insets, and the section title only top and
                        // bottom ones.
                        outRect.set(verticalSpacing, 0, verticalSpacing, 0);
                    } else if (position == 1) {
                        outRect.set(0, verticalSpacing, 0, verticalSpacing);
                    } else {
                        // season cells sit three to a row after the header and section title
                        int indexPos = position - 1;
                        if (indexPos >= 0) {
                            // For example, position 2 gives index 1 and is the left card, with
                            // extra left spacing. Position 3 gives index 2 and is the middle card,
                            // with spacing on both sides. Position 4 gives index 0 and is the
                            // right card, with extra right spacing.
                            int index = indexPos% 3;
                            if (index == 1) {
                                outRect.set(horizontalSpacing, verticalSpacing, 0, verticalSpacing);
                            } else if (index == 0) {
                                outRect.set(0, verticalSpacing, horizontalSpacing, verticalSpacing);
                            } else {
                                outRect.set(verticalSpacing * 2, verticalSpacing, verticalSpacing * 2, verticalSpacing);
                            }
                        }
                    }
                }
            }
        });

        // Without an item animator, the header rebinds from notifyItemChanged(0) happen in place,
        // with no change animation.
        recyclerView.setItemAnimator(null);

        // DAOs are fetched last. registerDBObservers uses them without null checks, so it depends
        // on this method having run.
        rankSeanSumDao = DatabaseHelper.getRankSeanSumInfoDao();
        capInfoDao = DatabaseHelper.getGameRoleCapInfoDao();
    }

    /**
     * Once the first screen is built, this loads the role and its locally available data.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);

        loadRoleData();
    }

    /**
     * Handles season record updates. It sorts them newest start time first, builds cards for the
     * current role only, and merges them behind the header.
     */
    private IDBObserver<RankSeanSumInfoModel> rankSeanSumObserver = new IDBObserver<RankSeanSumInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<RankSeanSumInfoModel> list) {
            if (list != null && list.size() > 0) {
                if (adapter != null) {
                    Collections.sort(list, new Comparator<RankSeanSumInfoModel>() {
                        @Override
                        public int compare(RankSeanSumInfoModel o1, RankSeanSumInfoModel o2) {
                            return compareSeasons(o1, o2);

                        }

                        public int compareSeasons(RankSeanSumInfoModel o1, RankSeanSumInfoModel o2) {
                            if (o1 == o2) {
                                return 0;
                            }
                            // Equal start times compare as equal.
                            return (o1.sean_start_time > o2.sean_start_time) ? -1 : (o1.sean_start_time < o2.sean_start_time ? 1 : 0);
                        }
                    });

                    // buildSeasonItems drops records for other roles and unmatched seasons and
                    // puts the section title first, which is the shape updateSeasonItems expects.
                    adapter.updateSeasonItems(buildSeasonItems(list));
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Passes each changed cap info model for this uid, area and partition into the adapter cache.
     * Each match rebinds the header once. openId is not compared.
     */
    private IDBObserver<GameRoleCapInfoModel> capInfoObserver = new IDBObserver<GameRoleCapInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<GameRoleCapInfoModel> list) {
            if (list != null) {
                for (GameRoleCapInfoModel capInfo : list) {
                     if (adapter != null && capInfo.uid == uid && capInfo.area == area && capInfo.partition == partition) {
                         adapter.cacheCapInfo(capInfo);
                     }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
        // Uses the DAOs set in syncRenderFirstScreen without null checks.
        rankSeanSumDao.registerObserver(rankSeanSumObserver);
        capInfoDao.registerObserver(capInfoObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // Null checks let this run even if the DAOs were never fetched.
        if (rankSeanSumDao != null) {
            rankSeanSumDao.unregisterObserver(rankSeanSumObserver);
        }
        if (capInfoDao != null) {
            capInfoDao.unregisterObserver(capInfoObserver);
        }
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long userId) {

    }

    /**
     * Looks up the role by uid when openId is empty and by openId otherwise, in both cases
     * together with the partition. It hands the role and query parameters to the adapter, then
     * fetches the first cap info and season records and rebuilds the list. A role change event
     * runs this again.
     */
    private void loadRoleData() {
        if (roleInfoDao != null) {
            if (TextUtils.isEmpty(openId)) {
                roleInfo = roleInfoDao.query(uid, partition);
            } else {
                roleInfo = roleInfoDao.query(openId, partition);
            }
        }

        adapter.setRoleInfo(roleInfo);
        adapter.setQueryParams(uid, area, partition, openId);

        // The first query uses big type 2 and child type 1, the adapter's starting selection.
        GameRoleCapInfoModel selectedCapInfo = RecordSyncUtil.queryAndSyncGameRoleCapInfo(uid, area, partition, openId, 2
                , 1, null);

        // renderData receives null for the current season, so its season list comes from seasons
        // alone.
        RankSeanSumInfoModel currentSeason = null;

        List<RankSeanSumInfoModel> seasons = RecordSyncUtil.queryAndSyncRankSeanSum(uid, area, partition, openId, null);

        renderData(selectedCapInfo, currentSeason, seasons);
    }

    /**
     * Resets the cache to the given model and replaces the whole list with a filled header
     * followed by the season title and cards. The title and cards appear only when at least one
     * record matches the role and a known season.
     */
    private void renderData(GameRoleCapInfoModel capInfo, RankSeanSumInfoModel currentSeason, List<RankSeanSumInfoModel> seasons) {
        adapter.clearCapInfoCache();
        adapter.cacheCapInfoQuietly(capInfo);

        List<ItemData> datas = new ArrayList<>();
        List<RankSeanSumInfoModel> seanSumList = new ArrayList<>();

        if (currentSeason != null) {
            seanSumList.add(currentSeason);
        }
        if (seasons != null && seasons.size() > 0) {
            seanSumList.addAll(seasons);
        }

        HeaderItem headerItem = new HeaderItem();
        headerItem.uid = uid;
        headerItem.area = area;
        headerItem.partition = partition;
        headerItem.openId = openId;
        headerItem.itemType = 1;

        datas.add(headerItem);

        if (seanSumList.size() > 0) {
            datas.addAll(buildSeasonItems(seanSumList));
        }

        // setDatas replaces every item. Later season updates go through updateSeasonItems, which
        // keeps positions 0 and 1.
        adapter.setDatas(datas);
    }

    /**
     * Reacts only to a role change for the uid shown here. It takes the new area and partition,
     * keeps openId, and reloads everything.
     */
    public void onEventMainThread(SmobaPreviewRoleChangeEvent event) {
        if (uid == event.uid) {
            area = event.area;
            partition = event.partition;
            loadRoleData();
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // A repeated offset of 0 while already expanded is skipped. For offsets -40, -10, 0, 0 the
        // flag becomes false, false, true, and the fourth call does nothing. Only the change to
        // expanded re-enables touch dispatch on the list.
        if (verticalOffset != 0 || !headerExpanded) {
            headerExpanded = verticalOffset == 0;
            if (pullToRefreshRecyclerView != null && headerExpanded) {
                pullToRefreshRecyclerView.shouldDispatchATouchEventNow(true);
                pullToRefreshRecyclerView.coodinateExpendFlag(true);
            }
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

        // When the page is hidden, it reports how many season names the tracker holds and then
        // trims the tracker at the last season card still on screen.
        if (!visible) {
            final int seasonCount = seasonTracker.count();

            MtaReporter.trackCustomEvent("moredata_zhanji_seasons_nums", new Properties() {
                {
                    put("season_num", seasonCount);
                }
            });

            Object lastVisibleItem = seasonTracker.findLastVisibleItem(recyclerView);

            // Trimming happens only when the last visible item is a season card with a config. A
            // header, a title or nothing visible leaves the tracker unchanged.
            if (lastVisibleItem instanceof SmobaStrengthFragment.SeasonItem) {
                SmobaStrengthFragment.SeasonItem seasonItem = (SmobaStrengthFragment.SeasonItem)lastVisibleItem;
                if (seasonItem.seasonConf != null) {
                    seasonTracker.removeAfter(seasonItem.seasonConf.getSeasonName());
                }
            }
        }
    }

    /**
     * Keeps records for this uid, area and partition that match a season config, in the order
     * given. It adds a type 2 section title in front only when at least one card is built. For
     * example, three records with one from another partition give [title, card, card], and none
     * matching give an empty list. A null input also returns an empty list.
     */
    public List<ItemData> buildSeasonItems(List<RankSeanSumInfoModel> seanSumList) {
        List<ItemData> seasonItems = new ArrayList<>();
        if (seanSumList != null) {
            for (int i = 0; i < seanSumList.size(); i++) {
                RankSeanSumInfoModel rankSeanSumInfoModel = seanSumList.get(i);
                if (rankSeanSumInfoModel != null && rankSeanSumInfoModel.uid == uid && rankSeanSumInfoModel.area == area && rankSeanSumInfoModel.partition == partition) {
                    SeasonItem seasonItem = buildSeasonItem(rankSeanSumInfoModel);
                    if (seasonItem.seasonConf != null) {
                        seasonItems.add(seasonItem);
                    }
                }
            }

            if (seasonItems.size() > 0) {
                ItemData headerItem = new ItemData();
                headerItem.uid = uid;
                headerItem.area = area;
                headerItem.partition = partition;
                headerItem.openId = openId;
                headerItem.itemType = 2;

                seasonItems.add(0, headerItem);
            }
        }
        return seasonItems;
    }

    /**
     * Builds a type 3 card for the current role. The card counts as current when its matched
     * config has the same season name as the newest config; with no match it is never current.
     */
    @NonNull
    private SeasonItem buildSeasonItem(RankSeanSumInfoModel rankSeanSumInfoModel) {
        SeasonItem seasonItem = new SeasonItem();
        seasonItem.area = area;
        seasonItem.partition = partition;
        seasonItem.openId = openId;
        seasonItem.uid = uid;
        seasonItem.seasonRecord = rankSeanSumInfoModel;
        seasonItem.itemType = 3;

        seasonItem.seasonConf = findSeasonConf(rankSeanSumInfoModel.sean_start_time, rankSeanSumInfoModel.sean_end_time, rankSeanSumInfoModel.season_id);

        if (seasonItem.seasonConf != null && this.currentSeasonConf != null && TextUtils.equals(seasonItem.seasonConf.getSeasonName(), this.currentSeasonConf.getSeasonName())) {
            seasonItem.isCurrentSeason = true;
        } else {
            seasonItem.isCurrentSeason = false;
        }

        return seasonItem;
    }

    /**
     * Returns the first config, newest first, whose begin time, end time or season id equals the
     * record's. A match on any one of the three is enough, and it returns null when the list is
     * empty or nothing matches.
     */
    private SmobaConf.SmobaLadderSeasonConf findSeasonConf(long startTime, long endTime, int seasonId) {
        if (seasonConfs != null && seasonConfs.size() > 0) {
            for (SmobaConf.SmobaLadderSeasonConf conf : seasonConfs) {
                if (conf.getBeginTime() == startTime || conf.getEndTime() == endTime || conf.getSeasonId() == seasonId) {
                    return conf;
                }
            }
        }
        return null;
    }
}

/*
 * Shows the available team-up game modes as a grid of three-per-row tiles and turns the picked
 * mode into the grade list and grade range that a GradeRankAdapter displays. A tap goes through
 * onModeItemSelected, which rejects modes outside their weekly open window, reports the choice and
 * moves selectedIndex. setSelectedIndex then redraws the old and new tiles and calls
 * applyModeConf. applyModeConf builds the grade items and the MatchOption range for that mode
 * once, caches them in modeEntries, and hands the same objects to the rank adapter. hasRangeEnd
 * and getAllowedBigGrades later read the cached range for the current gameMode, after the rank
 * adapter has edited it in place.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.filter.MatchFilter;
import com.tencent.solromex.social.module.kaihei.filter.MatchOption;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;

import solromex.SmobaConf;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GameModeAdapter extends BaseListAdapter2<SmobaConf.SmobaGangUpConf> {
    public SmobaConf.SmobaGameMode gameMode;
    /**
     * Cache keyed by game mode, built on that mode's first selection. The MatchOption stored here
     * is the same object passed to GradeRankAdapter.bindRange, whose taps change its minRank and
     * maxRank in place, so a range picked for a mode is kept when the user switches away and back.
     * The null "no restriction" entry is never stored here.
     */
    private Map<SmobaConf.SmobaGameMode, SimpleEntry<MatchOption, List<MatchFilter>>> modeEntries = new HashMap<>(5);
    private SparseArray<SmobaConf.SmobaBigGradeLevelConf> bigGradeConfs = new SparseArray<>();

    /**
     * -999 means no tile is selected; any negative value is treated the same way by the notify
     * checks.
     */
    private int selectedIndex = -999;
    private GradeRankAdapter rankAdapter;
    /**
     * The player's own ladder grade level; through ConfigUtil it resolves to the big grade around
     * which ladder ranges are opened.
     */
    private int ladderGradeLevel;
    /**
     * Only read when the player's big grade is the highest in the list: at 25 or below, the grade
     * just under it is also opened.
     */
    private int topRankLimit;
    /**
     * Picks the tracking event name in onModeItemSelected: 1, 2 and 3 map to events, and any other
     * value leaves the name empty.
     */
    private final int entrySource;

    //为true时，再次点击已选中的模式会取消选择
    private boolean allowDeselect;

    public GameModeAdapter(Context context, GradeRankAdapter adapter, int ladderGradeLevel, int topRankLimit, int source) {
        super(context);
        this.rankAdapter = adapter;
        this.ladderGradeLevel = ladderGradeLevel;
        this.topRankLimit = topRankLimit;
        this.entrySource = source;
        // Must run before any applyModeConf or buildGradeItems call, because the grade items are
        // generated from bigGradeConfs.
        loadBigGradeConfs();
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each row is drawn from a virtual-dom component that is rebuilt from the item and its
        // position, so colours follow selectedIndex whenever a row is notified.
        return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {

            @Override
            public ViewComponent getViewComponent(Object o, int position) {
                return buildComponent((SmobaConf.SmobaGangUpConf) o, position);
            }

            public ViewComponent buildComponent(SmobaConf.SmobaGangUpConf modeInfo, int position) {
                return buildItemComponent(modeInfo, position);
            }
        });

    }

    public int viewTypeOf(SmobaConf.SmobaGangUpConf smobaGangUpConf, int position) {
        return 0;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int viewType) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int viewType) {
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getViewType(SmobaConf.SmobaGangUpConf smobaGangUpConf, int position) {
        return viewTypeOf(smobaGangUpConf, position);
    }

    @Override
    public void onItemClick(SmobaConf.SmobaGangUpConf smobaGangUpConf, int position, View view) {
        onModeItemSelected(smobaGangUpConf, position, view);
    }


    /**
     * The tile is 110 dp wide, and its left offset grows by column. The truncated third of (screen
     * width minus 30) minus 110 is halved. For a 390 dp screen, (360/3) - 110 = 10 and the half is
     * 5, so columns 0, 1 and 2 are shifted 0, 5 and 10 dp. On a 360 dp screen every shift is 0.
     */
    private ViewComponent buildItemComponent(SmobaConf.SmobaGangUpConf modeInfo, int position) {
        float margin = 0;
        float topMargin = 0;
        float leftMargin = (int) ((VitualDom.getWidthDp()-30)/3.0f)-110-margin;
        leftMargin = leftMargin/2;
        switch (position % 3) {
            case 0:margin = 0; break;
            case 1:margin = leftMargin; break;
            case 2:margin = leftMargin*2; break;
            default: margin = 0;break;
        }

        // A blocked mode takes the divider background and hint text colour whether or not it is
        // selected. Otherwise the selected position gets the selected colours and every other tile
        // gets the divider background and normal text.
        int bgColor = 0;
        int fontColor = 0;
        if (modeInfo != null && isBlocked(modeInfo)) {
            bgColor = KaiheiTagAdapter.dividerColor;
            fontColor = KaiheiTagAdapter.hintColor;
        }
        if (bgColor == 0) {
            if (position == selectedIndex) {
                bgColor = KaiheiTagAdapter.colorSelectedBg;
            } else {
                bgColor = KaiheiTagAdapter.dividerColor;
            }
        }

        if (fontColor == 0) {
            fontColor = KaiheiTagAdapter.textColorNormal;
            if (position == selectedIndex) {
                fontColor = KaiheiTagAdapter.textColorSelected;
            }
        }


        ViewComponent container = LayoutSnippet.rect(margin, topMargin, 110, 35, bgColor, 6, null);
        container.prop.lineWeight = 2;
        container.prop.lineStyle = Prop.LineStyle.INSIDE;
        container.prop.lineColor = 0xFFFFFF;
        container.prop.backgroundCornerSpec = new boolean[]{true,true,true,true};
        // A null entry stands for no mode restriction and shows this fixed label instead of a
        // configured mode name.
        String mode = "不 限";
        if (modeInfo != null) {
            mode = ConfigUtil.getGangUpModeName(modeInfo.getGameMode().getNumber(), true);
        }


        LayoutSnippet.text(0, 0, 110, 35,
                mode, 14, fontColor, TextProp.Align.CENTER, container);

        return container;
    }

    /**
     * Returns true only when the limit flag equals 1 and the current week-second lies outside the
     * open window. Any other flag value leaves the mode always open.
     */
    private boolean isBlocked(SmobaConf.SmobaGangUpConf modeInfo) {
        int isLimit = modeInfo.getIsLimitOn();
        boolean unlimit = true;

        long nowSeconds = 0;
        if (isLimit == 1) {
            unlimit = false;
            // Begin and end are seconds from Monday 00:00. An end past one week (604800) wraps
            // into the next week. For example, begin 518400 (Sunday 00:00) and end 608400 also
            // open Monday up to 3600 seconds, so Monday 00:30 (1800) counts as open.
            int start = modeInfo.getLimitBeginTime();
            int end = modeInfo.getLimitEndTime();
            nowSeconds = getWeekSeconds();

            //时间是[begin,end)
            if ((nowSeconds >= start && nowSeconds < end)
                    || (end - 60 * 60 * 24 * 7 > 0 && nowSeconds < end % (60 * 60 * 24 * 7))) {
                unlimit = true;
            }
        }

        return !unlimit;
    }

    /**
     * Returns seconds elapsed since Monday 00:00 in local time. Wednesday 10:00:00 gives
     * DAY_OF_WEEK 4, shifted to 3, so (3-1)*86400 + 36000 = 208800.
     */
    private long getWeekSeconds() {
        // DAY_OF_WEEK numbers Sunday as 1 in every locale, so it is shifted so Monday becomes 1
        // and Sunday 7.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        dayOfWeek = dayOfWeek - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        long dayInSeconds = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 * 60
                + Calendar.getInstance().get(Calendar.MINUTE) * 60
                + Calendar.getInstance().get(Calendar.SECOND);
        return (dayOfWeek - 1) * 24 * 60 * 60L + dayInSeconds;
    }

    /**
     * Blocked modes only show a toast built from the mode's limit description and leave the
     * selection unchanged. Any other tap is reported and then selected.
     */
    public void onModeItemSelected(SmobaConf.SmobaGangUpConf modeInfo, int position, View view) {
        if (modeInfo != null && isBlocked(modeInfo)) {
            CustomToastView.showToastView("该模式在" + modeInfo.getLimitDesc() + "开放");
            return;
        }

        String mtaEvent = "";
        switch (entrySource) {
            //开黑广场入口来源
            case 1:
                mtaEvent = "planA_kaiheisquare_selectmode";
                break;
            //开黑匹配页
            case 2:
                mtaEvent = RoomSessionState.isEnabled() ? "planA_kaiheimatch_selectmode":"planB_kaiheimatch_selectmode";
                break;
            //自定义队伍创建页
            case 3:
                mtaEvent = "planA_createroom_selectmode";
                break;
        }
        // The reported value is the game mode number, or 0 for the no-restriction entry.
        MtaReporter.trackCustomEvent(mtaEvent, new Properties() {
            {
                put("selectmode", modeInfo != null ? modeInfo.getGameMode().getNumber() : 0);
            }
        });

        setSelectedIndex(position);
    }

    /**
     * Re-tapping the selected tile does nothing unless allowDeselect is set, in which case the
     * selection is cleared to -999. A negative position always passes the change check, so
     * clearing re-runs applyModeConf every time.
     */
    public void setSelectedIndex(int position) {
        if (position == selectedIndex && allowDeselect) {
            position = -999;
        }
        if (position != selectedIndex || position < 0) {
            int oldIndex = selectedIndex;
            selectedIndex = position;
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex);
            }
            if (selectedIndex >= 0) {
                notifyItemChanged(selectedIndex);
            }

            // Looked up by the new position, which can be the cleared -999, after the old and new
            // rows have been notified.
            SmobaConf.SmobaGangUpConf modeInfo = getItem(position);
            applyModeConf(modeInfo);
        }
    }

    /**
     * Two paths. A null mode clears gameMode and fills the rank adapter with all grades enabled
     * and no range. A real mode gets its grades and range, built once and then cached, and passes
     * them through bindRange.
     */
    public void applyModeConf(SmobaConf.SmobaGangUpConf modeInfo) {
        // The null branch calls setDatas directly and never stores an entry. With gameMode null,
        // hasRangeEnd then returns false and getAllowedBigGrades logs an error and returns an
        // empty list.
        if (modeInfo == null) {
            gameMode = null;
            List<MatchFilter> items = buildGradeItems(null, true);
            for (MatchFilter item : items) {
                item.includeTeam = true;
            }
            rankAdapter.setDatas(items);
            return;
        }
        gameMode = modeInfo.getGameMode();
        SimpleEntry<MatchOption, List<MatchFilter>> info = modeEntries.get(modeInfo.getGameMode());
        if (info == null) {
            MatchOption range = new MatchOption();
            range.gameMode = modeInfo.getGameMode();
            List<MatchFilter> items;
            // For game type 4, every grade starts disabled. Only the player's own big grade and
            // its neighbours are enabled, and the initial range is set around them. If the
            // player's grade is not in the list, nothing is enabled and the range keeps
            // MatchOption's defaults.
            if (modeInfo.getGameType() == 4) {
                SmobaConf.SmobaLadderGradeConf gradeConf = ConfigUtil.getLadderGradeConf(ladderGradeLevel);
                int selfBigGradeLevel = gradeConf != null ? gradeConf.getBigGradeLevel() : 0;
                items = buildGradeItems(modeInfo.getGameMode(), false);
                for (int i = 0; i < items.size(); i++) {
                    MatchFilter item = items.get(i);
                    if (item.minLevel == selfBigGradeLevel) {
                        item.includeSelf = true;
                        // The player's grade is the lowest. It becomes the start, and with more
                        // than two grades the next one is enabled and becomes the end. With two or
                        // fewer grades, the end keeps its default.
                        if (i == 0) {
                            range.minRank = range.minValue = item.minLevel;
                            if (items.size() > 2) {
                                MatchFilter right = items.get(i + 1);
                                right.includeSelf = true;
                                range.maxRank = range.maxValue = right.minLevel;
                            }
                        } else if (i == items.size() - 1) {
                            // The player's grade is the highest and is always the end. With more
                            // than two grades, the start is the grade below when topRankLimit is
                            // at most 25, and the player's own grade otherwise.
                            if (items.size() > 2 && topRankLimit <= 25) {
                                MatchFilter left = items.get(i - 1);
                                left.includeSelf = true;
                                range.minRank = range.minValue = left.minLevel;
                            } else if (items.size() > 2) {
                                range.minRank = range.minValue = item.minLevel;
                            }
                            range.maxRank = range.maxValue = item.minLevel;
                        } else if (i > 0) {
                            // For a middle grade, both neighbours are enabled. For grades 1..7
                            // with the player at 4, the range is 3..5 (minValue 3, maxValue 5).
                            MatchFilter left = items.get(i - 1);
                            range.minRank = range.minValue = left.minLevel;
                            left.includeSelf = true;
                            // On the multi-player ladder, the lower neighbour stays selectable
                            // (minValue 3 in the example) and its includeTeam flag is cleared, but
                            // the preselected range starts at the player's own grade (4..5).
                            if (isLadderMulti(modeInfo)) {
                                left.includeTeam = false;
                                range.minRank = item.minLevel;
                            } else {
                                range.minRank = left.minLevel;
                            }
                            MatchFilter right = items.get(i + 1);
                            right.includeSelf = true;
                            range.maxRank = range.maxValue = right.minLevel;
                        }
                    }
                }
            } else {
                // Other game types enable every grade. The range and its limits span the first to
                // the last grade, which is lowest to highest because the list is built in
                // ascending level order.
                items = buildGradeItems(modeInfo.getGameMode(), true);
                if (items != null && items.size() > 0) {
                    range.minRank = items.get(0).minLevel;
                    range.maxRank = items.get(items.size() - 1).minLevel;
                    range.minValue = range.minRank;
                    range.maxValue = range.maxRank;
                }
            }
            info = new SimpleEntry<>(range, items);
            modeEntries.put(modeInfo.getGameMode(), info);
        }
        if (rankAdapter != null) {
            rankAdapter.bindRange(info.getKey(), info.getValue());
        }
    }

    /**
     * Sizes the mode RecyclerView to fit ceil(count/3) rows of 35 dp tiles with 5 dp gaps plus 3
     * dp. For example, 7 modes give 3 rows and 3*35 + 2*5 + 3 = 118 dp.
     */
    public void adjustHeight(int mode, RecyclerView kaiheiNumRv) {
        //每行3个，行数向上取整
        int rowLines = (int) (mode / 3.0f);
        if (mode / 3.0f - rowLines > 0) {
            rowLines = rowLines + 1;
        }

        int height = rowLines * 35 + (rowLines-1) * 5+3;
        if (kaiheiNumRv.getLayoutParams() != null) {
            float top = kaiheiNumRv.getLayoutParams().height;
            float bottom = VitualDom.getDensity() * height;
            // Layout params are reapplied only when the height differs by more than 3 dp, so
            // repeated calls with the same count do not trigger a new layout.
            if (Math.abs((top - bottom)) > 3 * VitualDom.getDensity()) {
                kaiheiNumRv.getLayoutParams().height = (int) (height * VitualDom.getDensity());
                kaiheiNumRv.setLayoutParams(kaiheiNumRv.getLayoutParams());
            }
        }
    }

    private boolean isLadderMulti(SmobaConf.SmobaGangUpConf modeInfo) {
        return modeInfo != null && modeInfo.getGameMode() == SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_MULTI;
    }

    /**
     * A maxRank of -1 is what GradeRankAdapter writes after a start grade is tapped and before an
     * end is chosen, so true means the current mode's range has both ends.
     */
    public boolean hasRangeEnd() {
        SimpleEntry<MatchOption, List<MatchFilter>> info = modeEntries.get(gameMode);
        if (info != null) {
            MatchOption option = info.getKey();
            if (option != null) {
                return option.maxRank != -1;
            }
        }
        return false;
    }

    /**
     * Collects, in list order, the enabled grades from the range start through its end. An open
     * range (maxRank -1) yields only the start grade. For example, grades 3, 4 and 5 enabled with
     * range 3..5 give [3, 4, 5].
     */
    public List<Integer> getAllowedBigGrades() {
        SimpleEntry<MatchOption, List<MatchFilter>> info = modeEntries.get(gameMode);
        if (info != null) {
            MatchOption option = info.getKey();
            List<MatchFilter> items = info.getValue();
            List<Integer> selectedGradeLevels = new ArrayList<>();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    MatchFilter item = items.get(i);
                    // && binds tighter than ||, so the last group reads: the range is open and
                    // this is the start grade, or the grade is at or below the end.
                    if (item.includeSelf && item.minLevel >= option.minRank && (option.maxRank == -1 && item.minLevel == option.minRank || option.maxRank >= item.minLevel)) {
                        selectedGradeLevels.add(item.minLevel);
                    }
                }
            }
            return selectedGradeLevels;
        } else {
            Logger.e("SMOBA_MODE", "getAllowedBigGrade error !!!!!!!!! create room failed!!!!!!!");
        }
        return new ArrayList<>();
    }

    /**
     * Makes one MatchFilter per loaded big grade. SparseArray.keyAt walks keys in ascending order,
     * so items run from lowest to highest level, which the index-based neighbour logic in
     * applyModeConf depends on. The list is empty when no grade configs were loaded. inActive sets
     * each item's initial enabled flag.
     */
    public List<MatchFilter> buildGradeItems(SmobaConf.SmobaGameMode gameMode, boolean inActive) {
        List<MatchFilter> items = new ArrayList<MatchFilter>();
        if (bigGradeConfs != null && bigGradeConfs.size() > 0) {
            SmobaConf.SmobaLadderGradeConf gradeConf = ConfigUtil.getLadderGradeConf(ladderGradeLevel);
            for (int i = 0; i < bigGradeConfs.size(); i++) {
                int key = bigGradeConfs.keyAt(i);
                SmobaConf.SmobaBigGradeLevelConf conf = bigGradeConfs.get(key);
                int bigGradeLevel = conf.getBigGradeLevel();

                MatchFilter item = new MatchFilter();
                item.gameMode = gameMode;
                item.name = ConfigUtil.getBigGradeLevelName(conf.getBigGradeLevel());
                item.minLevel = bigGradeLevel;
                item.includeSelf = inActive;
                // Every item carries the player's own big grade here, or 0 when the ladder grade
                // config is missing.
                item.maxLevel = gradeConf != null ? gradeConf.getBigGradeLevel() : 0;

                items.add(item);
            }
        }
        return items;
    }

    /**
     * Keys the configs by big grade level, so a level that appears twice keeps the last config.
     */
    private void loadBigGradeConfs() {
        List<SmobaConf.SmobaBigGradeLevelConf> conf = ConfigUtil.getBigGradeLevelConfs();
        if (conf != null) {
            for (SmobaConf.SmobaBigGradeLevelConf item : conf) {
                bigGradeConfs.put(item.getBigGradeLevel(), item);
            }
        }
    }
}

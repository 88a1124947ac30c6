/*
 * Lists the game modes offered for a gang-up room in three columns and keeps the grade list of a
 * second adapter in step with the chosen mode. A click on a mode whose weekly time window is
 * closed is refused with a toast. Otherwise the click is reported and passed to selectPosition,
 * which redraws the old and new cells and calls updateGradeList. updateGradeList builds one
 * GradeItem per configured big grade, and for game type 4 pre-selects the grades near the player's
 * ladder grade. It caches the list per game mode and hands it to gradeAdapter, and
 * getSelectedBigGrades later reads the cached list of the selected mode.
 */
package com.tencent.cymini.social.module.kaihei;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.kaihei.model.GradeItem;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.record.FlashVH;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CreateSMOBAGameModeAdapter extends MultiItemTypeAdapter<SmobaConf.SmobaGangUpConf> {


    /**
     * Shows the grades of the chosen mode; updateGradeList replaces its data on each selection.
     */
    private CreateSMOBAGradeAdapter gradeAdapter;
    public SmobaConf.SmobaGameMode selectedGameMode;

    /**
     * Grade lists cached per game mode, so a mode's list, together with any changes made to its
     * items, is reused when that mode is chosen again. The unrestricted (null) choice is never
     * stored here.
     */
    private Map<SmobaConf.SmobaGameMode, List<GradeItem>> gameModeItemsMap;
    /**
     * Big grade level configs keyed by level. SparseArray keeps its keys ascending, which fixes
     * the order of grades in every built list.
     */
    private SparseArray<SmobaConf.SmobaBigGradeLevelConf> bigGradeConfs;
    /**
     * -999 means no cell is selected, since no adapter position can equal it.
     */
    private int selectedPosition = -999;
    /**
     * The player's ladder grade id. Its big grade level decides which grades are pre-selected for
     * game type 4.
     */
    private int ladderGradeId;
    /**
     * Compared with 25 only when the player's grade is the last level in the list.
     */
    private int rankValue;
    /**
     * Values 1, 2 or 3 choose the stat event key in handleItemClick; any other value reports with
     * an empty key.
     */
    private final int listType;

    public CreateSMOBAGameModeAdapter(Context context, CreateSMOBAGradeAdapter gradeAdapter, int ladderGradeId,int rankValue, int listType) {
        super(context);
        gameModeItemsMap = new HashMap<>(5);
        bigGradeConfs = new SparseArray<>();
        this.gradeAdapter = gradeAdapter;

        this.ladderGradeId = ladderGradeId;
        this.rankValue = rankValue;
        this.listType = listType;
        // Grade configs are read once here, so buildGradeItems always works from the set loaded at
        // construction.
        initBigGradeLevels();
    }

    @Override
    public int getViewType(SmobaConf.SmobaGangUpConf item, int position) {
        return resolveViewType(item, position);
    }


    @Override
    public void onItemClick(SmobaConf.SmobaGangUpConf conf, int position, View view) {
        handleItemClick(conf, position, view);
    }

    public int resolveViewType(SmobaConf.SmobaGangUpConf item, int position) {
        // Every row uses view type 0.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // On each bind the provider returns a fresh component, built by buildItemComponent for
        // that item and position.
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider<SmobaConf.SmobaGangUpConf>() {
            @Override
            public ViewComponent getViewComponent(SmobaConf.SmobaGangUpConf data, int position) {
                return createComponent(data, position);
            }

            public ViewComponent createComponent(SmobaConf.SmobaGangUpConf conf, int position) {
                return buildItemComponent(conf, position);
            }
        });
    }

    /**
     * 创建模式选项视图
     */

    private ViewComponent buildItemComponent(SmobaConf.SmobaGangUpConf conf, int position) {
        // The offset is half the difference between the column width, (int)((screen width dp - 30)
        // / 3), and the 110 dp cell. It is scaled by column. On a 390 dp screen the column is 120
        // dp and the offset is 5, so column 0 gets 0, column 1 gets 5 and column 2 gets 10. A 360
        // dp screen gives 0 for every column.
        float rootOffsetX = (((int) ((((float) VitualDom.getWidthDp()) - 30.0f) / 3.0f)) - 110) / 2.0f;
        switch (position % 3) {
            case 0:
                rootOffsetX = 0.0f;
                break;
            case 1:
                break;
            case 2:
                rootOffsetX *= 2.0f;
                break;
            default:
                rootOffsetX = 0.0f;
                break;
        }
        int colorBg = 0;
        int colorText = 0;
        // A mode outside its time window gets the normal background and disabled text. The checks
        // below fill only colours still at 0, so selection styling does not replace these.
        if (conf != null && isOutOfTimeLimit(conf)) {
            colorBg = GameListFilterAdapter.COLOR_BG_NORMAL;
            colorText = GameListFilterAdapter.COLOR_TEXT_DISABLED;
        }

        if (colorBg == 0) {
            if (position == selectedPosition) {
                colorBg = GameListFilterAdapter.COLOR_BG_SELECTED;
            } else {
                colorBg = GameListFilterAdapter.COLOR_BG_NORMAL;
            }
        }

        if (colorText == 0) {
            if (position == selectedPosition) {
                colorText = GameListFilterAdapter.COLOR_TEXT_SELECTED;
            } else {
                colorText = GameListFilterAdapter.COLOR_TEXT_NORMAL;
            }
        }

        ViewComponent rectContainer = LayoutSnippet.rect(rootOffsetX, 0.0f, 110.0f, 35.0f,
                colorBg, 6.0f, null);
        rectContainer.prop.lineWeight = 2.0F;
        rectContainer.prop.lineStyle = Prop.LineStyle.INSIDE;
        rectContainer.prop.lineColor = 0xFFFFFF;
        rectContainer.prop.backgroundCornerSpec = new boolean[]{true, true, true, true};

        // A null conf is the unrestricted entry. Otherwise the label is the game-mode name from
        // GameConfManager.
        LayoutSnippet.text(0.0f, 0.0f, 110.0f, 35.0f,
                conf != null ? GameConfManager.getGameName(conf.getGameMode().getNumber(), true) : "不 限", 14.0f, colorText,
                TextProp.Align.CENTER, rectContainer);

        return rectContainer;
    }

    /**
     * Returns true only when limits are on (getIsLimitOn() == 1) and the current second of the
     * week lies outside [begin, end). An end past 604800, one week, wraps into the next week. For
     * example, with begin 590400 and end 612000, Monday 01:00 (3600) is below 612000 % 604800 =
     * 7200, so the mode counts as open.
     */
    private boolean isOutOfTimeLimit(SmobaConf.SmobaGangUpConf conf) {
        boolean isOpen = true;
        if (conf.getIsLimitOn() == 1) {
            boolean flag = false;
            long currentTime = getSecondsOfWeek();
            int beginTime = conf.getLimitBeginTime();
            int endTime = conf.getLimitEndTime();
            if (currentTime < beginTime || currentTime >= endTime) {//在这时间段之外
                if (endTime - 604800 > 0) {
                    //结束时间跨到下一周
                    if (currentTime < endTime % (60 * 60 * 24 * 7)) {
                        flag = true;
                    }
                }
            } else {
                flag = true;
            }
            if (!flag) {
                isOpen = false;
            }
        }
        return !isOpen;
    }

    /**
     * Seconds since the start of the week with Monday as day 1. DAY_OF_WEEK does not depend on the
     * locale, so it is always shifted so Sunday becomes 7. For example, Tuesday 01:00:00 gives
     * 86400 + 3600 = 90000.
     */
    private long getSecondsOfWeek() {
        boolean tmpFlag = true;
        if (Calendar.getInstance().getFirstDayOfWeek() == Calendar.SUNDAY)
            tmpFlag = true;


        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (tmpFlag) {
            dayOfWeek--;
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = Calendar.getInstance().get(Calendar.SECOND);
        // Calendar.getInstance() is called once per field, so the day and time fields come from
        // separate clock reads.
        return (dayOfWeek - 1) * 24 * 60 * 60 + hour * 60 * 60 + minute * 60 + second;
    }


    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No header or footer holders are created.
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
     * A closed mode shows its opening-time description and returns before anything is reported or
     * selected. The unrestricted null entry is never time-limited.
     */
    public void handleItemClick(final SmobaConf.SmobaGangUpConf conf, int position, View view) {
        if (conf != null && isOutOfTimeLimit(conf)) {
            CustomToastView.showToastView("该模式在" + conf.getLimitDesc() + "开放");
            return;
        }

        String mtaEventKey = "";
        switch (listType) {
            case 1:
                mtaEventKey = "planA_kaiheisquare_selectmode";
                break;
            case 2:
                mtaEventKey = PlanSwitch.isPlanA() ? "planA_kaiheimatch_selectmode" : "planB_kaiheimatch_selectmode";
                break;
            case 3:
                mtaEventKey = "planA_createroom_selectmode";
                break;
        }

        // Reports the chosen mode number, or 0 for the unrestricted entry.
        MtaReporter.trackCustomEvent(mtaEventKey, new Properties() {
            {
                put("selectmode", conf != null ? conf.getGameMode().getNumber() : 0);
            }
        });

        selectPosition(position);
    }

    /**
     * With allowDeselect, clicking the selected cell turns into -999 (nothing selected). Negative
     * positions always pass the next check, so a deselect refreshes the grade list even when
     * nothing was selected. Only cells at non-negative positions are redrawn.
     */
    public void selectPosition(int position) {
        if (position == selectedPosition && allowDeselect) {
            position = -999;
        }
        if (position != selectedPosition || position < 0) {
            int lastPosition = selectedPosition;
            selectedPosition = position;
            if (lastPosition >= 0) {
                notifyItemChanged(lastPosition);
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }

            // The item at the new position decides the grade list; a null item takes the
            // unrestricted path.
            SmobaConf.SmobaGangUpConf tempConf = (SmobaConf.SmobaGangUpConf) getItem(position);
            updateGradeList(tempConf);
        }
    }


    /**
     * Off by default, in which case clicking the selected cell changes nothing.
     */
    private boolean allowDeselect;

    public void setAllowDeselect(boolean isAllow) {
        allowDeselect = isAllow;
    }

    public void updateGradeList(SmobaConf.SmobaGangUpConf conf) {
        if (conf == null) { // 不限
            // Builds fresh items with every grade selected and checked, and does not cache them.
            // selectedGameMode becomes null, so getSelectedBigGrades finds no cached list.
            selectedGameMode = null;
            List<GradeItem> temps = buildGradeItems(null, true);
            for (GradeItem item : temps) {
                item.checked = true;
            }

            gradeAdapter.setDatas(temps);
        } else {
            selectedGameMode = conf.getGameMode();
            // A cached list is used when present, so a mode's grades are built only on its first
            // selection.
            List<GradeItem> items = gameModeItemsMap.get(conf.getGameMode());
            if (items == null) {
                List<GradeItem> tmps = null;
                // Game type 4 starts with all grades unselected, then selects the player's big
                // grade and its neighbours. With levels 1 to 5, level 3 selects 2, 3 and 4, and
                // level 1 selects 1 and 2. Level 5 selects 4 and 5 only if rankValue <= 25. The
                // first and last cases also need more than two levels.
                if (conf.getGameType() == 4) {
                    SmobaConf.SmobaLadderGradeConf ladderGradeConf = GameConfManager.getLadderGrade(ladderGradeId);
                    int ladderBigGradeLevel = ladderGradeConf != null ? ladderGradeConf.getBigGradeLevel() : 0;

                    tmps = buildGradeItems(conf.getGameMode(), false);
                    for (int i = 0; i < tmps.size(); i++) {
                        GradeItem item = tmps.get(i);
                        if (item.bigGradeLevel == ladderBigGradeLevel) {
                            item.selected = true;
                            if (i == 0) {
                                //选中自身和后一个
                                if(tmps.size() > 2) {
                                    GradeItem upperItem = tmps.get(i + 1);//往后一个
                                    upperItem.selected = true;
                                }
                            } else if (i == tmps.size() - 1) {
                                //选中自身和前一个
                                if(tmps.size() > 2 && rankValue <= 25) {
                                    GradeItem lowerItem = tmps.get(i - 1);//往前一个
                                    lowerItem.selected = true;
                                }
                            } else if (i > 0) { // 选中自身和前后各一个

                                GradeItem upperItem = tmps.get(i - 1);
                                upperItem.selected = true;
                                if (isLadderMulti(conf)) {
                                    // In the ladder multi mode the neighbour at i - 1 stays
                                    // selected but is unchecked, so getSelectedBigGrades leaves it
                                    // out.
                                    upperItem.checked = false;
                                }

                                GradeItem lowerItem = tmps.get(i + 1);//往后一个
                                lowerItem.selected = true;
                            }
                        }
                    }
                } else {
                    // Every other game type starts with all grades selected.
                    tmps = buildGradeItems(conf.getGameMode(), true);
                }
                gameModeItemsMap.put(conf.getGameMode(), tmps);
                items = tmps;
            }

            if (gradeAdapter != null)
                gradeAdapter.setDatas(items);
        }
    }

    /**
     * 根据数据数量更新列表高度
     */
    public void updateListHeight(int dataCount, RecyclerView recyclerView) {
        // The row count is dataCount / 3 rounded up, and the height in dp is rows * 35, plus 5
        // between rows, plus 3. For 4 items that is 2 rows, 70 + 5 + 3 = 78 dp. The height is
        // converted to pixels by density and applied only when it differs from the current height
        // by more than 3 dp.
        float temFloat1 = (float) dataCount / 3.0f;
        float temFloat2 = temFloat1 - (dataCount / 3) > 0 ? 1.0f : 0.0f;
        int lineCount = (int) (temFloat1 + temFloat2);//行数
        int tempHeight = (lineCount - 1) * 5 + lineCount * 35 + 3;
        if (recyclerView.getLayoutParams() != null && Math.abs(recyclerView.getLayoutParams().height - tempHeight * VitualDom.getDensity()) > 3 * VitualDom.getDensity()) {
            recyclerView.getLayoutParams().height = (int) (tempHeight * VitualDom.getDensity());
            recyclerView.setLayoutParams(recyclerView.getLayoutParams());
        }
    }

    /**
     * 是否为天梯多人模式
     */
    private boolean isLadderMulti(SmobaConf.SmobaGangUpConf conf) {
        return conf != null && conf.getGameMode() == SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_MULTI;
    }

    /**
     * Collects a grade only when it is both selected and checked, in list order. Returns an empty
     * list when nothing is cached for selectedGameMode, as after the unrestricted choice.
     */
    public List<Integer> getSelectedBigGrades() {
        List<GradeItem> items = gameModeItemsMap.get(selectedGameMode);
        ArrayList<Integer> temps = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                GradeItem item = items.get(i);
                if (item.selected && item.checked) {
                    temps.add(item.bigGradeLevel); // Big grade
                }
            }
        }

        return temps;
    }

    /**
     * 创建选则分组
     */

    public List<GradeItem> buildGradeItems(SmobaConf.SmobaGameMode gameModeNumber, boolean isSelect) {

        // Creates one item per configured big grade in ascending level order, or an empty list
        // when no grade configs were loaded. isSelect sets every item's selected flag, and
        // myBigGradeLevel is the player's ladder big grade or 0.
        List<GradeItem> tmpItems = new ArrayList<>();

        if (bigGradeConfs != null && bigGradeConfs.size() > 0) {
            SmobaConf.SmobaLadderGradeConf ladderGradeConf = GameConfManager.getLadderGrade(ladderGradeId);

            for (int i = 0; i < bigGradeConfs.size(); i++) {
                int gradeLevel = bigGradeConfs.keyAt(i);

                SmobaConf.SmobaBigGradeLevelConf gradeLevelConf = bigGradeConfs.get(gradeLevel);
                int grade = gradeLevelConf.getBigGradeLevel();

                GradeItem item = new GradeItem();
                item.gameMode = gameModeNumber;
                item.gradeName = GameConfManager.getBigGradeName(gradeLevelConf.getBigGradeLevel());
                item.bigGradeLevel = grade;
                item.selected = isSelect;
                item.myBigGradeLevel = ladderGradeConf != null ? ladderGradeConf.getBigGradeLevel() : 0;
                tmpItems.add(item);
            }
        }

        return tmpItems;
    }

    private void initBigGradeLevels() {
        List<SmobaConf.SmobaBigGradeLevelConf> grades = GameConfManager.getBigGradeLevelConfs();
        if (grades != null) {
            for (SmobaConf.SmobaBigGradeLevelConf gradeLevel : grades) {
                // A repeated level keeps the last config.
                bigGradeConfs.put(gradeLevel.getBigGradeLevel(), gradeLevel);
            }
        }
    }
}

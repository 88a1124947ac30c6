/*
 * Shows a grid of gang-up game modes and drives a separate grade adapter. Selecting a mode
 * rebuilds or reuses that mode's grade list and pushes it to gradeAdapter. Grade entries come from
 * the ladder grade config, which is loaded once in the constructor, with logic levels grouped into
 * big grade levels. Each mode item is drawn as a virtual-DOM component whose colours show
 * selection and whether the mode is open at the current time of week. Clicks on closed modes only
 * show a toast. selectedPosition and selectedGameMode hold the selection state that
 * getSelectedGradeIds reads.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.model.GameRoomConfig;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;

import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class CreateSMOBAGameModeAdapter extends MultiItemTypeAdapter {

    /**
     * Caches the grade list for each mode, filled on the first selection of that mode. The
     * no-limit list built for a null conf is never stored.
     */
    private Map<SmobaConf.SmobaGameMode, List<GameRoomConfig>> gradesByMode = new HashMap<SmobaConf.SmobaGameMode, List<GameRoomConfig>>(5);
    /**
     * Set by updateGrades. Null means the no-limit item is selected or nothing has been chosen.
     */
    public SmobaConf.SmobaGameMode selectedGameMode;
    /**
     * Ladder grades keyed by logic level. SparseArray keeps keys in ascending order, which
     * buildGradeItems relies on to group neighbouring levels.
     */
    private SparseArray<SmobaConf.SmobaLadderGradeConf> ladderGradeConfs = new SparseArray<SmobaConf.SmobaLadderGradeConf>();
    private CreateSMOBAGradeAdapter gradeAdapter;
    private int gradeScope;
    private int gradeLimit;

    /**
     * -999 means nothing is selected. setSelectedPosition treats any negative value as no
     * selection.
     */
    private int selectedPosition = -999;
    private boolean allowDeselect;

    /**
     * Picks the stats event name in onConfClicked. Values 1, 2 and 3 have names; any other value
     * reports with an empty name.
     */
    private final int entrySource;

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object item, int position) {
                return createItemComponent((SmobaConf.SmobaGangUpConf) item, position);
            }
        });
    }

    private ViewComponent createItemComponent(SmobaConf.SmobaGangUpConf conf, int position) {
        // Sizes are in dp. Each column is a third of the width minus two 15 dp gaps. For example,
        // 375 dp gives (int)(345/3) = 115 and startOffsetX = (115-110)/2 = 2.5, so columns 0, 1
        // and 2 get x = 0, 2.5 and 5.
        float itemWidth = 110;
        float spaceBetwen = 15;
        float itemSpaceW = (int) ((VitualDom.getWidthDp() - spaceBetwen * 2) / 3);
        float startOffsetX = (itemSpaceW - itemWidth) / 2;
        float x = 0;
        switch (position % 3) {
            case 0:
                x = 0;
                break;
            case 1:
                x = startOffsetX;
                break;
            case 2:
                x = 2 * startOffsetX;
                break;
        }

        int bgColor = 0;
        int textColor = 0;

        // A null conf is the no-limit item: it skips the time check and gets the fixed label.
        if (conf != null) {
            boolean inPeriodTime = !isOutOfLimitTime(conf);
            if (!inPeriodTime) { //不在正确的时间段内, 文字做淡色处理
                bgColor = GameListFilterAdapter.normalBgColor;
                textColor = GameListFilterAdapter.highlightTextColor;
            }
        }

        // Zero means no colour has been chosen yet. Closed modes keep the dimmed colours whether
        // selected or not. Open modes use a white background and purple text when selected.
        if (bgColor == 0)
            bgColor = position == selectedPosition ? 0xffffffff : GameListFilterAdapter.normalBgColor;
        if (textColor == 0)
            textColor = position == selectedPosition ? 0xff6968aa : GameListFilterAdapter.normalTextColor;

        ViewComponent itemView = LayoutSnippet.rect(x, 0, itemWidth, 35, bgColor, 6, null);
        itemView.prop.lineWeight = 2;
        itemView.prop.lineStyle = Prop.LineStyle.INSIDE;
        // The unselected border colour has zero alpha, so only the selected item shows a visible
        // purple outline.
        itemView.prop.lineColor = position == selectedPosition ? 0xff6968aa : 0xffffff;
        itemView.prop.backgroundCornerSpec = new boolean[] {true, true, true, true};
        LayoutSnippet.text(0, 0, itemWidth, 35, conf != null ? ConfigUtil.getGameModeName(conf.getGameMode().getNumber(), true) : "不 限",
                14, textColor, TextProp.Align.CENTER, itemView);
        // The check-mark icon sits in the bottom-right 10x10 dp corner of the 35 dp high item.
        if (position == selectedPosition)
            LayoutSnippet.image(itemWidth - 10, 25, 10, 10, VitualDom.getDrawable(R.drawable.kaihei_xuanweixuanze_xuanzhong_gou), itemView);
        return itemView;
    }

    /**
     * Limits are seconds since Monday 00:00, with the window [begin, end). An end past one week
     * (604800 s) wraps into the next week. For example, with begin 597600 (Sunday 22:00) and end
     * 612000, Monday 01:00 is 3600, which is less than 612000 % 604800 = 7200, so the mode counts
     * as open. Confs whose isLimitOn is not 1 are always open.
     */
    private boolean isOutOfLimitTime(SmobaConf.SmobaGangUpConf conf) {
        boolean inPeriodTime = true;
        if (1 == conf.getIsLimitOn()) {
            int beginTime = conf.getLimitBeginTime();
            int endTime = conf.getLimitEndTime();
            long nowTime = getCurrentWeekSecond();
            inPeriodTime = nowTime >= beginTime && nowTime < endTime;
            if (!inPeriodTime) {
                // 结束时间跨到下一周时, 检查下一周开头的那一段
                if (endTime - 60 * 60 * 24 * 7 <= 0)
                    inPeriodTime = false;
                else
                    inPeriodTime = nowTime < endTime % (60 * 60 * 24 * 7);
            }
        }
        return !inPeriodTime;
    }

    /**
     * Converts local time to seconds since Monday 00:00. For example, Tuesday 10:30:15 gives week
     * 2, so 86400 + 36000 + 1800 + 15 = 124215.
     */
    private long getCurrentWeekSecond() {
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK numbers Sunday as 1 in every locale, so shifting makes Monday 1 and Sunday 7.
        week--;
        if(week==0)
            week=7;

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int min = Calendar.getInstance().get(Calendar.MINUTE);
        int sec = Calendar.getInstance().get(Calendar.SECOND);
        // The long literal makes the week term a long product.
        return (week - 1) * 24 * 60 * 60L + hour * 60 * 60 + min * 60 + sec;
    }


    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No header or footer views are created.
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

    public CreateSMOBAGameModeAdapter(Context context,
                                      CreateSMOBAGradeAdapter gradeAdapter, int gradeScope,
                                      int gradeLimit, int entrySource) {
        super(context);
        this.gradeAdapter = gradeAdapter;
        this.gradeScope = gradeScope;
        this.gradeLimit = gradeLimit;
        this.entrySource = entrySource;
        // Ladder grades are loaded only here, so this adapter instance does not see later config
        // changes.
        loadLadderGradeConfs();
    }


    @Override
    public void onItemClick(Object o, int position, View view) {
        onConfClicked((SmobaConf.SmobaGangUpConf) o, position, view);
    }

    public void onConfClicked(SmobaConf.SmobaGangUpConf conf, int position, View view) {
        // A closed mode only shows a toast with the conf's open-time text. No stats event is sent
        // and the selection does not change.
        if (conf != null && isOutOfLimitTime(conf)) {
            CustomToastView.showToastView("该模式在" + conf.getLimitDesc() + "开放");
            return;
        }
        String name = "";
        switch (entrySource) {
            case 1:
                name = "planA_kaiheisquare_selectmode";
                break;
            case 2:
                name = KaiheiFeatureFlags.isEnabled() ? "planA_kaiheimatch_selectmode" : "planB_kaiheimatch_selectmode";
                break;
            case 3:
                name = "planA_createroom_selectmode";
                break;
        }
        // Reports the chosen mode number, or 0 for the no-limit item, before the selection is
        // applied.
        MtaReporter.trackCustomEvent(name, new Properties() {{
            put("selectmode", conf != null ? conf.getGameMode().getNumber() : 0);
        }});
        setSelectedPosition(position);
    }

    public void setSelectedPosition(int position) {
        // Clicking the selected item again clears the selection only when deselection is allowed.
        // Otherwise re-clicking the selected item does nothing.
        if (position == selectedPosition && allowDeselect) {
            position = -999;
        }
        // A negative position always passes this check, so clearing the selection always refreshes
        // the grade list, even when nothing was selected before.
        if (position != selectedPosition || position < 0) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            // Both the old and the new cell are redrawn, so only one of them shows the selected
            // style.
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition);
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
            SmobaConf.SmobaGangUpConf conf = (SmobaConf.SmobaGangUpConf) getItem(position);
            updateGrades(conf);
        }
    }

    public void setAllowDeselect(boolean allowDeselect) {
        this.allowDeselect = allowDeselect;
    }

    /**
     * For a null conf, the mode is cleared and every grade is shown. This list is built fresh each
     * time and is not cached.
     */
    public void updateGrades(SmobaConf.SmobaGangUpConf conf) {
        List<GameRoomConfig> grades = null;
        if (conf == null) {
            selectedGameMode = null;
            grades = buildGradeItems(null, true);
            for (GameRoomConfig gameRoomConfig : grades) {
                gameRoomConfig.visible = true;
            }
            this.gradeAdapter.setDatas(grades);
        } else {
            selectedGameMode = conf.getGameMode();
            List<GameRoomConfig> value = gradesByMode.get(conf.getGameMode());

            // The first selection of a mode builds and caches its grades, so the auto-start
            // marking below runs once per mode.
            if (value == null) {
                // Game type 4 starts with nothing auto-started, then marks the grade holding the
                // player's logic level and its neighbours. For example, with grades A, B, C, D and
                // the player in C, B, C and D are marked, and B is also hidden for ladder-multi.
                // At the first grade, the next one is marked only when there are more than two
                // grades. At the last grade, the previous one is marked only when there are more
                // than two grades and gradeLimit is at most 25.
                if (conf.getGameType() == 4) {
                    int selectId = ConfigUtil.getLogicGradeLevel(gradeScope);
                    grades = buildGradeItems(conf.getGameMode(), false);
                    for (int index = 0; index < grades.size(); index++) {
                        GameRoomConfig grade = grades.get(index);
                        if (grade.seatIds.contains(selectId)) {
                            grade.autoStart = true;
                            if (index == 0) {
                                if (grades.size() > 2) {
                                    grades.get(index + 1).autoStart = true;
                                }
                            } else if (index == grades.size() - 1) {
                                if (grades.size() > 2 && gradeLimit <= 25)
                                    grades.get(index - 1).autoStart = true;
                            } else if (index > 0) {
                                GameRoomConfig gradePre = grades.get(index - 1);
                                gradePre.autoStart = true;
                                if (isLadderMulti(conf))
                                    gradePre.visible = false;
                                GameRoomConfig gradeNext = grades.get(index + 1);
                                gradeNext.autoStart = true;
                            }
                        }
                    }
                } else {
                    // Other game types auto-start every grade.
                    grades = buildGradeItems(conf.getGameMode(), true);
                }
                gradesByMode.put(conf.getGameMode(), grades);
                value = grades;
            }
            if (null != this.gradeAdapter) {
                this.gradeAdapter.setDatas(value);
            }
        }
    }

    public void adjustGradeViewHeight(int length, RecyclerView recyclerView) {
        // The row count is length / 3 rounded up. Each row is 35 dp, with 5 dp gaps between rows
        // plus 3 dp. For example, length 7 gives 3 rows and 2*5 + 3*35 + 3 = 118 dp.
        float rowF = length / 3.f;
        float rowFF = rowF - length / 3;
        int row = (int) rowF;
        if (rowFF > 0)
            row++;
        int gameModeGridHeight = (row - 1) * 5 + row * 35 + 3;
        // The height is changed only when it differs from the target by more than 3 dp, which
        // avoids relayouts caused by rounding.
        if (null != recyclerView.getLayoutParams() &&
                Math.abs(recyclerView.getLayoutParams().height - gameModeGridHeight * VitualDom.getDensity()) > VitualDom.getDensity() * 3) {
            recyclerView.getLayoutParams().height = (int) (gameModeGridHeight * VitualDom.getDensity());
            recyclerView.setLayoutParams(recyclerView.getLayoutParams());
        }
    }

    private boolean isLadderMulti(SmobaConf.SmobaGangUpConf conf) {
        return conf != null && conf.getGameMode() == SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_MULTI;
    }

    public List<Integer> getSelectedGradeIds() {
        // Returns the big grade levels stored in maxPlayers for entries that are both auto-started
        // and visible. With no mode selected there is no cached list, so the result is empty.
        List<GameRoomConfig> grades = gradesByMode.get(selectedGameMode);
        List<Integer> ids = new ArrayList<>();
        if (grades != null) {
            for (int index = 0; index < grades.size(); index++) {
                GameRoomConfig config = grades.get(index);
                if (config.autoStart && config.visible) {
                    ids.add(config.maxPlayers);
                }
            }
        }

        return ids;
    }

    public List<GameRoomConfig> buildGradeItems(SmobaConf.SmobaGameMode conf, boolean autoStart) {
        List<GameRoomConfig> grades = new ArrayList<>();
        // Walks the keys in ascending order and merges consecutive logic levels that share a big
        // grade level into one entry. For example, keys 1, 2, 3 with big levels 1, 1, 2 yield
        // entries with seatIds [1, 2] and [3]. An empty config gives an empty list.
        if (ladderGradeConfs != null && ladderGradeConfs.size() > 0) {
            int lastLevel = -1;
            GameRoomConfig lastGameRoom = null;
            int logicLevel = ConfigUtil.getLogicGradeLevel(gradeScope);
            for (int index = 0; index < ladderGradeConfs.size(); index++) {
                int i = ladderGradeConfs.keyAt(index);
                SmobaConf.SmobaLadderGradeConf value1 = ladderGradeConfs.get(i);
                if (lastLevel == value1.getBigGradeLevel()) {
                    if (lastGameRoom != null) {
                        lastGameRoom.seatIds.add(i);
                    }
                } else {
                    lastLevel = value1.getBigGradeLevel();
                    lastGameRoom = new GameRoomConfig();
                    lastGameRoom.gameMode = conf;
                    lastGameRoom.seatIds.add(i);
                    lastGameRoom.roomName = ConfigUtil.getBigGradeLevelName(value1.getBigGradeLevel());
                    // maxPlayers holds the big grade level and minPlayers holds the player's logic
                    // level; neither is a player count here.
                    lastGameRoom.maxPlayers = lastLevel;
                    lastGameRoom.autoStart = autoStart;
                    lastGameRoom.minPlayers = logicLevel;
                    grades.add(lastGameRoom);
                }
            }
        }

        return grades;
    }

    /**
     * 加载段位配置
     */
    private void loadLadderGradeConfs() {
        // Only confs with a grade level name are kept. A duplicate logic level overwrites the
        // earlier entry.
        List<SmobaConf.SmobaLadderGradeConf> ladderGradeConfList = ConfigUtil.getLadderGradeConfList();
        if (ladderGradeConfList != null) {
            for (SmobaConf.SmobaLadderGradeConf ladderGradeConf : ladderGradeConfList) {
                if (ladderGradeConf.hasGradeLevelName()) {
                    ladderGradeConfs.put(ladderGradeConf.getLogicGradeLevel(), ladderGradeConf);
                }
            }
        }
    }


    @Override
    public int getViewType(Object data, int position) {
        // Every mode item uses the same view type.
        return 0;
    }

}

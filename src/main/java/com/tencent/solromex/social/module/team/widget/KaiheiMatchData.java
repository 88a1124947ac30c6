/*
 * Holds the option lists and the current selections of a quick team-up match filter for one game
 * id: modes, grade ranges and, for gameId 101, room types. initForGame builds the lists from
 * config utilities. create() then overlays the user's last selections read from shared
 * preferences, and saveToPrefs writes the selections back as JSON under a key built from server
 * name, user id and game id. Restored selections are new option objects, not the same instances as
 * the list entries. isAvailable reports whether the lists and selections are complete enough to
 * use.
 */
package com.tencent.solromex.social.module.team.widget;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.room.roomlist.RoomConfigKt;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.CfmConf;
import solromex.Common;
import solromex.QsmConf;
import solromex.SmobaConf;
import solromex.SmobaRoomConf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class KaiheiMatchData{
    public int gameId;
    public List<ModeOption> modeOptions;
    public List<MatchFilter> gradeFilters;
    public List<RoomTypeOption> roomTypes;
    private final String prefKeyBase = "KaiheiMatchData";
    public ModeOption selectedMode;
    public MatchFilter selectedGrade;
    /**
     * Starts as the catch-all room type; initForGame replaces it with the first open, match-shown
     * type when gameId is 101 and such a type exists.
     */
    public RoomTypeOption selectedRoomType = new RoomTypeOption(SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeAll);

    /**
     * Leaves every list null; create() uses it for gameId <= 0, and loadFromPrefs may fill it from
     * a stored record.
     */
    public KaiheiMatchData() {
    }

    private KaiheiMatchData(int gameId) {
        initForGame(gameId);
    }

    private void initForGame(int gameId) {
        this.gameId = gameId;
        this.selectedMode = new ModeOption(gameId);
        this.selectedGrade = new MatchFilter(gameId);

        // Only gameId 101 gets room types, kept in config order and filtered to those with isOpen
        // and matchShowFlag both 1. For any other game the list stays empty and selectedRoomType
        // keeps its default.
        roomTypes = new ArrayList<>();
        if (gameId == 101) {
            List<SmobaRoomConf.SmobaRoomTypeConf> allTypes = RoomConfigKt.getSmobaRoomTypes();
            for (SmobaRoomConf.SmobaRoomTypeConf roomTypeConf : allTypes) {
                if (roomTypeConf.getIsOpen() == 1 && roomTypeConf.getMatchShowFlag() == 1) {
                    roomTypes.add(new RoomTypeOption(roomTypeConf.getSmobaRoomType()));
                }
            }
            if (!roomTypes.isEmpty()) {
                selectedRoomType = roomTypes.get(0);
            }else{
                Logger.e("KaiheiMatchData","SmobaRoomTypeConf is empty ");
            }
        }




        // gameId 103 offers only the all-mode option; every other id gets all, normal and ladder
        // in that order. The first entry, all-mode, becomes selected in both cases.
        this.modeOptions = new ArrayList<>();
        if (gameId != 103) {
            modeOptions.add(new ModeOption(gameId).setMode(Common.QuickGangUpModeType.kQuickGangUpModeTypeAllMode));
            modeOptions.add(new ModeOption(gameId).setMode(Common.QuickGangUpModeType.kQuickGangUpModeTypeNormal));
            modeOptions.add(new ModeOption(gameId).setMode(Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder));
        } else {
            modeOptions.add(new ModeOption(gameId).setMode(Common.QuickGangUpModeType.kQuickGangUpModeTypeAllMode));
        }
        if (modeOptions.size() > 0) {
            selectedMode = modeOptions.get(0);
        }


        // The first grade filter is the unlimited one, with min and max at -1, and it is selected
        // by default. The switch below appends game-specific filters after it, except for 103,
        // where the list is emptied and selectedGrade still refers to the unlimited filter.
        this.gradeFilters = new ArrayList<>();
        MatchFilter unLimiteGrade = new MatchFilter(gameId);
        unLimiteGrade.minValue = -1;
        unLimiteGrade.maxValue = -1;
        unLimiteGrade.label = "不 限";
        gradeFilters.add(unLimiteGrade);

        selectedGrade = unLimiteGrade;

        switch (gameId) {
            case 101:
                // One filter per big grade level, with min and max both equal to that level and
                // the short level name as label.
                List<SmobaConf.SmobaBigGradeLevelConf> gradeLevelConfList = ConfigUtil.getBigGradeLevelConfs();
                for (int i=0;i<gradeLevelConfList.size();i++) {
                    MatchFilter filter = new MatchFilter(gameId);
                    SmobaConf.SmobaBigGradeLevelConf conf = gradeLevelConfList.get(i);
                    filter.minValue = conf.getBigGradeLevel();
                    filter.maxValue= conf.getBigGradeLevel();
                    filter.label=conf.getShortLevelName();
                    gradeFilters.add(filter);
                }
                break;
            case 104:
                // Ladder rows are grouped into consecutive runs sharing a grade short name, and a
                // run is emitted as one filter when the next new name starts (min = first id, max
                // = last id). For rows A(1) A(2) B(3) B(4) C(25), this yields A 1..2 and B 3..4,
                // and the final run C is then handled below.
                List<QsmConf.QSMLadderConf> ladderList = QsmConfigUtil.getLadderConfs();
                if (ladderList != null && ladderList.size() > 0) {
                    List<QsmConf.QSMLadderConf> gradeConfList = null;
                    List<String> gradeNames = new ArrayList<>();
                    for (QsmConf.QSMLadderConf ladderConf : ladderList) {
                        // Rows with grade id 26 are skipped and join no group.
                        if (ladderConf.getGradeId()==26){
                            continue;
                        }
                        if (!gradeNames.contains(ladderConf.getGradeShortName())) {
                            if (gradeConfList != null && gradeConfList.size() > 0) {
                                MatchFilter gradeFilter = new MatchFilter(gameId);
                                gradeFilter.minValue=gradeConfList.get(0).getGradeId();
                                gradeFilter.label=gradeConfList.get(0).getGradeShortName();
                                gradeFilter.maxValue=gradeConfList.get(gradeConfList.size()-1).getGradeId();
                                gradeFilters.add(gradeFilter);
                                gradeConfList.clear();
                            }
                            gradeConfList = new ArrayList<>();
                            gradeConfList.add(ladderConf);
                            gradeNames.add(ladderConf.getGradeShortName());
                        } else {
                            // A row whose name was seen before but differs from the open run is
                            // dropped, so a repeated name never reopens an earlier run.
                            if (gradeConfList != null && gradeConfList.size() > 0 && gradeConfList.get(0).getGradeShortName().equals(ladderConf.getGradeShortName())) {
                                gradeConfList.add(ladderConf);
                            }
                        }
                    }
                    // The last run is not emitted like the others. Only a run starting at grade id
                    // 25 produces filters here, and a run with any other first id adds none.
                    if (gradeConfList != null && gradeConfList.size() > 0) {
                        if (gradeConfList.get(0).getGradeId()==25){
                            MatchFilter lowFilter=new MatchFilter(gameId);
                            // Grade 25 is split into two filters with the same min and max, told
                            // apart by subType 1 and 2. With a text limit of 50, the labels read
                            // 0-50 and 51-1000 after the grade name.
                            lowFilter.label =gradeConfList.get(0).getGradeShortName()+"\n0-"+ConfigUtil.getDefaultTextLimit()+"分";
                            lowFilter.minValue=25;
                            lowFilter.maxValue=25;
                            lowFilter.subType=1;
                            gradeFilters.add(lowFilter);

                            MatchFilter highFilter = new MatchFilter(gameId);
                            highFilter.label=gradeConfList.get(0).getGradeShortName()+"\n"+(ConfigUtil.getDefaultTextLimit()+1)+"-"+"1000分";
                            highFilter.minValue=25;
                            highFilter.maxValue=25;
                            highFilter.subType=2;
                            gradeFilters.add(highFilter);

                        }

                        gradeConfList.clear();
                    }
                }
                break;
            case 102:
                // One filter per ladder conf, with min and max equal to the ladder id and the
                // ladder name as label.
                List<CfmConf.CfmLadderConf> cfmLadderList = CfmConfigUtil.getLadderConfs();
                for (int i=0;i<cfmLadderList.size();i++) {
                    MatchFilter filter = new MatchFilter(gameId);
                    CfmConf.CfmLadderConf conf =cfmLadderList.get(i);
                    filter.minValue=conf.getLadderId();
                    filter.maxValue=conf.getLadderId();
                    filter.label =conf.getLadderName();
                    gradeFilters.add(filter);
                }
                break;
            case 103:
                this.gradeFilters.clear();
                break;
        }


        Logger.i("KaiheiMatchData", "init with gameId " + gameId);
    }

    /**
     * Needs a positive gameId, a non-empty mode list and a selected mode. gameId 103 skips the
     * grade check because its grade list is emptied, and the others also need a non-empty grade
     * list and a selected grade.
     */
    public boolean isAvailable() {
        boolean result = false;
        if (gameId > 0 && modeOptions != null && modeOptions.size() > 0 && selectedMode != null) {
            if (gameId == 103){
                result=true;
            }else if(gradeFilters != null && gradeFilters.size() > 0 && selectedGrade != null){
                result=true;
            }
        }
        if (!result){
            Logger.i("KaiheiMatchData", "isAvaliable false " + gameId + " " + selectedMode +" "+selectedGrade);
        }
        return result;
    }

    /**
     * For gameId > 0 the lists are built first, then that game's saved choices are applied. For 0,
     * a saved record decides the game through loadFromPrefs. A negative id never initializes the
     * lists, so isAvailable stays false.
     */
    public static KaiheiMatchData create(int gameId) {
        KaiheiMatchData data;
        if (gameId > 0) {
            data = new KaiheiMatchData(gameId);
            data.loadFromPrefs(gameId);
        } else {
            data = new KaiheiMatchData();
            data.loadFromPrefs(gameId);
        }
        return data;
    }

    private void loadFromPrefs(int gameId) {
        // An empty string means nothing was saved, and the defaults from initForGame stay.
        String prefer = SharePreferenceManager.getInstance().getUserSP().getString(buildPrefKey(gameId), "");
        if (prefer.isEmpty()) {
            return;
        }
        try {
            Gson gson = new Gson();
            MatchDataJson json = gson.fromJson(prefer, MatchDataJson.class);
            // Uses the stored gameId so the rebuilt lists match the game of the saved selection.
            if (gameId == 0) { //内存中没数据 先初始化一下
                initForGame(json.gameId);
            }
            // The mode label comes from the saved text rather than from setMode. An unknown mode
            // number keeps the all-mode value set by the ModeOption constructor.
            selectedMode = new ModeOption(json.gameId);
            selectedMode.label = json.modeName;
            Common.QuickGangUpModeType savedMode = Common.QuickGangUpModeType.forNumber(json.modeType);
            if (savedMode != null) {
                selectedMode.mode = savedMode;
            }

            // Restores min, max, subType and label, so the subType 1 or 2 split of grade 25
            // survives a restart.
            selectedGrade = new MatchFilter(json.gameId);
            selectedGrade.minValue = json.gradeId;
            selectedGrade.subType = json.gradeFlag;
            selectedGrade.maxValue = json.gradeMax;
            selectedGrade.label = json.gradeName;

            // An unknown stored room type number yields null from forNumber, so the current room
            // type is kept.
            SmobaRoomConf.SmobaRoomType savedRoomType = SmobaRoomConf.SmobaRoomType.forNumber(json.roomType);
            if (savedRoomType != null) {
                selectedRoomType = new RoomTypeOption(savedRoomType);
            }
        } catch (JsonSyntaxException ex) {
            Logger.e("KaiheiMatchData", ex.getMessage());
        }
    }

    /**
     * The record stores this.gameId but is written under the key for the parameter. selectedMode,
     * selectedGrade and selectedRoomType must be non-null, which holds after initForGame.
     */
    public void saveToPrefs(int gameId) {
        Gson gson = new Gson();
        MatchDataJson json = new MatchDataJson();
        json.gameId = this.gameId;
        json.modeType = selectedMode.mode.getNumber();
        json.modeName = selectedMode.label;

        json.gradeId = this.selectedGrade.minValue;
        json.gradeMax=this.selectedGrade.maxValue;
        json.gradeFlag= this.selectedGrade.subType;
        json.gradeName = this.selectedGrade.label;

        json.roomType = selectedRoomType.roomType.getNumber();
        String prefer = gson.toJson(json);
        SharePreferenceManager.getInstance().getUserSP().putString(buildPrefKey(gameId), prefer);
    }

    @NotNull
    private static String buildPrefKey(int gameId) {
        return SocialUtil.getCurServerName() + "_" + "kaihei_match_data_" + AccountManager.getInstance().getUserId2() + "_" + gameId;
    }

    /**
     * A mode plus its display label. setMode returns this so initForGame can create and configure
     * an option in one expression.
     */
    public static class ModeOption {
        public int gameId;
        public Common.QuickGangUpModeType mode;
        public String label;

        public ModeOption(int gameId) {
            this.gameId = gameId;
            setMode(Common.QuickGangUpModeType.kQuickGangUpModeTypeAllMode);
        }

        /**
         * Only the three listed modes set a label; any other mode keeps the label it already had.
         */
        public ModeOption setMode(Common.QuickGangUpModeType mode) {
            this.mode = mode;
            switch (mode) {
                case kQuickGangUpModeTypeLadder:
                    this.label = "排位上分";
                    break;
                case kQuickGangUpModeTypeNormal:
                    this.label = "休闲娱乐";
                    break;
                case kQuickGangUpModeTypeAllMode:
                    this.label = "不 限";
                    break;
            }
            return this;
        }
    }

    /**
     * Four room types get their own labels; every other value, including kSmobaRoomTypeAll, gets
     * the catch-all label.
     */
    public static class RoomTypeOption {
        public SmobaRoomConf.SmobaRoomType roomType;
        public String roomLabel;

        public RoomTypeOption(SmobaRoomConf.SmobaRoomType roomType) {
            this.roomType = roomType;
            switch (roomType) {
                case kSmobaRoomTypeExpert:
                    this.roomLabel = "大神场";
                    break;
                case kSmobaRoomTypeSmobaQuick:
                    this.roomLabel = "王者快速场";
                    break;
                case kSmobaRoomTypeSolromexQuick:
                    this.roomLabel = "快速场";
                    break;
                case kSmobaRoomTypeNormal:
                    this.roomLabel = "普通场";
                    break;
                default:
                    this.roomLabel = "不 限";
                    break;
            }
        }
    }

    /**
     * Gson reads and writes these fields by name, so renaming one makes existing stored records
     * lose that value on load. gradeFlag carries MatchFilter.subType.
     */
    class MatchDataJson implements Serializable {
        public int gameId;
        public int modeType;
        public String modeName;

        public int gradeId;
        public int gradeMax;
        public int gradeFlag;
        public String gradeName;
        public int roomType;
    }

    /**
     * A grade filter covering ids minValue through maxValue, with -1 on both for the unlimited
     * entry. subType is 0 except for the two grade-25 filters, where 1 and 2 tell them apart.
     */
    public static class MatchFilter {
        public int gameId;
        public int minValue=-1;
        public int maxValue=-1;
        public int subType;
        String label = "不 限";

        public MatchFilter(int gameId) {
            this.gameId = gameId;
        }

    }

}

/*
 * Lets the user pick a QSM mode type, a play within that type and, for ladder-type plays, a range
 * of grade groups, then turns the choice into a Common.GamePara. The constructor runs initViews,
 * which reads the local user's level and grade and the enabled play and ladder configs. It groups
 * the ladder configs into GradeGroup cells and the plays into one ModeEntry per mode type, picks a
 * default play and applies it through setCurrentModeData. Clicks in the mode-type and play lists
 * go through ModeAdapter.onModeClick, which swaps currentSelection using selectionCache. Clicks on
 * grade cells change currentSelection in place through LadderAdapter.onGradeClick. All three
 * adapters read currentSelection when binding, and validate and getModeData read it at the end.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.Common;
import solromex.QsmConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the GameModeChooser for QSM; getModeData does not check for a missing end grade
 * itself, only validate does.
 */
public class QsmModeChooseView extends RelativeLayout implements GameModeChooser {
    private final String logTag = "QsmModeChooseView";
    /**
     * Shows the plays of the selected mode type by play name, through typeAdapter with isModeList
     * false.
     */
    private RecyclerView typeList;
    /**
     * Shows one cell per mode type by type name, through modeAdapter with isModeList true.
     */
    private RecyclerView modeList;
    /**
     * Grade-group cells, shown only while the selected play is of ladder type.
     */
    private RecyclerView ladderList;
    private TextView ladderTitle;

    private ModeAdapter modeAdapter;
    private ModeAdapter typeAdapter;
    private LadderAdapter ladderAdapter;

    /**
     * Enabled plays in config order; this order decides the default play and which play becomes
     * each mode type's parent conf.
     */
    private List<QsmConf.QSMGangupConf> gangupConfs;

    /**
     * initViews, which the constructor runs, sets this to true before choosing the default, so
     * setHasLevelLimit only affects later binds and clicks.
     */
    private boolean hasLevelLimit;
    private AllUserInfoModel userInfo;

    /**
     * Grade groups in config order; adjacency by list position drives which ladder cells are
     * enabled and the one-group-gap rule in onGradeClick.
     */
    private List<GradeGroup> ladderGroups = new ArrayList<>();
    /**
     * One parent entry per mode type, matched by ModeEntry.equals on modeType.
     */
    private List<ModeEntry> modeEntries  = new ArrayList<>();

    /**
     * Stays null until a default play is found; ladder clicks change this object in place.
     */
    private ModeSelection currentSelection;
    /**
     * Keyed by play id and created on the first play switch, so a range the user edited comes back
     * when they return to that play.
     */
    private Map<Integer, ModeSelection> selectionCache;
    /**
     * Read once in initViews from the local user; it is null when there is no user info or no
     * grade.
     */
    private Common.ChatQsmGrade qsmGrade;

    public QsmModeChooseView(Context context) {
        super(context);
        initViews(context);
    }

    public void setHasLevelLimit(boolean hasLevelLimit) {
        this.hasLevelLimit = hasLevelLimit;
    }

    /**
     * Replaces the user used for level checks, but qsmGrade and the ladder adapter's grade stay
     * the ones read in initViews.
     */
    public void setData(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public boolean validate() {
        if(currentSelection != null) {
            if (currentSelection.endLadderId < 0) {
                CustomToastView.showToastView("请选择结束段位");
                return false;
            }
        }
        return true;
    }

    @Override
    public Common.GamePara getModeData() {
        if(currentSelection != null) {
            Common.QsmPara.Builder paraBuilder = Common.QsmPara.newBuilder().setGameModeId(currentSelection.modeId);

            if (currentSelection.modeType == QsmConf.QSMGangupModeType.RES_QSM_GANGUP_MODE_TYPE_LADDER) {
                paraBuilder.setBeginLadderId(currentSelection.beginLadderId).setEndLadderId(currentSelection.endLadderId);
            }
            Common.GamePara launchGamePara = Common.GamePara.newBuilder().setQsmPara(paraBuilder).build();
            Logger.i(logTag, "getModeData launchGamePara = " + launchGamePara);
            return launchGamePara;
        }
        return null;
    }

    private void initViews(Context context) {
        // Inflates into this view itself, so the findViewById calls below look up the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_qsm_mode_choose, this, true);

        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // Forces level rules on while the default play is chosen below.
        hasLevelLimit = true;

        modeList = findViewById(R.id.cfm_mode_list);
        modeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Gives each cell a gap of 2dp on the left and 4dp on top, with none on the right or
        // bottom; the other two lists use the same offsets.
        modeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }
        });

        modeAdapter = new ModeAdapter(getContext(), true);
        modeList.setAdapter(modeAdapter);

        typeList = findViewById(R.id.cfm_type_list);
        typeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }
        });

        typeAdapter = new ModeAdapter(getContext(), false);
        typeList.setAdapter(typeAdapter);

        ladderTitle = findViewById(R.id.cfm_ladder_title);
        ladderList = findViewById(R.id.cfm_ladder_list);
        ladderList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ladderList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), 0, 0);
            }
        });

        // The chained null checks leave qsmGrade null when either the user info or its game grade
        // is missing.
        Common.ChatGameGrade grade = userInfo != null? userInfo.getAppGameLadderGrade(104, null) : null;
        qsmGrade = grade != null ? grade.getQsmGrade() : null;
        // Ladder filtering is always on here, so cell enabling depends on qsmGrade whenever it is
        // known.
        ladderAdapter = new LadderAdapter(getContext(), true, qsmGrade);
        ladderList.setAdapter(ladderAdapter);

        gangupConfs = QsmConfigUtil.getEnabledGangupConfs();
        List<QsmConf.QSMLadderConf> ladderConfs = QsmConfigUtil.getLadderConfs();
        QsmConf.QSMGangupConf defaultConf = null;

        // Groups confs with the same short name into runs. For example, names in the order X, X,
        // Y, Y, Z give groups X, Y and Z. A name that reappears after another run has started is
        // dropped, because the else branch only appends to the open run.
        if (ladderConfs != null && ladderConfs.size() > 0) {
            ladderGroups = new ArrayList<>();
            List<String> addedGradeNames = new ArrayList<>();
            List<QsmConf.QSMLadderConf> tempConfs = null;
            for (QsmConf.QSMLadderConf conf : ladderConfs) {
                if(conf.getGradeId() == 26) continue; // 段位 26 不提供选择

                if (!addedGradeNames.contains(conf.getGradeShortName())) {
                    // Closes the previous run; GradeGroup copies the list, so the clear below does
                    // not empty the saved group.
                    if(tempConfs != null && tempConfs.size() > 0) {
                        GradeGroup groupConf = new GradeGroup(tempConfs.get(0).getGradeShortName(), tempConfs);
                        ladderGroups.add(groupConf);
                        tempConfs.clear();
                    }

                    tempConfs = new ArrayList<>();
                    tempConfs.add(conf);

                    addedGradeNames.add(conf.getGradeShortName());
                }else{
                    if(tempConfs != null && tempConfs.size() > 0 && tempConfs.get(0).getGradeShortName().equals(conf.getGradeShortName())) {
                        tempConfs.add(conf);
                    }
                }
            }

            // The last open run is closed after the loop, and only this last run can be split for
            // grade 25.
            if(tempConfs != null && tempConfs.size() > 0) {
                if( tempConfs.get(0).getGradeId() == 25){ // 段位 25 按分数拆成两组
                    // Suppose getDefaultTextLimit returned 500. The labels would then end in the
                    // score ranges 0-500 and 501-1000. Both halves hold the same confs, so both
                    // contain grade 25; only the low half gets a scoreLimit above 0, which is how
                    // other code tells the halves apart.
                    GradeGroup group1 = new GradeGroup(tempConfs.get(0).getGradeShortName() + "\n0-" + ConfigUtil.getDefaultTextLimit() + "分", tempConfs);
                    group1.segmentType = 1;
                    group1.scoreLimit = ConfigUtil.getDefaultTextLimit();
                    ladderGroups.add(group1);
                    GradeGroup group2 = new GradeGroup(tempConfs.get(0).getGradeShortName() + "\n" + (ConfigUtil.getDefaultTextLimit() + 1) + "-1000分", tempConfs);
                    group2.segmentType = 2;
                    ladderGroups.add(group2);
                }else {
                    GradeGroup groupConf = new GradeGroup(tempConfs.get(0).getGradeShortName(), tempConfs);
                    ladderGroups.add(groupConf);
                }
                tempConfs.clear();
            }
        }

        if (gangupConfs != null && gangupConfs.size() > 0) {
            for (int i = 0; i < gangupConfs.size(); i++) {
                QsmConf.QSMGangupConf conf = gangupConfs.get(i);
                if(conf != null){
                    ModeEntry testConfEntry = new ModeEntry(conf.getModeType());
                    testConfEntry.conf = conf;
                    // indexOf uses ModeEntry.equals, so the first play of each type becomes the
                    // parent and keeps its conf; later plays of that type only add children.
                    int index = modeEntries.indexOf(testConfEntry);
                    if(index >= 0){
                        testConfEntry = modeEntries.get(index);;
                    }else{
                        modeEntries.add(testConfEntry);
                    }

                    // Every play, the first one included, is added as a child, so a parent's
                    // children list all plays of its type in config order.
                    ModeEntry childEntry = new ModeEntry(conf.getModeType());
                    childEntry.conf = conf;
                    testConfEntry.children.add(childEntry);

                    // The default is the first play that passes the same rule as isPlayAllowed;
                    // the continue only moves on to the next play.
                    if(defaultConf == null) {
                        if(!hasLevelLimit || userInfo == null){ // 没有等级限制
                            defaultConf = conf;
                        }else{
                            int level = userInfo.qsmLevel;
                            int checkedGradeId = qsmGrade != null ? qsmGrade.getLadderGradeId() : 0;
                            if(level >= conf.getMinLevel()){ // 等级达到
                                if(conf.getId() == 1 && checkedGradeId >= 15){ // 模式 1 在段位 15 及以上不可选
                                    continue;
                                }else{
                                    defaultConf = conf;
                                }
                            }

                        }
                    }
                }
            }

            modeAdapter.setDatas(modeEntries);
            ladderAdapter.setDatas(ladderGroups);
            if(defaultConf != null) {
                setCurrentModeData(createSelection(defaultConf));
            }else{
                // No play is open to the user: with no selection, the ladder cells cannot bind.
                ladderList.setVisibility(View.GONE);
                ladderTitle.setVisibility(View.GONE);
            }
        } else {
            // Nothing is bound and no selection exists when no enabled play is configured.
            Logger.e(logTag, "config data error !!!!!!!");
        }
    }

    /**
     * Puts the children of the matching type into the play list and marks the new selection
     * current. The ladder adapter is refreshed only for ladder-type plays, because its cells read
     * the begin and end ids from currentSelection. The mode adapter is always refreshed so the
     * type highlight moves.
     */
    private void setCurrentModeData(ModeSelection selection) {
        currentSelection = selection;

        List<ModeEntry> typeEntries = null;
        for(int i = 0; i < modeEntries.size(); i ++){
            ModeEntry entry = modeEntries.get(i);
            if(entry.modeType == selection.modeType){
                typeEntries = entry.children;
                break;
            }
        }

        if(typeEntries != null) {
            typeAdapter.setDatas(typeEntries);
        }

        if(selection.modeType == QsmConf.QSMGangupModeType.RES_QSM_GANGUP_MODE_TYPE_LADDER) {
            if(ladderList.getVisibility() != View.VISIBLE || ladderTitle.getVisibility() != View.VISIBLE ) {
                ladderList.setVisibility(View.VISIBLE);
                ladderTitle.setVisibility(View.VISIBLE);
            }
            ladderAdapter.notifyDataSetChanged();
        }else{
            if(ladderList.getVisibility() != View.GONE || ladderTitle.getVisibility() != View.GONE ) {
                ladderList.setVisibility(View.GONE);
                ladderTitle.setVisibility(View.GONE);
            }
        }

        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new selection for a play and, for ladder-type plays with grade groups, sets its
     * starting range from the user's grade. For a grade other than 25 the range covers the user's
     * group plus one neighbour. Grade 25 fixes the range at 25. With no grade known, the range
     * covers every group.
     */
    private ModeSelection createSelection(QsmConf.QSMGangupConf conf){
        ModeSelection modeSelection = new ModeSelection();
        modeSelection.modeId = conf.getId();
        modeSelection.modeType = conf.getModeType();
        modeSelection.typeName = conf.getTypeName();
        modeSelection.playName = conf.getPlayName();
        // 排位赛需要检测段位设置
        if(ladderGroups != null && ladderGroups.size() > 0 && conf.getModeType() == QsmConf.QSMGangupModeType.RES_QSM_GANGUP_MODE_TYPE_LADDER) {
            if (qsmGrade != null) {
                if(qsmGrade.getLadderGradeId() != 25 ){
                    // If no group holds the user's grade, beginLadderId and endLadderId keep the
                    // int default 0.
                    int gradeIndex = -1;
                    for(int i = 0; i < ladderGroups.size(); i ++){
                        GradeGroup group = ladderGroups.get(i);
                        if(group.gradeIds.contains(qsmGrade.getLadderGradeId())){
                            gradeIndex = i;
                            break;
                        }
                    }

                    if(gradeIndex >= 0){
                        // The begin is the first id of the group below the user's group, or of the
                        // user's own group when that is the first group.
                        if(gradeIndex == 0){
                            modeSelection.beginLadderId = ladderGroups.get(0).ladderConfs.get(0).getGradeId();
                        }else {
                            modeSelection.beginLadderId = ladderGroups.get(gradeIndex - 1).ladderConfs.get(0).getGradeId();
                        }
                    }

                    // Take groups A{1,2,3}, B{4,5,6} and C{7,8,9}. Grade 5 gives index 1, so begin
                    // is 1 and end is 6, covering A to B. Grade 2 gives index 0, so begin is 1 and
                    // end is the last id of B, 6. When the next group holds 25 or there is no next
                    // group, the end is the last id of the user's own group.
                    int nextGradeIndex = gradeIndex + 1;
                    if(gradeIndex >= 0 && nextGradeIndex < ladderGroups.size()) {
                        if(!ladderGroups.get(nextGradeIndex).gradeIds.contains(25)){
                            GradeGroup endGroup = gradeIndex == 0 ? ladderGroups.get(nextGradeIndex) :  ladderGroups.get(gradeIndex);
                            modeSelection.endLadderId = endGroup.ladderConfs.get(endGroup.ladderConfs.size()-1).getGradeId();
                        }else{
                            GradeGroup endGroup =  ladderGroups.get(gradeIndex);
                            modeSelection.endLadderId = endGroup.ladderConfs.get(endGroup.ladderConfs.size()-1).getGradeId();
                        }
                    }else if(gradeIndex >= 0){
                        GradeGroup endGroup =  ladderGroups.get(gradeIndex);
                        modeSelection.endLadderId = endGroup.ladderConfs.get(endGroup.ladderConfs.size()-1).getGradeId();
                    }
                }else {
                    // The loop only picks segmentFlag. With a limit of 500, a score of 300 matches
                    // the low half and gives 1. A score of 700 matches the group whose scoreLimit
                    // is 0 and gives its segmentType, which is 2 when the group was split and 0
                    // when it was not.
                    modeSelection.beginLadderId = qsmGrade.getLadderGradeId();
                    modeSelection.endLadderId = qsmGrade.getLadderGradeId();

                    for(int i = 0; i < ladderGroups.size(); i ++) {
                        GradeGroup group = ladderGroups.get(i);
                        if(group.gradeIds.contains(qsmGrade.getLadderGradeId())){
                            if(group.scoreLimit > 0){
                                if(qsmGrade.getLadderGradeScore() <= ConfigUtil.getDefaultTextLimit()){
                                    modeSelection.segmentFlag = group.segmentType;
                                    break;
                                }
                            }else if (group.scoreLimit == 0) {
                                if (qsmGrade.getLadderGradeScore() > ConfigUtil.getDefaultTextLimit()) {
                                    modeSelection.segmentFlag = group.segmentType;
                                    break;
                                }
                            }
                        }
                    }
                }
            }else {
                // With no grade known, the range runs from the first id of the first group to the
                // last id of the last group.
                GradeGroup beginGroup = ladderGroups.get(0);
                GradeGroup endGroup = ladderGroups.get(ladderGroups.size() - 1);
                modeSelection.beginLadderId = beginGroup.ladderConfs.get(0).getGradeId();
                modeSelection.endLadderId = endGroup.ladderConfs.get(endGroup.ladderConfs.size()-1).getGradeId();
            }
        }

        return modeSelection;
    }


    /**
     * Applies the same rule as the default choice and the play-list enabling: a missing grade
     * counts as 0, so only the level check can fail then.
     */
    private boolean isPlayAllowed(QsmConf.QSMGangupConf conf) {
        if (!hasLevelLimit || userInfo == null) {
            return true;
        }
        int checkedGradeId = qsmGrade != null ? qsmGrade.getLadderGradeId() : 0;
        return userInfo.qsmLevel >= conf.getMinLevel() && !(conf.getId() == 1 && checkedGradeId >= 15);
    }

    /**
     * One ladder cell; its gradeIds run parallel to its ladderConfs.
     */
    private class GradeGroup {
        String gradeName;
        List<Integer> gradeIds;
        List<QsmConf.QSMLadderConf> ladderConfs;
        int segmentType; // 0 普通 1 低分段 2 高分段
        /**
         * Set only on the low half of a split grade-25 group, so a value above 0 marks that half
         * and 0 marks every other group.
         */
        int scoreLimit;

        /**
         * Copies the given list, so the caller clearing or reusing its list leaves the group
         * intact.
         */
        public GradeGroup(String gradeName, List<QsmConf.QSMLadderConf> conf) {
            this.gradeName = gradeName;
            if (conf != null) {
                this.ladderConfs = new ArrayList<>();
                this.ladderConfs.addAll(conf);
                this.gradeIds = new ArrayList<>();
                for (QsmConf.QSMLadderConf cf : ladderConfs) {
                    this.gradeIds.add(cf.getGradeId());
                }
            }
        }
    }

    /**
     * Used both as a mode-type parent, whose children hold the plays, and as a play child, whose
     * children stay empty.
     */
    private class ModeEntry{
        public ModeEntry(QsmConf.QSMGangupModeType modeType){
            this.modeType = modeType;
        }
        QsmConf.QSMGangupModeType modeType;
        List<ModeEntry> children = new ArrayList<>();
        /**
         * Filled on the first bind from the type name or play name and reused afterwards.
         */
        String label;
        QsmConf.QSMGangupConf conf;

        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof ModeEntry){
                if(((ModeEntry)(obj)).modeType == this.modeType){
                    return true;
                }
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return modeType.getNumber();
        }
    }

    private class ModeAdapter extends DefaultListAdapter {

        boolean isModeList;
        public ModeAdapter(Context context, boolean isModeList) {
            super(context);
            this.isModeList = isModeList;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            SelectItemView itemView = new SelectItemView(parent.getContext());
            // Each cell is 110 by 35 dp, scaled by the screen density.
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity() * 110), (int) (VitualDom.getDensity() * 35)));

            return new BaseViewHolder(itemView) {
                SelectItemView itemView;
                @Override
                protected void bind(Object item, int position) {
                    bindEntry((ModeEntry)item, position);
                }

                @Override
                public void initView(View view) {
                    itemView = (SelectItemView)view;
                }

                protected void bindEntry(ModeEntry entry, int position){
                    // Clears the range markers, which only ladder cells use on this item view
                    // class.
                    itemView.setFrom(false);
                    itemView.setEnd(false);

                    // A type cell is enabled when any of its plays meets the level, without the
                    // grade rule for play 1; a click on such a cell still returns when no play
                    // passes isPlayAllowed.
                    if(isModeList){
                        if(TextUtils.isEmpty(entry.label)){
                            entry.label = entry.conf.getTypeName();
                        }

                        // With no selection, the select state is left as it was.
                        if(currentSelection != null){
                            if(currentSelection.modeType == entry.conf.getModeType()){
                                itemView.setSelect(true);
                            }else{
                                itemView.setSelect(false);
                            }
                        }

                        if (QsmModeChooseView.this.hasLevelLimit && QsmModeChooseView.this.userInfo != null) {
                            int level = QsmModeChooseView.this.userInfo.qsmLevel;
                            boolean enable = false;

                            for(int i = 0; i < entry.children.size(); i ++){
                                ModeEntry ent = entry.children.get(i);
                                if(level >= ent.conf.getMinLevel()){// 玩法达到最小等级，模式可选
                                    enable = true;
                                    break;
                                }
                            }

                            itemView.setEnable(enable);
                        } else {
                            itemView.setEnable(true);
                        }
                    }else{
                        if(TextUtils.isEmpty(entry.label)){
                            entry.label = entry.conf.getPlayName();
                        }

                        if(currentSelection != null){
                            if(currentSelection.modeId == entry.conf.getId()){
                                itemView.setSelect(true);
                            }else{
                                itemView.setSelect(false);
                            }
                        }

                        // Play cells apply the full isPlayAllowed rule, and a disabled cell's
                        // click gives a grade or level message.
                        if (QsmModeChooseView.this.hasLevelLimit && QsmModeChooseView.this.userInfo != null) {
                            int level = QsmModeChooseView.this.userInfo.qsmLevel;
                            int checkedGradeId = qsmGrade != null ? qsmGrade.getLadderGradeId() : 0;
                            if(entry.conf.getId() == 1 && checkedGradeId >= 15){ // 模式 1 在段位 15 及以上不可选
                                itemView.setEnable(false);
                            }else{
                                itemView.setEnable(level >= entry.conf.getMinLevel()); // 达到最小等级可选
                            }


                        } else {
                            itemView.setEnable(true);
                        }
                    }

                    itemView.setTextStr(entry.label + "");
                    itemView.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object item, int position, View view) {
            onModeClick((ModeEntry)item, position, view);
        }

        /**
         * A type-cell click takes the first allowed play of that type, and a play-cell click takes
         * its own play. So clicking the selected type while on its second play switches to its
         * first allowed play. Switching stores the current selection under its id and reuses any
         * stored one for the new id. Clicking the current play does nothing.
         */
        public void onModeClick(ModeEntry group, int position, View view){
            if (view instanceof SelectItemView) {
                SelectItemView itemView = (SelectItemView)view;
                if(itemView.isItemEnabled()){
                    QsmConf.QSMGangupConf conf = group.conf;
                    if(isModeList){
                        conf = null;
                        for(int i = 0; i < group.children.size(); i ++){
                            if(isPlayAllowed(group.children.get(i).conf)){
                                conf = group.children.get(i).conf;
                                break;
                            }
                        }
                        if(conf == null){
                            return;
                        }
                    }
                    int modeId = conf.getId();

                    if(modeId != currentSelection.modeId) {
                        if (selectionCache == null) {
                            selectionCache = new HashMap<>();
                        }

                        selectionCache.put(currentSelection.modeId, currentSelection);
                        ModeSelection selection = selectionCache.get(modeId);
                        if (selection == null) {
                            selection = createSelection(conf);
                        }

                        selectionCache.put(selection.modeId, selection);
                        setCurrentModeData(selection);
                    }
                }else {
                    // For a disabled cell, the message names the first play whose minLevel the
                    // user misses. On the play list, a disabled cell is reported as level too
                    // low when the user misses its minLevel, and otherwise as grade too high.
                    int qsmLevel = userInfo != null ? userInfo.qsmLevel : 0;
                    String msg = "无法选择，游戏等级不足";

                    if(isModeList){
                        for(int i = 0; i < group.children.size(); i ++){
                            ModeEntry ent = group.children.get(i);
                            if(qsmLevel < ent.conf.getMinLevel()){
                                msg = "你的等级不足" + ent.conf.getMinLevel() + "，无法创建" + group.conf.getTypeName();
                                break;
                            }
                        }
                    }else{
                        if(qsmLevel < group.conf.getMinLevel()){
                            msg = "你的等级不足" + group.conf.getMinLevel() + "，无法创建" + group.conf.getPlayName();
                        }else{
                            msg = "您的段位过高，无法创建" + group.conf.getPlayName();
                        }
                    }

                    CustomToastView.showToastView(msg);
                }
            }
        }
    }

    /**
     * Its grade is fixed at construction and does not follow later setData calls.
     */
    private class LadderAdapter extends DefaultListAdapter{
        private Common.ChatQsmGrade grade;
        private boolean enableLadderFilter = false;

        public LadderAdapter(Context context, boolean enableLadderFilter, Common.ChatQsmGrade grade) {
            super(context);
            this.enableLadderFilter = enableLadderFilter;
            this.grade = grade;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            SelectItemView itemView = new SelectItemView(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity() * 110), (int) (VitualDom.getDensity() * 35)));
            return new BaseViewHolder(itemView) {
                SelectItemView itemView;
                @Override
                protected void bind(Object data, int position) {
                    bindGroup((GradeGroup)data, position);
                }

                @Override
                public void initView(View view) {
                    itemView = (SelectItemView)view;
                }

                // Marks the begin and end groups and highlights the whole range. With begin 1 and
                // end 9 over A{1,2,3}, B{4,5,6} and C{7,8,9}, A gets the from marker, B is
                // highlighted because 4>1 and 6<9, and C gets the end marker. While end is -1,
                // only the begin group is highlighted.
                protected void bindGroup(GradeGroup group, int position){
                    itemView.setTextStr(group.gradeName);
                    if(group.gradeIds.contains(currentSelection.beginLadderId)){
                        itemView.setFrom(true);
                    }else{
                        itemView.setFrom(false);
                    }

                    if(group.gradeIds.contains(currentSelection.endLadderId)){
                        itemView.setEnd(true);
                    }else{
                        itemView.setEnd(false);
                    }

                    if( (group.gradeIds.get(0) > currentSelection.beginLadderId && group.gradeIds.get(group.gradeIds.size() - 1) < currentSelection.endLadderId && currentSelection.endLadderId >= 0)
                            || group.gradeIds.contains(currentSelection.beginLadderId) || group.gradeIds.contains(currentSelection.endLadderId)
                            ){
                        itemView.setSelect(true);
                    }else{
                        itemView.setSelect(false);
                    }

                    // Enables the user's own group, or for grade 25 only the half matching the
                    // score, plus the groups directly next to it in the list. For a user with
                    // grade 25, every other group stays disabled, and so does any group starting
                    // at 25.
                    if(enableLadderFilter && grade != null) {
                        int checkedGradeId = grade.getLadderGradeId();
                        boolean enable = false;

                        if (group.gradeIds.contains(checkedGradeId)) { // 我的段位
                            if(checkedGradeId != 25) {
                                enable = true;
                            }else{
                                if (group.scoreLimit > 0) {
                                    enable = grade.getLadderGradeScore() <= ConfigUtil.getDefaultTextLimit();
                                } else {
                                    enable = grade.getLadderGradeScore() > ConfigUtil.getDefaultTextLimit();
                                }
                            }
                        } else {
                            if(checkedGradeId == 25){
                                enable = false;
                            }else if( group.gradeIds.get(0) == 25){
                                enable = false;
                            }else if(group.gradeIds.contains(15) && currentSelection != null && currentSelection.modeId == 1){
                                enable = false;
                            }else if ((position - 1) >= 0 && ((GradeGroup) getItem(position - 1)).gradeIds.contains(checkedGradeId)) { // 相邻段位可选
                                enable = true;
                            } else if ((position + 1) < getItemCount() &&
                                    ((GradeGroup) getItem(position + 1)).gradeIds.contains(checkedGradeId)) {
                                enable = true;
                            }
                        }
                        itemView.setEnable(enable);
                    }else{
                        itemView.setEnable(true);
                    }

                    itemView.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object item, int position, View view) {
            onGradeClick((GradeGroup) item, position, view);
        }

        /**
         * Take A, B and C at positions 0, 1 and 2, and a selection of 1 to 6. Clicking C starts a
         * new range of 7 to -1. Clicking A then restarts at 1 to -1. Clicking C after that shows
         * the gap toast. Clicking B instead completes the range at 1 to 6.
         */
        public void onGradeClick(GradeGroup group, int position, View view){
            if (view instanceof SelectItemView) {
                ModeSelection selection = currentSelection;
                SelectItemView itemView = (SelectItemView)view;

                if(itemView.isItemEnabled()) {
                    // A range that involves grade 25 cannot change; the click only redraws.
                    if(selection.beginLadderId == 25 || selection.endLadderId == 25){
                        // 段位 25 时不修改选择
                    }else {
                        // A new range starts when the clicked group lies wholly below the begin,
                        // or when a range is already complete.
                        if (group.gradeIds.get(group.gradeIds.size() - 1) < selection.beginLadderId || (selection.beginLadderId >= 0 && selection.endLadderId >= 0)) {
                            // 做新的选择
                            selection.beginLadderId = group.gradeIds.get(0);
                            selection.endLadderId = -1;
                        } else {
                            // Checks the group two places back; finding the begin there means one
                            // group would be skipped in between.
                            int prevPosition = position - 2;
                            if (prevPosition >= 0) { // 有中间段位
                                if (((GradeGroup) getItem(prevPosition)).gradeIds.contains(selection.beginLadderId)) {
                                    CustomToastView.showToastView("最多只能选择相邻的一个段位");
                                    return;
                                }
                            }

                            // Clicking the begin's own group ends the range at its last id, giving
                            // a range of a single group.
                            selection.endLadderId = group.gradeIds.get(group.gradeIds.size() - 1);
                        }
                    }

                    // The selection changed here is the same object held in selectionCache, so the
                    // cache stays current.
                    notifyDataSetChanged();
                }else{
                   // Only play 1 on a group starting at 15 or above gets a message; other disabled
                   // clicks are silent.
                   if(selection != null && selection.modeId == 1 &&  group.gradeIds.get(0) >= 15){
                       CustomToastView.showToastView(selection.playName + "模式只对铂金及铂金以下开放");
                   }
                }
            }
        }
    }



    /**
     * Handed between createSelection, the ladder clicks and getModeData. Its ids are grade ids
     * from the ladder config, and endLadderId -1 means a new range was started without an end.
     */
    public static class ModeSelection{
        public int modeId; // 模式id
        public QsmConf.QSMGangupModeType modeType; // 模式类型
        public String typeName; // 模式类型名
        public String playName; // 玩法名
        public int beginLadderId; // 开始段位（包括）
        public int endLadderId; // 结束段位（包括）
        public int segmentFlag; // 段位标识
    }
}

/*
 * Builds a three-step chooser for one game. The first grid lists match modules. The second lists
 * the match types under the selected module. The third lists ladder tiers, from which a begin–end
 * range is picked. The constructor groups the enabled gang-up configs by module, preselects the
 * first config, and loads the level-limit flag and the local user's info. Clicks in the module and
 * type grids replace the shared current selection, parking the old one in a map by mode id so its
 * ladder range returns later; ladder clicks edit the current selection in place, and validate and
 * getModeData both read it.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.news.base.SimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.CfmConf;
import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CfmModeChooseView extends RelativeLayout implements GameModeChooser {
    private final String logTag = "CfmModeChooseView";
    private RecyclerView modeList;
    private RecyclerView typeList;
    private RecyclerView ladderList;
    /**
     * Enabled gang-up configs, read once at construction; each becomes one type row under its
     * module.
     */
    private List<CfmConf.CfmGangupConf> gangupConfs;
    private List<CfmConf.CfmLadderConf> ladderConfs;
    private ModeAdapter modeAdapter;
    private ModeAdapter typeAdapter;
    private LadderAdapter ladderAdapter;
    /**
     * One group per match module, in the order that module first appears in gangupConfs.
     */
    private List<ModeGroup> modeGroups = new ArrayList<>();
    /**
     * Shared by all three grids; it stays null only when config loading failed, and then no grid
     * is given rows.
     */
    private ModeSelection currentMode;
    /**
     * When true and user info is known, modules and types whose minimum level exceeds the user's
     * level are drawn disabled and refuse clicks.
     */
    private boolean levelLimited;
    private AllUserInfoModel userInfo;

    /**
     * Overrides the value the constructor set (true unless the test unlimited mode is on); rows
     * read it on their next bind.
     */
    public void setHasLevelLimit(boolean hasLevelLimit){
        levelLimited = hasLevelLimit;
    }

    /**
     * Replaces the user info the constructor read from local storage; the level checks use its
     * cfmLevel.
     */
    public void setData(AllUserInfoModel userInfo){
        this.userInfo = userInfo;
    }

    public CfmModeChooseView(Context context) {
        super(context);
        initView2(context);
    }

    /**
     * Only an open range fails: after a new begin tier is clicked, endLadderId is -1 until a
     * second click picks the end. With no selection at all this returns true.
     */
    @Override
    public boolean validate() {
        boolean isValid = true;
        if (currentMode != null && currentMode.endLadderId < 0) {
            isValid = false;
            CustomToastView.showToastView("请选择结束段位");
        }
        return isValid;
    }

    /**
     * Returns null when there is no selection; otherwise packs the mode id and the begin and end
     * ladder ids into the launch parameters.
     */
    @Override
    public Common.GamePara getModeData() {
        Common.GamePara launchGamePara = null;
        if(currentMode != null){
            launchGamePara = Common.GamePara.newBuilder()
                    .setCfmPara(Common.CfmPara.newBuilder()
                            .setGameModeId(currentMode.gameModeId)
                            .setBeginLadderId(currentMode.beginLadderId)
                            .setEndLadderId(currentMode.endLadderId))
                    .build();
            Logger.i(logTag, "getModeData launchGamePara = "+ launchGamePara);
        }
        return launchGamePara;
    }

    private void initView2(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_cfm_mode_choose, this,true);

        modeList = findViewById(R.id.cfm_mode_list);
        // Three cells per row, each offset 2dp left and 4dp top; the type and ladder grids below
        // use the same setup.
        modeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        modeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2.0F), ViewUtils.dpToPx(4.0F), 0, 0);
            }
        });
        // The module grid and the type grid share one adapter class; the flag decides which config
        // field each row shows and checks.
        modeList.setAdapter(modeAdapter = new ModeAdapter(getContext(), true));

        typeList = findViewById(R.id.cfm_type_list);
        typeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        typeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2.0F), ViewUtils.dpToPx(4.0F), 0, 0);
            }
        });
        typeList.setAdapter(typeAdapter = new ModeAdapter(getContext(), false));

        ladderList = findViewById(R.id.cfm_ladder_list);
        ladderList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ladderList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(2.0F), ViewUtils.dpToPx(4.0F), 0, 0);
            }
        });
        ladderList.setAdapter(ladderAdapter = new LadderAdapter(getContext()));

        gangupConfs = CfmConfigUtil.getEnabledGangupConfs(); //配置中打开的
        ladderConfs = CfmConfigUtil.getLadderConfs();
        // Both lists must be non-empty, because the default selection needs a gang-up config and
        // its default range needs ladder tiers; otherwise nothing is selected and no grid gets
        // rows.
        if(gangupConfs != null && gangupConfs.size()>0 && ladderConfs != null && ladderConfs.size()>0){
            ModeGroup modeGroup;
            ModeGroup typeGroup;
            CfmConf.CfmGangupConf gangonConf;
            int index;
            for (int i = 0; i < gangupConfs.size(); i++) {
                gangonConf = gangupConfs.get(i);
                if(gangonConf != null){
                    // Groups are keyed by match module number, and ModeGroup equality is by id.
                    // indexOf therefore finds an existing group for the same module and the new
                    // one is dropped, so a group keeps the conf of the first config seen for its
                    // module.
                    modeGroup = new ModeGroup(gangonConf.getMatchModule().getNumber());
                    modeGroup.conf = gangonConf;
                    index = modeGroups.indexOf(modeGroup);
                    if(index >= 0){
                        modeGroup = modeGroups.get(index);
                    }else {
                        modeGroups.add(modeGroup);
                    }
                    // Each config adds one child keyed by its match type: configs A(module 1, type
                    // 2), B(module 1, type 5) and C(module 3, type 2) give groups 1:[2,5] and
                    // 3:[2].
                    typeGroup = new ModeGroup(gangonConf.getMatchType());
                    typeGroup.conf = gangonConf;
                    modeGroup.children.add(typeGroup);
                }
            }
            modeAdapter.setDatas(modeGroups);
            ladderAdapter.setDatas(ladderConfs);
            // The first enabled config becomes the default, with the whole ladder list selected as
            // its range.
            setCurrentModeData(createModeSelection(gangupConfs.get(0)));
        }else{
            Logger.e(logTag, "config data error !!!!!!!");
        }

        // The constructor leaves level limiting on unless the test unlimited mode is active.
        levelLimited = true;
        if(SocialUtil.isTestUnlimitedMode()){
            levelLimited = false;
        }

        // Reads the current account's local user info; if it is null, both grids skip their level
        // checks and enable every row.
        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
    }

    /**
     * Requires a non-null selection. The type grid gets the children of the group whose id equals
     * the selection's matchModule, and keeps its old rows if none matches. The ladder and mode
     * grids only redraw, since their data does not change.
     */
    private void setCurrentModeData(ModeSelection currentMode){
        this.currentMode = currentMode;
        List<ModeGroup> matchTypeConfs = null;
        for (int i = 0; i < modeGroups.size(); i++) {
            ModeGroup modeGroup = modeGroups.get(i);
            if(modeGroup.id == currentMode.matchModule){
                matchTypeConfs = modeGroup.children;
                break;
            }
        }
        if(matchTypeConfs != null){
            typeAdapter.setDatas(matchTypeConfs);
        }
        ladderAdapter.notifyDataSetChanged();
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the config's ids and selects the whole ladder list: the first tier's id as begin, the
     * last tier's id as end. With no ladder configs both stay 0.
     */
    private ModeSelection createModeSelection(CfmConf.CfmGangupConf cfmConf){
        ModeSelection modeData = new ModeSelection();
        modeData.gameModeId = cfmConf.getId();
        modeData.matchModule = cfmConf.getMatchModule().getNumber();
        modeData.matchType = cfmConf.getMatchType();
        if(ladderConfs != null && ladderConfs.size()>0){
            modeData.beginLadderId = ladderConfs.get(0).getLadderId(); //默认选中头尾
            modeData.endLadderId = ladderConfs.get(ladderConfs.size()-1).getLadderId();
        }
        return modeData;
    }

    /**
     * Lists every ladder tier and edits the range of the current selection; highlighting compares
     * ladder ids numerically, not list positions.
     */
    private class LadderAdapter extends SimpleAdapter {
        public LadderAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            selectItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity()*110), (int) (VitualDom.getDensity()*35)));
            return new BaseViewHolder(selectItemView) {
                SelectItemView selectView;
                @Override
                protected void bind(Object data, int index) {
                    CfmConf.CfmLadderConf ladderConf = (CfmConf.CfmLadderConf) data;
                    bindLadder(ladderConf, index);
                }

                @Override
                public void initView(View view) {
                    selectView = (SelectItemView) view;
                }

                // Example with begin 3 and end 7: tiers 3 and 7 get the from and end marks, and
                // ids 3 through 7 are highlighted. With begin 5 and end -1 only tier 5 is
                // highlighted, because the between test needs end >= 0.
                protected void bindLadder(CfmConf.CfmLadderConf ladderConf, int index){
                    selectView.setTextStr(ladderConf.getLadderName());
                    if(ladderConf.getLadderId() == currentMode.beginLadderId){
                        selectView.setFrom(true);
                    }else {
                        selectView.setFrom(false);
                    }
                    if(ladderConf.getLadderId() == currentMode.endLadderId){
                        selectView.setEnd(true);
                    }else {
                        selectView.setEnd(false);
                    }

                    if ((ladderConf.getLadderId() > currentMode.beginLadderId && ladderConf.getLadderId() < currentMode.endLadderId && currentMode.endLadderId>=0 )
                            || ladderConf.getLadderId() == currentMode.beginLadderId
                            || ladderConf.getLadderId() == currentMode.endLadderId) {
                        selectView.setSelect(true);
                    }else {
                        selectView.setSelect(false);
                    }

                    // Ladder tiers have no level gate; every tier is enabled.
                    boolean ladderAccess = true;
                    selectView.setEnable(ladderAccess);
                    selectView.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object data, int index, View view) {
            CfmConf.CfmLadderConf ladderConf = (CfmConf.CfmLadderConf) data;
            onLadderSelected(ladderConf, index, view);
        }

        /**
         * A two-click range pick. While the range is open (end -1), a click at or above begin sets
         * the end, and clicking begin itself makes a one-tier range. Any other click starts a new
         * range at the clicked tier with end -1. From 1..9: click 4 gives 4/-1, click 2 gives
         * 2/-1, click 6 gives 2..6. This mutates currentMode, the same object modeDataMap keeps
         * for that mode id.
         */
        public void onLadderSelected(CfmConf.CfmLadderConf ladderConf, int index, View view){
            if(view instanceof SelectItemView && ((SelectItemView) view).isItemEnabled()){
                if(ladderConf.getLadderId() >= currentMode.beginLadderId && (currentMode.beginLadderId < 0 || currentMode.endLadderId < 0)){
                    currentMode.endLadderId = ladderConf.getLadderId();
                }else {
                    currentMode.beginLadderId = ladderConf.getLadderId();
                    currentMode.endLadderId = -1;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Serves the module grid (isModeList true; rows are top-level groups) and the type grid
     * (false; rows are the children of the selected module).
     */
    private class ModeAdapter extends SimpleAdapter {
        boolean isModeList;

        public ModeAdapter(Context context, boolean isModeList) {
            super(context);
            this.isModeList = isModeList;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            selectItemView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity()*110), (int) (VitualDom.getDensity()*35)));
            return new BaseViewHolder(selectItemView) {
                SelectItemView selectView;
                @Override
                protected void bind(Object data, int index) {
                    ModeGroup option = (ModeGroup) data;
                    bindMode(option, index);
                }

                @Override
                public void initView(View view) {
                    selectView = (SelectItemView) view;
                }

                // Fills one row from its group: a display name resolved on first bind, the
                // highlight against the current selection, and the enabled state from the level
                // check.
                protected void bindMode(ModeGroup modeGroup, int index){
                    // Module and type rows never carry range marks; clearing them matters because
                    // RecyclerView reuses views.
                    selectView.setFrom(false);
                    selectView.setEnd(false);
                    if(isModeList){
                        // The module's display name comes from the match module config and is
                        // cached in the group after the first lookup.
                        if(TextUtils.isEmpty(modeGroup.name)){
                            CfmConf.CfmMatchModuleConf moduleConf = CfmConfigUtil.getMatchModuleConf(modeGroup.conf.getMatchModule().getNumber());
                            if(moduleConf != null){
                                modeGroup.name = moduleConf.getShowName();
                            }
                        }

                        if(currentMode != null){
                            if(currentMode.matchModule == modeGroup.conf.getMatchModule().getNumber()){ //所选的模式选中
                                selectView.setSelect(true);
                            }else {
                                selectView.setSelect(false);
                            }
                        }

                        // A module is enabled if at least one of its types is within the user's
                        // level; types needing 10 and 20 with user level 15 leave it enabled.
                        if(levelLimited && userInfo != null){
                            boolean levelAccess = false;
                            int userCfmLevel = userInfo.cfmLevel;
                            for (int i = 0; i < modeGroup.children.size(); i++) {
                                if(userCfmLevel >= modeGroup.children.get(i).conf.getMinLevel()){
                                    levelAccess = true;
                                    break;
                                }
                            }
                            selectView.setEnable(levelAccess);
                        }else {
                            selectView.setEnable(true);
                        }
                    }else {
                        if(TextUtils.isEmpty(modeGroup.name)){
                            CfmConf.CfmMatchTypeConf typeConf = CfmConfigUtil.getMatchTypeConf(modeGroup.conf.getMatchType());
                            if(typeConf != null){
                                modeGroup.name = typeConf.getShowName();
                            }
                        }

                        // Only the match type is compared; the grid holds just the current
                        // module's children, so same-numbered types of other modules are not
                        // shown.
                        if(currentMode != null){
                            if(currentMode.matchType == modeGroup.conf.getMatchType()){
                                selectView.setSelect(true);
                            }else {
                                selectView.setSelect(false);
                            }
                        }

                        // A type is enabled only when the user's level reaches its own config's
                        // minimum level.
                        if(levelLimited && userInfo != null){
                            boolean typeAccess = false;
                            int userCfmLevel = userInfo.cfmLevel;
                            if(userCfmLevel >= modeGroup.conf.getMinLevel()){
                                typeAccess = true;
                            }
                            selectView.setEnable(typeAccess);
                        }else {
                            selectView.setEnable(true);
                        }
                    }

                    selectView.setTextStr("" + modeGroup.name);
                    selectView.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object data, int index, View view) {
            ModeGroup matchModuleGroup = (ModeGroup) data;
            onModeSelected(matchModuleGroup, index, view);
        }

        /**
         * Mode and type clicks share this path, keyed by the clicked group's conf id. Clicking a
         * module selects its first type that the user's level allows.
         */
        public void onModeSelected(ModeGroup modeGroup, int index, View view) {
            if(view instanceof SelectItemView){
                SelectItemView itemView = (SelectItemView) view;
                if(!itemView.isItemEnabled()){
                    CustomToastView.showToastView("无法选择，游戏等级不足");
                }else {
                    CfmConf.CfmGangupConf selectedConf = modeGroup.conf;
                    // The group's conf is the first config of its module. With level limiting it
                    // is replaced by the first child within reach: children needing 30 and 10 with
                    // user level 15 select the second.
                    if(isModeList && levelLimited && userInfo != null){
                        for (int i = 0; i < modeGroup.children.size(); i++) {
                            if(userInfo.cfmLevel >= modeGroup.children.get(i).conf.getMinLevel()){
                                selectedConf = modeGroup.children.get(i).conf;
                                break;
                            }
                        }
                    }
                    int gameModeId = selectedConf.getId();
                    // Clicking the mode that is already current changes nothing. Otherwise the old
                    // selection is parked under its id. The new id gets its parked selection back,
                    // ladder range included, or a new one covering the full range. This path reads
                    // currentMode, which exists whenever the grids have rows.
                    if (gameModeId != currentMode.gameModeId) { //模式发生变化
                        if(modeDataMap == null){
                            modeDataMap = new HashMap<>();
                        }
                        modeDataMap.put(currentMode.gameModeId, currentMode);

                        ModeSelection modeSelection = modeDataMap.get(gameModeId);
                        if(modeSelection == null){
                            modeSelection = createModeSelection(selectedConf);
                        }
                        modeDataMap.put(modeSelection.gameModeId, modeSelection);
                        setCurrentModeData(modeSelection);
                    }
                }
            }
        }
    }

    /**
     * Created on the first switch; it holds the same objects the grids edit, so a parked entry
     * keeps every ladder change made before leaving that mode.
     */
    private Map<Integer, ModeSelection> modeDataMap;  //保存玩家切换模式后选择但未启动游戏的数据(key:gameModeId)

    /**
     * One pick for one game mode; endLadderId -1 marks a range whose end is not chosen yet.
     */
    public static class ModeSelection {
        public int gameModeId;
        public int matchModule;
        public int matchType;
        public int beginLadderId;
        public int endLadderId;
    }

    /**
     * Top-level groups use the match module number as id and keep the first config of that module
     * as conf; children use the match type as id and their own config.
     */
    private class ModeGroup {
        CfmConf.CfmGangupConf conf;
        String name;
        int id;
        List<ModeGroup> children = new ArrayList<>();

        public ModeGroup(int id) {
            this.id = id;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Equality by id alone lets indexOf merge configs of the same module; hashCode returns
            // that id so the two stay consistent.
            if(obj instanceof ModeGroup && ((ModeGroup) obj).id == id){
                return true;
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}

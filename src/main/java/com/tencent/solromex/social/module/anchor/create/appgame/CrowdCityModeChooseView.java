/*
 * Shows the snake game's open gang-up configs as a single-choice grid and turns the choice into
 * launch parameters. The constructor fills the grid and preselects the first config. Clicking
 * another item parks the current selection in a map keyed by mode id, makes the clicked one
 * current, and redraws the highlight. getModeData builds the snake parameters from that selection,
 * and validate accepts every state.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.content.Context;
import android.graphics.Rect;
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
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.news.base.SimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import solromex.Common;
import solromex.SnakeConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrowdCityModeChooseView extends RelativeLayout implements GameModeChooser{
    private final String logTag = "CrowdCityModeChooseView";
    private RecyclerView snakeModeList;
    private List<SnakeModeItem> items = new ArrayList<>();
    private SnakeModeAdapter adapter;
    /**
     * Stays null when no open config exists; the grid is then empty and getModeData returns null.
     */
    private SnakeModeSelection selectedMode;

    public CrowdCityModeChooseView(Context context) {
        super(context);
        initView3(context);
    }

    private void initView3(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_crowdcity_mode_choose, this,true);

        snakeModeList = findViewById(R.id.snake_mode_list);
        snakeModeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        snakeModeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(ViewUtils.dpToPx(7.0F), ViewUtils.dpToPx(4.0F), 0, 0);
            }
        });
        // Three cells per row, each offset 7dp left and 4dp top.
        snakeModeList.setAdapter(adapter = new SnakeModeAdapter(getContext(), true));

        List<SnakeConf.SnakeGangupConf> confs = SnakeConfigUtil.getOpenGangupConfs();
        if(confs != null && confs.size()>0){
            SnakeModeItem modeItem;
            SnakeConf.SnakeGangupConf gangonConf;
            for (int i = 0; i < confs.size(); i++) {
                gangonConf = confs.get(i);
                if(gangonConf != null){
                    // Items are keyed by config id; null configs are skipped, so the grid can be
                    // shorter than the config list.
                    modeItem = new SnakeModeItem(gangonConf.getId());
                    modeItem.conf = gangonConf;
                    modeItem.name = gangonConf.getName();
                    items.add(modeItem);
                }
            }
            // The first config in the list is the default choice.
            selectedMode = createModeData(confs.get(0));
        }
        // Runs even when no configs loaded, which leaves the grid empty.
        adapter.setDatas(items);
    }


    /**
     * Only the mode id is sent; this game has no ladder range.
     */
    @Override
    public Common.GamePara getModeData() {
        Common.GamePara launchGamePara = null;
        if(selectedMode != null){
            launchGamePara = Common.GamePara.newBuilder()
                    .setSnakePara(Common.SnakePara.newBuilder()
                            .setGameModeId(selectedMode.gameModeId))
                    .build();
            Logger.i(logTag, "getModeData launchGamePara = "+ launchGamePara);
        }
        return launchGamePara;
    }

    private SnakeModeSelection createModeData(SnakeConf.SnakeGangupConf conf){
        SnakeModeSelection modeData = new SnakeModeSelection();
        modeData.gameModeId = conf.getId();
        return modeData;
    }

    /**
     * A choice here cannot be incomplete, so nothing is rejected.
     */
    @Override
    public boolean validate() {
        return true;
    }

    private class SnakeModeAdapter extends SimpleAdapter {
        boolean isModeList;

        public SnakeModeAdapter(Context context, boolean isModeList) {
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
                    SnakeModeItem option = (SnakeModeItem) data;
                    bindItem(option, index);
                }

                @Override
                public void initView(View view) {
                    selectView = (SelectItemView) view;
                }

                // Rows are never disabled and never carry range marks; only the highlight and the
                // name change per item.
                protected void bindItem(SnakeModeItem modeItem, int index){
                    selectView.setFrom(false);
                    selectView.setEnd(false);
                    // The highlight follows the selected id; with no selection the row's select
                    // state is not touched.
                    if(selectedMode != null){
                        if(selectedMode.gameModeId == modeItem.conf.getId()){
                            selectView.setSelect(true);
                        }else {
                            selectView.setSelect(false);
                        }
                    }
                    selectView.setTextStr(modeItem.name);
                    selectView.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object data, int index, View view) {
            SnakeModeItem modeItem = (SnakeModeItem) data;
            onItemSelected(modeItem, index, view);
        }

        /**
         * There is no level gate; every item stays enabled. A switch refreshes the grid, so the
         * highlight moves to the new mode.
         */
        public void onItemSelected(SnakeModeItem snakeModeItem, int index, View view){
            if(view instanceof SelectItemView && ((SelectItemView) view).isItemEnabled()){
                // Nothing happens when the clicked mode is already current. A selection holds only
                // an id, so a restored entry has the same values as a newly built one.
                int gameModeId = snakeModeItem.conf.getId();
                if (gameModeId != selectedMode.gameModeId) { //模式发生变化
                    if(modeDataMap == null){
                        modeDataMap = new HashMap<>();
                    }
                    modeDataMap.put(selectedMode.gameModeId, selectedMode);

                    SnakeModeSelection modeSelection = modeDataMap.get(gameModeId);
                    if(modeSelection == null){
                        modeSelection = createModeData(snakeModeItem.conf);
                    }
                    modeDataMap.put(modeSelection.gameModeId, modeSelection);
                    selectedMode = modeSelection;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Created on the first switch and keyed by gameModeId; each switch stores both the outgoing
     * and the incoming selection.
     */
    private Map<Integer, SnakeModeSelection> modeDataMap;  //保存玩家切换模式后选择但未启动游戏的数据(key:gameModeId)

    public static class SnakeModeSelection{
        public int gameModeId;
    }

    /**
     * One grid row built from one open config: id is the config id and name is its display name;
     * equality and hash use id only.
     */
    private class SnakeModeItem {
        SnakeConf.SnakeGangupConf conf;
        String name;
        int id;

        public SnakeModeItem(int id) {
            this.id = id;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof SnakeModeItem && ((SnakeModeItem) obj).id == id){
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

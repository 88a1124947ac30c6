/*
 * Shows the open snake gang-up modes from configuration as a three-column grid of selectable
 * cells, and turns the chosen one into game launch parameters. On construction it builds one
 * ModeItem per non-null config and preselects the first config in the list. Tapping an enabled
 * cell swaps the selection, keeps a ModeInfo for each visited mode id in a lazily created map, and
 * rebinds all cells so the highlight follows. getModeData wraps the selected mode id in a
 * GamePara, or returns null when the config list was empty.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;

import solromex.Common;
import solromex.SnakeConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnakeModeChooseView extends RelativeLayout implements GameModeChooser {

    /**
     * Grid rows in config order; handed to the adapter once, at construction.
     */
    private List<ModeItem> items = new ArrayList<>();

    private class ModeItem {
        String name;
        SnakeConf.SnakeGangupConf conf;
        int id;

        public ModeItem(int id) {
            this.id = id;
        }

        /**
         * Items with the same id compare equal; otherwise it falls back to identity, and hashCode
         * returns the id to match.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof ModeItem) {
                if (((ModeItem) obj).id == id) {
                    return true;
                }
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return id;
        }
    }

    /**
     * Null only when no open config existed; ModeInfo carries just the mode id.
     */
    private ModeInfo selectedMode;
    /**
     * Created on the first selection change; maps each mode id to the ModeInfo last used for it,
     * so returning to a mode reuses the same object.
     */
    private Map<Integer, ModeInfo> modeCache;
    private ModeAdapter adapter;
    private RecyclerView recyclerView;
    private final String tag = "SnakeModeChooseView";

    public SnakeModeChooseView(Context context) {
        super(context);
        initView4(context);
    }

    private void initView4(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_snake_mode_choose, this, true);

        recyclerView = findViewById(R.id.snake_mode_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each cell gets 7dp of left spacing and 4dp of top spacing, with no right or
                // bottom offset.
                outRect.set( ViewUtils.dpToPx(7.0f), ViewUtils.dpToPx(4.0f), 0, 0);
            }
        });
        adapter = new ModeAdapter(getContext(), true);
        recyclerView.setAdapter(adapter);

        List<SnakeConf.SnakeGangupConf> list = SnakeConfigUtil.getOpenGangupConfs();
        // A null or empty config list leaves items empty and selectedMode null, so the grid is
        // blank and getModeData returns null.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SnakeConf.SnakeGangupConf snakeGangupConf = list.get(i);
                if (snakeGangupConf != null) {
                    ModeItem modeItem = new ModeItem(snakeGangupConf.getId());
                    modeItem.conf = snakeGangupConf;
                    modeItem.name = snakeGangupConf.getName();
                    items.add(modeItem);
                }
            }

            selectedMode = createMode(list.get(0));
        }

        adapter.setDatas(items);
    }

    @Override
    public boolean validate() {
        // Any state is accepted, including no selection.
        return true;
    }

    @Override
    public Common.GamePara getModeData() {
        Common.GamePara launchGamePara = null;
        if (selectedMode != null) {
            // Only the game mode id is sent; for example, selected id 3 gives a GamePara whose
            // SnakePara has gameModeId 3.
            launchGamePara = Common.GamePara.newBuilder().setSnakePara(Common.SnakePara.newBuilder()
                    .setGameModeId(selectedMode.modeId)).build();
            Logger.i(tag, "getModeData launchGamePara = " + launchGamePara);
        }
        return launchGamePara;
    }

    /**
     * Copies just the id from the config; no other config field is carried into ModeInfo.
     */
    private ModeInfo createMode(SnakeConf.SnakeGangupConf s) {
        ModeInfo newInfo = new ModeInfo();
        newInfo.modeId = s.getId();

        return newInfo;
    }

    private class ModeAdapter extends DefaultListAdapter {
        boolean fixed;

        public ModeAdapter(Context mContext, boolean fixed) {
            super(mContext);
            this.fixed = fixed;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            SelectItemView selectItemView = new SelectItemView(parent.getContext());
            // Fixed cell size of 110 x 35 dp, turned into pixels with the screen density.
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams((int) (110 * VitualDom.getDensity()), (int) (35 * VitualDom.getDensity()));
            selectItemView.setLayoutParams(layoutParams);
            return new BaseViewHolder(selectItemView) {
                SelectItemView selectItem;

                @Override
                protected void bind(Object item, int position) {
                    bindMode((ModeItem) item, position);
                }

                @Override
                public void initView(View itemView) {
                    selectItem = (SelectItemView) itemView;
                }

                protected void bindMode(ModeItem item, int position) {
                    selectItem.setFrom(false);
                    selectItem.setEnd(false);
                    // When nothing is selected, setSelect is not called and the cell keeps
                    // whatever selected state it had.
                    if (selectedMode != null) {
                        selectItem.setSelect(selectedMode.modeId == item.conf.getId());
                    }
                    selectItem.setTextStr(item.name);
                    selectItem.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object item, int position, View itemView) {
            selectMode((ModeItem) item, position, itemView);
        }

        public void selectMode(ModeItem item, int position, View itemView) {
            if (itemView instanceof SelectItemView) {
                // Taps on disabled cells and on the mode already selected are ignored.
                if (((SelectItemView) itemView).isItemEnabled()) {
                    int id = item.conf.getId();
                    if (id != selectedMode.modeId) {
                        if (modeCache == null) {
                            modeCache = new HashMap<>();
                        }
                        // Example: with mode 3 selected, tapping 5 stores 3, creates and stores 5,
                        // and selects it. Tapping 3 afterwards reuses the stored ModeInfo for 3.
                        modeCache.put(selectedMode.modeId, selectedMode);
                        ModeInfo mode = modeCache.get(id);
                        if (mode == null) {
                            mode = createMode(item.conf);
                        }
                        modeCache.put(mode.modeId, mode);
                        selectedMode = mode;
                        // Rebinds every cell so the old highlight is cleared and the new one is
                        // set.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    public static class ModeInfo {
        public int modeId;
    }

}

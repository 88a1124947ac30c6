/*
 * Drives a three-column grid of selectable grade tiles, one per GameRoomConfig, where visible
 * marks a tile as enabled and autoStart marks it as selected. onCreateItemViewHolder builds each
 * tile as a virtual-dom component whose colours follow those two flags. A click first sends an
 * analytics event chosen by the constructor's mode, then changes autoStart and refreshes the row
 * through change(). The clicked item's state is shared with allSegmentsUnselected, which scans the
 * whole list so that the last selected visible grade cannot be cleared.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.kaihei.model.GameRoomConfig;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;
import com.zennoren.lib.utils.FontUtils;

import solromex.SmobaConf;

import java.util.Properties;

public class CreateSMOBAGradeAdapter extends MultiItemTypeAdapter {
    /**
     * Selects the analytics event in handleItemClick: 1, 2 or 3 each map to an event name, and any
     * other value sends nothing.
     */
    private final int mode;
    private final int modeSingle = 1;
    private final int modeDouble = 2;
    /**
     * Holds modeSingle or modeDouble through the two setters and starts as single; ladder items go
     * to selectSegment under either value.
     */
    private int selectState = 1;

    @Override
    public int getViewType(Object item, int position) {
        return resolveViewType((GameRoomConfig) item, position);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        handleItemClick((GameRoomConfig) item, position, view);
    }
    public CreateSMOBAGradeAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Every position gets view type 0, so a single holder kind serves the whole list.
     */
    public int resolveViewType(GameRoomConfig item, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The provider rebuilds the component tree from the bound data and position each time it
        // is asked, delegating to createItemComponent.
        return FlashVH.create(mContext, parent,
            new FlashVH.ComponentProvider() {
                @Override
                public ViewComponent getViewComponent(Object data, int position) {
                    return getComponent((GameRoomConfig) data, position);
                }
                public ViewComponent getComponent(GameRoomConfig item, int position) {
                    return createItemComponent(item, position);
                }
            });
    }

    private ViewComponent createItemComponent(GameRoomConfig item, int position) {
        // Width per column after 15dp side margins, then the leftover per gap beside a 110dp tile;
        // at 375dp width, size is 345/3 = 115 and itemSize is (115 - 110)/2 = 2.5.
        int size = (int)((VitualDom.getWidthDp()-15*2) / 3.0f);
        float itemSize = (size -55*2) / 2.0f;
        float l = 0;
        // The column is position mod 3, so the offsets come out as 0, 2.5 and 5dp in that example.
        switch (position%3){
            case 0:
                l = 0;
                break;
            case 1:    // 中间
                l = itemSize;
                break;
            case 2:
                l = itemSize*2;
                break;
        }
        ViewComponent itemRoot = ViewComponent.create(l, 0, 110, 35);
        if (item != null) {
            itemRoot.setProp(new Prop() {
                {
                    // Only a tile that is both visible and selected gets the selected background;
                    // hidden and unselected tiles share the normal one.
                    if (item.visible){
                        if (item.autoStart){
                            lineColor = 0xFFFFFF;
                            backgroundColor = GameListFilterAdapter.selectedBgColor;
                        } else {
                            lineColor = 0xFFFFFF;
                            backgroundColor = GameListFilterAdapter.normalBgColor;
                        }
                    } else {
                        lineColor = 0xFFFFFF;
                        backgroundColor = GameListFilterAdapter.normalBgColor;
                    }
                    lineWeight = 2;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true ,true ,true};
                }
            });
            itemRoot.addView(TextComponent.create(0, 0, 110, 35).setProp(new TextProp() {
                {

                    {
                        text = item.roomName;
                        // Hidden tiles take the highlight text colour whatever their autoStart
                        // value; visible ones switch between normal and selected.
                        if (!item.visible){
                            textColor = GameListFilterAdapter.highlightTextColor;
                        } else if (!item.autoStart){
                            textColor = GameListFilterAdapter.normalTextColor;
                        } else {
                            textColor = GameListFilterAdapter.selectedTextColor;
                        }
                        textSizeDp = 14;
                        align = TextProp.Align.CENTER;
                        typeface = FontUtils.getTypeface(CreateSMOBAGradeAdapter.this.mContext);
                    }
                }
            }));
        }
        return itemRoot;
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
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
    }

    /**
     * Limits the adjacent-grade toast to one showing per adapter instance, no matter how many
     * times a neighbour is cleared.
     */
    boolean toastShown = false;

    public void handleItemClick(GameRoomConfig item, int position, View view) {
        String eventName = "";
        switch (mode) {
            case 1:
                eventName = "planA_kaiheisquare_selectrank";
                break;
            case 2:
                eventName = PlanSwitch.isPlanA() ? "planA_kaiheimatch_selectrank" : "planB_kaiheimatch_selectrank";
                break;
            case 3:
                eventName = "planA_createroom_selectrank";
                break;
        }
        // Reporting happens before the checks below, so a non-null hidden tile or a rejected
        // deselect is still tracked; the property carries item.maxPlayers.
        if (!TextUtils.isEmpty(eventName) && item != null) {
            MtaReporter.trackCustomEvent(eventName, new Properties() {
                {
                    put("selectrank", item.maxPlayers);
                }
            });
        }
        // rejectLastDeselect returns true, with a toast, when clearing this tile would leave no
        // visible grade selected.
        if (item == null || !item.visible || rejectLastDeselect(item)) {
            return;
        }
        if (isLadderMode(item)) {
            if (selectState == 2 || selectState == 1) {
                selectSegment(item, position);
                return;
            }
        }
        // Outside ladder mode each click just flips the selection, with no limit on how many tiles
        // are selected.
        item.autoStart = !item.autoStart;
        change(position, item);
    }


    public void setSingleSelect() {
        selectState = modeSingle;
    }

    public void setMultiSelect() {
        selectState = modeDouble;
    }

    // Ladder mode: a grade may be paired only with its adjacent grade next to the reference grade
    private void selectSegment(GameRoomConfig item, int position) {
        // Clearing a selected ladder tile needs no neighbour handling, because rejectLastDeselect
        // already blocked clearing the last one.
        if (item.autoStart) {
            item.autoStart = false;
            change(position, item);
        } else {
            // A tile with maxPlayers above minPlayers checks the tile two positions earlier and
            // clears it if it is selected, before selecting itself.
            if (item.maxPlayers > item.minPlayers) {
                GameRoomConfig lastItem = (GameRoomConfig) super.getItem(position - 2);
                if (lastItem != null && lastItem.autoStart) {
                    lastItem.autoStart = false;
                    change(position - 2, lastItem);
                    if (!toastShown) {
                        CustomToastView.showToastView("最多只能选择相邻的一个段位");
                        toastShown = true;
                    }
                }
                item.autoStart = true;
                change(position, item);
            } else if (item.maxPlayers == item.minPlayers) {
                item.autoStart = !item.autoStart;
                change(position, item);
            } else {
                // A tile with maxPlayers below minPlayers mirrors the first branch, checking the
                // tile two positions later.
                GameRoomConfig nextItem = (GameRoomConfig) super.getItem(position + 2);
                if (nextItem != null && nextItem.autoStart) {
                    nextItem.autoStart = false;
                    change(position + 2, nextItem);
                    if (!toastShown) {
                        CustomToastView.showToastView("最多只能选择相邻的一个段位");
                        toastShown = true;
                    }
                }
                item.autoStart = true;
                change(position, item);
            }
        }
    }

    /**
     * Briefly clears the flag so allSegmentsUnselected sees the state the click would produce,
     * then sets it back on both paths so the caller still sees the tile as selected.
     */
    private boolean rejectLastDeselect(GameRoomConfig mGradeItem) {
        if (mGradeItem.autoStart) {
            mGradeItem.autoStart = false;
            if (allSegmentsUnselected()) {
                mGradeItem.autoStart = true;
                CustomToastView.showToastView("需要至少选择一个段位");
                return true;
            } else {
                mGradeItem.autoStart = true;
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean allSegmentsUnselected() {
        // A null list counts as not all unselected; an empty list, or one with only null or hidden
        // items, counts as all unselected.
        boolean allSegmentsUnselected = false;
        if (mDatas != null) {
            allSegmentsUnselected = true;
            for (int i = 0; i < mDatas.size(); i++) {
                GameRoomConfig item = (GameRoomConfig) mDatas.get(i);
                if (item == null) {
                    continue;
                }
                if (item.visible) {
                    // Hidden items are skipped, so a selected but hidden grade does not keep the
                    // selection non-empty.
                    allSegmentsUnselected &= !item.autoStart;
                }
            }
        }
        return allSegmentsUnselected;
    }

    private boolean isLadderMode(GameRoomConfig item) {
        // Only items whose gameMode is the multi-ladder constant take the adjacency-limited path
        // in selectSegment.
        return item != null &&
                item.gameMode == SmobaConf.SmobaGameMode.RES_SMOBA_GAME_MODE_LADDER_MULTI;
    }
}

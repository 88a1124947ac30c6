/*
 * Filter panel holding a mode choice, from three fixed views for all, ladder and normal, and a
 * room type choice from a grid built out of room type config. Construction inflates the layout,
 * binds the mode click handler and fills the grid with open types sorted by order, then resets to
 * all modes and room type 100. Selections are kept as protocol numbers and read through the
 * getters. Each change also updates the selected look of the matching items through setSelect and
 * refresh.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.create.appgame.SelectItemView;
import com.tencent.solromex.social.module.room.roomlist.RoomConfigKt;

import solromex.Common;
import solromex.SmobaRoomConf;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 王者房间过滤view
 */
public class SmobaRoomFilterView extends RelativeLayout {

    /**
     * Holds a QuickGangUpModeType number; selectedRoomType holds a SmobaRoomType number, and 100
     * is the value resetFilter restores.
     */
    private int selectedModeType = Common.QuickGangUpModeType.kQuickGangUpModeTypeAllMode_VALUE;
    private int selectedRoomType = 100;
    private GridLayout typeContainer;


    /**
     * Sorts by the order field ascending and puts null entries after non-null ones; for example,
     * orders 3 and 5 compare as -2, so 3 comes first.
     */
    private Comparator<SmobaRoomConf.SmobaRoomTypeConf> roomTypeOrder = new Comparator() {
        public final int compare(Object o1, Object o2) {
            return compareRoomTypes((SmobaRoomConf.SmobaRoomTypeConf) o1, (SmobaRoomConf.SmobaRoomTypeConf) o2);
        }

        public int compareRoomTypes(SmobaRoomConf.SmobaRoomTypeConf smobaRoomTypeConf, SmobaRoomConf.SmobaRoomTypeConf smobaRoomTypeConf2) {
            boolean hasSecond = true;
            boolean hasFirst = smobaRoomTypeConf != null;
            if (smobaRoomTypeConf2 == null) {
                hasSecond = false;
            }
            if (!hasFirst && !hasSecond) {
                return 0;
            }
            if (hasFirst && !hasSecond) {
                return -1;
            }
            if (!hasFirst && hasSecond) {
                return 1;
            }
            return smobaRoomTypeConf.getOrder() - smobaRoomTypeConf2.getOrder();
        }
    };

    /**
     * Reads the config stored as the item's tag, keeps its room type number and moves the
     * highlight to it.
     */
    private OnClickListener roomTypeClickListener = new OnClickListener() {
        public void onClick(View view) {
            Object tagObj = view.getTag(R.id.tag_smoba_room_type);
            if (tagObj instanceof SmobaRoomConf.SmobaRoomTypeConf) {
                SmobaRoomFilterView.this.selectedRoomType =
                        ((SmobaRoomConf.SmobaRoomTypeConf) tagObj).getSmobaRoomType().getNumber();
                SmobaRoomFilterView.this.updateRoomTypeSelection(selectedRoomType);
            }
        }
    };

    public SmobaRoomFilterView(Context context) {
        super(context);
        init(context);
    }

    public SmobaRoomFilterView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public SmobaRoomFilterView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated before ButterKnife.bind and findViewById, because both look
        // up views inside it.
        inflate(getContext(), R.layout.view_smoba_room_filter, this);
        ButterKnife.bind((View) this, (View) this);
        typeContainer = (GridLayout) findViewById(R.id.gl_smoba_room_filter_type_container);
        List<SmobaRoomConf.SmobaRoomTypeConf> types = RoomConfigKt.getSmobaRoomTypes();
        populateRoomTypes(typeContainer, types);
        resetFilter();
    }

    private void populateRoomTypes(GridLayout grid, List<SmobaRoomConf.SmobaRoomTypeConf> roomTypes) {
        LayoutInflater inflater = LayoutInflater.from(grid.getContext());
        // Collections.sort reorders the list it is given, so the caller's list ends up sorted as
        // well.
        Collections.sort(roomTypes, roomTypeOrder);
        for (SmobaRoomConf.SmobaRoomTypeConf type : roomTypes) {
            // Shows only types whose isOpen is present and nonzero and whose roomListShowFlag is
            // nonzero.
            if (type.hasIsOpen() && type.getIsOpen() != 0 && type.getRoomListShowFlag() != 0) {
                SelectItemView itemView = (SelectItemView) inflater.inflate(R.layout.layout_item_filter_item, grid, false);
                itemView.setTextStr(type.getSmobaRoomTypeName());
                // The config travels with the view under tag_smoba_room_type; the click listener
                // and updateRoomTypeSelection both read it back from there.
                itemView.setTag(R.id.tag_smoba_room_type, type);
                itemView.setOnClickListener(roomTypeClickListener);
                grid.addView((View) itemView, itemView.getLayoutParams());
            }
        }

        updateRoomTypeSelection(selectedRoomType);
    }

    @UiThread
    private void updateRoomTypeSelection(int selectedType) {
        // An unknown number returns early and leaves the highlights unchanged. Otherwise every
        // tagged item is refreshed: items matching the type are selected, and all others are
        // cleared.
        SmobaRoomConf.SmobaRoomType selected = SmobaRoomConf.SmobaRoomType.forNumber(selectedType);
        if (selected == null) {
            return;
        }
        int childCount = typeContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = typeContainer.getChildAt(i);
            if (child instanceof SelectItemView) {
                Object tagObj = child.getTag(R.id.tag_smoba_room_type);
                if (tagObj instanceof SmobaRoomConf.SmobaRoomTypeConf) {
                    SelectItemView itemView = (SelectItemView) child;
                    SmobaRoomConf.SmobaRoomType type = ((SmobaRoomConf.SmobaRoomTypeConf) tagObj).getSmobaRoomType();
                    if (type == selected) {
                        itemView.setSelect(true);
                        itemView.refresh();
                    } else {
                        itemView.setSelect(false);
                        itemView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Restores all modes and room type 100. The room highlight changes only if 100 is a known
     * SmobaRoomType number.
     */
    public void resetFilter() {
        applySelectedMode(R.id.select_mode_all);
        selectedRoomType = 100;
        updateRoomTypeSelection(100);
    }

    public int getSelectedModeType() {
        return selectedModeType;
    }

    public int getSelectedRoomType() {
        return selectedRoomType;
    }

    /**
     * Maps 0 to all, 1 to ladder and 2 to normal; any other index is ignored.
     */
    public void selectModeByIndex(int index) {
        switch (index) {
            case 0:
                applySelectedMode(R.id.select_mode_all);
                break;
            case 1:
                applySelectedMode(R.id.select_mode_ladder);
                break;
            case 2:
                applySelectedMode(R.id.select_mode_match);
                break;
        }
    }

    /**
     * A number that is not a known SmobaRoomType is ignored, and the previous selection is kept.
     */
    public void setSelectedRoomType(int type) {
        if (SmobaRoomConf.SmobaRoomType.forNumber(type) == null) {
            return;
        }
        selectedRoomType = type;
        updateRoomTypeSelection(selectedRoomType);
    }

    @OnClick({R.id.select_mode_all, R.id.select_mode_match, R.id.select_mode_ladder})
    void onModeClick(View view) {
        applySelectedMode(view.getId());
    }

    /**
     * For an id outside the three mode ids, selectedModeType keeps its previous value, but the
     * highlights are still cleared below.
     */
    private void applySelectedMode(int viewId) {
        switch (viewId) {
            case R.id.select_mode_all:
                selectedModeType = Common.QuickGangUpModeType.kQuickGangUpModeTypeAllMode_VALUE;
                break;
            case R.id.select_mode_ladder:
                selectedModeType = Common.QuickGangUpModeType.kQuickGangUpModeTypeLadder_VALUE;
                break;
            case R.id.select_mode_match:
                selectedModeType = Common.QuickGangUpModeType.kQuickGangUpModeTypeNormal_VALUE;
                break;
        }

        // All three are cleared first so that only the chosen view ends up highlighted.
        clearModeSelection();
        SelectItemView itemView = (SelectItemView) findViewById(viewId);
        if (itemView != null) {
            itemView.setSelect(true);
            itemView.refresh();
        }
    }

    private void clearModeSelection() {
        SelectItemView itemView = (SelectItemView) findViewById(R.id.select_mode_all);
        if (itemView != null) {
            itemView.setSelect(false);
            itemView.refresh();
        }

        itemView = (SelectItemView) findViewById(R.id.select_mode_match);
        if (itemView != null) {
            itemView.setSelect(false);
            itemView.refresh();
        }

        itemView = (SelectItemView) findViewById(R.id.select_mode_ladder);
        if (itemView != null) {
            itemView.setSelect(false);
            itemView.refresh();
        }
    }
}

/*
 * Backs a three-column grid of filter chips in which the type-1 item (the 不限 option) and the other
 * items are kept mutually exclusive. A click goes through onItemClick to onFilterClick, which
 * edits the checked flags of items in mDatas and calls change for each row whose flag moved. The
 * chip that FlashVH shows for that row is built by createFilterView from the item's current
 * checked flag. The static colors are shared by all instances and are read each time a chip is
 * built.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;
import com.zennoren.lib.utils.FontUtils;

/**
 * 游戏列表筛选adapter
 */

public class GameListFilterAdapter extends MultiItemTypeAdapter {

    /**
     * These colors are taken from ResUtils when the class loads. Because the fields are public,
     * static and non-final, reassigning one changes the chips built afterwards in every adapter of
     * this class.
     */
    public static int normalBgColor = ResUtils.sAppTxtColor_9;
    public static int selectedBgColor = ResUtils.sAppTxtColor_1;
    public static int secondaryTextColor = ResUtils.sAppTxtColor_10;
    public static int normalTextColor = ResUtils.sAppTxtColor_6;
    public static int selectedTextColor = ResUtils.sAppTxtColor_9;
    public static int highlightTextColor = ResUtils.sAppTxtColor_11;

    /**
     * One selectable chip. Type 1 marks the 不限 item, and any other type is a normal item.
     */
    public static class FilterItem {

        public FilterItem(int type, int id, String label) {
            this.type = type;
            this.id = id;
            this.label = label;
        }

        public String label;
        public int id;
        public int type;
        /**
         * Every item starts checked, so a fresh list shows all chips, normal ones included, as
         * selected until the first click applies the exclusivity rules.
         */
        public boolean checked = true;
    }

    public GameListFilterAdapter(Context context) {
        super(context);
    }


    @Override
    public int getViewType(Object item, int position) {
        return resolveViewType((FilterItem) item, position);
    }

    public int resolveViewType(FilterItem item, int position) {
        // 所有item使用同一种样式
        return 0;
    }


    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // FlashVH hands back the row's item and position, and the chip is rebuilt from the item's
        // checked flag. That is why onFilterClick must call change after each flag edit.
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object item, int position) {
                return createFilterView((FilterItem) item, position);
            }
        });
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

    @Override
    public void onItemClick(Object item, int position, View view) {
        onFilterClick((FilterItem) item, position, view);
    }

    /**
     * Clicking the type-1 item can only select it, never clear it: it is checked if needed, and
     * every checked normal item is cleared with its own change call. Clicking a normal item
     * toggles it, then sets the type-1 item from areNormalItemsCleared. A null item is ignored.
     */
    public void onFilterClick(FilterItem item, int position, View view) {
        if (item != null) {
            if (item.type == 1) { // 不限
                if (!item.checked) {
                    item.checked = true;
                    change(position, item);
                }

                // 把所有checked=true的筛选项去掉
                for (int i = 0; i < mDatas.size(); i++) {
                    FilterItem tmpItem = (FilterItem) mDatas.get(i);
                    if (tmpItem != null && tmpItem.type != 1) {
                        if (tmpItem.checked) {
                            tmpItem.checked = false;
                            change(i, tmpItem);
                        }
                    }
                }
            } else {
                // Example: with 不限 unchecked and only A checked, clicking A clears it,
                // areNormalItemsCleared returns true, and the loop below re-checks 不限. Clicking B
                // instead leaves A and B checked, the result is false, and 不限 stays unchecked.
                item.checked = !item.checked;
                change(position, item);

                // 如果所有常规item都未选中，则选中"不限"item，否则取消选中"不限"item
                boolean normalAllCleared = areNormalItemsCleared();

                for (int i = 0; i < mDatas.size(); i++) {
                    FilterItem tmpItem = (FilterItem) mDatas.get(i);
                    if (tmpItem != null && tmpItem.type == 1) {
                        if (normalAllCleared) {
                            if (!tmpItem.checked) {
                                tmpItem.checked = true;
                                change(i, tmpItem);
                            }
                        } else {
                            if (tmpItem.checked) {
                                tmpItem.checked = false;
                                change(i, tmpItem);
                            }
                        }
                        // Only the first type-1 item found is updated, because the loop stops
                        // there.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when mDatas is non-null and neither a normal item nor a type-1 item is
     * checked. A checked type-1 item makes it return false at once. So when a normal item is
     * toggled off while 不限 is still checked, the caller unchecks 不限. A null mDatas gives false and
     * an empty list gives true.
     */
    private boolean areNormalItemsCleared() {
        boolean allCleared = false;
        if (mDatas != null) {
            // 常规item: 是否都未选中
            allCleared = true;
            for (int i = 0; i < mDatas.size(); i++) {
                FilterItem tmpItem = (FilterItem) mDatas.get(i);
                if (tmpItem != null && tmpItem.type != 1) {
                    allCleared &= !tmpItem.checked;
                }

                if (tmpItem != null && tmpItem.type == 1) {
                    // "不限"item已选中
                    if (tmpItem.checked) {
                        return false;
                    }
                }
            }
        }

        return allCleared;
    }

    private ViewComponent createFilterView(FilterItem item, int position) {
        float padding = 15f + 15f;
        // Each grid column is a third of the screen width in dp after 15 dp margins on both sides,
        // truncated to int. For example, a 390 dp width gives (390 - 30) / 3 = 120.
        int displayItemSize = (int) ((VitualDom.getWidthDp() - padding) / 3);
        float left = 0;
        // Chips are a fixed 110 dp wide, so the spare width in a column shifts later columns
        // right. With a 120 dp column, column 0 sits at 0, column 1 at 5 and column 2 at 10. A
        // column narrower than 110 dp makes these offsets negative.
        switch (position % 3) {
            case 0:
                left = 0;
                break;
            case 1:
                left = (displayItemSize - 110f) / 2.0f;
                break;
            case 2:
                left = 2 * (displayItemSize - 110f) / 2.0f;
                break;
        }

        // A null item yields a bare, unstyled 110 by 35 container, so the row still has a view.
        ViewComponent itemView = ViewComponent.create(left, 0, 110f, 35f);
        if (item != null) {
            itemView.setProp(new Prop() {
                {
                    if (!item.checked) {
                        // The outline has zero alpha in both states, so only the background and
                        // text colors show whether the chip is checked.
                        lineColor = 0x00ffffff;
                        backgroundColor = normalBgColor;
                    } else {
                        lineColor = 0x00ffffff;
                        backgroundColor = selectedBgColor;
                    }
                    lineWeight = 2f;
                    lineStyle = Prop.LineStyle.INSIDE;
                    backgroundCorner = 6f;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, 110f, 35f).setProp(new TextProp() {
                {
                    text = item.label;
                    if (!item.checked) {
                        textColor = normalTextColor;
                    } else {
                        textColor = selectedTextColor;
                    }
                    textSizeDp = 14f;
                    align = Align.CENTER;
                    typeface = FontUtils.getTypeface(mContext);
                }
            }));
        }
        return itemView;
    }


}

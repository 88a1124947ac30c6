/*
 * Backs a grid of selectable tiles, three per row, where each SelectableItem wraps a data value
 * with selected and enabled flags. Every item uses one view type, and its holder draws a component
 * tree built by createItemView, which subclasses can override to change the tile. Clicks are only
 * forwarded to the listener given at construction. Setting the selected flag is left to that
 * listener, and deselectItem clears the flag and asks for that row to be redrawn.
 */
package com.tencent.cymini.social.module.anchor.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.module.kaihei.GameListFilterAdapter;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.record.FlashVH;
import com.zennoren.lib.utils.FontUtils;

public class GridItemSelectAdapter<T> extends MultiItemTypeAdapter<GridItemSelectAdapter.SelectableItem<T>> {

    /**
     * Holds the state a tile is drawn from; subclasses decide through getText how the data becomes
     * the label.
     */
    public static abstract class SelectableItem<T> {
        public T data;
        public boolean selected;
        public boolean enabled;

        /**
         * New items start unselected and enabled.
         */
        public SelectableItem(T d) {
            data = d;
            setSelected(false);
            setEnabled(true);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public abstract String getText(T data);
    }

    private BaseViewHolder.ClickListener<SelectableItem<T>> itemClickListener;

    public GridItemSelectAdapter(Context context, BaseViewHolder.ClickListener<GridItemSelectAdapter.SelectableItem<T>> listener) {
        super(context);
        this.itemClickListener = listener;
    }

    @Override
    public int getViewType(SelectableItem<T> item, int position) {
        // All items share view type 0, so no item needs a different holder.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The provider sends each item to createItemView, so a subclass changes the tile by
        // overriding that one method.
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider<SelectableItem<T>>() {
            @Override
            public ViewComponent getViewComponent(SelectableItem<T> obj, int position) {
                return buildViewComponent(obj, position);
            }

            public ViewComponent buildViewComponent(SelectableItem<T> obj, int position) {
                return createItemView(obj, position);
            }
        });
    }

    protected ViewComponent createItemView(SelectableItem<T> item, int position) {
        // three items per row: left-aligned, centered and right-aligned in their cells
        int width = (int) ((VitualDom.getWidthDp() - 30) / 3);
        int itemWidth = 110;
        // Cell width is a third of the screen width less 30 dp. For a 390 dp screen that is 120,
        // leaving a 10 dp gap beside the 110 dp tile, so columns 0, 1 and 2 start at 0, 5 and 10.
        // Below 360 dp the gap turns negative and the middle and right tiles shift left.
        float hGap = width - itemWidth;
        float startX = 0;
        switch (position % 3) {
            case 1:
                startX = hGap / 2;
                break;
            case 2:
                startX = hGap;
                break;
        }
        ViewComponent itemComponent = ViewComponent.create(startX, 0, itemWidth, 35);
        // A null item yields an empty 110 by 35 box with no props or text.
        if (item != null) {
            itemComponent.setProp(new Prop() {
                {
                    // Disabled takes precedence over selected, so a disabled item keeps the
                    // disabled look even when its selected flag is true; the text color below uses
                    // the same precedence.
                    if (!item.enabled) {
                        lineColor = 0xffffff;
                        backgroundColor = GameListFilterAdapter.secondaryTextColor;
                    } else if (!item.selected) {
                        lineColor = 0xffffff;
                        backgroundColor = GameListFilterAdapter.normalBgColor;
                    } else {
                        lineColor = 0xffffff;
                        backgroundColor = GameListFilterAdapter.selectedBgColor;
                    }
                    // The border and rounded corners are the same in every state; only the fill
                    // changes.
                    lineWeight = 2;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            }).addView(TextComponent.create(0, 0, itemWidth, 35).setProp(new TextProp() {
                {
                    // The label comes from the item's own getText applied to its data.
                    text = item.getText(item.data);
                    if (!item.enabled) {
                        textColor = GameListFilterAdapter.highlightTextColor;
                    } else if (!item.selected) {
                        textColor = GameListFilterAdapter.normalTextColor;
                    } else {
                        textColor = GameListFilterAdapter.selectedTextColor;
                    }
                    textSizeDp = 14;
                    align = Align.CENTER;
                    typeface = FontUtils.getTypeface(mContext);
                }
            }));
        }
        return itemComponent;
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
    public void onBindHeadViewHolder(BaseViewHolder holder, int headPosition) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int footPosition) {

    }

    @Override
    public void onItemClick(SelectableItem<T> obj, int position, View view) {
        // Selection is not changed here; any toggling happens in the listener.
        notifyItemClick(obj, position, view);
    }

    public void notifyItemClick(SelectableItem<T> obj, int position, View view) {
        // With no listener the click is ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(obj, position, view);
        }
    }

    public void deselectItem(int position) {
        // A null item is skipped; otherwise the flag is cleared and notifyItemChanged makes the
        // row redraw with the unselected colors.
        if (getItem(position) != null) {
            getItem(position).setSelected(false);
            notifyItemChanged(position);
        }
    }
}

/*
 * Renders selectable text options as 110 x 35 dp pill cells placed as in a three-column grid, and
 * forwards taps to a caller-supplied listener. Each row is a SelectableItem whose selected and
 * enabled flags decide the border, fill, text color and check mark drawn by createItemComponent.
 * The FlashVH provider calls createItemComponent for each bound position, so subclasses override
 * that method to change the cell. Callers change the flags and then rebind; deselectItem does this
 * for one index.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;
import com.zennoren.lib.utils.FontUtils;

public class GridItemSelectAdapter<T> extends MultiItemTypeAdapter<GridItemSelectAdapter.SelectableItem<T>> {

    /**
     * Holds one option plus its UI state; subclasses only supply the label through getText.
     */
    public static abstract class SelectableItem<T> {
        public T data;
        public boolean selected;
        public boolean enabled;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public abstract String getText(T data);

        /**
         * New items start unselected and enabled.
         */
        public SelectableItem(T data) {
            this.data = data;
            setSelected(false);
            setEnabled(true);
        }
    }

    private BaseViewHolder.OnItemClickListener<SelectableItem<T>> listener;

    public GridItemSelectAdapter(Context context, BaseViewHolder.OnItemClickListener<SelectableItem<T>> listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getViewType(SelectableItem<T> data, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The provider gets untyped data and casts it back to SelectableItem<T>. This holds as
        // long as only SelectableItem rows are added.
        return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {

            @Override
            public ViewComponent getViewComponent(Object data, int position) {
                //noinspection unchecked
                return createItemComponent((SelectableItem<T>) data, position);
            }
        });
    }

    protected ViewComponent createItemComponent(SelectableItem<T> item, int position) {
        ViewComponent root;
        float offsetX = 0;
        // Position modulo 3 picks the column, so the layout assumes three columns with position 0
        // in the first one.
        int column = position % 3;
        // viewWidth is a third of the screen width in dp after 30 dp of margins, truncated to int.
        // Each column shifts the 110 dp cell by half the leftover space. At 390 dp, viewWidth is
        // 120, so columns sit at offsets 0, 5 and 10. At 360 dp all offsets are 0, and narrower
        // screens give negative offsets.
        int viewWidth = (int) ((VitualDom.getWidthDp() - 30) / 3.0f);
        switch (column) {
            case 1:
                offsetX = (float) (viewWidth - 110) / 2;
                break;
            case 2:
                offsetX = (float) (viewWidth - 110) / 2;
                offsetX = 2 * offsetX;
                break;
        }
        root = ViewComponent.create(offsetX, 0, 110, 35);

        // A null item yields the bare 110 x 35 component with no style or children.
        if (item != null) {
            // Disabled and unselected items share the white border and faint white fill. Only an
            // enabled, selected item gets the accent border on a solid white fill.
            root.setProp(new Prop() {{
                if (!item.enabled) {
                    lineColor = 0xFFFFFFFF;
                    backgroundColor = 0x0DFFFFFF;
                } else {
                    if (!item.selected) {
                        lineColor = 0xFFFFFFFF; // white
                        backgroundColor = 0x0DFFFFFF; //5%
                    } else {
                        lineColor = 0xFF6968AA;  // #FF6968AA
                        backgroundColor = 0xFFFFFFFF; // white
                    }
                }
                lineWeight = 2f;
                lineStyle = LineStyle.INSIDE;
                backgroundCorner = 6f;
                backgroundCornerSpec = new boolean[]{true, true, true, true};
            }});

            // Text color is what separates the three states: a very low-alpha tint when disabled,
            // translucent white when unselected, and the accent color when selected.
            root.addView(TextComponent.create(0, 0, 110, 35).setProp(new TextProp() {{
                text = item.getText(item.data);
                if (!item.enabled) {
                    textColor = 0x0DE8EAF0;
                } else {
                    if (!item.selected) {
                        textColor = 0x6DFFFFFF;
                    } else {
                        textColor = 0xFF6968AA; // #FF6968AA
                    }
                }
                textSizeDp = 14f;
                align = Align.CENTER;
                typeface = FontUtils.getTypeface(mContext);
            }}));

            // The 18 dp check mark at (92, 17) ends flush with the cell's right and bottom edges
            // (92 + 18 = 110, 17 + 18 = 35). A disabled item never shows it, even with its
            // selected flag set.
            if (item.enabled) {
                if (item.selected) {
                    root.addView(ImageComponent.create(92, 17, 18, 18).setProp(new ImageProp() {{
                        drawable = mContext.getResources().getDrawable(R.drawable.kaihei_xuanweixuanze_xuanzhong_gou);
                    }}));
                }
            }
        }

        return root;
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
    public void onItemClick(SelectableItem<T> data, int position, View view) {
        // Taps go through dispatchItemClick, which does nothing when the constructor got no
        // listener.
        this.dispatchItemClick(data, position, view);
    }

    public void dispatchItemClick(SelectableItem<T> item, int position, View view) {
        if (listener != null) {
            listener.onItemClick(item, position, view);
        }
    }

    /**
     * Clears the flag on the item at index, then rebinds that position so createItemComponent
     * redraws it. An index whose getItem returns null is skipped.
     */
    public void deselectItem(int index) {
        if (getItem(index) != null) {
            ((SelectableItem) getItem(index)).setSelected(false);
            this.notifyItemChanged(index);
        }
    }
}

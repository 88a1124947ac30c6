/*
 * Generic adapter for selectable option chips built as virtual-DOM components. Each list entry is
 * an OptionItem that wraps a data value with selected and enabled flags and a label formatter.
 * onCreateItemViewHolder gives every item a FlashViewHolder whose provider calls createComponent,
 * which draws a 110×35 rounded chip colored by the item's state and offset by its column. Taps go
 * from the base adapter's onItemClick through notifyItemClick to the listener given at
 * construction, and deselectItem clears one item's flag and requests a redraw.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.kaihei.KaiheiTagAdapter;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.zennoren.lib.utils.FontUtils;

public class CreateOptionAdapter <T> extends BaseListAdapter2 {
    /**
     * Receives item taps; when it is null, taps are dropped.
     */
    private BaseViewHolder.OnItemClickListener<OptionItem<T>> itemClickListener;


    /**
     * createComponent reads these flags each time a chip is built, so changing selected or enabled
     * shows only after the item is rebound, for example through notifyItemChanged.
     */
    public static abstract class OptionItem<T>{
        public T data;
        public boolean selected;
        public boolean enabled;

        /**
         * New items start unselected and enabled.
         */
        public OptionItem(T data) {
            this.data = data;
            setSelected(false);
            setEnabled(true);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        /**
         * Supplies the chip text; createComponent passes the item's own data back in.
         */
        public abstract String formatLabel(T data);
    }

    public CreateOptionAdapter(Context context, BaseViewHolder.OnItemClickListener<OptionItem<T>> itemClickListener) {
        super(context);

        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return FlashViewHolder.create(mContext,parent, new FlashViewHolder.ViewComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object data, int position) {
                OptionItem<T> item = (OptionItem<T>) data;
                return createComponent(item, position);
            }
        });
    }

    /**
     * Builds the chip from scratch on every call, so it shows the item's flags as they are at that
     * moment.
     */
    protected ViewComponent createComponent(OptionItem<T> item, int position){
        // items are laid out in three columns; shift each one inside its column cell
        float paddingStart = 0;
        // The cell width in dp is the screen width minus 15 dp on each side, split in three and
        // truncated. On a 375 dp screen that is (375-30)/3 = 115, so column 1 shifts by
        // (115-110)/2 = 2.5 and column 2 by 5. On a 360 dp screen the cell is 110 and both offsets
        // are 0.
        float giftItemWidth = (int)((VitualDom.getWidthDp() - 15 * 2) / 3.0f);
        float width = 110;
        // Column 0 stays at the left edge, column 1 is centered, and column 2 is pushed to the
        // right edge of its cell. When the cell is narrower than 110, the offsets become negative.
        switch (position % 3) {
            case 0:
                paddingStart = 0;
                break;
            case 1:
                paddingStart = (giftItemWidth - width) / 2;
                break;
            case 2:
                paddingStart = (giftItemWidth - width) / 2 * 2;
                break;
        }
        ViewComponent root = ViewComponent.create(paddingStart, 0, 110, 35);
        if (item != null) {
            // Disabled takes precedence over selected: a disabled item always gets the divider
            // color, and only enabled items tell selected from unselected.
            root.setProp(new Prop() {
                {
                    if (!item.enabled) {
                        lineColor = 0xFFFFFFFF;
                        backgroundColor = KaiheiTagAdapter.dividerColor;
                    } else if (!item.selected) {
                        lineColor = 0xFFFFFFFF;
                        backgroundColor = KaiheiTagAdapter.colorUnselectedBg;
                    } else {
                        lineColor = 0xFFFFFFFF;
                        backgroundColor = KaiheiTagAdapter.colorSelectedBg;
                    }
                    lineWeight = 2;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }
            });

            ViewComponent name = TextComponent.create(0, 0, 110, 35);
            name.setProp(new TextProp() {
                {
                    // The label text comes from formatLabel, and its color follows the same three
                    // states as the background, in the same order of precedence.
                    text = item.formatLabel(item.data);
                    if (!item.enabled) {
                        textColor = KaiheiTagAdapter.hintColor;
                    } else if (!item.selected){
                        textColor = KaiheiTagAdapter.textColorNormal;
                    } else {
                        textColor = KaiheiTagAdapter.textColorSelected;
                    }
                    textSizeDp = 14;
                    align = Align.CENTER;
                    typeface = FontUtils.getTypeface(mContext);
                }
            });
            root.addView(name);
        }
        return root;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Public, so callers can also raise a tap themselves; the listener gets the item, its position
     * and the clicked view.
     */
    public void notifyItemClick(OptionItem<T> data, int position, View clickView){
        if (itemClickListener != null){
            itemClickListener.onItemClick(data, position, clickView);
        }
    }

    /**
     * Only clears the flag and redraws that row, without notifying the listener; if getItem gives
     * null for the position, nothing happens.
     */
    public void deselectItem(int realposition){
        if (getItem(realposition) != null) {
            OptionItem<T> itemObj = (OptionItem<T>) getItem(realposition);
            itemObj.setSelected(false);
            notifyItemChanged(realposition);
        }
    }

    @Override
    public int getViewType(Object data, int realPosition) {
        return resolveViewType((OptionItem<T>) data, realPosition);
    }

    @Override
    public void onItemClick(Object data, int realPosition, View clickView) {
        notifyItemClick((OptionItem<T>) data, realPosition, clickView);
    }

    /**
     * Every option uses view type 0 unless a subclass overrides this.
     */
    public int resolveViewType(OptionItem<T> data, int realPosition) {
        return 0;
    }
}

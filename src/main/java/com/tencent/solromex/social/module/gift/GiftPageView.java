/*
 * Shows one page of gifts as a four-column grid, keeps at most one gift selected on the page, and
 * reports each new choice to a listener as a position counted across all pages. Callers set the
 * page number and listener, then pass gift configs to setData, which wraps them in GiftItem
 * objects and hands them to the adapter on a later pass of the view's message queue. A click goes
 * to handleItemClick, which moves the selection flag and redraws the item. Whoever owns the pages
 * calls resetSelection with the current overall choice so the other pages clear their highlight.
 * Each cell is drawn by GiftAdapter.createComponent from the item's data and selected flag.
 */
package com.tencent.solromex.social.module.gift;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.create.CreateOptionAdapter;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;

import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class GiftPageView extends FrameLayout {
    private GiftAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Most recent list passed to setData, already wrapped; the posted task reads it rather than a
     * captured copy.
     */
    private List<CreateOptionAdapter.OptionItem<ShopConfOuterClass.GiftConf>> items;
    private OnGiftSelectListener selectListener;
    /**
     * Zero-based page number, combined with a page-local position to form the overall index.
     */
    private int pageIndex;
    /**
     * Page-local position of the selected gift, or -1 when nothing on this page is selected.
     */
    private int selectedIndex = -1;

    public interface OnGiftSelectListener {
        void onGiftSelected(int position, ShopConfOuterClass.GiftConf giftConf);
    }

    public GiftPageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * Builds the grid only when an inflater is available; otherwise recyclerView and adapter
     * remain null.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.view_gift_list_page, null, false);
            this.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Every cell gets 10dp on the left and right and 3dp below, with no top gap.
                    outRect.set(ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(10), ViewUtils.dpToPx(3));
                }
            });
            adapter = new GiftAdapter(getContext(), new BaseViewHolder.OnItemClickListener<CreateOptionAdapter.OptionItem<ShopConfOuterClass.GiftConf>>() {
                @Override
                public void onItemClick(CreateOptionAdapter.OptionItem<ShopConfOuterClass.GiftConf> data, int position, View view) {
                    handleItemClick(data, position, view);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void handleItemClick(CreateOptionAdapter.OptionItem<ShopConfOuterClass.GiftConf> data, int position, View view) {
        // Clicking the gift that is already selected does nothing and does not notify the listener
        // again.
        if (position == selectedIndex) {
            return;
        }
        // The old item is cleared before the new one is flagged, so only one item per page shows
        // as selected.
        adapter.deselectItem(selectedIndex);
        data.setSelected(true);
        selectedIndex = position;
        if (selectedIndex >= 0 && selectListener != null) {
            // each page holds 8 gifts, so report the position across all pages
            selectListener.onGiftSelected(pageIndex * 8 + position, data.data);
        }
        // Only the newly clicked position is refreshed here; the old one is left to deselectItem.
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setData(List<ShopConfOuterClass.GiftConf> datas) {
        List<CreateOptionAdapter.OptionItem<ShopConfOuterClass.GiftConf>> options = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                options.add(new GiftItem(datas.get(i)));
            }
        }
        items = options;
        // The adapter is filled only when it is still empty, so the first non-empty list is shown.
        // A later call updates items but does not replace the adapter's contents once it holds
        // data.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (items.size() > 0) {
                    if (adapter != null && adapter.getItemCount() == 0) {
                        adapter.setDatas(items);
                    }
                }
            }
        });
    }

    public void setSelectListener(OnGiftSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setPageNum(int pageNum) {
        this.pageIndex = pageNum;
    }

    /**
     * Clears this page's highlight unless it is the overall choice. With pageIndex 2 and
     * selectedIndex 3 the overall index is 19: passing 19 keeps the highlight, and any other value
     * deselects it and resets to -1.
     */
    public void resetSelection(int pagerSelection) {
        if (selectedIndex >= 0 && pageIndex * 8 + selectedIndex != pagerSelection) {
            if (adapter != null) {
                adapter.deselectItem(selectedIndex);
                selectedIndex = -1;
            }
        }
    }

    private static class GiftAdapter extends CreateOptionAdapter<ShopConfOuterClass.GiftConf> {

        public GiftAdapter(Context context, BaseViewHolder.OnItemClickListener<OptionItem<ShopConfOuterClass.GiftConf>> onItemClickListener) {
            super(context, onItemClickListener);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {
                @Override
                public ViewComponent getViewComponent(Object data, int index) {
                    // The provider gets an untyped object; the cast relies on this adapter only
                    // holding OptionItem<GiftConf> entries.
                    return createComponent((OptionItem<ShopConfOuterClass.GiftConf>) data, index);
                }
            });
        }

        @Override
        protected ViewComponent createComponent(OptionItem<ShopConfOuterClass.GiftConf> data, int index) {
            // Each cell is a fixed 68 by 108 box; the child offsets below are relative to it.
            ViewComponent root = ViewComponent.create(0, 0, 68, 108);

            Prop prop = PropFactory.createProp();
            // Selection is shown only by a rounded background on all four corners. Unselected
            // cells keep the default prop.
            if (data.selected) {
                prop.backgroundCorner = 5;
                prop.backgroundColor = ResUtils.sAppTxtColor_11;
                prop.backgroundCornerSpec = new boolean[]{
                        true, true, true, true
                };
            }
            root.setProp(prop);

            // Image, name and price are drawn only for gifts whose sale status is on sale. Other
            // gifts, and null data, produce a cell that is empty apart from the selection
            // background.
            if (data.data != null && data.data.getSaleStatus().getNumber() == ShopConfOuterClass.ResPropsSaleStatus.RES_PROPS_SALE_STATUS_ON_SALE.getNumber()) {
                // The image path is built from the resource name plus ".png", so a name "rose"
                // looks up "rose.png".
                LayoutSnippet.image(8.5f, 10f, 53f, 53f, ResourceProxy.getDrawableImagePath(data.data.getResourceName() + ".png"), null, root);
                LayoutSnippet.text(0, 66, 68, 14, data.data.getName(), 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_X, root);
                String price = "";
                // A price of zero shows a fixed label with no amount. Otherwise the amount gets a
                // suffix chosen by money type, and any other money type leaves the price text
                // empty.
                if (data.data.getPrice() == 0) {
                    price = "免费";
                } else if (data.data.getMoneyType().getNumber() == ShopConfOuterClass.ResMoneyType.RES_MONEY_TYPE_GAME_COIN.getNumber()) {
                    price = data.data.getPrice() + "乐贝";
                } else if (data.data.getMoneyType().getNumber() == 1) {
                    price = data.data.getPrice() + "钻石";
                }
                LayoutSnippet.text(0, 82, 68, 14, price, 11, ResUtils.sAppTxtColor_7, TextProp.Align.CENTER_X, root);
            }

            return root;
        }
    }

    /**
     * Declared non-static, so each GiftItem is tied to the GiftPageView that created it in
     * setData.
     */
    public class GiftItem extends CreateOptionAdapter.OptionItem<ShopConfOuterClass.GiftConf> {

        public GiftItem(ShopConfOuterClass.GiftConf data) {
            super(data);
        }

        @Override
        public String formatLabel(ShopConfOuterClass.GiftConf data) {
            // A null gift yields an empty label instead of failing.
            return data != null ? data.getName() : "";
        }
    }

}

/*
 * Shows one page of a gift picker as a four-column grid and reports the selected gift to a
 * listener by its position across all pages. setData wraps each gift in a selectable item and
 * hands the list to the adapter on a later UI pass. A click moves the single per-page selection
 * and redraws the cell. clearSelection lets a caller clear every other page's selection when one
 * gift is picked. setPageNum must be called before clicks so the reported cross-page index is
 * right.
 */
package com.tencent.solromex.social.module.gift;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.create.GridItemSelectAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashVH;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class GiftListPage extends FrameLayout {

    public RecyclerView recyclerView;

    private GiftAdapter adapter;
    private GiftSelectListener selectListener;
    private List<GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf>> items;
    private int pageNum;
    /**
     * Index of the highlighted cell on this page, or -1 when none; kept in step with the items'
     * selected flags.
     */
    private int selectedIndex = -1;

    public GiftListPage(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        // If no inflater is returned, nothing is built and recyclerView and adapter stay null, so
        // setData would then fail on recyclerView.post.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            addView(inflater.inflate(R.layout.view_gift_list_page, null, false),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Gives each cell 10dp on both sides and 3dp below, with no top gap.
                    outRect.set(
                            ViewUtils.dpToPx(10),
                            0,
                            ViewUtils.dpToPx(10),
                            ViewUtils.dpToPx(3));
                }
            });

            recyclerView.setAdapter(
                    adapter = new GiftAdapter(
                            getContext(),
                            new BaseViewHolder.OnItemClickListener<GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf>>() {
                                @Override
                                public void onItemClick(GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf> item, int position, View view) {
                                    handleItemClick(item, position, view);
                                }

                                public void handleItemClick(GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf> item, int position, View view) {
                                    // Clicking the already selected cell does nothing, so a
                                    // selection cannot be toggled off here.
                                    if (position != selectedIndex) {
                                        // Clears the old highlight before the new one is set,
                                        // keeping at most one selected cell per page.
                                        adapter.deselectItem(selectedIndex);
                                        item.setSelected(true);
                                        selectedIndex = position;
                                        // For example, page 2 and position 3 report index 2 * 8 +
                                        // 3 = 19.
                                        if (selectedIndex >= 0 && selectListener != null) {
                                            // Each page holds 8 gifts, so this is the position across all pages
                                            selectListener.onGiftSelected(pageNum * 8 + position, item.data);
                                        }
                                        // Only the new cell is refreshed here; the old cell's
                                        // redraw depends on deselectItem.
                                        adapter.notifyItemChanged(position);
                                    }
                                }
                            }
                    )
            );
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    /**
     * A null list is treated as empty.
     */
    public void setData(List<ShopConfOuterClass.GiftConf> datas) {
        List<GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf>> items = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                items.add(new GiftItem(datas.get(i)));
            }
        }
        this.items = items;
        // Deferred to the view's message queue. The field is read again when the task runs, so the
        // newest list is the one used.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Data reaches the adapter only when the adapter is still empty. After the first
                // non-empty list, later calls only replace the field.
                if (GiftListPage.this.items.size() > 0 && adapter != null && adapter.getItemCount() == 0) {
                    adapter.setDatas(GiftListPage.this.items);
                }
            }
        });
    }


    private static class GiftAdapter extends GridItemSelectAdapter<ShopConfOuterClass.GiftConf> {

        public GiftAdapter(Context mContext, BaseViewHolder.OnItemClickListener<GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf>> listener) {
            super(mContext, listener);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {
                @Override
                public ViewComponent getViewComponent(Object data, int pos) {
                    return createItemComponent((SelectableItem<ShopConfOuterClass.GiftConf>) data, pos);
                }
            });
        }

        /**
         * Builds a 70 by 88 cell. The image is 53 wide at x 8.5, which centres it ((70 - 53) / 2).
         * The name sits at y 56, under the image that ends at 53. The price sits at y 72, under
         * the name that ends at 70.
         */
        @Override
        protected ViewComponent createItemComponent(SelectableItem<ShopConfOuterClass.GiftConf> item, int position) {
            ViewComponent content = ViewComponent.create(0, 0, 70, 88);
            boolean selected = item.selected;

            Prop prop = PropFactory.createProp();
            // A selected cell gets a translucent white background with all four corners rounded by
            // 5.
            if (selected) {
                prop.backgroundCorner = 5f;
                prop.backgroundColor = 0x19FFFFFF;
                prop.backgroundCornerSpec = new boolean[]{true, true, true, true};
            }
            content.setProp(prop);


            // A gift that is not on sale, or has null data, leaves the cell blank apart from any
            // selection background.
            if (item.data != null && item.data.getSaleStatus().getNumber() ==
                    ShopConfOuterClass.ResPropsSaleStatus.RES_PROPS_SALE_STATUS_ON_SALE.getNumber()) {
                LayoutSnippet.image(8.5f, 0, 53, 53,
                        ResourceProxy.getDrawableImagePath(item.data.getResourceName() + ".png"),
                        null,
                        content);

                LayoutSnippet.text(0, 56, 70, 14, item.data.getName(),
                        12, Color.WHITE, TextProp.Align.CENTER_X, content);


                String price = "";
                // A price of zero shows the free label whatever the money type. A money type that
                // is neither game coin nor number 1 leaves the price text empty.
                if (item.data.getPrice() == 0) {
                    price = "免费";
                } else if (item.data.getMoneyType().getNumber() == ShopConfOuterClass.ResMoneyType.RES_MONEY_TYPE_GAME_COIN.getNumber()) {
                    price = item.data.getPrice() + "黑贝";
                } else if (item.data.getMoneyType().getNumber() == 1) {
                    price = item.data.getPrice() + "钻石";
                }
                LayoutSnippet.text(0, 72, 70, 14, price,
                        11, 0x7BFFFFFF, TextProp.Align.CENTER_X, content);
            }
            return content;
        }
    }

    /**
     * Inner (non-static) class, so each item is tied to a page instance. Its text is the gift
     * name, or an empty string for null data.
     */
    public class GiftItem extends GridItemSelectAdapter.SelectableItem<ShopConfOuterClass.GiftConf> {

        public GiftItem(ShopConfOuterClass.GiftConf item) {
            super(item);
        }

        @Override
        public String getText(ShopConfOuterClass.GiftConf data) {
            return data != null ? data.getName() : "";
        }
    }

    public interface GiftSelectListener {
        /**
         * pos is the index across all pages, computed as pageNum * 8 + position on the page.
         */
        void onGiftSelected(int pos, ShopConfOuterClass.GiftConf gift);
    }

    public void setSelectListener(GiftSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    // Clears this page's selection unless it is the gift at the given position across all pages
    public void clearSelection(int pos) {
        // For example, on page 2 with selectedIndex 3, clearSelection(19) keeps the highlight,
        // while any other pos clears it.
        if (selectedIndex >= 0 && pageNum * 8 + selectedIndex != pos) {
            if (adapter != null) {
                adapter.deselectItem(selectedIndex);
                selectedIndex = -1;
            }
        }
    }
}

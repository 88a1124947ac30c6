/*
 * Feeds a RecyclerView with shop goods, optionally keeping only the items whose price the current
 * balance covers. setGoods and setPriceFilter both rebuild filteredGoods from goods through
 * applyFilter and then refresh every row, so the shown list always follows the latest goods, flag
 * and balance. There are three row types: 0 for a goods item, 1 for a trailing "coming soon" row
 * after the items, and 2 for a single empty-state row when the price filter leaves nothing. No
 * rows appear until setGoods has run once. Clicks on goods rows reach the registered listener with
 * the item read back from the row's tag.
 */
package com.tencent.cymini.social.module.shop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.base.ListEmptyView;

import solromex.Shop;

import java.util.ArrayList;
import java.util.Collection;

public class ShopGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * goods holds the full list from the last setGoods call, and filteredGoods holds what the rows
     * actually show.
     */
    private ArrayList<Shop.GoodsInfo> goods = new ArrayList<>();
    private ArrayList<Shop.GoodsInfo> filteredGoods = new ArrayList<>();
    private boolean filterByPrice = false;
    private int balance = 0;
    /**
     * Stays false until setGoods runs, which keeps getItemCount at zero so neither the footer nor
     * the empty row appears before data arrives.
     */
    private boolean loaded = false;

    private OnGoodsClickListener goodsClickListener;

    public ShopGoodsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list rather than appending to it. A null collection counts as empty but still
     * marks the adapter loaded, so only the footer row (or the empty row when filtering) is shown.
     */
    public void setGoods(Collection<Shop.GoodsInfo> goods) {
        loaded = true;
        this.goods.clear();
        if (goods != null) {
            this.goods.addAll(goods);
        }
        applyFilter();
        notifyDataSetChanged();
    }

    public void setPriceFilter(boolean open, int balance) {
        filterByPrice = open;
        this.balance = balance;
        applyFilter();
        notifyDataSetChanged();
    }


    private void applyFilter() {
        filteredGoods.clear();
        if (!filterByPrice) {
            filteredGoods.addAll(goods);
        } else {
            for (Shop.GoodsInfo goodsInfo : goods) {
                // The comparison is inclusive: a balance of 100 keeps an item priced 100 and drops
                // one priced 101. Kept items stay in their original order.
                if (balance >= goodsInfo.getPrice()) {
                    filteredGoods.add(goodsInfo);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is checked before the footer rule. With the filter on and nothing affordable,
        // getItemCount is 1, so position 0 becomes type 2 instead of footer type 1.
        if (filterByPrice && filteredGoods.size() == 0) {
            return 2;
        }
        // Positions past the last filtered item are the footer. With 3 filtered items the count is
        // 4, so positions 0-2 are type 0 and position 3 is type 1.
        return position >= filteredGoods.size() ? 1 : 0;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.goodsClickListener = listener;
    }

    /**
     * One listener is shared by all rows. It reads the item from the tag that bindViewHolder sets,
     * so a recycled view reports the item it currently shows.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Shop.GoodsInfo goodsInfo = (Shop.GoodsInfo) v.getTag(R.id.data_tag);
            if (goodsClickListener != null) {
                goodsClickListener.onGoodsClick(goodsInfo);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }

    /**
     * Maps a view type to a row view. Type 1 inflates the coming-soon layout, type 2 builds an
     * empty-state view in code, and any other value inflates the goods layout. Inflating with a
     * null parent means the layout root's params are not resolved against the list.
     */
    public ShopGoodsViewHolder createGoodsViewHolder(ViewGroup parent, int viewType) {
        ShopGoodsViewHolder result;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_shop_coming_soon, null);
            result = new ShopGoodsViewHolder(view);
        } else if (viewType == 2) {
            ListEmptyView emptyView = new ListEmptyView(context);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
            emptyView.setSmallText("没有能兑换的礼包");
            emptyView.setAction(null, null);
            result = new ShopGoodsViewHolder(emptyView);
        } else {
            View view = inflater.inflate(R.layout.item_shop_goods, null);
            result = new ShopGoodsViewHolder(view);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShopGoodsViewHolder) holder, position);
    }

    /**
     * Only type 0 rows carry data. The tag and click listener are reset on every bind because
     * holders are reused across positions.
     */
    public void bindViewHolder(ShopGoodsViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            Shop.GoodsInfo goodsInfo = filteredGoods.get(position);
            holder.itemView.setTag(R.id.data_tag, goodsInfo);
            holder.itemView.setOnClickListener(itemClickListener);
            holder.bind(goodsInfo);
        }
    }

    @Override
    public int getItemCount() {
        // The one extra row is the footer or, when the filter empties the list, the placeholder.
        return loaded ? filteredGoods.size() + 1 : 0;
    }

    public boolean isFooterPosition(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Uses the same condition that makes getItemViewType return type 2.
     */
    public boolean isEmptyPlaceholderPosition(int position) {
        return filterByPrice && filteredGoods.size() == 0 && position == 0;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(Shop.GoodsInfo goodsInfo);
    }
}

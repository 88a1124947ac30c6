/*
 * Feeds a RecyclerView with shop goods. The goods can be filtered by price, and a header row can
 * come first that shows recommended goods in a horizontal list view. setGoods rebuilds the backing
 * list and can insert shared static marker entries, which getItemViewType tells apart from real
 * goods by reference; createGoodsViewHolder then builds a different view for each type. The header
 * view is created lazily and kept in a field, so later setGoods and setOnGoodsClickListener calls
 * push new data and the listener into it directly. A click on an ordinary goods row is reported to
 * MtaReporter and then forwarded to the registered listener.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.ListEmptyView;

import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

/**
 * 商店商品适配器
 */
public class ShopGoodsConfAdapter extends RecyclerView.Adapter {


    /**
     * The same listener instance is also handed to the header's ShopHotGoodsListView, so one
     * callback handles taps on goods rows and on recommended goods.
     */
    public interface OnGoodsClickListener extends ShopGoodsAdapter.GoodsClickListener {
        void onClick(ShopConfOuterClass.GoodsConf goodsConf);
    }

    private Context context;
    private LayoutInflater inflater;

    // Marker entries in the goods list; matched by identity to pick the view type
    private static ShopConfOuterClass.GoodsConf headerGoodsConf = ShopConfOuterClass.GoodsConf.newBuilder().build();
    private static ShopConfOuterClass.GoodsConf emptyGoodsConf = ShopConfOuterClass.GoodsConf.newBuilder().build();
    private static ShopConfOuterClass.GoodsConf comingSoonGoodsConf = ShopConfOuterClass.GoodsConf.newBuilder().build();

    private OnGoodsClickListener itemClickListener;

    /**
     * Goods whose isRecommend flag is positive, sorted by ascending recommendOrder; it is filled
     * only when the header is shown.
     */
    private ArrayList<ShopConfOuterClass.GoodsConf> recommendGoods = new ArrayList<>();
    /**
     * Backing rows, real goods plus any marker entries; its size is the item count.
     */
    private ArrayList<ShopConfOuterClass.GoodsConf> goods = new ArrayList<>();

    /**
     * Decides whether goods rows get the module style and which moduleid is reported on click (1
     * when true, 2 when false).
     */
    private boolean moduleFlag = false;
    private int tabId = 0;
    /**
     * Set when the first header view holder is created and null until then, which is why setGoods
     * and the listener setter check it before use.
     */
    private ShopHotGoodsListView hotGoodsListView;

    public ShopGoodsConfAdapter(Context context, int tabId) {
        this.context = context;
        this.tabId = tabId;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears both lists, rebuilds them from the input and refreshes the whole adapter. With
     * filterByPrice, a good is kept only when its price is at most priceLimit; for example, a
     * limit of 100 keeps prices 80 and 100 and drops 120.
     */
    public void setGoods(Collection<ShopConfOuterClass.GoodsConf> goodsList, boolean filterByPrice, int priceLimit, boolean showHotGoods, boolean ignorDrawLogic
    ,boolean moduleFlag) {
        this.moduleFlag = moduleFlag;

        goods.clear();
        recommendGoods.clear();
        if (!filterByPrice) {
            goods.addAll(goodsList);
        } else {
            for (ShopConfOuterClass.GoodsConf goodsConf : goodsList) {
                if (priceLimit >= goodsConf.getPrice()) {
                    goods.add(goodsConf);
                }
            }
        }

        if (showHotGoods) {
            // The header marker goes at index 0, so while the header is shown every real good sits
            // one position later.
            goods.add(0, headerGoodsConf);
            // Recommended goods are taken from the unfiltered input, so the price filter does not
            // remove them from the header list.
            for (ShopConfOuterClass.GoodsConf goodsConf : goodsList) {
                if(goodsConf.hasIsRecommend() && goodsConf.getIsRecommend() > 0) recommendGoods.add(goodsConf);
            }
            // Orders by ascending recommendOrder; Collections.sort is stable, so goods with equal
            // order keep their input order.
            Collections.sort(recommendGoods, new Comparator<ShopConfOuterClass.GoodsConf>() {
                @Override
                public int compare(ShopConfOuterClass.GoodsConf o1, ShopConfOuterClass.GoodsConf o2) {
                    return Integer.compare(o1.getRecommendOrder(), o2.getRecommendOrder());
                }
            });
        }
        // Binding does nothing for header rows, so this push is what refreshes a header view that
        // already exists.
        if (hotGoodsListView != null) {
            hotGoodsListView.setGoodsList(recommendGoods);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps marker references to view types: header 3, empty 2, coming soon 1, and any real
        // good 0.
        ShopConfOuterClass.GoodsConf goodsConf = goods.get(position);
        return goodsConf == emptyGoodsConf ? 2 : (goodsConf == comingSoonGoodsConf ? 1 : (
                goodsConf == headerGoodsConf ? 3 : 0));
    }

    /**
     * Stores the listener for goods rows and also hands it to the header view if that view already
     * exists; a header built later picks it up in createGoodsViewHolder.
     */
    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        itemClickListener = listener;
        if (hotGoodsListView != null){
            hotGoodsListView.setOnItemClickListener(listener);
        }

    }

    /**
     * Layouts are inflated with a null parent. The type 3 branch overwrites the hotGoodsListView
     * field each time it runs, so only the latest header view receives later updates.
     */
    public ShopGoodsConfViewHolder createGoodsViewHolder(ViewGroup group, int viewType) {
        ShopGoodsConfViewHolder holder = null;


        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_shop_coming_soon, null);
            holder = new ShopGoodsConfViewHolder(view);
        } else if (viewType == 2) {
            ListEmptyView emptyView = new ListEmptyView(context);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
            emptyView.setSmallText("没有能兑换的礼包");
            emptyView.setButton(null, null);

            holder = new ShopGoodsConfViewHolder(emptyView);
        } else if (viewType == 3) {
            hotGoodsListView = new ShopHotGoodsListView(context);
            hotGoodsListView.setGoodsList(recommendGoods);
            hotGoodsListView.setOnItemClickListener(itemClickListener);

            holder = new ShopGoodsConfViewHolder(hotGoodsListView);
        } else {
            View view = inflater.inflate(R.layout.item_shop_goods, null);
            holder = new ShopGoodsConfViewHolder(view);
        }

        return holder;
    }

    /**
     * One instance serves all goods rows. It reads the good and its position from the view tags
     * set in bindGoodsViewHolder, reports store_goods_detail and then forwards the good to the
     * listener.
     */
    private View.OnClickListener goodsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ShopConfOuterClass.GoodsConf goodsConf = (ShopConfOuterClass.GoodsConf) v.getTag(R.id.data_tag);
            final Integer position = (Integer) v.getTag(R.id.data_position_tag);
            MtaReporter.trackCustomEvent("store_goods_detail", new Properties() {
                {
                    put("moduleid", moduleFlag ? 1 : 2);
                    put("tabid", tabId);
                    put("gameid", goodsConf.getGameId().getNumber());
                    put("goodsid", goodsConf.getId());
                    // The position counts the header row, so the first real good reports 1 while
                    // the header is shown.
                    put("position", position);
                }
            }, true);

            if (itemClickListener != null) {
                itemClickListener.onClick(goodsConf);
            }
        }
    };

    public void bindGoodsViewHolder(ShopGoodsConfViewHolder holder, int position) {
        // Only ordinary goods rows are bound; header, empty and coming-soon rows keep the content
        // they were given at creation.
        if (getItemViewType(position) == 0) {
            ShopConfOuterClass.GoodsConf goodsConf = goods.get(position);

            holder.itemView.setTag(R.id.data_tag, goodsConf);
            holder.itemView.setTag(R.id.data_position_tag, position);
            holder.itemView.setOnClickListener(goodsClickListener);
            // This cast relies on the item_shop_goods layout having a ShopGoodsView as its root.
            if(moduleFlag){
                ((ShopGoodsView)holder.itemView).applyModuleStyle();
            }
            holder.bindGoods(goodsConf);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ShopGoodsConfViewHolder goodsConfViewHolder = (ShopGoodsConfViewHolder) holder;
        bindGoodsViewHolder(goodsConfViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent, viewType);
    }


    @Override
    public int getItemCount() {
        return goods.size();
    }


    /**
     * True only for the header marker; as in getItemViewType, an out-of-range position throws from
     * ArrayList.get.
     */
    public boolean isHeaderPosition(int position) {
        return goods.get(position) == headerGoodsConf;
    }
}

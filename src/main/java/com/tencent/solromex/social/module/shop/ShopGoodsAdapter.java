/*
 * Feeds a RecyclerView with shop goods, optionally filtered to those the user can buy now. Marker
 * entries at the head and tail of the list stand for the lottery banner, the hot-goods strip and
 * the empty state. updateGoods rebuilds displayGoods, and getItemViewType maps each entry to a
 * view type by reference identity. onCreateViewHolder builds the matching view. Goods rows store
 * their config and position as view tags, and a shared click listener reads them back to report
 * the event and call the caller's GoodsClickListener.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.task.view.CheckInTaskLotteryItemView;

import solromex.Shop;
import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Properties;

public class ShopGoodsAdapter extends RecyclerView.Adapter {
    // marker entries standing for the special rows of the list
    private static ShopConfOuterClass.GoodsConf hotGoodsPlaceholder = ShopConfOuterClass.GoodsConf.newBuilder().build();
    private static ShopConfOuterClass.GoodsConf emptyPlaceholder = ShopConfOuterClass.GoodsConf.newBuilder().build();
    private static ShopConfOuterClass.GoodsConf comingSoonPlaceholder = ShopConfOuterClass.GoodsConf.newBuilder().build();
    private static ShopConfOuterClass.GoodsConf lotteryPlaceholder = ShopConfOuterClass.GoodsConf.newBuilder().build();
    /**
     * Holds the recommended goods for the hot-goods strip, kept separate from the row list.
     */
    private ArrayList<ShopConfOuterClass.GoodsConf> recommendGoods = new ArrayList<>();
    private ArrayList<ShopConfOuterClass.GoodsConf> displayGoods = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private GoodsClickListener listener;
    private boolean compactMode = false;
    private int tabId = 0;
    private CheckInTaskLotteryItemView lotteryView;
    private ShopHotGoodsListView hotGoodsView;
    private String lotteryImageUrl = "";

    public ShopGoodsAdapter(Context context, int tabId) {
        this.context = context;
        this.tabId = tabId;

        inflater = LayoutInflater.from(context);
    }

    /**
     * When canBuy is set, only goods whose server info shows enough balance and positive daily,
     * total and stock limits are kept. Goods without info are dropped. Recommendations are taken
     * from the unfiltered input.
     */
    public void updateGoods(Collection<ShopConfOuterClass.GoodsConf> goods, boolean canBuy, int balance, boolean showRecommend, boolean filterExchangedGoods, boolean compactMode, String lotteryImageUrl) {
        this.compactMode = compactMode;
        displayGoods.clear();

        recommendGoods.clear();

        if (!canBuy) {
            displayGoods.addAll(goods);
        } else {
            boolean can = false;
            for (ShopConfOuterClass.GoodsConf goodsConf : goods) {
                Shop.GoodsInfo info = ShopConfigUtil.getGoodsInfo(goodsConf.getId());
                if (info != null) {
                    can = balance >= info.getPrice()
                            && info.getTodayUserCanBuyTimes() > 0
                            && info.getTodayUserLimit() > 0
                            && info.getTotalUserCanBuyTimes() > 0
                            && info.getTotalUserLimit() > 0
                            && info.getAvailableNum() > 0;

                    if (can) {
                        displayGoods.add(goodsConf);
                    }
                }
            }
        }

        // Evaluated before any marker is inserted, so the empty state reflects only real goods.
        boolean shouldShowPlaceholder = displayGoods.isEmpty();

        if (showRecommend) {
            // Inserted at 0 before the lottery marker, so the final order is lottery, hot strip,
            // goods, empty marker. For example, with no goods, a recommendation strip and a
            // lottery URL, the list is lottery, hot, empty.
            displayGoods.add(0, hotGoodsPlaceholder);
            for (ShopConfOuterClass.GoodsConf goods1 : goods) {
                if (goods1.hasIsRecommend() && goods1.getIsRecommend() > 0) {
                    recommendGoods.add(goods1);
                }
            }
            // Ascending recommendOrder. An existing strip view is refreshed directly, because
            // notifyDataSetChanged may reuse it without recreating it.
            Collections.sort(recommendGoods, (lhs, rhs) -> compareRecommendOrder(lhs, rhs));
            if (hotGoodsView != null) {
                hotGoodsView.setGoodsList(recommendGoods);
            }
        }

        this.lotteryImageUrl = lotteryImageUrl;
        if (!TextUtils.isEmpty(lotteryImageUrl)) {
            displayGoods.add(0, lotteryPlaceholder);
        }

        if (shouldShowPlaceholder) {
            displayGoods.add(emptyPlaceholder);
        }

        notifyDataSetChanged();
    }

    private static int compareRecommendOrder(ShopConfOuterClass.GoodsConf lhs, ShopConfOuterClass.GoodsConf rhs) {
        return Integer.compare(lhs.getRecommendOrder(), rhs.getRecommendOrder());
    }

    @Override
    public int getItemViewType(int position) {
        if (displayGoods.get(position) == emptyPlaceholder) {
            return 2;
        }

        if (displayGoods.get(position)== comingSoonPlaceholder) {
            return 1;
        }

        if (displayGoods.get(position) == hotGoodsPlaceholder) {
            return 3;
        }

        if (displayGoods.get(position) == lotteryPlaceholder) {
            return 4;
        }

        return 0;
    }

    public void setOnGoodsClickListener(GoodsClickListener listener) {
        this.listener = listener;
        // Also passes the listener to an already created strip, since onCreateViewHolder hands
        // over only the listener present at creation.
        if (hotGoodsView != null) {
            hotGoodsView.setOnItemClickListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a ShopGoodsViewHolder, so the cast holds.
        onBindViewHolder((ShopGoodsViewHolder) holder, position);
    }

    public void onBindViewHolder(final ShopGoodsViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final ShopConfOuterClass.GoodsConf goodsConf = displayGoods.get(position);
            // The tags are read back by itemClickListener. Position is the one at bind time, not a
            // live adapter position.
            holder.itemView.setTag(R.id.data_tag, goodsConf);
            holder.itemView.setTag(R.id.data_position_tag, position);
            holder.itemView.setOnClickListener(itemClickListener);

            if (compactMode) {
                ((ShopGoodsView) holder.itemView).updateImageSize();
            }

            holder.bind(goodsConf);
        } else if (getItemViewType(position) == 4) {
            // Banner rows only receive the image URL stored by the last updateGoods.
            CheckInTaskLotteryItemView itemView = (CheckInTaskLotteryItemView) holder.itemView;
            itemView.setLotteryEntranceImageUrl(lotteryImageUrl);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ShopConfOuterClass.GoodsConf goodsConf = (ShopConfOuterClass.GoodsConf) v.getTag(R.id.data_tag);
            final Integer position = (Integer) v.getTag(R.id.data_position_tag);

            MtaReporter.trackCustomEvent("store_goods_detail", new Properties() {
                {
                    // moduleid is reported as 1 in compact mode and 2 otherwise.
                    put("moduleid", compactMode ? 1 : 2);
                    put("tabid", tabId);
                    put("gameid", goodsConf.getGameId().getNumber());
                    put("goodsid", goodsConf.getId());
                    put("position", position);
                }
            }, true);

            if (listener != null) {
                listener.onClick(goodsConf);
            }
        }
    };

    @Override
    public ShopGoodsViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        ShopGoodsViewHolder holder = null;
        if (type == 1) {
            holder = new ShopGoodsViewHolder(inflater.inflate(R.layout.item_shop_coming_soon, null));
        }

        if (type == 2) {
            ListEmptyView emptyView = new ListEmptyView(context);
            emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
            emptyView.setSmallText("没有能兑换的商品");
            emptyView.setButton(null, null);
            // The width is taken from VitualDom's screen width in pixels; -2 is RecyclerView's
            // WRAP_CONTENT height.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams((int) VitualDom.getPixel(VitualDom.getWidthDp()), -2));
            holder = new ShopGoodsViewHolder(emptyView);
        }

        if (type == 3) {
            // The hot view is given recommendGoods at creation and again on each data update; the
            // adapter keeps only the most recently created hot and lottery views.
            hotGoodsView = new ShopHotGoodsListView(context);
            hotGoodsView.setGoodsList(recommendGoods);
            hotGoodsView.setOnItemClickListener(this.listener);
            holder = new ShopGoodsViewHolder(hotGoodsView);
        }

        if (type == 4) {
            lotteryView = new CheckInTaskLotteryItemView(context);
            lotteryView.setFrom(CheckInTaskLotteryItemView.Source.shop);
            holder = new ShopGoodsViewHolder(lotteryView);
        }


        if (holder == null) {
            // Type 0, and any code not handled above, falls back to the standard goods card
            // layout.
            holder = new ShopGoodsViewHolder(inflater.inflate(R.layout.item_shop_goods, null));
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return displayGoods.size();
    }

    public boolean isHotGoodsPosition(int position) {
        // Index must be within getItemCount.
        return displayGoods.get(position) == hotGoodsPlaceholder;
    }

    public boolean isLotteryPosition(int position) {
        return getItemViewType(position) == 4;
    }

    public interface GoodsClickListener {
        void onClick(ShopConfOuterClass.GoodsConf goodsConf);
    }


}

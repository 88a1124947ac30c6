/*
 * Shows a horizontally scrolling row of shop goods and reports a tapped item over EventBus. init
 * inflates the layout, binds recyclerView, sets a horizontal LinearLayoutManager, adds edge
 * spacing and attaches a ShopGoodsAdapter. setGoodsList then feeds that adapter, and each tap
 * becomes a BuyGoodsEvent posted for whichever subscriber handles buying.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.shop.ShopGoodsAdapter;
import com.tencent.solromex.social.module.task.event.BuyGoodsEvent;

import solromex.Shop;
import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CheckInTaskHorizontalShopView extends FrameLayout {

    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    private ShopGoodsAdapter adapter;

    public CheckInTaskHorizontalShopView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_checkin_task_item_horizontal_shop, this);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull
                    RecyclerView parent, @NonNull RecyclerView.State state) {
                // A position below zero means the child has no adapter position at the moment, so
                // no offset is set. The first item gets 10 units of left space and the last item
                // 10 units of right space, both converted by VitualDom.getPixel; a single item
                // gets both.
                final int position = parent.getChildAdapterPosition(view);
                if (position < 0) {
                    return;
                }
                if (position == 0) {
                    outRect.left = (int) VitualDom.getPixel(10);
                }
                // adapter is read from the field on each call, which works because it is assigned
                // below, before the RecyclerView lays anything out.
                if (position == adapter.getItemCount() - 1) {
                    outRect.right = (int) VitualDom.getPixel(10);
                }
            }
        });


        recyclerView.setAdapter(adapter = new ShopGoodsAdapter(getContext(), 0));

        adapter.setOnGoodsClickListener(new ShopGoodsAdapter.GoodsClickListener() {
            @Override
            public void onClick(ShopConfOuterClass.GoodsConf goodsData) {
                // Every tap is tagged with the kBuyGoodsSceneRecommend1 scene.
                EventBus.getDefault().post(new BuyGoodsEvent(goodsData, Shop.BuyGoodsScene
                        .kBuyGoodsSceneRecommend1));
            }
        });
    }

    public void setGoodsList(List<ShopConfOuterClass.GoodsConf> goodsList) {
        adapter.updateGoods(goodsList, false, 0, false, false, true, "");
    }
}

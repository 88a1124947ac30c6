/*
 * A horizontal row of hot goods with an only-affordable checkbox. initView inflates the layout,
 * binds the views and attaches a ShopGoodsAdapter to a horizontal RecyclerView. setGoodsList hands
 * the list to that adapter, and setOnItemClickListener passes the click listener on to it. Each
 * checkbox click reports an event and posts the new checked state on the default EventBus.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShopHotGoodsListView extends RelativeLayout {

    @Bind(R.id.hot_goods_desc)
    TextView hotGoodsDescView;
    @Bind(R.id.all_goods_desc)
    TextView allGoodsDescView;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.only_afford_check_image)
    ImageView checkedImageView;
    private ShopGoodsAdapter adapter;
    /**
     * The checkbox state, flipped by each click and posted as a BooleanFlag.
     */
    private boolean onlyAffordChecked = false;

    public ShopHotGoodsListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_shop_hot_goods_list, this);
        ButterKnife.bind(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopGoodsAdapter(getContext(), 0);
        recyclerView.setAdapter(adapter);
    }


    /**
     * An empty list hides the row and its title. The all-goods text becomes invisible rather than
     * gone, so it still takes up its space.
     */
    public void setGoodsList(List<ShopConfOuterClass.GoodsConf> goodsConfList) {
        recyclerView.setVisibility(goodsConfList.size() == 0 ? GONE : VISIBLE);
        hotGoodsDescView.setVisibility(goodsConfList.size() == 0 ? GONE : VISIBLE);
        allGoodsDescView.setVisibility(goodsConfList.size() == 0 ? INVISIBLE : VISIBLE);
        adapter.updateGoods(goodsConfList, false, 0, false, false, true, "");
    }

    public void setOnItemClickListener(ShopGoodsAdapter.GoodsClickListener clickListener) {
        adapter.setOnGoodsClickListener(clickListener);
    }

    @OnClick({
            R.id.only_afford_text,
            R.id.only_afford_check_image_click_area,
            R.id.only_afford_check_image})
    void onCheckBoxClick() {
        MtaReporter.trackCustomEvent("me_mall_forme_click");
        // Image resource 0 clears the check mark. The flag is flipped before posting, so the event
        // carries the state now shown.
        if (onlyAffordChecked) {
            checkedImageView.setImageResource(0);
        } else {
            checkedImageView.setImageResource(R.drawable.wo_shangchen_icon_keduihuan);
        }
        onlyAffordChecked = !onlyAffordChecked;
        EventBus.getDefault().post(new BooleanFlag(onlyAffordChecked));
    }
}

/*
 * Carries the goods configuration and the purchase scene of a buy action. Both are public fields
 * set by the constructor.
 */
package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Shop;
import solromex.ShopConfOuterClass;

public class BuyGoodsEvent extends BaseEvent {
    public ShopConfOuterClass.GoodsConf goodsConf;
    public Shop.BuyGoodsScene buyScene;

    public BuyGoodsEvent(ShopConfOuterClass.GoodsConf goodsConf, Shop.BuyGoodsScene buyScene) {
        this.goodsConf = goodsConf;
        this.buyScene = buyScene;
    }
}

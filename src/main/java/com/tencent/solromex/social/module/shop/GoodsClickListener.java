/*
 * Callback that receives the goods configuration of a clicked item.
 */
package com.tencent.solromex.social.module.shop;

import solromex.ShopConfOuterClass;

public interface GoodsClickListener {

    void onClick(ShopConfOuterClass.GoodsConf goodsConf);
}

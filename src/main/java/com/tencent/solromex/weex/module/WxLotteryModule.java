/*
 * Parses bytes sent by a script as a Shop.ExchangeGiftInfo message and passes it, with the
 * instance context, to ExchangeGiftHelper. Any parse or exchange exception is only printed, so the
 * script receives no failure signal.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.module.lottery.ExchangeGiftHelper;

import solromex.Shop;

public class WxLotteryModule extends WXModule {

    @JSMethod
    public void lotteryExchange(byte[] data){
        try {
            Shop.ExchangeGiftInfo giftInfo = Shop.ExchangeGiftInfo.parseFrom(data);
            ExchangeGiftHelper.exchangeGift(mWXSDKInstance.getContext(), giftInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

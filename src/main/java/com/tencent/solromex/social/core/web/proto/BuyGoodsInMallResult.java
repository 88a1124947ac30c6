/*
 * Result giving the remaining purchase counts for today and overall, plus the current money.
 */
package com.tencent.solromex.social.core.web.proto;

public class BuyGoodsInMallResult extends CommonParam {

    public int todayUserCanBuyTimes;
    public int curMoneyNum;

    public int totalUserCanBuyTimes;


}

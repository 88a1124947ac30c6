/*
 * Request to buy the mall item identified by propsId.
 */
package com.tencent.solromex.social.core.web.proto;

public class BuyGoodsInMallParam extends CommonParam {

    public int propsId;

}

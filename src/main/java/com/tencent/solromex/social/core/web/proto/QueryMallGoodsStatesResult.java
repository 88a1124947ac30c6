/*
 * Result with a prop's id, count, price and expiry time as plain ints.
 */
package com.tencent.solromex.social.core.web.proto;

public class QueryMallGoodsStatesResult extends CommonParam {
    public int propsId;
    public int propNum;
    public int propPrice;
    public int propExpireTime;
}

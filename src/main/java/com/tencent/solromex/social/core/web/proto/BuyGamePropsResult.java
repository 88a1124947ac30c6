/*
 * Result echoing the quantity and props id of a purchase.
 */
package com.tencent.solromex.social.core.web.proto;

public class BuyGamePropsResult extends CommonParam {

    public int num;

    public int propsId;

}

/*
 * Request to deduct coins for a scene and gradient, tagged with an order id, order time and
 * detail.
 */
package com.tencent.solromex.social.core.web.proto;

public class DeductCoinByGradientParam extends CommonParam {
    public int scene;
    public int gradient;
    public String orderId;
    public String orderTime;
    public String detail;
}

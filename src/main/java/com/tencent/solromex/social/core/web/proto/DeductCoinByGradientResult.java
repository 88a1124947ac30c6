/*
 * Serializable result echoing the order id and its creation time as strings.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;

public class DeductCoinByGradientResult implements Serializable {

    public String orderId;
    public String createTime;
}

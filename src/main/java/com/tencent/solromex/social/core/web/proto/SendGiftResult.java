/*
 * Serializable result holding remaining coin amounts as two int fields.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;

public class SendGiftResult implements Serializable {
    public int remainCoinAmmount;
    public int remainCoinAmount;
}

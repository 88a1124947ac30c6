/*
 * Adds nothing to BuyGoodsInMallRequestBase, whose nested request and response types it inherits.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

public class BuyGoodsInMallRequest extends BuyGoodsInMallRequestBase{
}

/*
 * Declares no members; it only inherits from BuyGoodsInMallRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

public class BuyAndGiveGiftRequest extends BuyGoodsInMallRequestBase{
}

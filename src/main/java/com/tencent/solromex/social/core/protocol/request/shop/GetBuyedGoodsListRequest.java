package com.tencent.solromex.social.core.protocol.request.shop;

/**
 * Adds nothing to GetBuyedGoodsListRequestBase and inherits its nested types.
 */
public class GetBuyedGoodsListRequest extends GetBuyedGoodsListRequestBase {
}

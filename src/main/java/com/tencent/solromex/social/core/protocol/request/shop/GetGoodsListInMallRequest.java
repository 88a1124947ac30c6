package com.tencent.solromex.social.core.protocol.request.shop;

/**
 * Adds nothing to GetGoodsListInMallRequestBase and inherits its nested types.
 */
public class GetGoodsListInMallRequest extends GetGoodsListInMallRequestBase {
}

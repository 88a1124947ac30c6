package com.tencent.solromex.social.core.protocol.request.shop;

/**
 * Empty class with no members and no superclass beyond Object.
 */
public class BuyPropsRequest {
}

/*
 * Builds goods image URLs by inserting a resource name into fixed templates, a large JPG or a
 * small PNG.
 */
package com.tencent.solromex.social.module.shop;

public class GoodsImageUrls {

    private static String bigImageUrlFormat = "https://cdn.shop-assets.example/business/shop/goods/%s_big.jpg";
    private static String smallImageUrlFormat = "https://cdn.shop-assets.example/business/shop/goods/%s_small.png";

    public static String getBigImageUrl(String resourceName) {
        return String.format(bigImageUrlFormat, resourceName);
    }

    public static String getSmallImageUrl(String resourceName) {
        return String.format(smallImageUrlFormat, resourceName);
    }
}

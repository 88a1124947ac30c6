/*
 * Plain data holder carrying one public, mutable string field, Url, with no validation.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

public class NewsImage {

    public String Url;
}

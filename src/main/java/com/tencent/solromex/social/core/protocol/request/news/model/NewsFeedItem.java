/*
 * Three public string fields for one feed entry; no methods, all start null.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

public class NewsFeedItem {
    public String id;
    public String recall;
    public String type;
}

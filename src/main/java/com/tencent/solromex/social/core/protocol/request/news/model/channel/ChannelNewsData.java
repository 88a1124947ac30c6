/*
 * Gson target for the "items" array of a channel news response; the list is stored as given and
 * stays null when the key is absent.
 */
package com.tencent.solromex.social.core.protocol.request.news.model.channel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelNewsData {
    @SerializedName("items")
    private List<ChannelNewsItem> items;

    public void setItems(List<ChannelNewsItem> items) {
        this.items = items;
    }

    public List<ChannelNewsItem> getItems() {
        return items;
    }
}

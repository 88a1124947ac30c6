/*
 * Top-level Gson target whose "data" key holds the ChannelNewsData item list; getData returns null
 * when the key is absent.
 */
package com.tencent.solromex.social.core.protocol.request.news.model.channel;

import com.google.gson.annotations.SerializedName;

public class ChannelNewsResponse {
    @SerializedName("data")
    private ChannelNewsData data;

    public void setData(ChannelNewsData data) {
        this.data = data;
    }

    public ChannelNewsData getData() {
        return data;
    }
}

// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;

/** An ad response: its ads and their total duration. */
public class AdResponse {
    private AdItem[] adItemArray = new AdItem[0];

    public AdItem[] getAdItemArray() {
        return adItemArray;
    }

    public void setAdItemArray(AdItem[] items) {
        this.adItemArray = items == null ? new AdItem[0] : items;
    }

    public int getVideoDuration() {
        int total = 0;
        for (AdItem item : adItemArray) {
            total += item.getDuration();
        }
        return total;
    }

    public int getType() {
        return 0;
    }

    public String getAdFlag() {
        return "";
    }
}

// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** Play statistics of one ad. */
public class AdMediaItemStat {
    private final String vid;
    private final long oid;

    public AdMediaItemStat(String vid, long oid) {
        this.vid = vid;
        this.oid = oid;
    }

    public void addItem(AdQuality quality) {
    }

    public void setVideott(long time) {
    }

    public void setVideopt(int time) {
    }
}

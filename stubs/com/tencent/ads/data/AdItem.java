// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.data;

/** One ad of a response. */
public class AdItem {
    private String oid = "";
    private String vid = "";
    private String type = "";
    private int duration;
    private int lcount;
    private AdVideoItem adVideoItem;

    public long getOid() {
        try {
            return Long.parseLong(oid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getVid() {
        return vid;
    }

    public String getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public int getLcount() {
        return lcount;
    }

    public void setLcount(int lcount) {
        this.lcount = lcount;
    }

    public AdVideoItem getAdVideoItem() {
        return adVideoItem;
    }

    public String getClickUrl() {
        return "";
    }

    public String getClickTextDesc() {
        return "";
    }

    public boolean isClicked() {
        return false;
    }

    public int getOpenUrlType() {
        return 0;
    }

    public Object[] getReportClickItems() {
        return new Object[0];
    }

    public boolean isFullScreenClickable() {
        return false;
    }

    public boolean isTrueview() {
        return false;
    }
}

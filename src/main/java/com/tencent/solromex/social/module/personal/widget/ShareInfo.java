/*
 * Holds the details of one share as public mutable fields with plain getters. Every field except
 * rank has a getter. String fields start null and int fields start at zero.
 */
package com.tencent.solromex.social.module.personal.widget;

public class ShareInfo {
    public int rank;
    public int platform;
    public String url;
    public String title;
    /**
     * Starts empty rather than null, so getDesc returns an empty string until it is set.
     */
    public String desc = "";
    public int mode;
    public int area;
    public int partition;
    public int plat;
    public String name;
    public int level;
    public String levelName;
    public String areaInfo;

    public ShareInfo() {

    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }

    public int getPlatform() {
        return platform;
    }

    public int getArea() {
        return area;
    }

    public int getPartition() {
        return partition;
    }

    public String getTitle() {
        return title;
    }

    public int getPlat() {
        return plat;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getAreaInfo() {
        return areaInfo;
    }


}

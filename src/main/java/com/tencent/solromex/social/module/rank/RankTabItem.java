/*
 * Holds the title and subtitle text of one rank tab.
 */
package com.tencent.solromex.social.module.rank;

public class RankTabItem{
    public String title;
    public String subtitle;

    public RankTabItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}

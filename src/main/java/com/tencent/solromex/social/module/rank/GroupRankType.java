/*
 * Tab kinds of the group ranking screen, each holding the display label that refreshTabs shows
 * through getLabel.
 */
package com.tencent.solromex.social.module.rank;

public enum GroupRankType {
    DUANWEI("段位榜"),
    YINGXIONG("英雄榜"),

    RENQI("人气榜"),

    KAIHEI("场次榜"),

    ZHIYE("职业赛段位榜"),
    ZIYOU("自由赛段位榜"),

    // 单款游戏才显示
    WEEK("周榜"),
    MONTH("月榜"),
    TOTAL("总榜");

    private String label;

    GroupRankType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}

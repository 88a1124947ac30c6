package com.tencent.solromex.social.module.anchor.create.model;

/**
 * One game in the create-room grid. type: 1 kaihei, 2 cloud game, 3 queue (paidui), 4 console web
 * game, 5 app game. The icon comes from iconRes when set, else from iconUrl.
 */
public class CreateGameItem {
    public int id;
    public int type;
    public String title;
    public int iconRes;
    public String iconUrl;

    public CreateGameItem(int id, int type, String title, int iconRes, String iconUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.iconRes = iconRes;
        this.iconUrl = iconUrl;
    }
}

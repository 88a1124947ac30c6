/*
 * Holds one row of the game chooser: a type code plus either a data payload or a title and
 * subtitle, depending on which constructor built it, with the other fields left null.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

public class GameChooseRow<T> {
    private int type;
    private T data;

    public String getTitle() {
        return title;
    }

    String getSubTitle() {
        return subTitle;
    }

    private String title;
    private String subTitle;

    GameChooseRow(int type, T data) {
        this.type = type;
        this.data = data;
    }

    GameChooseRow(int type, String title, String subTitle) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}

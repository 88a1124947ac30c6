/*
 * Event that carries the integer id of a home-page promotion tag to close.
 */
package com.tencent.solromex.social.core.event.moment;

/**
 * 首页关闭推广
 */
public class CloseOperateArticleTagEvent {
    public int id = 0;

    public CloseOperateArticleTagEvent(int id) {
        this.id = id;
    }
}

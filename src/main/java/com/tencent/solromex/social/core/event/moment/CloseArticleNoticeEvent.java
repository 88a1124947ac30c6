/*
 * Event that carries the integer id of an article notice to close.
 */
package com.tencent.solromex.social.core.event.moment;

/**
 * 关闭动态通知
 */
public class CloseArticleNoticeEvent {
    public int id = 0;

    public CloseArticleNoticeEvent(int id) {
        this.id = id;
    }
}

/*
 * Event carrying one NoticeAction; ApolloNoticeFragment handles FINISH_SELF to run a pending
 * close.
 */
package com.tencent.solromex.social.module.notice;

/**
 * 公告操作通知
 */
public class NoticeActionEvent {
    public NoticeAction action;
    public NoticeActionEvent(NoticeAction action) { this.action = action; }

    public enum NoticeAction {
        FINISH_SELF,            // 关闭公告页
    }
}

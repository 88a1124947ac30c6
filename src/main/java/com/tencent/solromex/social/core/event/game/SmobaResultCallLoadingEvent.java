/*
 * Event keyed by room sequence number and uid, with an isLoading flag; the constructor stores all
 * three unchanged.
 */
package com.tencent.solromex.social.core.event.game;

/**
 * 召回返回队友的加载事件
 */
public class SmobaResultCallLoadingEvent {

    public long roomSeqNo;
    public long uid;
    public boolean isLoading;

    public SmobaResultCallLoadingEvent(long roomSeqNo, long id, boolean loading) {
        this.roomSeqNo = roomSeqNo;
        uid = id;
        isLoading = loading;
    }
}

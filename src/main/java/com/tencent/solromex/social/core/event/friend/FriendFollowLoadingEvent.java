/*
 * Event holding one uid and one isLoading flag, both stored exactly as passed.
 */
package com.tencent.solromex.social.core.event.friend;

/**
 * 请求好友关系数据时，发布事件，修改对应uid关注状态的加载框展示和消失
 */
public class FriendFollowLoadingEvent {

    public long uid;
    public boolean isLoading;

    public FriendFollowLoadingEvent(long id, boolean loading) {
        uid = id;
        isLoading = loading;
    }
}

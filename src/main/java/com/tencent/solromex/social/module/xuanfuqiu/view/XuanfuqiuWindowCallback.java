/*
 * Declares what a floating window view must support: taking send-message, room, anchor room and
 * user-info events, being shown or hidden, being linked to its XuanfuqiuWindow, being made sticky,
 * and having its starting position read and set.
 */
package com.tencent.solromex.social.module.xuanfuqiu.view;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuWindow;

public interface XuanfuqiuWindowCallback {

    void onKaiheiSendMsgEvent(KaiheiSendMsgEvent event);

    void onKaiheiRoomEvent(KaiheiRoomEvent event);

    void onAnchorRoomEvent(RoomEvent event);

    void onUserInfoUpdated(AllUserInfoModel userInfoModel);

    void show();
    void hide();
    void setXuanfuqiuWindow(XuanfuqiuWindow window);
    void setSticky(boolean sticky);
    /**
     * The getters and setters work as pairs, one pair for each axis of the start position.
     */
    int getStartX();
    int getStartY();
    void setStartX(int startX);
    void setStartY(int startY);
}

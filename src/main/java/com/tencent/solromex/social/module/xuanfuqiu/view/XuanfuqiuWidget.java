/*
 * Declares what a widget must support: refreshing its layout, dismissing it, reading and setting
 * its start coordinates, toggling stickiness, being given a XuanfuqiuWindow, and receiving
 * anchor-room, kaihei-room and kaihei-send-message events.
 */
package com.tencent.solromex.social.module.xuanfuqiu.view;

import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuqiuWindow;

public interface XuanfuqiuWidget {

    void refreshLayout();

    void dismiss();

    int getStartX();

    int getStartY();

    void setStartX(int x);

    void setStartY(int y);

    void setSticky(boolean sticky);

    void setXuanfuqiuWindow(XuanfuqiuWindow xuanfuqiuWindow);

    /**
     * The interface itself fixes no calling order for these callbacks.
     */
    void onAnchorRoomEvent(RoomEvent event);

    void onKaiheiRoomEvent(KaiheiRoomEvent event);

    void onKaiheiSendMsgEvent(KaiheiSendMsgEvent event);
}

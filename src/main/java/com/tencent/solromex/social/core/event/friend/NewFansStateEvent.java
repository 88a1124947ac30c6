/*
 * Event carrying an int state; the constructor accepts any int, not only the two STATE_ constants.
 */
package com.tencent.solromex.social.core.event.friend;

public class NewFansStateEvent {

    public static final int STATE_RECEIVE_NEW_FANS = 1;
    public static final int STATE_CLEAR_NEW_FANS = 2;

    public int state;

    public NewFansStateEvent(int state) {
        this.state =state;
    }
}

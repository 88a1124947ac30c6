/*
 * Callback for player events: an event code, a result value and a Bundle.
 */
package com.tencent.solromex.social.module.video;

import android.os.Bundle;

public interface PlayerEventListener {

    /**
     * 播放器监听
     */
    void onPlayerEvent(int code, int result, Bundle msg);

}

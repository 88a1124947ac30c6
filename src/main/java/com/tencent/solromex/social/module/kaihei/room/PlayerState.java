/*
 * Two player states, LIVE and EXIT, with no data or behavior.
 */
package com.tencent.solromex.social.module.kaihei.room;

public enum PlayerState {
    LIVE, EXIT
}

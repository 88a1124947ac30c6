/*
 * Names a two-way choice, LIVE or EXIT, carrying no other data.
 */
package com.tencent.solromex.social.module.kaihei.room;

public enum LiveExitMode {
    LIVE,
    EXIT
}

/*
 * Flags telling whether the game may quit normally or be minimized.
 */
package com.tencent.solromex.social.core.web.proto;

public class GameControlParam extends CommonParam {
    public boolean canNormalQuit;
    public boolean canMinimize;
}

/*
 * Result telling whether a game lock is open, with its price and money type in a nested holder.
 */
package com.tencent.solromex.social.core.web.proto;

public class QueryGameLockStateResult {
    public boolean isOpen;
    public GameLockProp info;

    public static class GameLockProp {
        public int price;
        public int moneyType;
    }
}

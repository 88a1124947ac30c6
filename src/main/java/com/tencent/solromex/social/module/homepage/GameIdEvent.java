/*
 * Carries the id of a game whose home data was just refreshed.
 */
package com.tencent.solromex.social.module.homepage;

public class GameIdEvent {

    public long gameId;

    public GameIdEvent(long gameId) {
        this.gameId = gameId;
    }
}

package com.cynovio.game.runtimebase.resource;

import java.io.Serializable;

/**
 * A page the game player loads: the game id it belongs to (0 for plain pages) and its url or local
 * path.
 */
public class GameResource implements Serializable {

    public int resId;
    public String resPath;

    public GameResource(int resId, String resPath) {
        this.resId = resId;
        this.resPath = resPath;
    }

    @Override
    public String toString() {
        return "GameResource{resId=" + resId + ", resPath=" + resPath + "}";
    }
}

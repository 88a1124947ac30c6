/*
 * Records a recently played game: the raw parameter string is the game id in decimal text,
 * HomeDataManager stores it and an empty string goes back as success.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.home.HomeDataManager;

public class AddRecentGameHandler extends WebRequestHandler {
    @Override
    public String getMethodName() {
        return "AddRecentGame";
    }

    @Override
    void handle(String paramStr, IResultListener<String> listener) {
        // Integer.valueOf throws NumberFormatException for empty or non-numeric text, so the
        // listener is called only for valid numbers.
        int gameId = Integer.valueOf(paramStr);
        HomeDataManager.getInstance().recordRecentGame(gameId);
        listener.onSuccess("");
    }
}

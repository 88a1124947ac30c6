/*
 * Reports whether any game is active in this process: true when at least one console web game
 * instance is registered or the battle game flag is set, sent back as the text "true" or "false".
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;

public class IsInGameHandler extends WebRequestHandler {

    @Override
    void handle(String s, IResultListener<String> iResultListener) {
        iResultListener.onSuccess(String.valueOf(ConsoleWebGameFragment.activeInstances.size() > 0 ||
                BattleGameFragment.isGameActive));
    }

    @Override
    public String getMethodName() {
        return "IsInGame";
    }
}

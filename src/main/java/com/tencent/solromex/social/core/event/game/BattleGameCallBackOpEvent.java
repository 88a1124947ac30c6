/*
 * Event wrapping one BattleGameCallbackHandler.BattleGameCallbackOp; the field is final, so the op
 * cannot be replaced after construction.
 */
package com.tencent.solromex.social.core.event.game;

import com.tencent.solromex.social.module.multiprocess.handler.BattleGameCallbackHandler;

public class BattleGameCallBackOpEvent {

    public final BattleGameCallbackHandler.BattleGameCallbackOp op;

    public BattleGameCallBackOpEvent(BattleGameCallbackHandler.BattleGameCallbackOp op) {
        this.op = op;
    }
}

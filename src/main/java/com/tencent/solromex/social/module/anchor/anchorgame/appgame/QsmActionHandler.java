/*
 * Decodes QSM battle actions and forwards scene changes and battle results as whole action
 * objects, plus app-jump schemes for the current ready user. The scene-change object is what
 * AppGameLogic's handler listener reads to update its reset flag.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;

import solromex.Battle;
import solromex.BattleQsm;
import solromex.Common;

public class QsmActionHandler extends BattleActionHandler {

    public QsmActionHandler(int gameType, Common.GamePara gamePara, Battle.BattleRouteInfo routeInfo, AppGameLogic.Listener listener) {
        super(gameType, gamePara, routeInfo, listener);
    }

    @Override
    protected String getLogTag() {
        return QsmActionHandler.class.getSimpleName();
    }

    @Override
    public boolean handleBattleAction(Battle.BattleAction battleAction) {
        // Unlike the other handlers, a missing payload or action number is rejected without a log
        // line.
        if (!battleAction.hasQsmAction() || !battleAction.getQsmAction().hasActionNo()) {
            return false;
        }

        BattleQsm.QsmActionType type = BattleQsm.QsmActionType.forNumber(battleAction.getQsmAction().getActionType());
        if (type == null) {
            Logger.e(getLogTag(), "handleBattleAction actionTypeErr - " + battleAction.getQsmAction().getActionType());
            return false;
        }
        switch (type) {
            case QSM_ACTION_TYPE_SCENE_CHANGE: {
                BattleQsm.QsmSceneChangeAction sceneChangeAction = battleAction.getQsmAction().getSceneChange();
                int changeScene = sceneChangeAction.getScene();
                BattleQsm.QsmScene scene = BattleQsm.QsmScene.forNumber(changeScene);
                // An unknown scene is logged but still forwarded, so the reset flag is updated
                // either way.
                if (scene == null) {
                    Logger.e(getLogTag(), "handleBattleAction_QSMSceneChangeAction sceneTypeErr - " + changeScene);
                }
                notifyListener(sceneChangeAction);
                break;
            }
            case QSM_ACTION_TYPE_BATTLE_RESULT:
                BattleQsm.QsmBattleResultAction battleResultAction = battleAction.getQsmAction().getBattleResult();
                notifyListener(battleResultAction);
                break;
            case QSM_ACTION_TYPE_APP_JUMP_SCHEME: {
                // Same gate as the other handlers: ready in an app-game room, then the uid check
                // in notifyScheme.
                if (AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().isAppGame()) {
                    BattleQsm.QsmAppJumpSchemeAction qsmAppJumpSchemeAction = battleAction.getQsmAction().getAppJumpScheme();
                    notifyScheme(qsmAppJumpSchemeAction.getScheme(), qsmAppJumpSchemeAction.getUid());
                }
                break;
            }
        }
        return true;
    }

}

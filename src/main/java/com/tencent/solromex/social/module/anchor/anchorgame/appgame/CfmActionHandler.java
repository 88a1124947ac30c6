/*
 * Decodes CFM battle actions: it checks for a CFM payload with an action number, maps the type
 * number to the enum, and forwards only some types. Battle results pass their inner result object,
 * module and mode changes pass the action itself, and app-jump schemes go through notifyScheme.
 * The other known types are only read, or logged when the scene is unknown.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;

import solromex.Battle;
import solromex.BattleCfm;
import solromex.Common;

public class CfmActionHandler extends BattleActionHandler {

    public CfmActionHandler(int gameType, Common.GamePara gamePara, Battle.BattleRouteInfo routeInfo, AppGameLogic.Listener listener) {
        super(gameType, gamePara, routeInfo, listener);
    }

    @Override
    public boolean handleBattleAction(Battle.BattleAction battleAction) {
        // Returns false for actions without a CFM payload or action number, so an action meant for
        // another game is rejected here.
        if (!battleAction.hasCfmAction() || !battleAction.getCfmAction().hasActionNo()) {
            Logger.e(getLogTag(), "handleBattleAction dataErr " + battleAction);
            return false;
        }

        battleAction.getCfmAction().getActionNo();

        // forNumber gives null for a number the enum does not define; such actions are logged and
        // rejected.
        BattleCfm.CFMActionType type = BattleCfm.CFMActionType.forNumber(battleAction.getCfmAction().getActionType());
        if (type == null) {
            Logger.e(getLogTag(), "handleBattleAction actionTypeErr - " + battleAction.getCfmAction().getActionType());
            return false;
        }
        switch (type) {
            case CFM_ACTION_TYPE_INIT_ROOM:
                battleAction.getCfmAction().getInitRoom();

                break;
            // An unknown scene is only logged; scene changes are never forwarded, and the method
            // still returns true.
            case CFM_ACTION_TYPE_SCENE_CHANGE: {
                BattleCfm.CFMSceneChangeAction sceneChangeAction = battleAction.getCfmAction().getSceneChange();
                int changeScene = sceneChangeAction.getScene();
                BattleCfm.CFMScene scene = BattleCfm.CFMScene.forNumber(changeScene);
                if (scene == null) {
                    Logger.e(getLogTag(), "handleBattleAction_CFMSceneChangeAction sceneTypeErr - " + changeScene);
                }
                break;
            }
            case CFM_ACTION_TYPE_SINGLE_PLAYER_RESULT: {
                battleAction.getCfmAction().getBattleResult();
                break;
            }
            case CFM_ACTION_TYPE_BATTLE_RESULT: {
                BattleCfm.CFMBattleResultAction battleResultAction = battleAction.getCfmAction().getBattleResult();
                notifyListener(battleResultAction.getBattleResult());
                break;
            }
            case CFM_ACTION_TYPE_MODULE_CHANGE: {
                BattleCfm.CFMModuleChangeAction moduleChangeAction = battleAction.getCfmAction().getModuleChange();
                notifyListener(moduleChangeAction);
                break;
            }
            case CFM_ACTION_TYPE_MODE_CHANGE: {
                BattleCfm.CFMModeChangeAction moduleChangeAction = battleAction.getCfmAction().getModeChange();
                notifyListener(moduleChangeAction);
                break;
            }
            case CFM_ACTION_TYPE_APP_JUMP_SCHEME: {
                // A scheme is handled only while this user is ready in an app-game room;
                // notifyScheme then drops it unless its uid is the current user's.
                if (AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().isAppGame()) {
                    BattleCfm.CFMAppJumpSchemeAction cfmAppJumpSchemeAction = battleAction.getCfmAction().getAppJumpScheme();
                    notifyScheme(cfmAppJumpSchemeAction.getScheme(), cfmAppJumpSchemeAction.getUid());
                }
                break;
            }
        }
        // True for every known type, including types that forward nothing or have no case here.
        return true;
    }

    @Override
    protected String getLogTag() {
        return CfmActionHandler.class.getSimpleName();
    }
}

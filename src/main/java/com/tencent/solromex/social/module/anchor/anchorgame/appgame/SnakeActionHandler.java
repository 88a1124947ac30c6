/*
 * Decodes Snake battle actions after checking the payload and action number. Battle results
 * forward their inner result, player results forward the action itself, and app-jump schemes go to
 * notifyScheme when this user is ready in an app-game room. Scene changes are only checked, with a
 * log line when the scene is unknown.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;

import solromex.Battle;
import solromex.BattleSnake;
import solromex.Common;

public class SnakeActionHandler extends BattleActionHandler {

    public SnakeActionHandler(int gameType, Common.GamePara gamePara, Battle.BattleRouteInfo routeInfo, AppGameLogic.Listener listener) {
        super(gameType, gamePara, routeInfo, listener);
    }

    @Override
    public boolean handleBattleAction(Battle.BattleAction battleAction) {
        if (!battleAction.hasSnakeAction() || !battleAction.getSnakeAction().hasActionNo()) {
            Logger.e(getLogTag(), "handleBattleAction dataErr " + battleAction);
            return false;
        }

        battleAction.getSnakeAction().getActionNo();

        // An unknown type number gives null from forNumber, and the action is rejected with a log
        // line.
        BattleSnake.SnakeActionType type = BattleSnake.SnakeActionType.forNumber(battleAction.getSnakeAction().getActionType());
        if (type == null) {
            Logger.e(getLogTag(), "handleBattleAction actionTypeErr - " + battleAction.getSnakeAction().getActionType());
            return false;
        }
        switch (type) {
            case SNAKE_ACTION_TYPE_SCENE_CHANGE: {
                BattleSnake.SnakeSceneChangeAction sceneChangeAction = battleAction.getSnakeAction().getSceneChange();
                int changeScene = sceneChangeAction.getScene();
                BattleSnake.SnakeScene scene = BattleSnake.SnakeScene.forNumber(changeScene);
                if (scene == null) {
                    Logger.e(getLogTag(), "handleBattleAction_SnakeSceneChangeAction sceneTypeErr - " + changeScene);
                }
                break;
            }
            case SNAKE_ACTION_TYPE_BATTLE_RESULT: {
                BattleSnake.SnakeBattleResultAction battleResultAction = battleAction.getSnakeAction().getBattleResult();
                notifyListener(battleResultAction.getBattleResult());
                break;
            }
            case SNAKE_ACTION_TYPE_APP_JUMP_SCHEME:
                if (AnchorRoomManager.getInstance().isSelfReady() && AnchorRoomManager.getInstance().isAppGame()) {
                    BattleSnake.SnakeAppJumpSchemeAction appJumpSchemeAction = battleAction.getSnakeAction().getAppJumpScheme();
                    notifyScheme(appJumpSchemeAction.getScheme(), appJumpSchemeAction.getUid());
                }
                break;
            // Forwards the whole player-result action, while the battle-result case forwards only
            // its inner result.
            case SNAKE_ACTION_TYPE_PLAYER_RESULT:
                BattleSnake.SnakePlayerResultAction actionResult = battleAction.getSnakeAction().getPlayerResult();
                notifyListener(actionResult);
                break;
        }
        // Returned for every known type, whether or not anything was forwarded.
        return true;
    }

    @Override
    protected String getLogTag() {
        return SnakeActionHandler.class.getSimpleName();
    }

}

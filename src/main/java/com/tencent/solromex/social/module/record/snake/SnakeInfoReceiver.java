package com.tencent.solromex.social.module.record.snake;

import solromex.SnakeRoleInfoOuterClass;

/**
 * A tab of the snake combat record page that gets the role data the page loads: the page hands
 * every child fragment implementing this the mini info and the full role info when they arrive.
 */
public interface SnakeInfoReceiver {
    void onMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo miniInfo);

    void onRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo);
}

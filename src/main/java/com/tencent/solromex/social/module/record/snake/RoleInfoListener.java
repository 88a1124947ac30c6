/*
 * Callback contract for receiving a snake role's full info and its smaller mini summary.
 */
package com.tencent.solromex.social.module.record.snake;

import solromex.SnakeRoleInfoOuterClass;

interface RoleInfoListener {
    void onRoleInfo(SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo);
    void onMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo minInfo);
}

/*
 * Plain event that carries the four role identifiers AccountManager.changeRole posts on EventBus.
 */
package com.tencent.solromex.social.module.user;

public class ChangeRoleEvent
{
    public int gameId;
    public int gameArea;
    public int gamePartitionId;
    public int gamePlatId;
}

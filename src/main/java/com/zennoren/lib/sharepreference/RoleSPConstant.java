/*
 * Holds a role-related preference key, stored under its literal string.
 */
package com.zennoren.lib.sharepreference;

/**
 * 角色相关数据放这里
 */

public class RoleSPConstant {
    public static final String GET_HERO_LIST_FROM_CHAT = "get_hero_list_from_chat";//发送获取英雄信息指令的时间
}

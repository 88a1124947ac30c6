package com.zennoren.lib.common;

/**
 * 用户登出时的消息事件
 */
public class LibUserLogoutEvent {
}

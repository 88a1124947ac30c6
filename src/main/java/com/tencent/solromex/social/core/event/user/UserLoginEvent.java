package com.tencent.solromex.social.core.event.user;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 用户登录成功
 */
public class UserLoginEvent extends BaseEvent {
}

package com.tencent.solromex.social.core.lbs;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 从系统设置中修改GPS（定位）权限后，发出变化事件
 */

public class LbsPermissionChangedEvent extends BaseEvent {
}

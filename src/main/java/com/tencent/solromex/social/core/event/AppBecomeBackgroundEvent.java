package com.tencent.solromex.social.core.event;

/**
 * @description 切换到后台
 */
public class AppBecomeBackgroundEvent {
}

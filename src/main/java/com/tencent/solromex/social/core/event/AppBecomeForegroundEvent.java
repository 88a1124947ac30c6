package com.tencent.solromex.social.core.event;

/**
 * @description app切换到前台
 */
public class AppBecomeForegroundEvent {

}

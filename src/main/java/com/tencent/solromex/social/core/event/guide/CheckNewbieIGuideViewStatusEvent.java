package com.tencent.solromex.social.core.event.guide;

/**
 * 检查新手引导状态
 */
public class CheckNewbieIGuideViewStatusEvent {
}

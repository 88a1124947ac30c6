package com.tencent.solromex.social.core.protocol.request.teenager;

/**
 * 未成年模式时长上报
 */

public class ReportChildModeTimeRequest {
}

/*
 * Fallback crash listener that returns the fixed message "default" and no extra data.
 */
package com.elriren.apollo.report;

/**
 * 获取crash事件的默认回调实现对象，在游戏侧不调用CrashNotifyHandler.Instance().SetListener时使用
 */
public class DefaultCrashReporter implements ICrashListener{
	@Override
	public String OnCrashExtMessageNotify() {
		return "default";
	}
	
	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}
}

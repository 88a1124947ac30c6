package com.elriren.apollo.report;

/**
 * Supplies extra text and data to attach to a crash report; registered with
 * CrashNotifyHandler.Instance().SetListener.
 */
public interface ICrashListener {
	String OnCrashExtMessageNotify();

	byte[] OnCrashExtDataNotify();
}

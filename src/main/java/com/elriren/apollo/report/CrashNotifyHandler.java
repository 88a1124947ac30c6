/*
 * Supplies extra crash-report data through a listener that is shared process-wide: SetListener is
 * an instance method but writes the static field that both static notify methods read. With no
 * listener set, the first call installs DefaultCrashReporter and returns "" or null, and later
 * calls delegate to it.
 */
package com.elriren.apollo.report;

import android.util.Log;

public class CrashNotifyHandler {

	public void SetListener(ICrashListener l) {
		_listener = l;
	}

	public static String OnCrashExtMessageNotify() {
		// After this first call, the message becomes "default" instead of "".
		if (_listener == null) {
			Log.e(CrashNotifyHandler.LOGTAG, "listener is null, set default crashreporter");
			_listener = new DefaultCrashReporter();
			return "";
		} else {
			return _listener.OnCrashExtMessageNotify();
		}
	}

	public static byte[] OnCrashExtDataNotify() {
		if (_listener == null) {
			Log.e(CrashNotifyHandler.LOGTAG, "listener is null 2, set default crashreporter");
			_listener = new DefaultCrashReporter();
			return null;
		} else {
			return _listener.OnCrashExtDataNotify();
		}
	}

	private CrashNotifyHandler() {
	}

	public static synchronized CrashNotifyHandler Instance() {
		if (_instance == null) {
			_instance = new CrashNotifyHandler();
		}
		return _instance;
	}

	private static CrashNotifyHandler _instance;
	private static ICrashListener _listener;
	private static String LOGTAG ="ApolloTag";
}

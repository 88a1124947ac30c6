/*
 * Static logging facade: each static method forwards to the current ILogger in sLogger. That is
 * EMPTY until setLogger replaces it for the whole process.
 */
package com.cynovio.game.runtimebase.log;

import android.util.Log;

public class Logger {
	public static final String TAG = "Logger";

	/**
	 * Despite its name, EMPTY writes every call to android.util.Log at the matching level.
	 */
	private static ILogger EMPTY = new ILogger() {

		@Override
		public void i(String tag, String msg, Throwable tr) {
			Log.i(tag, msg, tr);
		}

		@Override
		public void i(String tag, String msg) {
			Log.i(tag, msg);
		}

		@Override
		public void d(String tag, String msg, Throwable tr) {
			Log.d(tag, msg, tr);
		}

		@Override
		public void d(String tag, String msg) {
			Log.d(tag, msg);
		}

		@Override
		public void w(String tag, String msg, Throwable tr) {
			Log.w(tag, msg, tr);
		}

		@Override
		public void w(String tag, String msg) {
			Log.w(tag, msg);
		}

		@Override
		public void e(String tag, String msg, Throwable tr) {
			Log.e(tag, msg, tr);
		}

		@Override
		public void e(String tag, String msg) {
			Log.e(tag, msg);
		}
	};

	private static ILogger sLogger = EMPTY;

	/**
	 * The replacement is global and is not null-checked; after setLogger(null), the next log call
	 * throws NullPointerException.
	 */
	public static void setLogger(ILogger logger) {
		sLogger = logger;
	}

	public static void i(String tag, String msg, Throwable tr) {
		sLogger.i(tag, msg, tr);
	}

	public static void i(String tag, String msg) {
		sLogger.i(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		sLogger.d(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		sLogger.d(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		sLogger.w(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		sLogger.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		sLogger.e(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		sLogger.e(tag, msg);
	}

}

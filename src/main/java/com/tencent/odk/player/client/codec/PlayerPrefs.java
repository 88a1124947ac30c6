/*
 * Reads and writes long and string values in the app's default SharedPreferences. The stored key
 * is PLAYER_ODK, then the caller's key, then AppInfo.getKeySuffix(context), so reads and writes
 * for one caller key share an entry. The preferences object is looked up once and kept in a static
 * field behind a class-level lock.
 */
package com.tencent.odk.player.client.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.tencent.odk.player.client.repository.AppInfo;

/**
 * SharedPreferences 读写, 键名加上 PLAYER_ODK 前缀
 *
 */
public class PlayerPrefs {

	/**
	 * Stays null if the lookup threw, so the next getPrefs call tries again.
	 */
	private static SharedPreferences prefs;

	static synchronized SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			try {
		    	prefs = PreferenceManager.getDefaultSharedPreferences(context);
			} catch (Exception e) {
				ErrorLogger.log("SharedPreferences", e);
			}
		}
		return prefs;
	}

	public static long getLong2(Context context, String key,
			long defaultVal) {
		// For key "count" and a suffix "S" the stored key is "PLAYER_ODKcountS".
		key = "PLAYER_ODK" + key + AppInfo.getKeySuffix(context);
		return getPrefs(context).getLong(key, defaultVal);
	}

	public static void putLong(Context context, String key, long value) {
		key = "PLAYER_ODK" + key + AppInfo.getKeySuffix(context);
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static String getString2(Context context, String key,
			String defaultVal) {
		key = "PLAYER_ODK" + key + AppInfo.getKeySuffix(context);
		return getPrefs(context).getString(key, defaultVal);
	}

	public static void putString(Context context, String key, String value) {
		key = "PLAYER_ODK" + key + AppInfo.getKeySuffix(context);
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

}

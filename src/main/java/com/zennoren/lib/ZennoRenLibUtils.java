/*
 * Holds process-wide static settings for the library: a debug flag, and a list of CDN connect
 * timeouts in seconds that is looked up by 1-based attempt number and returned in milliseconds. It
 * also checks whether the current process is the app's ":tools" process.
 */
package com.zennoren.lib;

import android.content.Context;

import com.zennoren.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ZennoRenLibUtils {

	private static boolean sIsDebugable = false;
	private static List<Integer> sCDNConnectTimeoutList = new ArrayList<Integer>();

	public static void initLibDebugFlag(boolean isDebugable) {
		sIsDebugable = isDebugable;
	}
	
	public static boolean isDebugable() {
		return sIsDebugable;
	}
	
	/**
	 * connectTimes is 1-based, so with a list of [5, 10] attempt 2 returns 10000, while attempt 0
	 * or 3 returns -1, as does any attempt made before a list is set.
	 */
	public static int getCDNConnectTimeoutMs(int connectTimes) {
		if (connectTimes < 1 || connectTimes > sCDNConnectTimeoutList.size()) {
			return -1;
		}
		
		// 返回毫秒
        return sCDNConnectTimeoutList.get(connectTimes - 1) * 1000;
	}
	
	/**
	 * 设置CDN连接超时时间 
	 */
	public static void setCDNConnectTimeoutList(List<Integer> stages) {
		// A null or empty list is ignored and the earlier timeouts stay in place; otherwise the
		// whole list is replaced.
		if (stages != null && stages.size() > 0) {
			sCDNConnectTimeoutList.clear();
			sCDNConnectTimeoutList.addAll(stages);
		}
	}
	
	public static boolean isToolsProcess(Context context){
		if(context!=null){
			String currentProcess = Utils.getMyProcessName(context);
			String finalProcess = context.getPackageName()+":tools";
			if(finalProcess.equals(currentProcess)){
				return true;
			}
		}
		return false;
	}
}

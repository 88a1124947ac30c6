/*
 * Thin key-value wrappers over SettingDBModel: each call creates a fresh model, forwards the key
 * and value, logs the outcome and returns it. MSDKMatIdUtil uses get and save with the key "matId"
 * as its cache.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.db.SettingDBModel;
import com.tencent.msdk.framework.mlog.MLog;

/**
 * 这个类用于SettingTable的增删改查
 */

public class SettingDBHelper {
	
	public static String get(String key){
		SettingDBModel informationTable = new SettingDBModel();
        String result = informationTable.get(key);
    	MLog.i("Get " + key + " from SettingTable is "+result);
		
		return result;
	}
	
	public static boolean save(String key, String value){
		boolean result = false;
		
		SettingDBModel informationTable = new SettingDBModel();
		result = informationTable.save(key, value);
    	MLog.i("Save ("+key+", "+value+") to SettingTable is "+result);
	    
		return result;
	}
	
	public static boolean delete(String key){
		boolean result = false;
		int resultCode;
		
		SettingDBModel informationTable = new SettingDBModel();
		resultCode = informationTable.delete(key);
		
		// The model reports failure as -1. Any other code, 0 included, returns true.
		if(resultCode == -1){
			MLog.e("Delete " + key + " from SettingTable error");
		}else{
			MLog.i("Delete " + key + " from SettingTable is "+resultCode);
			result = true;
        }
	    
		return result;
	}
	
	public static boolean update(String key, String value){
		boolean result = false;
		
		SettingDBModel informationTable = new SettingDBModel();
        result = informationTable.update(key, value);
    	MLog.i("Update ("+key+", "+value+") to SettingTable is "+result);
		
		return result;
	}
}

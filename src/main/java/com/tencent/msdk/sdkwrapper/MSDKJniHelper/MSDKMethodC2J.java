/*
 * Takes call requests as JSON strings, which the JNI notice below says arrive from native code,
 * and runs them by reflection against this class's own public static methods. callJavaMethod reads
 * "functionName", plus optional "paramsClass" and "paramsData" arrays, and returns the target's
 * String result. For the JSON, class-lookup and reflection exceptions it catches, it logs the
 * request and returns an empty string. The remaining static methods are those targets: most
 * forward to MSDKBuglyUtil, and startAutoTest uses the Activity stored by init, so init must run
 * first.
 */
package com.tencent.msdk.sdkwrapper.MSDKJniHelper;

import android.app.Activity;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.sdkwrapper.bugly.MSDKBuglyUtil;
import com.tencent.msdk.stat.eBuglyLogLevel;
import com.tencent.msdk.testplugin.Tester;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * !!!!!!!!!!!!!!!!!!!!!!!!!!NOTICE!!!!!!!!!!!!!!!!!!!!!!!!!!!!
 * 
 * ANY MODIFICATION OF METHOD NAME OR SIGNATURE IN THIS FILE MAY CAUSE CALLING
 * FROM JNI FAILED. PLEASE BE CAREFUL FROM MODIFYING THIS FILE
 * 
 * !!!!!!!!!!!!!!!!!!!!!!!!!!NOTICE!!!!!!!!!!!!!!!!!!!!!!!!!!!!
 * 
 */
public class MSDKMethodC2J {
    /**
     * Class searched by callJavaMethod; getMethod only finds public methods, and invoke with a
     * null receiver needs them to be static.
     */
    private static Class clazz = MSDKMethodC2J.class;
    /**
     * Set by init and read only by startAutoTest, which refuses to run while it is still null.
     */
    private static Activity mainActivity;

    public static void init(Activity activity) {
        mainActivity = activity;
        MLog.i("mainActivity is " + mainActivity);
    }

    /**
     * Example request
     * {"functionName":"buglyLog","paramsClass":["int.class","java.lang.String"],"paramsData":[2,"msg"]}
     * resolves buglyLog(int, String) and calls it with 2 and "msg".
     */
    public static String callJavaMethod(String jsonStr) {
        // Starts empty so that every caught failure below returns "" to the caller.
        String tempValue = "";
        JSONObject jsonObj = null;
        JSONArray jsonParamsArray = null;
        JSONArray jsonTypeArray = null;
        try {
            jsonObj = new JSONObject(jsonStr);
            jsonParamsArray = jsonObj.optJSONArray("paramsData");
            jsonTypeArray = jsonObj.optJSONArray("paramsClass");
            Object[] paramsArray = null;
            Class[] typeArray = null;

            // Whether "paramsClass" is present picks the lookup: without it only a no-argument
            // method is searched, and "paramsData" is then ignored. Types and values are paired by
            // index.
            if (jsonTypeArray != null) {
                paramsArray = new Object[jsonParamsArray.length()];
                typeArray = new Class[jsonTypeArray.length()];
                String typeStr;
                for (int i = 0; i < jsonParamsArray.length(); i++) {
                    // Values keep their JSON-decoded form, such as Integer or String;
                    // Method.invoke unboxes them for primitive parameters, so 2 fits an int
                    // parameter.
                    paramsArray[i] = jsonParamsArray.get(i);
                }
                for (int i = 0; i < jsonTypeArray.length(); i++) {
                    MLog.i("jsonTypeArray.get(i):" + jsonTypeArray.get(i));
                    typeStr = (String) jsonTypeArray.get(i);
                    // Class.forName cannot load primitive types, so these names are mapped by
                    // hand; any other entry must be a fully qualified class name such as
                    // "java.lang.String".
                    if (typeStr.equals("int.class")) {
                        typeArray[i] = int.class;
                    } else if (typeStr.equals("short.class")) {
                        typeArray[i] = short.class;
                    } else if (typeStr.equals("byte.class")) {
                        typeArray[i] = byte.class;
                    } else if (typeStr.equals("long.class")) {
                        typeArray[i] = long.class;
                    } else if (typeStr.equals("float.class")) {
                        typeArray[i] = float.class;
                    } else if (typeStr.equals("double.class")) {
                        typeArray[i] = double.class;
                    } else if (typeStr.equals("boolean.class")) {
                        typeArray[i] = boolean.class;
                    } else
                        typeArray[i] = Class.forName(typeStr);
                }
            }
            // getString throws JSONException when the name is missing, which ends in the logged
            // "json format error" path.
            String functionName = jsonObj.getString("functionName");
            MLog.i("functionName:" + functionName);
            if (typeArray == null) {
                Method method = clazz.getMethod(functionName);
                // Void targets give null from invoke, so their call returns null rather than "".
                tempValue = (String) method.invoke(null);
            } else {
                Method method = clazz.getMethod(functionName, typeArray);
                tempValue = (String) method.invoke(null, paramsArray);
            }
        } catch (JSONException e) {
            MLog.e("json format error:" + jsonStr);
            MLog.e(e);
        } catch (ClassNotFoundException e) {
            MLog.e("json type error:" + jsonStr);
            MLog.e("class not found:" + jsonStr);
            MLog.e(e);
        } catch (NoSuchMethodException e) {
            MLog.e("json method name error:" + jsonStr);
            MLog.e(e);
        } catch (InvocationTargetException e) {
            MLog.e("json method params error:" + jsonStr);
            MLog.e(e);
        } catch (IllegalAccessException e) {
            MLog.e("json method could not be acessed:" + jsonStr);
            MLog.e(e);
        }
        return tempValue;
    }

    /**
     * init bugly
     */
    public static void initBugly(String Appid, String Openid, String channelId) {
        MSDKBuglyUtil.initBugly(Appid, Openid, channelId);
    }

    /**
     * Get Bugly version
     */
    public static String getBuglyVersion() {
        return MSDKBuglyUtil.getBuglyVersion();
    }

    public static void setLoginStateToBuglySDK(String openid) {
        MSDKBuglyUtil.setLoginStateToBuglySDK(openid);
    }

    public static void buglyLog(int logLevel, String logContent) {
        // The int level is converted to eBuglyLogLevel before forwarding, so the native caller
        // only passes a number.
        MSDKBuglyUtil.buglyLog(eBuglyLogLevel.getEnum(logLevel), logContent);
    }

    public static void startAutoTest() {
        MLog.i("startAutoTest");
        if (mainActivity != null) {
            // Each call builds a fresh Tester around the stored Activity.
            Tester tester = new Tester(mainActivity);
            tester.startTest();
        } else {
            MLog.e("mainActivity is null");
        }
    }

    public static void stopAutoTest() {

    }

    /**
     * set GameStatus
     */
    public static void setGameStatus(String status, String statusKey) {
        MSDKBuglyUtil.setGameStatus(status, statusKey);
    }

    /**
     * remove GameStatus
     */
    public static void removeGameStatus(String statusKey) {
        MSDKBuglyUtil.removeGameStatus(statusKey);
    }

    /**
     * report Exception
     */
    public static void reportException(int category, final String name, final String reason, final String callStack,
            String extrasJsonInfo) {
        try {
            // Expects {"ext_info":[{"key":"k","value":"v"},...]}. A missing or empty array yields
            // an empty map, a repeated key keeps its last value, and malformed JSON logs the error
            // and sends no report at all.
            JSONObject jsonObj = new JSONObject(extrasJsonInfo);
            Map<String, String> extraInfoList = new HashMap<String, String>();
            JSONArray jsonParamsArray = jsonObj.optJSONArray("ext_info");
            if (jsonParamsArray != null && jsonParamsArray.length() > 0) {
                for (int i = 0; i < jsonParamsArray.length(); i++) {
                    JSONObject dataObj = jsonParamsArray.getJSONObject(i);
                    extraInfoList.put(dataObj.getString("key"), dataObj.getString("value"));
                }
            }
            MSDKBuglyUtil.reportException(category, name, reason, callStack, extraInfoList);
        } catch (JSONException e) {
            MLog.e("json format error:" + extrasJsonInfo);
            MLog.e(e);
        }
    }

    public static String getMSDKSVNcode() {
        return WeGame.getInstance().getMSDKSVNCode();
    }

    public static String getNoticeData(String channel) {
        return "";
    }
}

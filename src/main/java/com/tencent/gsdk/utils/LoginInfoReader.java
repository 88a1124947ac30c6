/*
 * Returns the logged-in open id by calling WGPlatform.WGGetLoginRecord through reflection and
 * reading the filled LoginRet's flag and open_id fields. It falls back to "UNKNOWN" when either
 * class is missing, any reflective step throws, or the record fails the checks.
 */
package com.tencent.gsdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LoginInfoReader {

    // Reads the open id from the MSDK login record via reflection, if MSDK is present
    public static String getOpenId() {
        String openid = "UNKNOWN";
        Class<?> wgPlatformClass;
        Class<?> loginRetClass;
        try {
            wgPlatformClass = Class.forName("com.tencent.msdk.api.WGPlatform");
            loginRetClass = Class.forName("com.tencent.msdk.api.LoginRet");
        } catch (ClassNotFoundException e) {
            Logger.e("ClassNotFoundException, msg:" + e.getMessage());
            return openid;
        }
        try {
            // newInstance needs an accessible no-argument constructor. The empty record is passed
            // to a static call (null receiver), and its fields are read afterwards, so the lookup
            // relies on that call filling them.
            Object loginRet = loginRetClass.newInstance();
            final String wgGetLoginRecord = "WGGetLoginRecord";
            Method methodWGGetLoginRecord = wgPlatformClass.getMethod(wgGetLoginRecord, loginRetClass);
            methodWGGetLoginRecord.invoke(null, loginRet);
            final String flagName = "flag";
            Field field = loginRetClass.getField(flagName);
            // flag must be declared as primitive int and hold 0; any other type or value leaves
            // the result "UNKNOWN".
            if (field.getType().getName().equals("int") && field.getInt(loginRet) == 0) {
                final String fieldOpenId = "open_id";
                field = loginRetClass.getField(fieldOpenId);
                if (field.getType().getName().equals(String.class.getName())) {
                    // String.valueOf turns a null open_id into the text "null" rather than
                    // returning null.
                    openid = String.valueOf(field.get(loginRet));
                }
            }
        } catch (Exception e) {
            Logger.e("Exception occur, msg:" + e.getMessage());
        }
        return openid;
    }
}

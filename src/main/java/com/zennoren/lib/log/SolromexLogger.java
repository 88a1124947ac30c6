package com.zennoren.lib.log;

import com.zennoren.lib.utils.EnvironmentUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 定义日志使用的一些参数
 *
 */
public class SolromexLogger {

    public static final String TAG = "SolromexLogger";
    public static final String dateFormatString = "yyyy-MM-dd";

    /**
     * 根路径
     */
    public static String getRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/log/";
    }

    /**
     * This cache is a plain HashMap guarded by the class lock, and each caller gets its own
     * copy of the cached SimpleDateFormat.
     */
    private final static HashMap<String, SimpleDateFormat> simpleFormatMap = new HashMap<>(5);

    /**
     * Creates one formatter per pattern the first time it is asked for, and returns copies of it after that.
     */
    public static synchronized SimpleDateFormat getDateFormat(String format) {
        if (simpleFormatMap.containsKey(format)) {
            return (SimpleDateFormat) simpleFormatMap.get(format).clone();
        }

        simpleFormatMap.put(format, new SimpleDateFormat(format));

        return (SimpleDateFormat) simpleFormatMap.get(format).clone();
    }
}

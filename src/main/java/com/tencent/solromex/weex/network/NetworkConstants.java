/*
 * Integer codes for network type and for request lifecycle messages, plus the log tag
 * WeexHttpClient uses for request and response logs.
 */
package com.tencent.solromex.weex.network;

/**
 * Description: weex支持的网络请求，常量类
 */
public final class NetworkConstants {

    public static final int NETWORK_TYPE_NONE   = -1;
    public static final int NETWORK_TYPE_WIFI   =  1;
    public static final int NETWORK_TYPE_MOBILE =  2;

    public static final int SUCCESS_MESSAGE = 0;
    public static final int FAILURE_MESSAGE = 1;
    public static final int START_MESSAGE   = 2;
    public static final int FINISH_MESSAGE  = 3;

    public static final String HTTP_RESPONSE_RESULT  = "weexhttp";   //http 返回日志

}

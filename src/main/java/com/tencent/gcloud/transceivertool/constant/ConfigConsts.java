/*
 * Holds SDK-wide settings as public static fields: the log tag and version, a release and a debug
 * set of service addresses, ping and task limits, request timing values, file size and count
 * limits, probe endpoints and a reporting source id. None of the fields is final, so any code can
 * reassign one at runtime and every later reader sees the new value. ReportBase reads the log tag,
 * the version and the source id.
 */
package com.tencent.gcloud.transceivertool.constant;

/**
 * Config for Enq SDK, can be used by developer.
 * */
public class ConfigConsts {

    /* log tag */
    public static String LOG_TAG = "ENQSDK";

    /**
     * Copied into every report as sdk_version when ReportBase.init runs.
     */
    public static String VERSION = "1.0.4";

    /**
     * Release set; the DEBUG_ fields below use the same three names. The v6 IP address is
     * identical in both sets, so switching sets changes only the other two addresses.
     */
    public static String RELEASE_LDNS_HOST_URL = "https://release.service.example/probe_redis";
    public static String RELEASE_CLOUDCONFIG_URL = "https://release.service.example/probe_server";
    public static String RELEASE_V6IP_HOST_URL = "https://ipcheck.service.example/getip";

    public static String DEBUG_LDNS_HOST_URL = "https://staging.service.example/probe_redis";
    public static String DEBUG_CLOUDCONFIG_URL = "https://staging.service.example/probe_server";
    public static String DEBUG_V6IP_HOST_URL = "https://ipcheck.service.example/getip";

    /* 默认PING配置 */
    public static int DEFAULT_PING_COUNT = 3;
    public static int DEFAULT_PING_SIZE = 16;
    public static int MAX_TASK_NUM = 5; /* 任务数 */
    public static int MAX_RANGE_SIZE = 200;  /* 限定个数，比如跟踪，路由检测的最大单次 */


    /* 接口访问相关配置 */
    public static int MAX_HTTPSTIME = 3000;
    public static int MAX_SOCKTIME = 1500;
    public static int MAX_HTTPTIME = 1000;
    public static int MAX_SLEEPTIME = 2000;
    public static int MAX_EXECUTE_COUNT = 3;


    /*峰值配置*/
    public static int FILE_COMPRESS_MAXSIZE = 20 * 1024 * 1024; /* 20M */
    public static int FILE_DEFAUT_MAXNUM = 10;
    public static int FILE_DEFAUT_MAXSIZE = 20 * 1024 * 1024; /* 20M */
    public static int MIN_OSVERSON = 21;
    public static int MIN_QUERY_TASKCLOUD_INTERVAL = 10 * 1000;
    public static int MAX_TASKLIST_SIZE = 100;


    /**
     * The v6 host keeps its square brackets, which an IPv6 literal needs when it is placed inside
     * a URL.
     */
    public static String PROBE_HOST_V4 = "203.0.113.17";
    public static String PROBE_HOST_V6 = "[2001:db8::406]";
    public static int PROBE_UDP_PORT = 6666;
    public static int PROBE_TCP_PORT = 8888;

    /**
     * Passed as the first argument of both reflective report calls in ReportBase.
     */
    public static int TDM_SRCID = 20014;

    /* COS账号信息 */
    public static String COS_DEFAULT_APPID = "YOUR_COS_APPID";
    public static String COS_DEFAULT_BUCKET = "transceivertool";
    public static String COS_DEFAULT_DOMAIN = ".myqcloud.com";


    public static String DEBUG_LOG_FILE = "ENQ.log";

}

/*
 * Holds the string field names under which report events store their values, in three groups:
 * common device and app fields, network request timing and failure fields, and live playback
 * fields. The classes hold only constants, which callers pass as keys to TVKProperties.put, as
 * TVKHttpReporter does with the cgi group. Some constants share one wire name, such as the two
 * module_id and the two retry_times keys, so either constant of a pair writes the same field.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.common;

/**
 * Only a namespace for the nested constant classes; it has no state or methods.
 */
public class TVKReportKeys {

    /**
     * Field names shared across report types. Sixteen of them, from guid and os_ver through mac
     * and current_time, match the keys that TVKCommonReport.getRequiredReportValue writes. That
     * method writes string literals rather than these constants, so changing a value here does not
     * change what it sends. The cpu, disk and memory keys are written by neither TVKCommonReport
     * nor TVKHttpReporter.
     */
    public static final class common {

        /** 启动播放sdk时间 */
        public static final String COMMON_STARTTIME = "stick";

        /** cpu 核数：int 型 */
        public static final String COMMON_CPU_CORE_NUM = "cpu_core_num";

        /** cpu 最大频率：int 型 */
        public static final String COMMON_CPU_MAX_FREQ = "cpu_max_freq";

        /** cpu 当前频率：int 型 */
        public static final String COMMON_CPU_CURRENT_FREQ = "cpu_current_freq";

        /**
         * Available and total size for external storage; the internal and root storage keys below
         * follow the same available/total pairing.
         */
        public static final String COMMON_DISK_EXTERNAL_AVAILABLE = "disk_external_available";
        public static final String COMMON_DISK_EXTERNAL_TOTAL     = "disk_external_total";

        public static final String COMMON_DISK_INTERNAL_AVAILABLE = "disk_internal_available";
        public static final String COMMON_DISK_INTERNAL_TOTAL     = "disk_internal_total";

        public static final String COMMON_DISK_ROOT_AVAILABLE = "disk_root_available";
        public static final String COMMON_DISK_ROOT_TOTAL     = "disk_root_total";

        /**
         * 启动播放jni时间
         */

        public static final String COMMON_STARTTIME_JNI = "stick_jni";

        /** 激活时间 */
        public static final String COMMON_ACTIVATETIME = "activate_time";

        /** 激活时间（jni） */
        public static final String COMMON_ACTIVATETIME_JNI = "activate_time_jni";

        /** guid */
        public static final String COMMON_GUID = "guid";

        /**
         * TVKCommonReport fills this from TVKVcSystemInfo.getOsVersion, while os_ver_int carries
         * Build.VERSION.SDK_INT.
         */
        public static final String COMMON_OSVER = "os_ver";

        public static final String COMMON_OSVER_INT = "os_ver_int";

        /** application 所在的包名 */
        public static final String COMMON_APP_PACKAGE = "app_package";

        /** imsi */
        public static final String COMMON_IMSI = "imsi";

        /** imei */
        public static final String COMMON_IMEI = "imei";

        /** mcc */
        public static final String COMMON_NETMCC = "mcc";

        /** mnc */
        public static final String COMMON_NETMNC = "mnc";

        public static final String COMMON_MAIN_LOGIN = "main_login";

        public static final String COMMON_OPEN_ID = "openid";

        /** 应用（apk）的版本号 */
        public static final String COMMON_APPVER = "app_ver";

        /** 播放器的版本号 */
        public static final String COMMON_PLAYER_VER = "play_ver";

        /** 业务类型 */
        public static final String COMMON_BIZ_TYPE = "biz_type";

        /** Android平台:2 */
        public static final String COMMON_DEVTYPE = "devtype";

        /** 设备ID（平台） */
        public static final String COMMON_DEVICEID = "devid";

        /** qq */
        public static final String COMMON_QQ = "qq";

        /**
         * 网络类型
         */
        public static final String COMMON_NETTYPE = "net_type";

        /**
         * 移动网络类型
         */
        public static final String COMMON_MOBILE_NETWORK_TYPE = "mobile_network_type";

        /** MAC地址 */
        public static final String COMMON_MAC = "mac";

        /** 当前时间 */
        public static final String COMMON_CURRENT_TIME = "current_time";

        /**
         * 事件时间
         */
        public static final String COMMON_EVENT_TIME = "event_time";

        /**
         * Request-context fields that neither TVKCommonReport nor TVKHttpReporter writes.
         */
        public static final String COMMON_MARKETID     = "market_id";
        public static final String COMMON_USER_IP      = "user_ip";
        public static final String COMMON_VINFO_DRM    = "drm";
        public static final String COMMON_VINFO_ENC    = "enc";
        public static final String COMMON_RETRY_TYPE   = "retry_type";
        public static final String COMMON_PAY_TYPE     = "pay_type";

        public static final String COMMON_DOWNLOAD_AVG_SPEED = "p2p_download_avg_speed";

        public static final String COMMON_RESOLUTION = "rslt";

        /**
         * 播放序列号
         */
        public static final String COMMON_PLAY_SERIAL_NUM = "play_serial_number";

        public static final String COMMON_DEVMODEL    = "dev_model";
        public static final String COMMON_OS_BUILD_DISPLAY  = "os_build_display";

        public static final String COMMON_MEM_TOTAL = "mem_total";
        public static final String COMMON_MEM_AVAILABLE = "mem_available";

        public static final String COMMON_INSTALLTIME = "install_time";
        public static final String COMMON_VUSER_ID  = "vuserid";

        //额外信息
        public static final String COMMON_EXTRAINFO = "extraInfo";
        /**
         * Has the same wire name as COMMON_EXTRAINFO and as player_live_process.KEY_EXTRA_INFO, so
         * all three constants name one field.
         */
        public static final String COMMON_EXTRA_INFO = "extraInfo";

        public static final String COMMON_SEQUENCE = "report_sequence";
    }

    /**
     * Field names for network request reports. TVKHttpReporter writes module_id, req_url,
     * err_code, ckey and retry_times into both its duration and exception events. It writes
     * conn_time and req_duration only into duration events, and exception_desc only into exception
     * events.
     */
    public static final class cgi {
        /**
         * 字段： 模块id
         */
        public static final String                                   CGI_DURATION_MODULEID                   = "module_id";

        /**
         * Same wire name as common.COMMON_BIZ_TYPE, which getRequiredReportValue already fills
         * with the player channel id.
         */
        public static final String                                   BIZ_TYPE                  = "biz_type";

        /** 字段： 请求url 值：请求的url */
        public static final String                                   CGI_DURATION_REQUESTURL                 = "req_url";

        /** 字段：服务器ip */
        public static final String                                   CGI_DURATION_REQUESTIP                  = "svr_ip";

        /** 字段：开始/退出 */
        public static final String                                   CGI_DURATION_START_EXIT                 = "action_type";

        /** 字段：连接耗时 */
        public static final String                                   CGI_DURATION_CONNECTION_DURATION        = "conn_time";

        /** 字段：请求耗时 */
        public static final String                                   CGI_DURATION_READDATA_DURATION          = "req_duration";

        /** 字段：激活时长 */
        public static final String                                   CGI_DURATION_TOTALDURATION              = "active_time";

        /** 字段：错误号 */
        public static final String                                   CGI_EXCEPTION_ERRORNO                   = "err_code";

        /** 字段： 模块id */
        public static final String                                   CGI_EXCEPTION_MODULEID                  = "module_id";

        /** 请求的url */
        public static final String                                   CGI_EXCEPTION_REQUESTURL                = "req_url";

        /**
         * Receives the Throwable text after TVKHttpReporter has replaced an empty value with a
         * placeholder and trimmed text longer than 1002 characters to 1000.
         */
        public static final String                                   CGI_EXCEPTION_DESC                      = "exception_desc";

        /**
         * Same wire name, retry_times, as CGI_DURATION_RETRYTIMES. TVKHttpReporter uses this
         * constant in exception events and the other one in duration events.
         */
        public static final String                                   CGI_EXCEPTION_RETRAY_TIMES              = "retry_times";

        /** 外部调用所使用的app */
        public static final String                                   CGI_DURATION_EXTERNAL_APP = "call_type";
        /**
         * Both events in TVKHttpReporter write this field; the public overloads that take no ckey
         * argument put null here.
         */
        public static final String                                   CGI_GETVINFO_CKEY         = "ckey";
        public static final String                                   CGI_DURATION_RETRYTIMES   = "retry_times";


    }

    /**
     * Field names for live playback reports. Several repeat ideas from the common group under
     * different wire names, such as appver instead of app_ver and biz instead of biz_type, so a
     * value put under a common key does not show up under the matching live key.
     */
    public static final class player_live_process {
        public static final String                                   KEY_LIVE_PID        = "livepid";
        public static final String                                   KEY_GETURLTIME      = "geturltime";
        public static final String                                   KEY_CNNTIME         = "cnntime";
        public static final String                                   KEY_BLOCKTIME       = "blocktime";
        public static final String                                   KEY_BLOCKCOUNT      = "blockcount";
        public static final String                                   KEY_PRDLENGTH       = "prdlength";
        public static final String                                   KEY_SDTFORM         = "sdtfrom";
        public static final String                                   KEY_SERVERIP        = "xserverip";
        public static final String                                   KEY_ERRORCODE       = "errorcode";
        public static final String                                   KEY_CLIENTIP        = "clientip";
        public static final String                                   KEY_IQQ             = "iqq";
        public static final String                                   KEY_MAXSPEED        = "maxspeed";
        public static final String                                   KEY_DOWNSPEED       = "downspeed";
        public static final String                                   KEY_CDN       = "cdn";
        public static final String                                   KEY_RECNNCOUNT      = "recnncount";
        public static final String                                   KEY_FREETYPE        = "freetype";
        public static final String                                   KEY_FPLAYERVER        = "fplayerver";

        public static final String                                   KEY_FULLCODE        = "fullecode";
        public static final String                                   KEY_DSIP            = "dsip";
        public static final String                                   KEY_SWITCH          = "switch";
        public static final String                                   KEY_DURL            = "durl";
        public static final String                                   KEY_SEQ             = "seq";
        public static final String                                   KEY_PLAYERTYPE      = "playertype";
        public static final String                                   KEY_CMD             = "cmd";
        public static final String                                   KEY_USE_P2P         = "use_p2p";
        public static final String                                   KEY_P2PPlay         = "p2p_play";
        public static final String                                   KEY_P2PVER          = "p2pver";
        public static final String                                   KEY_LIVETYPE        = "live_type";
        /**
         * 延时信息
         */
        public static final String                                   KEY_LIVE_DELAY      = "live_delay";

        /**
         * Identity and billing fields; guid, devtype and app_package match the common wire names,
         * while appver and biz do not.
         */
        public static final String                                   KEY_WX_OPEN_ID                          = "wx_openid";
        public static final String                                   KEY_GUID                                = "guid";
        public static final String                                   KEY_IS_PAY                              = "ispay";
        public static final String                                   KEY_IS_USER_PAY                         = "isuserpay";
        public static final String                                   KEY_APPVER                              = "appver";
        public static final String                           KEY_BIZ_TYPE                        = "biz";
        public static final String                                   KEY_DEVTYPE                             = "devtype";
        public static final String                                   KEY_APP_PACKAGE                         = "app_package";
        public static final String                                   KEY_VIEW_ID                             = "viewid";
        public static final String                                   KEY_PROGURL                             = "progurl";

        public static final String                                   KEY_PROGID                              = "progid";
        public static final String                                   KEY_LOADING                             = "loadingtime";
        public static final String                                   KEY_PLAYAD       = "playad";
        public static final String                                   KEY_PLAYNO                              = "playno";


        /** 是否是回看 */
        public static final String KEY_LOOKBACK = "lookback";
        /** 首包时间 */
        public static final String KEY_GET_STREAM_DATA_TIME = "get_stream_data_duration";
        public static final String KEY_GET_SYNC_FRAME_TIME  = "get_sync_frame_duration";
        public static final String KEY_PLAY_TIME            = "playtime";

        public static final String KEY_EXTRA_INFO           = "extraInfo";
    }
}

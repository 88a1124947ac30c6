/*
 * Holds the key names for a global shared-preference store, plus one default value. Stored data
 * lives under each constant's literal string, not its Java name, so editing a value leaves earlier
 * data under the old key. Names ending in an underscore are prefixes that get a suffix appended
 * before use.
 */
package com.zennoren.lib.sharepreference;

/**
 * 全局数据存这里
 */

public class GlobalSPConstant {
    /**
     * Name of the preference file itself, not a key inside it.
     */
    public static final String GLOBAL_ONLY_SP_NAME = "global_sp";
    public static final String CRASH_FILE_PREFIX = "crash_file_prefix";
    public static final String CRASH_LAST_TIME = "crash_last_time";
    public static final String LOGIN_PLATFORM = "platform";
    public static final String MAIN_TCLS_USE_NEW_PARAM = "main_tcls_use_new";//是否使用新的主控监测参数,和key、iv要一直同步
    public static final String RES_LOAD_SRC = "res_load_src";//主控资源加载失败情况
    public static final String MAIN_TCLS_NEW_RES_READY = "main_tcls_new_res_ready"; // 主控新资源是否准备就绪
    public static final String QAV_SIG = "qav_sig"; // qav 鉴权key
    public static final String QAV_SIG_LAST_TIME = "qav_sig_last_time"; // qav 鉴权key上次获取时间
    public static final String QAV_SIG_EXPIRE_TIME = "qav_sig_expire_time"; // qav 鉴权key有效期

    public static final String USER_REGISTER_TIME = "user_register_time"; // 用户注册时间
    public static final String SWITCH_GAME_BG_MUSIC = "bg_music_switch"; // 背景音乐开关
    public static final String SWITCH_GAME_MUSIC = "game_music_switch"; // 游戏音效开关
    public static final String IS_RN_DEBUG = "rn_debug"; // RN 调试模式
    public static final String DEBUG_ENABLE_TEST_UNLIMITED_MODE = "enable_test_unlimited_mode"; //调试模式开启测试无限街区模式
    public static final String DEBUG_ENABLE_ROOM_RESUME = "enable_room_resume"; //调试模式开启重连回房间
    public static final String DEBUG_CHANNEL_ID = "debug_channel_id";
    public static final String APOLLO_NOTICE_BEFORE_LOGIN_LAST_TIME = "apollo_before_login_last_notice_time";
    public static final String APOLLO_NOTICE_AFTER_LOGIN_LAST_TIME = "apollo_after_login_last_notice_time";
    public static final String APOLLO_NOTICE_BEFORE_LOGIN_LAST_ID = "apollo_before_login_last_notice_id";
    public static final String APOLLO_NOTICE_AFTER_LOGIN_LAST_ID = "apollo_after_login_last_notice_id";
    public static final String IS_TRACING_LOGGER_OPEN = "is_tracing_logger_open"; //是否开启性能追踪器
    /**
     * Prefix key: the caller appends a suffix to form the real key.
     */
    public static final String GAME_TCLS_UPDATE_RESOURCE_VERSION = "apolloresc_version_gametcls_";
    public static final String GAME_TCLS_UPDATE_RESOURCE_TIMESTAMP = "apolloresc_timestamp_gametcls_";
    /**
     * Built by concatenation, so it resolves to "apolloresc_timestamp_gametcls_local_task_",
     * another prefix.
     */
    public static final String GAME_TCLS_UPDATE_RESOURCE_LOCAL_TASK_TIMESTAMP = GAME_TCLS_UPDATE_RESOURCE_TIMESTAMP + "local_task_";
    /**
     * The v2 keys are separate from the "_1" keys below, so a value written under one set is never
     * read through the other.
     */
    public static final String UPDATE_RESOURCE_VERSION_V2 = "apolloresc_version_v2";
    public static final String UPDATE_RESOURCE_TIMESTAMP_V2 = "apolloresc_timestamp_v2";
    public static final String LASY_COPY_INNER_RESOURCE_TIMESTAMP_V2 = "copyed_resc_timestamp_v2";

    public static final String LASY_COPY_INNER_RESOURCE_TIMESTAMP = "copyed_resc_timestamp_1";
    public static final String UPDATE_RESOURCE_VERSION = "apolloresc_version_1";
    public static final String UPDATE_RESOURCE_TIMESTAMP = "apolloresc_timestamp_1";
    /**
     * Prefix key, like the other constants ending in an underscore.
     */
    public static final String LAST_TCLS_RESOUCE_DIRECTORY_MODIFIED_TIME_ = "last_tcls_resource_directory_modified_time_";
    public static final String LAST_TCLS_RESOUCE_DIRECTORY_MODIFIED_TIME_V2 = "last_tcls_resource_directory_modified_time_v2";
    public static final String LAST_NETWORK_CHANGE = "last_network_change";
    public static final String LAST_CHECK_UPDATE_RESOURCE_TIME = "last_check_update_resource_time";
    public static final String LAST_DIR_SERVER_TIME = "last_dirserver_time";
    public static final String LAST_MAIN_SERVER_ID = "last_mainserver";
    public static final String SERVER_URL_TYPE = "server_url_types";
    public static final String LBS_LOCATION = "lbs_location";
    /**
     * The web-game keys in this group are all prefixes that need a suffix appended.
     */
    public static final String LAST_LOADED_CONSOLE_WEB_GAME_TCLS_TIME_FOR_DEBUG_ = "last_loaded_console_web_game_tcls_time_for_debug_";
    public static final String LAST_LOADED_ANCHOR_WEB_GAME_TCLS_TIME_FOR_DEBUG_ = "last_loaded_anchor_web_game_tcls_time_for_debug_";
    public static final String LAST_LOADED_CONSOLE_WEB_GAME_VERSION_ = "last_loaded_console_web_game_version_";
    public static final String LAST_LOADED_ANCHOR_WEB_GAME_VERSION_ = "last_loaded_anchor_web_game_version_";
    public static final String LAST_CONSOLE_WEB_GAME_DIRECTORY_MODIFIED_TIME_ = "last_console_web_game_directory_modified_time_";
    public static final String LAST_ANCHOR_WEB_GAME_DIRECTORY_MODIFIED_TIME_ = "last_anchor_web_game_directory_modified_time_";
    /**
     * Prefix key combined with a suffix to keep one minimized state per draggable window.
     */
    public static final String DRAGABLE_MINIMUM_STATE_ = "dragable_minimum_state_"; // 可拖动小屏的最小化状态
    public static final String SMOBA_GUIDE_HAS_SHOWN = "smoba_guide_has_shown"; // smoba引导是否已经显示过

    public static final String KEY_KAIHEI_ONLINE_USER_NUM = "kaihei_online_num";

    /**
     * Group of keys for the version-info prompt: version name, description, jump link, last shown
     * time and the need-update flag.
     */
    public static final String KEY_VERSION_INFO_VERSIONNAME = "version_info_versioname";
    public static final String KEY_VERSION_INFO_DESC = "version_info_desc";
    public static final String KEY_VERSION_INFO_JUMPURL = "version_info_jumpurl";
    public static final String KEY_VERSION_INFO_LAST_SHOWN = "version_info_lastshown";
    public static final String KEY_VERSION_INFO_NEEDUPDATE = "version_info_needupdate";

    /**
     * The stored string differs from the constant name, and existing data sits under that string
     * as written.
     */
    public static final String KEY_VERSION_INFO_NEWEST_VERSION_NOTES = "version_info_mewest_version_notes";
    public static final String KEY_VERSION_INFO_NEWEST_HIGHER_SUGGEST = "version_info_newest_higher_suggest";
    public static final String KEY_VERSION_INFO_NEWEST_JUMP_URL = "version_info_newest_jump_url";

    /**
     * The trace-record flag, start time and file name are separate keys, so each has to be updated
     * on its own.
     */
    public static final String KEY_TRACE_RECORD_FLAG = "key_trace_record_flag";
    public static final String KEY_TRACE_RECORD_START_TIME = "key_trace_record_start_time";//只记录开始时间，不记录是否已经开始记录
    public static final String KEY_TRACE_RECORD_FILE_NAME = "key_trace_record_file_name";

    public static final String KEY_VIDEO_PLAY_END_TIME = "key_video_play_end_time";//记录上次播放完成时间

    /**
     * A default value rather than a key name.
     */
    public static final String DEFAULT_ENV_TYPE = "1";
}

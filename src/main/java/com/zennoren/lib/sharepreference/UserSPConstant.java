/*
 * Collects the names under which user-level values are stored; the class has only public static
 * final String constants and no methods or state. Because each value is a compile-time constant,
 * any reader and writer using the same constant agree on the key. Changing a value leaves data
 * saved under the old key in place but unread. Values ending in an underscore act as prefixes:
 * appending a suffix gives one key per suffix. For example, 'game_home_data_' followed by '7'
 * gives 'game_home_data_7'.
 */
package com.zennoren.lib.sharepreference;

/**
 * 用户级别SharePreference的参数和KEY
 */
public class UserSPConstant {

    // 最近登陆时间
    public static final String LAST_LOGIN_TIMESTAMP = "last_login_timestamp";

    //从服务器获取的签到信息：是否签到以及连续签到次数
    public static final String CHECK_IN_DATA        = "check_in_data";

    //cymini标记用户额外的标志位；
    public static final String USER_EXTRA_FLAGS = "user_extra_flag";

    // 是否显示签到补签信息 true:已经签到 false: 尚未签到
    public static final String CHECK_IN_FLOAT      = "check_in_float";


    /**
     * The value's word order differs from the name, so stored data holds
     * 'last_update_online_time'.
     */
    public static final String LAST_ONLINE_UPDATE_TIME = "last_update_online_time";

    /**
     * The name's HEAD_URL becomes the single word 'headurl' in the stored value.
     */
    public static final String CURRENT_MODIFY_HEAD_URL = "current_modify_headurl"; 

    //最后推荐好友的时间
    public static final String LAST_RECOMMEND_FRIENDS_TIME   = "last_recommend_friends_time";

    /**
     * These four keys share the start 'server_version_' but are full keys, since none of them ends
     * in an underscore.
     */
    public static final String SERVER_VERSION_FOLLOW_LIST = "server_version_followlist";
    public static final String SERVER_VERSION_FANS_LIST = "server_version_fanslist";
    public static final String SERVER_VERSION_BLACK_LIST = "server_version_blacklist";
    public static final String SERVER_VERSION_MAX_MSG_ID = "server_version_max_msg_id";

    // 是否有新的圈子
    public static final String HAS_NEW_CIRCLE = "has_new_circle";

    /**
     * A full key, unlike LAST_KICK_BY_ANCHOR_TIME_ further down, which ends in an underscore and
     * acts as a prefix.
     */
    public final static String KICK_BY_MANITO_TIME = "kick_by_manito_time";

    // 最后选择的游戏模式
    public final static String LAST_SELECT_GAME_MODE = "last_select_game_mode_";

    //最后选择的视频分辨率、音量值
    public static final String LAST_SELECT_MOVIE_RESOLUTION = "last_select_movie_resolution";
    /**
     * A full key like the resolution key above, so the store keeps one value for each.
     */
    public static final String LAST_SELECT_MOVIE_VOLUME = "last_select_movie_volume";

    // 关注列表版本
    public static final String REQ_FOLLOW_CLIENT_VERSION = "req_follow_client_version";
    // 关注列表备注名字版本
    public static final String REQ_FOLLOW_REMARK_CLIENT_VERSION_NEW = "req_follow_remark_client_version_new";

    // 是否有新的粉丝
    public static final String HAS_UNREAD_FANS_FLAG = "has_unread_fans_flag";
    // 最后粉丝的时间戳
    public static final String LAST_FANS_TIMESTAMP = "last_fans_timestamp";

    // 语音被禁用前的开关状态
    public static final String VOICE_SWITCH_BEFORE_DISABLED_ANCHOR  = "voice_before_disabled_anchor";
    /**
     * The two voice keys differ only in their last word, so each keeps its own saved state.
     */
    public static final String VOICE_SWITCH_BEFORE_DISABLED_GANGUP  = "voice_before_disabled_gangup";

    // 最近使用的表情包
    public static final String LAST_STICKER_PACKAGES  = "last_sticker_packages";

    /**
     * Both are prefixes. Keys built from 'game_rank_infos_' cannot collide with keys built from
     * 'own_game_rank_info_', because the two start with different characters.
     */
    public static final String GAME_RANK_INFOS  = "game_rank_infos_";
    public static final String OWN_GAME_RANK_INFO = "own_game_rank_info_";

    /**
     * WEB_GAME_DATA and WEB_GAME_PK_HISTORY are prefixes, while WEB_GAME_LOAD_FROM_SDCARD has no
     * trailing underscore and names a single value.
     */
    public static final String WEB_GAME_DATA = "web_game_data_";
    public static final String WEB_GAME_LOAD_FROM_SDCARD = "web_game_load_from_sdcard";
    public static final String WEB_GAME_PK_HISTORY = "web_game_pk_history_";

    // 真心话大冒险
    //是否已确认过游戏规则
    public static final String HAS_CONFIRM_TRUTH_GAME_RULE = "has_confirm_truth_game_rule";

    //王者英雄
    //用于判断当前是否需要刷新缓存
    public static final String REQ_GAME_ROLE_HERO_INFO_CLIENT_VERSION = "req_game_role_hero_info_client_version";

    // 表情包展示
    public static final String STICKER_PACKAGE_SHOW = "sticker_package_show_";

    public static final String CACHE_CIRCLE_ID_LIST = "cache_circle_id_list";
    
    /**
     * Both the name and the value end in an underscore, marking a prefix.
     */
    public final static String CHAT_FRAGMENT_HAS_CLOSE_FOLLOW_LAYER_ = "chat_fragment_has_close_follow_layer_";

    public static final String HAS_COMMITED_PROFILE                 = "has_commited_profile";
    public static final String HAS_NEW_FRIEND_ARTICLE = "has_new_friend_article";
    public static final String LAST_FRIEND_ARTICLE_ID = "last_friend_article_id";
    public static final String LAST_MOMENT_CIRCLE_ARTICLE_ID  = "last_friend_article_id";

    public static final String DISCOVERY_LAST_TIME_DISCOVERY_FILTER = "discovery_last_time_discovery_filter";

    //分享引导相关的
    public static final String HAS_SHOW_SHARE_GUIDE = "has_show_share_guide";
    /**
     * Extends the previous value with '_personal', so the two flags are separate entries.
     */
    public static final String HAS_SHOW_SHARE_GUIDE_PERSONAL = "has_show_share_guide_personal";
    /**
     * 当前信用分
     */
    public static final String CUR_CREDIT_SCORE                     = "cur_credit_score";

    //聊天相关的
    
    public static final String HOME_PAGE_SP_DISTUBE_SWITCH_ = "home_page_sp_distube_switch_";
    /**
     * The three home-page keys are prefixes sharing the start 'home_page_sp_'. Appending the same
     * suffix to each still gives three distinct keys.
     */
    public static final String HOME_PAGE_SP_CHAT_TOP_SWITCH_ = "home_page_sp_caht_top_switch_";
    public static final String HOME_PAGE_SP_CHAT_DELETED_ = "home_page_sp_chat_deleted_";

    // 是否开启接收消息震动
    public static final String NEED_VIBRATE_WHEN_RECEIVE_MESSAGE = "need_vibrate_when_receive_message";

    // 是否开启接收消息声音
    public static final String NEED_SOUND_WHEN_RECEIVE_MESSAGE = "need_sound_when_receive_message";

    //发现页新好友动态的数量
    public static final String DISCOVER_NEW_FRIEND_ARTICLE_NUMBER = "discover_new_friend_article_number";

    //是否已插入助手欢迎消息
    public static final String HAS_INSERT_ASSISTANT_WELCOME_MSG = "has_insert_assistant_welcome_msg";
    
    //开黑
    public final static String KAIHEI_AB_KEY = "kaihei_ab_key";
    
    /**
     * The stored value drops the name's MAIN part: 'kaihei_list_last_time'.
     */
    public final static String MAIN_KAIHEI_LIST_LAST_TIME = "kaihei_list_last_time";
    public final static String KAIHEI_SETTING_MAGIC_INPUT = "kaihei_setting_magic_input";
    public final static String KAIHEI_MAGIC_INPUT_HINT_SHOWN = "kaihei_magic_input_hint_shown";
    
    public final static String KAIHEI_HOME_CLOUDGAME_TIPS_SHOWN = "kaihei_home_cloudgame_tips_shown";
    /**
     * Ends in an underscore, so unlike the cloud-game tips key above it acts as a prefix.
     */
    public final static String APPGAME_KAIHEI_TIPS_SHOWN = "appgame_kaihei_tips_shown_";
    /**
     * The shown and forbidden timestamps are separate keys that differ only in their middle word.
     */
    public final static String KAIHEI_INVITE_LAST_SHOWN_TIMESTAMP = "kaihei_invite_last_shown_timestamp";
    public final static String KAIHEI_INVITE_LAST_FORBIDDEN_TIMESTAMP = "kaihei_invite_last_forbidden_timestamp";
    
  //开黑房间最后的seqno
	public final static String KAIHEI_ROOM_LAST_SEQ_NO = "last_room_seqno";
	/**
	 * Not every value in this group starts with 'kaihei_'. 'last_room_seqno' and 'last_route_id'
	 * carry no such start despite their names.
	 */
	public final static String KEY_SQUARE_TAB_SELECTED = "key_square_tab_selected";
	public final static String KAIHEI_SELECTED_TAB = "kaihei_selected_tab";
	public static final String KAIHEI_ROOM_LAST_ROUTE_ROOMID = "last_route_id";
    public static final String LAST_KICKED_ANCHOR_ROOM = "kicked_anchor_room";
    /**
     * A prefix whose value differs in wording from its name:
     * 'time_been_kick_out_from_anchor_room_'.
     */
    public static final String LAST_KICK_BY_ANCHOR_TIME_ = "time_been_kick_out_from_anchor_room_";
    
    //记录是否点击过
    public final static String HAS_CLCIKED_TASK = "has_clicked_task";
    public final static String HAS_CLICK_ANCHOR_ADDITION = "has_click_anchor_addition";

    //最后离开聊天界面时间
    public final static String GAME_HOME_PAGE_CHAT_LAST_LEAVE_TIME_ = "game_home_page_chat_last_leave_time_id_";
    //最后已读消息id
    public final static String GAME_HOME_PAGE_CHAT_LAST_READED_MSG_ID_ = "game_home_page_chat_last_readed_msg_id_";

    // 多人首页离开时最后的 game id
    public static final String GAME_HOME_PAGE_CHAT_LAST_game_id_ = "game_home_page_chat_last_game_id_";

    //用户回复文章时间
    public final static String LAST_SEND_ARTICLE_MSG_TIME_          = "last_send_article_msg_time_";
    //feeds 第一个，最后一个Articleid
    public final static String FEEDS_FIRST_ARTICLEID                  = "feeds_first_articleid_";
    /**
     * Values ending in an underscore here are prefixes. ARTICLE_PERSONAL_HAS_MORE is a single full
     * key, 'article_has_more'.
     */
    public final static String FEEDS_LAST_ARTICLEID                   = "feeds_last_articleid_";
    public final static String ARTICLE_COMMENT_LIST_HASMORE           = "article_comment_hasmore_";
    public final static String FEEDS_ARTICLE_HAS_MORE                 = "feeds_article_hasmore_";
    public static final String ARTICLE_PERSONAL_HAS_MORE = "article_has_more";
    public final static String ARTICLE_COMMENT_LIST_VERSION           = "article_comment_version_";
    public final static String ARTICLE_LIKE_LIST_VERSION              = "article_like_version_";

    /**
     * Two full filter keys, each holding one value per store.
     */
    public final static String FEEDS_FILTER_DISTANCE                  = "feeds_filter_distance";
    public final static String FEEDS_FILTER_SOURCETYPE   = "feeds_filter_sourcetype";
    
    /**
     * Both the name and the value end in an underscore, marking a prefix.
     */
    public final static String HAS_CLOSE_OPERATE_ARTICLE_TAG_         = "has_close_operate_article_tag_";
    //不感兴趣的文章id
    public final static String ARTICLE_UNINTERESTED_ID_ = "article_uninterested_id_";
    //黑名单版本
    public final static String BLACK_LIST_CLIENT_VERSION = "black_list_client_version";

    // 成就相关标记
    public final static String ACHIEVEMENT_HAS_PUBLISH_ARTICLE      = "achievement_publish_article";
    /**
     * Both achievement flags are full keys, each stored once.
     */
    public final static String ACHIEVEMENT_HAS_ZONE_CHAT            = "achievement_zone_chat";

    //资料窗口是否弹出过
    public static final String PROFILE_WINDOW_IS_SHOWED = "profile_window_is_showed";

    /**
     * 新闻更新
     * 频道第一次更新时间
     */
    public static final String NEWS_FIRST_UPDATE_TIME = "news_first_update_time";

    // 新闻红点标记
    public static final String NEWS_RED_POINT_FLAG = "news_red_point_flag";
    /**
     * The value ends in an underscore and acts as a prefix, although the constant name does not.
     */
    public static final String NOTICE_LAST_SHOWN_TIME = "notice_shown_";
    public static final String ASSISTANT_NOTICE_ID_ = "assistant_notice_id_";
    //文章通知点击时间
    public final static String ARTICLE_NOTICE_CLICK_TIME_ = "article_notice_click_time_";

    /**
     * The NOTIFiCATION names use mixed case, but their stored values are all lower case.
     */
    public static final String NOTIFiCATION_TIP_CLOSEED = "notification_tip_closeed";
    // 通知栏弹窗
    public static final String NOTIFiCATION_DIALOG_ONCE = "notification_dialog_once";
    public static final String NOTIFiCATION_DIALOG_24_HOUR = "notification_dialog_24_hour";

    // 好友推荐通知免打扰
    public static final String FRIEND_RECOMMEND_DISTURB = "friend_recommend_disturb";
    // 通知栏动态免打扰
    public static final String ARTICLE_NOTIFY_DISTURB = "article_notify_disturb";

    /**
     * The value joins report and time into one word: 'last_lbs_reporttime'.
     */
    public static final String LAST_LBS_REPORT_TIME = "last_lbs_reporttime";
    public static final String BEEN_FRIEND_DIALOG = "friend_tips_dialog";

    /**
     * 是否展示过游戏列表底部下拉箭头的引导
     */
    public static final String SHOW_GAME_LIST_PULL_GUIDE_TIME = "show_game_list_pull_guide_time";

    /**
     * A full key, stored apart from the first-launch key below.
     */
    public static final String IS_FIRST_START_SMOBA_GAME = "is_first_start_smoba_game";
    // 是否第一次启动wz
    public static final String IS_FIRST_LAUNCH_WARZONE = "is_first_launch_wazrone";
    // 新手1v1游戏引导是否展示过
    public static final String NEW_USER_1V1_GAME_GUIDE_SHOWN = "new_user_guide_1v1_game_";


    /**
     * The value shortens the name's ENTERTAINMENT to 'enter'.
     */
    public static final String ENTERTAINMENT_LIST_PREVIEW_DISABLE = "enter_list_preview_disable";

    public static final String DIAMOND_NUM = "diamond_num";

    /**
     * 游戏期间上传过一次日志
     */
    public static final String IN_GAME_REPORTED = "in_game_reported";

    /**
     * 新手任务、游戏金币
     */
    public static final String TASK_IS_NEW_USER = "is_new_user_task";
    /**
     * The expiry time, the new-user flag and the coin count are three separate full keys.
     */
    public static final String TASK_NEW_USER_EXPIRE_TIME = "new_user_task_expire_time";
    public static final String GAME_COIN_NUM = "game_coin_num";

    /**
     * 王者英雄列表版本
     */
    public static final String GAMEROLE_HERO_LIST_CLIENT_VERSION = "gamerole_herolist_client_version";

    /**
     * A full key kept apart from the hero-info version key above, although both end in
     * '_client_version'.
     */
    public static final String REQ_GAME_ROLE_SKIN_INFO_CLIENT_VERSION  = "req_game_role_skin_info_client_version";

    /**
     * 商城上次购买时的角色信息
     */
    public static final String SHOP_LAST_TIME_BUY_ROLE_INFO = "shop_last_time_buy_role_info";

    /**
     * 开黑最后一次自动跳转的scheme
     */
    public static final String APPGAME_KAIHEI_LAST_AUTO_JUMP_SCHEME = "appgame_kaihei_auto_jump_scheme";

    /**
     * 收起状态下是否置顶消息
     */
    public static final String IS_PACK_UP_MESSAGE_TOP = "is_pack_up_message_top";

    //lbs 位置及更新时间
    public static final String LAST_LBS_LOCATION = "last_lbs_location";
    /**
     * These four are full keys. The two that start with 'feeds_' stay separate from
     * LAST_LBS_LOCATION and LBS_LAST_UPDATE_TIME.
     */
    public static final String LBS_LAST_UPDATE_TIME = "lbs_last_update_time";
    public static final String LAST_LBS_RECOMMEND_TIME = "last_lbs_recommend_time";
    public static final String FEEDS_LAST_LBS_LOCATION = "feeds_last_lbs_location";
    public static final String FEEDS_LAST_LBS_TIME = "feeds_last_lbs_time";

    /**
     * A prefix; each appended suffix gives its own entry.
     */
    public static final String GAME_HOME_DATA = "game_home_data_";

    /**
     * The value says 'friends_time' where the name says NUM_TIME.
     */
    public static final String LAST_GANGUP_NUM_TIME = "last_gangup_friends_time";

    public static final String LAST_GANGUP_RECOMMEND_TIME = "last_gangup_recommend_time";

    /**
     * 是否正在上传头像
     */
    public static final String IS_UPLOADING_AVATAR = "is_upload_avatar";
    /**
     * The dice and finger-guess values extend the 'has_click_ani_emoji' value, so all three flags
     * are separate entries.
     */
    public static final String HAS_CLICK_ANI_EMOJI = "has_click_ani_emoji";
    public static final String HAS_CLICK_ANI_EMOJI_DICE = "has_click_ani_emoji_dice";
    public static final String HAS_CLICK_ANI_EMOJI_FINGER_GUESS = "has_click_ani_emoji_finger_guess";

    /**
     * 礼物相关
     */
    public static final String LAST_GIFT_SEND_UID = "last_gift_send_uid";//最后一次送礼的uid
    public static final String LAST_GIFT_LIST_TIMESTAMP = "last_gift_list_timestamp";//最后一次拉取礼物列表的时间戳

    public static final String LAST_NOTIFICATION_PERMISSION_DIALOG_SHOW_TIME = "last_notification_permission_dialog_show_time";
    /**
     * Ends in an underscore and acts as a prefix.
     */
    public static final String HAS_SHOW_NEW_MEDAL_REDDOT_               = "has_show_new_medal_reddot_";

    public static final String FRIEND_LBS_LAST_UPDATE_TIME            = "friend_lbs_last_update_time";

    // FM
    public static final String FM_ROOM_ID                        = "fm_roomid";
    public static final String FM_NAME                           = "fm_name";
    public static final String FM_GET_SPEAK_LAST_TIME            = "fm_get_speak_time";
    /**
     * Only this FM key ends in an underscore and acts as a prefix. The room id, name and speak
     * time are single full keys.
     */
    public static final String FM_AUTHOR_HEART_LAST_TIME         = "fm_heart_time_";

    // 用户标准测试上一次触发时间
    public static final String USER_STANDARD_TEST_LAST_TIME      = "user_standard_test_last_time";

    // 自测上报
    public static final String SELF_DATA_REPORT_LASTTIME = "dr_lasttime";
    /**
     * The self-report keys share the short start 'dr_' rather than their names' wording.
     */
    public static final String SELF_DATA_REPORT_SHOWN_PAGEID = "dr_shown_pageid";
    public static final String SELF_DATA_REPORT_SHOWN_PRE_TIME = "dr_shown_pretime";
    public static final String SELF_DATA_REPORT_SHOWN_START_TIME = "dr_shown_starttime";

    /**
     * 是否展示过音乐聊天栏介绍
     */
    public static final String HAS_SHOW_MUSIC_CHAT_BAR_INTRODUCE = "has_show_music_chat_bar_introduce";

    /**
     * 是否展示过新注册大奖
     */
    public static final String HAS_SHOW_NEW_REGISTER_BIG_PRIZE = "has_show_new_register_big_prize";

    /**
     * 【开黑】麦序底部展示过陌生人收起
     */
    public static final String HAS_SHOW_STRANGER_PACK_UP = "has_show_stranger_pack_up";

    /**
     * 是否显示过“编辑个性资料”提示
     */
    public static final String HAS_SHOWN_EDIT_PROFILECARD_TIPS      = "has_shown_edit_profilecard";

    /**
     * A prefix; the trailing underscore separates it from any suffix appended after it.
     */
    public static final String CONSOLE_GAME_SOUND_ENABLE_ = "console_game_sound_enable_";

    public static final String HAS_SHOWN_MOMENTS_PUBLISH_MEDIA_ANIMATION = "has_shown_moments_publish_animation";
    /**
     * The animation and notice flags differ only in their last word, so each is stored apart.
     */
    public static final String HAS_SHOWN_MOMENTS_PUBLISH_MEDIA_NOTICE = "has_shown_moments_publish_notice";

    /**
     * Ends in an underscore and acts as a prefix.
     */
    public static final String HAS_UPLOAD_LOG_BY_GM_ACTION_ = "has_upload_log_by_gm_action_";

    /**
     * The value shortens the name and has no 'last': 'unity_notify_groupinfo'.
     */
    public static final String UNITY_NOTIFY_LAST_GROUPINFO = "unity_notify_groupinfo";
}

/*
 * Holds the event codes and parameter keys that BeaconReporter sends through UserAction, grouped
 * by app area: login, rooms and matching, in-game actions, gifts and shop, groups, chat and
 * settings. Callers pass a field's value as the eventId, so the string value, not the field name,
 * is what gets reported. Several names differ from their values; for example, login_autologin
 * reports "login_autologin_times". Only CODE_OK, EVENT_LOGIN and EVENT_NETWORK_REQUEST are final.
 * The other fields are plain static strings that any code could reassign at runtime.
 */
package com.tencent.solromex.social.core.report.beacon;

public class BeaconConstants {

    /**
     * reportWithErrorCode marks an event successful only when its errorCode equals this 0, so a
     * code of 3 is sent with success false.
     */
    public static final int CODE_OK = 0;

    // 登录流程
    public static String login_page = "login_page";    // 登录界面被启动次数
    /**
     * From here down, compare by value rather than field name when tracing an event, since the
     * names and reported strings often differ.
     */
    public static String login_autologin = "login_autologin_times";//登录过程中qq自动登录的次数
    public static String login_qqlogin_success = "login_success_qqlogin";//登录过程中qq自动登录返回成功的次数
    public static String login_openapp = "login_launch_app";//登录的最后一步用户进入到app的次数
    public static String login_autologin_success = "login_autologin_success";//登录成功的用户需要执行autologin操作
    public static String login_btn_click = "login_btn_click";   // 点击登录按钮

    /**
     * These two report login_resource_success and login_resource_failed, wording that does not
     * follow the field names.
     */
    public static String login_res_update_success = "login_resource_success";//登录资源更新成功的次数
    public static String login_res_update_fail = "login_resource_failed";//登录资源更新失败的次数
    /**
     * Sent as login_success_apollo, not as anything named after server connection.
     */
    public static String login_server_connected = "login_success_apollo";//登录服务器连接成功的次数
    public static String login_server_login_success = "login_success_svrlogin";//服务器登录返回成功的次数

    /**
     * Being static final with a literal value, this is a compile-time constant that Java copies
     * into calling classes, so changing it needs those callers rebuilt.
     */
    public static final String EVENT_LOGIN = "login";

    public static String relation_nearby_person = "relation_nearby_person"; // 我的周边

    /**
     * The map key under which reportWithErrorCode stores the code as decimal text; for example,
     * errorCode -5 becomes the entry errorcode = "-5".
     */
    public static String key_param_error_code = "errorcode";

    /**
     * Every network call reported by reportNetwork shares this one event code, with the command
     * and result carried in its "cmd" and "code" params.
     */
    public static final String EVENT_NETWORK_REQUEST = "network_request";

    //钻石兑换金币
    public static String diamond_exchangegold_buy = "diamond_exchangegold_buy";

    //盲测组队
    //选中盲测进入界面
    public static String standard_test_start = "standard_test_start";
    //标准化组队
    public static String standard_test_success = "standard_test_success";
    //平均时间的统计
    public static String standard_test_duration = "standard_test_duration";


    //搜索
    public static String search_group = "search_group";
    public static String search_room = "search_room";


    /**
     * Both update events use different values from their names: update_tap_download and
     * update_show_popup.
     */
    public static String update_dialog_click_confirm = "update_tap_download";      // 点击应用更新的确定按钮
    public static String update_show_dialog = "update_show_popup";      // 弹出应用更新对话框

    public static String group_invite_complete = "group_invite_complete";

    /**
     * Opening the icon chooser. Reported separately from group_choose_icon_complete on the next
     * line.
     */
    public static String group_choose_icon = "group_choose_icon";
    public static String group_choose_icon_complete = "group_choose_icon_complete";

    // 创建小队
    public static String create_group = "create_group";
    /**
     * Opening and completing the icon choice while creating a group are two separate events,
     * matching the pair above.
     */
    public static String create_group_change_icon = "create_group_change_icon";
    public static String create_group_choose_icon_complete = "create_group_choose_icon_complete";
    public static String create_group_do_create = "create_group_do_create";

    // 统计点到我的页面的统计
    public static String profile_owner = "profile_owner";
    public static String profile_owner_click_group = "profile_owner_click_group";
    public static String profile_guest = "profile_guest";
    public static String profile_guest_click_group = "profile_guest_click_group";

    // 统计点击关系链
    public static String relation_click_friend = "relation_click_friend";
    public static String relation_click_group = "relation_click_group";
    public static String relation_add_friend = "relation_add_friend";
    public static String relation_add_group = "relation_add_group";
    public static String relation_expand_friends_list = "relation_expand_friends_list";
    public static String relation_shrink_friends_list = "relation_shrink_friends_list";
    public static String relation_expand_group_list = "relation_expand_group_list";
    public static String relation_shrink_group_list = "relation_shrink_group_list";
    public static String relation_search = "relation_search";

    // 服务器连接和匹配用时
    public static String match_getroomdata_success = "room_initial_success";//相应服务器返回成功
    /**
     * Room and matching events all report room_* values, so pair them by value.
     * match_route_timeout_request sends room_routeinfo_failed, while its _success and _fail
     * siblings send room_timeout_routeinfo_get and room_timeout_routeinfo_error.
     */
    public static String match_getroomdata_fail = "room_initial_error";//相应服务器返回失败
    public static String match_enter_qav_room_success = "room_voice_success";//进入qav房间成功
    public static String match_enter_qav_room_fail = "room_voice_error";//进入qav房间失败
    public static String match_route_push_get = "room_routeinfo_success";//路由push更新成功
    public static String match_route_timeout_request = "room_routeinfo_failed";//路由push更新失败
    public static String match_route_timeout_request_success = "room_timeout_routeinfo_get";//请求更新路由成功
    public static String match_route_timeout_request_fail = "room_timeout_routeinfo_error";//请求更新路由失败

    // 个性信息修改
    public static String edit_usernfo_page = "edit_usernfo_page";//进入页面
    public static String userinfo_edit_avatar = "userinfo_edit_avatar";//修改头像
    public static String userinfo_edit_nick = "userinfo_edit_nick";//修改昵称
    public static String userinfo_edit_sex = "userinfo_edit_sex";//修改性别

    //游戏内普通、阵营规则页面统计、喇叭功能统计
    public static String game_enter_room_page = "_room_page";
    public static String game_rule = "_rule";
    public static String game_setting = "_setting";
    public static String game_sound_turn_on = "_sound_on";
    public static String game_sound_turn_off = "_sound_off";
    public static String game_only_see_judge = "_only_see_judge";
    public static String game_bgm_turn_on = "_bgm_on";
    public static String game_bgm_turn_off = "_bgm_off";
    public static String game_room_look_role_dialog = "_char_check";
    /**
     * The one value in this block without a leading underscore, so it stands as a full code like
     * the events outside the block.
     */
    public static String game_hall = "game_hall";
    public static String game_room_psd_on_success = "_password_set";
    public static String game_room_psd_off_success = "_password_off";
    public static String game_campaign_sheriff = "_campaign_sheriff";
    public static String game_quit_room = "_quit_room";
    public static String game_open_seat = "_open_seat";
    public static String game_close_seat = "_close_seat";
    public static String game_owner_kick = "_owner_kick";
    public static String game_start = "_start";
    public static String game_invite = "_invite";
    public static String game_hunter_takeaway = "_hunter_takeaway";
    public static String game_defend = "_defend";
    public static String game_wolf_do_kill = "_wolf_do_kill";
    public static String game_witch_save = "_witch_save";
    public static String game_witch_poison = "_witch_poison";
    public static String game_prophet_do_check = "_prophet_do_check";
    public static String game_day_vote = "_day_vote";
    public static String game_sheriff_decide_speak_order = "_sheriff_decide_speak_order";
    public static String game_sheriff_decide_inherit = "_sheriff_decide_inherit";
    public static String game_giveup_after_campaign = "_giveup_after_campaign";
    public static String game_view_player_info = "_view_player_info";
    public static String game_userinfo_send_message = "_userinfo_send_message";
    public static String game_userinfo_follow = "_userinfo_follow";
    public static String game_userinfo_unfollow = "_userinfo_unfollow";

    //上报状态相关的统计
    public static String in_game_report_cheek = "e_report_cheek";
    public static String in_game_report_lowlevel = "e_report_lowlevel";
    public static String in_game_report_abuse = "e_report_abuse";
    public static String in_game_report_negetive = "e_report_negetive";
    public static String in_game_report_outside = "e_report_outside";

    //被狼人带走相关
    public static String game_bailangwang_takeaway = "game_bailangwang_takeaway";
    public static String game_bailangwang_takeaway_giveup = "game_bailangwang_takeaway_giveup";

    // 创建房间
    public static String create_room_click = "joinroom_create_tap";
    public static String create_room_set_password = "create_room_set_password";
    public static String create_room_dialog = "create_room_dialog";
    public static String create_room_success = "joinroom_create_success";
    /**
     * When sent through reportWithErrorCode, the code travels in the errorcode param and success
     * is true only for 0.
     */
    public static String create_room_error_with_code = "joinroom_create_error";
    public static String create_room_do_create = "create_room_do_create";

    //充值 送礼等统计
    public static String gift_gamepage_send = "e_gift_room_given";
    public static String gift_giftpage_send = "e_gift_homepage_charm";
    public static String gift_personalpage_send = "e_gift_homepage_given";
    public static String gift_dialog_cancel = "gift_dialog_cancel";
    public static String gift_dialog_confirm = "gift_dialog_confirm";
    /**
     * Confirming a gift has three events, a plain confirm plus one each for enough and not enough
     * money, which callers choose between.
     */
    public static String gift_dialog_confirm_money_enough = "gift_dialog_confirm_money_enough";
    public static String gift_dialog_confirm_money_not_enough = "gift_dialog_confirm_money_not_enough";

    /**
     * Shop purchase entry points share the e_ prefix used by the gift and report-reason events.
     */
    public static String shop_diamondbuy_homepage = "e_diamondbuy_homepage";
    public static String shop_diamondbuy_notenough = "e_diamondbuy_notenough";
    public static String shop_goldexchange_homepage = "e_goldexchange_homepage";

    public static String setting_logout = "setting_logout";
    public static String setting_logout_confirm = "setting_logout_confirm";
    public static String realm_no_space_left = "realm_no_space_left";
    public static String follow_from_my_fans = "follow_from_my_fans";
    public static String goto_userpage_from_nearby = "goto_userpage_from_nearby";
    public static String goto_userpage_from_my_follows = "goto_userpage_from_my_follows";
    public static String goto_userpage_from_search = "goto_userpage_from_search";

    public static String ranklist_record_day = "ranklist_record_day";
    public static String ranklist_record_week = "ranklist_record_week";
    public static String ranklist_record_total = "ranklist_record_total";

    public static String tutorial_voice_trigger = "tutorial_voice_trigger";
    public static String tutorial_voice_pass = "tutorial_voice_pass";
    public static String tutorial_video_trigger = "tutorial_video_trigger";
    public static String tutorial_video_trigger_not_wifi = "tutorial_video_trigger_not_wifi";
    public static String tutorial_video_trigger_not_wifi_cancel = "tutorial_video_trigger_not_wifi_cancel";
    public static String tutorial_video_skip_button_click = "tutorial_video_skip_button_click";

    public static String groupchat_view_groupinfo = "groupchat_view_groupinfo";

    public static String group_page_invite = "group_page_invite";

    public static String group_page_apply = "group_page_apply";

    public static String setting_share_to_wechat = "setting_share_to_wechat";
    public static String setting_share_to_moments = "setting_share_to_moments";
    public static String setting_share_to_qq = "setting_share_to_qq";
    public static String setting_share_to_qzone = "setting_share_to_qzone";

    public static String message_search_bar = "message_search_bar";
    public static String message_group_notify_right_btn = "message_group_notify_right_btn";
    public static String message_group_notify_clear = "message_group_notify_clear";
    public static String message_group_notify_accept_invite = "message_group_notify_accept_invite";
    public static String message_transmit_in_myfriends = "message_transmit_in_myfriends";
    public static String message_transmit_in_sendto = "message_transmit_in_sendto";
    public static String message_lbs_chat = "message_lbs_chat";

    public static String singlechat_view_userinfo = "singlechat_view_userinfo";
    public static String singlechat_setting_stick = "singlechat_setting_stick";
    public static String singlechat_setting_cancel_stick = "singlechat_setting_cancel_stick";
    public static String singlechat_setting_nodisturb = "singlechat_setting_nodisturb";
    public static String singlechat_setting_cancel_nodisturb = "singlechat_setting_cancel_nodisturb";

    public static String message_page = "message_page";

    public static String group_page = "group_page";

    public static String group_page_nodisturb = "group_page_nodisturb";

    public static String group_page_cancel_nodisturb = "group_page_cancel_nodisturb";

    public static String group_page_quit_confirm = "group_page_quit_confirm";

    public static String group_page_quit_cancel = "group_page_quit_cancel";

    public static String group_page_dissolve_confirm = "group_page_dissolve_confirm";

    public static String group_page_dissolve_cancel = "group_page_dissolve_cancel";

    public static String group_edit_group_notice = "group_edit_group_notice";

    public static String group_edit_group_name = "group_edit_group_name";

    public static String group_member_list = "group_member_list";

    public static String group_member_list_invite = "group_member_list_invite";

    public static String group_page_stick = "group_page_stick";
    public static String group_page_cancel_stick = "group_page_cancel_stick";

    /**
     * Reported as group_page_choose_enter_chat, with a word the field name leaves out.
     */
    public static String group_page_enter_chat = "group_page_choose_enter_chat";

    public static String group_page_choose_icon = "group_page_choose_icon";

    public static String group_page_choose_icon_complete = "group_page_choose_icon_complete";

    public static String group_member_list_goto_userpage = "group_member_list_goto_userpage";

    public static String group_member_list_delete_member_confirm = "group_member_list_delete_member_confirm";

    public static String group_member_list_delete_member_cancel = "group_member_list_delete_member_cancel";


    public static String shop_page = "shop_page";
    public static String shop_click_buy = "shop_click_buy";
    public static String shop_buy_success = "shop_buy_success";
    public static String shop_buy_fail = "shop_buy_fail";
    public static String shop_buy_use = "shop_buy_use";
    public static String shop_bag_switch = "shop_bag_switch";
    public static String shop_bag_use = "shop_bag_use";
    public static String backpack_page = "backpack_page";

    /**
     * Prefix with no event of its own: appending a suffix gives the full code. For example,
     * view_rule_of_mode_prefix + "term" equals view_rule_of_term's value "view_rule_of_term".
     */
    public static String view_rule_of_mode_prefix = "view_rule_of_";
    public static String view_rule_of_term = "view_rule_of_term";
    /**
     * Same pattern as the rule prefix: this value plus a suffix gives a
     * create_room_choose_<suffix> event code.
     */
    public static String create_room_choose_mode_prefix = "create_room_choose_";
}

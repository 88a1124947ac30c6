package com.tencent.solromex.social.core.report.selfreport;

/**
 * Ids for the self-report pipeline. Page ids are unique across the app, but control ids are scoped
 * to a page, so the same number repeats on different pages.
 */
public class DataReportConstants {
    public static final int OPERATION_ID_SHOW  = 100;   // 页面曝光
    public static final int OPERATION_ID_CLICK = 200;   // 控件点击

    //页面ID
    public static final int PAGE_ID_MESSAGE                     = 100;  // 消息首页
    public static final int PAGE_ID_MESSAGE_SEARCH              = 101;  // 消息模块 查找聊天
    public static final int PAGE_ID_CHAT_LBS_ROOM               = 102;  // 聊天 同城房间
    public static final int PAGE_ID_GROUP_NOTIFY                = 103;  // 聊天 群系统通知
    public static final int PAGE_ID_CHAT_USER                   = 104;  // 聊天 单人好友
    public static final int PAGE_ID_CHAT_GROUP                  = 105;  // 聊天 群
    public static final int PAGE_ID_MESSAGE_FORWARD_MAIN        = 106;  // 转发Dialog 首页
    public static final int PAGE_ID_MESSAGE_FORWARD_MYFRIENDS   = 107;  // 转发Dialog 我的好友
    public static final int PAGE_ID_CHAT_USER_SETTING           = 108;  // 聊天 单人好友 设置
    public static final int PAGE_ID_CHAT_TEAM                   = 109;  // 聊天 群 谈单频道
    public static final int PAGE_ID_CHAT_TEAM_HISTORY           = 110;  // 聊天 群 谈单历史
    public static final int PAGE_ID_CONTACT                     = 201;  // 通讯录
    public static final int PAGE_ID_SEARCH_MYFRIENDS            = 202;  // 好友搜索
    public static final int PAGE_ID_ADD_GROUP                   = 203;  // 加群
    public static final int PAGE_ID_CREATE_GROUP                = 204;  // 创建群聊
    public static final int PAGE_ID_CHOOSE_GROUP_ICON           = 205;  // 选择群icon列表
    public static final int PAGE_ID_SEARCH_GROUP                = 206;  // 群聊搜索
    public static final int PAGE_ID_SEARCH_NEWUSER              = 207;  // 用户搜索
    public static final int PAGE_ID_LBS_USER                    = 208;  // 附近的人
    public static final int PAGE_ID_FOLLOWS                     = 209;  // 我的关注
    public static final int PAGE_ID_FANS                        = 210;  // 我的粉丝
    public static final int PAGE_ID_GROUPPAGE_OTHERS            = 211;  // 群个人页（他人）
    public static final int PAGE_ID_GROUPPAGE_SELF              = 212;  // 群个人页（自己）
    public static final int PAGE_ID_BLACK_LIST                  = 213;  // 黑名单列表页
    public static final int PAGE_ID_MOMENTS                     = 301;  // 动态首页
    public static final int PAGE_ID_MOMENTS_DETAIL              = 302;  // 动态详情页
    public static final int PAGE_ID_LIKELIST                    = 303;  // 点赞列表页
    public static final int PAGE_ID_MOMENTS_PUBLISH             = 304;  // 发表动态页
    public static final int PAGE_ID_MOMENTS_NOTIFY              = 307;  // 动态消息列表
    /**
     * 4xx values are not in declaration order; self pages use 401/402 and others' pages use
     * 404/405.
     */
    public static final int PAGE_ID_MOMENTS_HOMEPAGE_SELF       = 402;  // 动态主页（自己）
    public static final int PAGE_ID_MOMENTS_HOMEPAGE_OTHERS     = 405;  // 动态主页（他人）
    public static final int PAGE_ID_PERSONALPAGE_SELF           = 401;  // 个人主页（自己）
    public static final int PAGE_ID_PERSONALPAGE_OTHERS         = 404;  // 个人主页（他人）

    /**
     * Control ids restart at 1 for each page. A control is identified only by the pair of page id
     * and control id, never by the number alone.
     */
    public static final int CTR_NOTIFY_CLICK                    = 1;    // 消息列表 点击
    public static final int CTR_NOTIFY_OLDER                    = 2;    // 消息列表 点击更早的消息

    public static final int CTR_CONTACT_EXPAND_GROUP_TITLE      = 1;    // 通讯录列表 左侧分类
    public static final int CTR_CONTACT_GROUP_ITEM              = 2;    // 通讯录列表 列表项
    public static final int CTR_CONTACT_EXPAND_FRIEND_TITLE     = 3;    // 通讯录列表  好友分类
    public static final int CTR_CONTACT_FRIEND_ITEM             = 4;    // 通讯录列表 列表项

    public static final int CTR_LBS_USER_FRIEND_ITEM            = 1;    // LBS用户列表 列表项

    public static final int CTR_MY_FANS_FOLLOW_ACTION           = 1;    // 我的粉丝列表 关注 (取消关注)动作按钮
    /**
     * Several control ids equal 1 on different pages, so never compare a control id without its
     * page.
     */
    public static final int CTR_MY_FOLLOWS_FRIEND_ITEM          = 1;    // 我的关注列表 列表项
    public static final int CTR_LIKELIST_ADDFOLLOW              = 1;    // 点赞列表 加关注
    public static final int CTR_LIKELIST_GOTO_PERSONALPAGE      = 2;    // 点赞列表 点击跳转个人页

    public static final int CTR_MOMENTS_LIKE                    = 1;    // 点赞
    public static final int CTR_MOMENTS_CANCEL_LIKE             = 2;    // 取消赞
    public static final int CTR_MOMENTS_COMMENT_CLICK           = 3;    // 评论&回复
    public static final int CTR_MOMENTS_DELETE_ACTICLE          = 4;    // 删除动态
    public static final int CTR_MOMENTS_REPORT                  = 5;    // 举报动态
    public static final int CTR_MOMENTS_NOT_INTREST             = 6;    // 不感兴趣
    public static final int CTR_MOMENTS_AVATAR_CLICK            = 7;    // 点击头像
    public static final int CTR_MOMENTS_LIKELIST_CLICK          = 8;    // 点击赞列表
    public static final int CTR_MOMENTS_COMMENT_REPLY           = 9;    // 点击评论区 回复
    public static final int CTR_MOMENTS_IMG_CLICK               = 10;   // 点击动态图片
    public static final int CTR_MOMENTS_PUBLISH_CLICK           = 11;   // 点击 发布动态按钮
    public static final int CTR_MOMENTS_FILTER_CLICK            = 12;   // 点击 列表Header帅选按钮
    public static final int CTR_MOMENTS_FILTER_TYPE_CHANGE      = 13;   // 切换 筛选浮层 最新/最赞
    public static final int CTR_MOMENTS_FILTER_DISTANCE_CHANGE  = 14;   // 切换 筛选浮层 地区/附近
    public static final int CTR_MOMENTS_PULL_REFRESH            = 15;   // 下拉刷新
    public static final int CTR_MOMENTS_SHARE_WECHAT_MOMENTS    = 16;   // 分享 微信朋友圈
    public static final int CTR_MOMENTS_SHARE_QZONE             = 17;   // 分享 QQ空间
    public static final int CTR_MOMENTS_SHARE_DIALOG_CONFIRM    = 18;   // 分享弹窗 确认
    public static final int CTR_MOMENTS_SHARE_DIALOG_CANCEL     = 19;   // 分享弹窗 取消


    public static final int CTR_MOMENTSPUBLISH_INPUT_TXT        = 1;    // 点击输入框
    public static final int CTR_MOMENTSPUBLISH_CANCEL           = 2;    // 点击取消
    public static final int CTR_MOMENTSPUBLISH_PUBLISH          = 3;    // 点击发表
    public static final int CTR_MOMENTSPUBLISH_DIALOG_EXIT      = 4;    // 弹窗 退出弹窗中点击退出
    public static final int CTR_MOMENTSPUBLISH_DIALOG_CONTINUE  = 5;    // 弹窗 退出弹窗中点击继续
    public static final int CTR_MOMENTSPUBLISH_SHARE_MOMENTS_ON = 6;    // 分享朋友圈开关 切换
    public static final int CTR_MOMENTSPUBLISH_SHARE_QZONE_ON   = 7;    // 分享QQ空间开关 切换

    public static final int CTR_ADD_BLACK_ACTION = 1;  // 点击 黑名单列表页 添加黑名单按钮
    public static final int CTR_REMOVE_BLACK_ACTION = 2;// 点击 黑名单列表页 解除黑名单按钮

    /**
     * Values 2 and 3 are not used in this chat-page group.
     */
    public static final int CTR_PAGE_CHAT_TEAM_SETTING = 1; // 点击 聊天对话页 可点击的群名称头部
    public static final int CTR_PAGE_CHAT_USER_PROFILE = 4; // 点击 聊天对话页 用户头像
    public static final int CTR_PAGE_CHAT_GROUP_PROFILE = 5; // 点击 聊天对话页 群头像
    /**
     * Sticky and mute use separate ids for set and cancel, so the direction of the toggle is
     * encoded in the id.
     */
    public static final int CTR_PAGE_CHAT_USER_SETTING_STICKY = 1; // 点击 置顶聊天设置项
    public static final int CTR_PAGE_CHAT_USER_SETTING_CANCEL_STICKY = 2; // 点击 置顶聊天设置项
    public static final int CTR_PAGE_CHAT_USER_SETTING_MUTE = 3; // 点击 消息免打扰聊天设置项
    public static final int CTR_PAGE_CHAT_USER_SETTING_CANCEL_MUTE = 4; // 点击 消息免打扰聊天设置项
}

package com.tencent.solromex.social.module.chat.message;

/**
 * 消息存储在本地数据库中的type
 */
public enum ChatMessageType {
    UNKNOWN(100001),//未知消息
    EMPTY(100000), // 空消息
    TIME(99999), // 过滤器产生的 时间消息
    NOT_FRIEND_MSG(99998), // 说明对方已不是自己的好友提示语
    KAIHEI_SLOGAN_MSG(99997), // 开黑频道的加入之后的提示语
    KAIHEI_PLAYER_NOTIFY(99996), // 开黑频道有玩家上下线的通知
    KAIHEI_PLAYER_NOTIFY_ICON(99995), // 开黑频道有玩家上下线的通知，带图片
    KAIHEI_HOST_MSG(99994), // 开黑频道主播上下麦
    KAIHEI_SMOBA_END_MSG(99993),//开黑频道王者结束游戏
    NEW_MESSAGE_FLAG_MSG(99992), // 后台ChatListActivity插入的标志消息
    KAIHEI_CALL_MESSAGE(99991), // 开黑频道开黑/抢麦成功结果
    KAIHEI_MAGIC_INPUT_HINT(99990), //开黑房魔法输入选择词提示
    KAIHEI_MAGIC_INPUT_CLOSED_HINT(99989), //开黑房魔法输入提醒
    FM_TEXT_MESSAGE(89999),     //fm 后台文本
    FM_INVITE_MESSAGE(89998),     //fm 后台邀请消息
    STRANGER_GUIDE_FOLLOW_MESSAGE(89997),     //陌生人FM账号引导关注消息
    FM_GIFT_SEND_SYSTEM_MESSAGE(89996),     //房间的礼物赠送和接收系统消息
    ANCHOR_ROOM_USER_ENTER_MSG(89995), // 新增用户进入的提示消息
    LEFT_ALIGN_SYSTEM_MESSAGE(89994),     //左对齐的复杂系统消息
    ANCHOR_MUSIC_MSG(89993),//在点歌点唱房发送的歌曲类型消息
    ANCHOR_APPLY_TRUTH_WORDS_MSG(89992),//点歌点唱房申请进行真心话排麦时系统消息
    ANCHOR_START_TRUTH_WORDS_MSG(89991),//点歌点唱房主播或管理员开始真心话游戏的系统消息
    ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG(89990),//点歌点唱房真心话排麦用户的系统消息
    ANCHOR_IMAGE_MSG(89989),//点歌点唱房图片消息
    KAIHEI_ROOM_USER_ENTER_MSG(89988), // 用户进入的提示消息
    ANCHOR_ANI_EMOJI_ACTION_MSG(89987),// 点歌点唱房表情动画封面消息
    ANCHOR_ONLINE_OFFLINE_MSG(89986),// 开黑开播渠道消息（推荐到开播强提醒的下线按钮）
    ASSISTANT_TEXT_MSG(89985),//小助手文本消息
    ASSISTANT_TEXT_WITH_JUMP_MSG(89984), //小助手跳转文本消息
    ASSISTANT_IMG_MSG(89983),//小助手图片消息
    ASSISTANT_IMG_WITH_JUMP_MSG(89982), //小助手跳转图片消息
    ANCHOR_LAUNCH_GAME_MSG(89981), // 开播频道用户发起对局消息
    ANCHOR_APPLY_GAME_MSG(89980),  // 开播频道用户申请对局消息
    ANCHOR_START_GAME_MSG(89979),  // 开播频道用户开始对局消息
    ANCHOR_UBB_TEXT_MSG(89978),  // 开播频道ubb文本消息
    ANCHOR_GAME_IMAGE_MSG(89977),// 开播频道表情消息
    ANCHOR_GUIDE_FOLLOW_HOST_MSG(89976),//开播频道关注引导
    REVOCATION_MSG(89975),//撤回的消息，以系统消息格式展示
    BOTTOM_PLACEHOLDER(89974),//作占位用的底部消息，在发送新消息前没有底部的消息数据
    CFM_GAME_RESULT_MSG(89973),//枪棒对局的结果消息
    SNAKE_GAME_RESULT_MSG(89972),
    SNAKE_PLAYER_RESULT_MSG(89971),
    ANCHOR_APP_GAME_INSTALL_MSG(89970), //引导安装游戏消息
    ANCHOR_CALL_MESSAGE(89969), // 开播房间麦上用户召集成功提示
    ANCHOR_GAME_END_MSG(89968),//比赛结束消息
    KAIHEI_GIFT_MESSAGE(89967), // 语音门店送礼消息
    QSM_GAME_RESULT_MSG(89966), // 丛林乱斗结束消息，核弹
    CROWD_CITY_GAME_RESULT_MSG(89965),//城的消息
    RESET_ROOM_STATUS_MSG(89964),
    ASSISTANT_IMG_AND_TEXT_MSG(89963),//小助手多图文消息
    GAME_CAP_INFO_SNACK(89962),//王者（新版）战役详情
    GAME_CAP_INFO_SMOBA(89961),//王者（旧版）战役详情
    GAME_CAP_INFO_CFM(89960),//枪棒战役详情
    GAME_CAP_INFO_QSM(89959),//丛林乱斗详情
    EXPERT_SETTLE_MENT(89958),//专家房 结算信息
    KAIHEI_EMOJI_MESSAGE(89957), // 发送表情消息
    KAIHEI_EMOJI_PLAY_DICE(89956), // 发送表情消息
    KAIHEI_EMOJI_FINGER_GUESS(89955), // 发送表情消息
    KTV_VIDEO_MODE_OPEN(89954),//KTV房间视频麦打开提示
    KAIHEI_USER_JOIN_SMABO_QUICK_MATCH_TEAM(89953),//用户加入王者协同组队
    KAIHEI_LAST_CHANCE_TIPS(89952),//最后机会提示
    ARENA_ROUND_RESULT(89951),  //海克斯的比赛结束消息
    ARENA_MSG_TEXT(89950),  //海克斯的排位提示消息
    ARENA_ONE_KEY_FOLLOW(89949); //海克斯一键关注


    /**
     * The value stored as the message type in the local database; changing it breaks rows already
     * saved.
     */
    private final int code;

    ChatMessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

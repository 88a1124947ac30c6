/*
 * Lists local chat message kinds, each carrying a fixed integer code read through getCode. The
 * codes fall in two runs that each drop by one: 100000 down to 99989, and 89999 down to 89976, so
 * no two constants share a code.
 */
package com.tencent.solromex.social.module.chat.message2;

public enum MessageType {
    /**
     * EMPTY and TIME hold the two highest codes, 100000 and 99999.
     */
    EMPTY(100000),
    TIME(99999),

    NOT_FRIEND_MSG(99998),//提醒不是好友的消息
    KAIHEI_SLOGAN_MSG(99997),//宣言
    KAIHEI_PLAYER_NOTIFY(99996),//来了新的申请者
    KAIHEI_PLAYER_NOTIFY_ICON(99995),//来了新的申请者,带头像
    KAIHEI_HOST_MSG(99994),//主播
    KAIHEI_SMOBA_END_MSG(99993),//对局结束
    NEW_MESSAGE_FLAG_MSG(99992),//标记
    KAIHEI_CALL_MESSAGE(99991),
    KAIHEI_MAGIC_INPUT_HINT(99990),
    KAIHEI_MAGIC_INPUT_CLOSED_HINT(99989),

    /**
     * The second run starts at 89999 and drops by one for each constant down to 89976.
     */
    FM_TEXT_MESSAGE(89999),
    FM_INVITE_MESSAGE(89998),
    STRANGER_GUIDE_FOLLOW_MESSAGE(89997),
    FM_GIFT_SEND_SYSTEM_MESSAGE(89996), //送礼物系统消息
    ANCHOR_ROOM_USER_ENTER_MSG(89995),
    LEFT_ALIGN_SYSTEM_MESSAGE(89994),//系统消息,左对齐的消息样式
    ANCHOR_MUSIC_MSG(89993),//切换音乐
    ANCHOR_APPLY_TRUTH_WORDS_MSG(89992),//申请真言
    ANCHOR_START_TRUTH_WORDS_MSG(89991),//开始真言
    ANCHOR_TRUTH_WORDS_CHOSEN_USER_MSG(89990),//被选中的真言玩家
    ANCHOR_IMAGE_MSG(89989),//发图
    KAIHEI_ROOM_USER_ENTER_MSG(89988),//开黑房进入消息
    ANCHOR_ANI_EMOJI_ACTION_MSG(89987),//在聊天里发表情动作
    ANCHOR_ONLINE_OFFLINE_MSG(89986),//上下线消息
    ASSISTANT_TEXT_MSG(89985),//小助手消息
    ASSISTANT_TEXT_WITH_JUMP_MSG(89984),//小助手消息带跳转
    ASSISTANT_IMG_MSG(89983),//小助手图片消息
    ASSISTANT_IMG_WITH_JUMP_MSG(89982),//小助手图片消息带跳转
    ANCHOR_LAUNCH_GAME_MSG(89981),//发起游戏
    ANCHOR_APPLY_GAME_MSG(89980),//申请游戏
    ANCHOR_START_GAME_MSG(89979),//开始游戏
    ANCHOR_UBB_TEXT_MSG(89978),//Ubb文本消息
    ANCHOR_GAME_IMAGE_MSG(89977),//游戏图片消息
    ANCHOR_GUIDE_FOLLOW_HOST_MSG(89976),//引导关注主播提示
    ;


    /**
     * Set once in the constructor, so a constant's code never changes at runtime.
     */
    private final int code;

    MessageType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}

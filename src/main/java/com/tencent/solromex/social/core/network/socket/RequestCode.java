/*
 * Maps integer result codes to user-facing Chinese text and to readable names for logs. Client and
 * network failures use negative codes declared as constants here, while server codes are
 * registered as literals in a static table. getCommonErrorTips looks in that table first and falls
 * back to convertErrorCodeToShortString, which searches the Base enum families for a matching
 * constant name. convertErrorCodeToString and convertCmdToString append the raw number to such
 * names for logging. isNetworkError and isNeedRetry test codes against fixed sets so callers can
 * tell connection failures apart and decide whether to retry.
 */
package com.tencent.solromex.social.core.network.socket;

import android.text.TextUtils;

import solromex.Base;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestCode {

    public static final int Success = 0;

    public static final int GameFrameNoTooOld = -9000;
    public static final String GameFrameNoTooOldMsg = "游戏序列数据异常，请稍后重试";

    public static final int NetWorkServiceBeenKilled = -600;    // 端上NetService销毁了
    public static final String NetWorkServiceBeenKilledMsg = "NetService销毁";

    public static final int ALREADY_IN_KAIHEI_ROOM = -90001; // 已经在开黑房间
    public static final int ALREADY_IN_YULE_ROOM = -90002; // 已经在娱乐房间

    public static final int ClientLogicError = -90003;  // 客户端逻辑问题
    public static final int ClientLogicError_DoubleClick = -90004;  // 客户端连续快速点击导致的

    /*---------------网络请求部分错误code---------------*/
    public static final int NoNetwork = -8000;
    public static final String NoNetworkMsg = "网络已断开，请检查网络";

    public static final int NetworkSocketConnectFail = -8001;
    /**
     * Text registered in the table for NetworkSocketConnectFail (-8001), although its name does
     * not match that constant.
     */
    public static final String NetworkInvalidMsg = "网络连接失败";

    public static final int NetworkSocketConnectTimeout = -8002;
    public static final String NetworkSocketConnectTimeoutMsg = "网络连接超时";

    public static final int NetworkSendDataFail = -8003;
    public static final String NetworkSendDataFailMsg = "请求发送失败";

    public static final int NetworkSendDataEmpty = -8004;
    public static final String NetworkSendDataEmptyMsg = "请求发送失败，数据为空";

    public static final int NetworkNoLoginStatus = -8005;
    public static final String NetworkNoLoginStatusMsg = "用户登录态无效";

    public static final int NetWorkIsAutoDisconnectedInBackground = -8010;
    public static final String NetWorkIsAutoDisconnectedInBackgroundMsg = "应用处于后台，网络连接已经被强制断掉";

    /**
     * Counted by isNetworkError, but the table has no -8011 entry, so getCommonErrorTips does not
     * return NetworkKickedOfflineMsg for it and falls back to the enum lookup.
     */
    public static final int NetworkKickedOffline = -8011;
    public static final String NetworkKickedOfflineMsg = "已被踢下线";

    public static final int NetworkSendDataTimeout = -8020;
    public static final String NetworkSendDataTimeoutMsg = "网络请求超时";


    /**
     * The codes from -8030 to -8090 are neither in the table nor in the network-error list, so
     * getCommonErrorTips never returns their Msg strings.
     */
    public static final int NetworkParseProtocolFail = -8030;
    public static final String NetworkParseProtocolFailMsg = "解析协议失败";

    public static final int NetWorkIsKickedByNotLogin = -8050;
    public static final String NetWorkIsKickedByNotLoginMsg = "客户端重连";

    public static final int NetWorkEnsureLoginSingle = -8060;
    public static final String NetWorkEnsureLoginSingleMsg = "确保Login只有一个回调";

    public static final int NetWorkApolloNotInited = -8070;
    public static final String NetWorkApolloNotInitedMsg = "apollo还未初始化";

    public static final int NetWorkRequestParamIllegal = -8080;
    public static final String NetWorkRequestParamIllegalMsg = "请求参数不合法";

    public static final int NetWorkResponseParamIllegal = -8090;
    public static final String NetWorkResponseParamIllegalMsg = "回包参数不合法";

    public static final String NetworkTimeOutCommonMessage = "网络不给力";

    /**
     * Created in its declaration and filled by the static block below, so every entry is present
     * once the class is initialized; keys are unique, so a later put for the same code replaces
     * the earlier text.
     */
    private static HashMap<Integer, String> sErrMsgMap = new HashMap<>();

    static {
        sErrMsgMap.put(NoNetwork, NoNetworkMsg);
        sErrMsgMap.put(NetworkSocketConnectFail, NetworkInvalidMsg);
        sErrMsgMap.put(NetworkSocketConnectTimeout, NetworkSocketConnectTimeoutMsg);
        sErrMsgMap.put(NetworkSendDataFail, NetworkSendDataFailMsg);
        sErrMsgMap.put(NetworkSendDataEmpty, NetworkSendDataEmptyMsg);
        sErrMsgMap.put(NetworkNoLoginStatus, NetworkNoLoginStatusMsg);

        sErrMsgMap.put(NetWorkIsAutoDisconnectedInBackground, NetWorkIsAutoDisconnectedInBackgroundMsg);

        sErrMsgMap.put(NetworkSendDataTimeout, NetworkSendDataTimeoutMsg);


        //新协议扔出来的错误码
        sErrMsgMap.put(101, "参数错误");
        //服务器出现未知错误
        sErrMsgMap.put(-1, "服务器错误，请稍后重试");
        //不支持的命令字
        sErrMsgMap.put(1, "不支持的命令字");
        sErrMsgMap.put(11, "你已被禁言");
        sErrMsgMap.put(12, "你已被禁止修改资料");
        sErrMsgMap.put(13, "你已被禁止加好友/家族");
        // Second put for 101: HashMap keeps the last value, so getCommonErrorTips(101) returns
        // this text rather than the earlier one.
        sErrMsgMap.put(101, "服务器发生了一个错误");
        sErrMsgMap.put(104, "该用户不存在");
        sErrMsgMap.put(105, "对方不是你的好友");
        sErrMsgMap.put(106, "应用即将停服更新，请稍后再来");
        sErrMsgMap.put(107, "发布内容含违规链接\n违规行为视情节严重程度可能被禁言/封号");
        sErrMsgMap.put(108, "语音内容中检测出敏感信息");
        sErrMsgMap.put(111, "服务器错误，请稍后重试");
        sErrMsgMap.put(112, "您已经在游戏中，加入新游戏失败");
        sErrMsgMap.put(122, "本应用仅支持中国大陆境内的位置服务");

        sErrMsgMap.put(102001, "该用户不存在");
        sErrMsgMap.put(102002, "该用户已被封号");
        sErrMsgMap.put(104001, "输入内容过长");

        sErrMsgMap.put(201001, "消息过长");

        sErrMsgMap.put(1000005, "该群已不存在");
        sErrMsgMap.put(1000004, "该群已解散");
        sErrMsgMap.put(1000007, "你已不是该群的成员");

        sErrMsgMap.put(301001, "关注数已达到上限");
        sErrMsgMap.put(301002, "已关注");

        sErrMsgMap.put(302001, "当前未关注该用户");


        sErrMsgMap.put(305001, "拉黑失败，黑名单已满，请到黑名单解除部分拉黑后再来");
        sErrMsgMap.put(305002, "对方已被你拉黑");

        sErrMsgMap.put(310001, "备注太长");
        sErrMsgMap.put(310002, "备注数超过限制");

        sErrMsgMap.put(900001, "该房间不存在");
        sErrMsgMap.put(900002, "服务器错误");
        sErrMsgMap.put(900003, "游戏序列号错误");
        sErrMsgMap.put(900004, "你已退出该房间");
        sErrMsgMap.put(900007, "当前游戏帐号是苹果区，无法加入开黑房间");
        sErrMsgMap.put(900029, "当前版本不支持该功能噢，快更新新版本吧！");
        sErrMsgMap.put(114, "请先退出当前的娱乐房间");
        sErrMsgMap.put(131003, "你加入的圈子数量已经达到上限");
        sErrMsgMap.put(131001, "圈子无效");
        sErrMsgMap.put(6000032, "没有游戏角色");
        sErrMsgMap.put(6000033, "平台不一致");
        sErrMsgMap.put(6000035, "没有安卓系统的游戏角色");
        sErrMsgMap.put(6000034, "等级不满足房间要求");
        sErrMsgMap.put(6000066, "不在游戏开放时间");
        sErrMsgMap.put(6000069, "停服更新中");
        sErrMsgMap.put(1900001, "游戏房间不存在");

        sErrMsgMap.put(1900002, "逻辑异常");

        sErrMsgMap.put(115, "当前已在匹配中");
        sErrMsgMap.put(116, "当前已在游戏中");
        sErrMsgMap.put(2300001, "重复匹配或者邀请");
        sErrMsgMap.put(2300002, "玩家数和模式不匹配");
        sErrMsgMap.put(2300003, "不处于匹配中");
        sErrMsgMap.put(2300004, "加入游戏中，无法取消匹配");
        sErrMsgMap.put(2300005, "该用户已经被邀请过");
        sErrMsgMap.put(2300007, "最近逃跑次数过多，无法进入游戏");
        sErrMsgMap.put(2300008, "游戏版本已更新，请更新后重进");
        sErrMsgMap.put(2300009, "游戏暂未开放");
        sErrMsgMap.put(2300010, "停服更新中");

        sErrMsgMap.put(152001, "已经领取");
        sErrMsgMap.put(152002, "已过期, 无法领取");

        sErrMsgMap.put(1100003, "乐贝不足");

        sErrMsgMap.put(118, "请先退出夺宝竞技场");
    }

    /**
     * Anonymous ArrayList subclass whose instance initializer adds nine codes; the initial
     * capacity of 8 is only a sizing hint, and the list grows to hold the ninth.
     */
    static ArrayList<Integer> netWorkErrorCode = new ArrayList<Integer>(8) {
        {
            add(NoNetwork);
            add(NetworkSocketConnectFail);
            add(NetworkSocketConnectTimeout);
            add(NetworkSendDataFail);
            add(NetworkSendDataEmpty);
            add(NetworkNoLoginStatus);
            add(NetWorkIsAutoDisconnectedInBackground);
            add(NetworkKickedOffline);
            add(NetworkSendDataTimeout);
        }
    };

    /**
     * contains boxes the int and compares with Integer.equals in a linear scan, so -8002 gives
     * true while -8030 gives false.
     */
    public static boolean isNetworkError(int errorCode) {
        return netWorkErrorCode.contains(errorCode);
    }

    /**
     * The table text wins. If it is absent or empty, the enum short name is used, and if that is
     * empty too, msg is returned as is, which is null when the table has no entry. Example: 0 has
     * no table entry and its short name is "OK", so the tip is "OK"; 101 yields "服务器发生了一个错误".
     */
    public static String getCommonErrorTips(int errorCode) {
        String msg = sErrMsgMap.get(errorCode);
        if (TextUtils.isEmpty(msg)) {
            String errorName = RequestCode.convertErrorCodeToShortString(errorCode);
            if (!TextUtils.isEmpty(errorName)) {
                return errorName;
            }
        }
        return msg;

    }

    /**
     * A command number n known to the enum gives its name, "_" and n; when forNumber returns null
     * only the digits are returned, so the string always ends with the number.
     */
    public static String convertCmdToString(int command) {
        Base.CommandName name = Base.CommandName.forNumber(command);
        if (name != null) {
            return name.name() + "_" + command;
        } else {
            return "" + command;
        }
    }

    /**
     * Uses the same shape for error codes: 0 becomes "OK_0", and a code that no enum family knows
     * becomes just its digits.
     */
    public static String convertErrorCodeToString(int errorCode) {
        String errorName = convertErrorCodeToShortString(errorCode);
        if (TextUtils.isEmpty(errorName)) {
            return errorCode + "";
        }
        return errorName + "_" + errorCode;
    }

    /**
     * Success returns "OK" before any lookup. Otherwise each enum family is queried in turn with
     * forNumber, and every non-null hit overwrites errorKeyName. If a number exists in several
     * families, the last match in this order decides, with ShopErrCode checked last. The result is
     * "" when no family matches.
     */
    public static String convertErrorCodeToShortString(int errorCode) {
        if (errorCode == Success) {
            return "OK";
        }
        String errorKeyName = "";

        Base.CommonErrCode commonErrCode = Base.CommonErrCode.forNumber(errorCode);
        if (commonErrCode != null) {
            errorKeyName = commonErrCode.name();
        }
        Base.ProfileErrCode profileErrCode = Base.ProfileErrCode.forNumber(errorCode);
        if (profileErrCode != null) {
            errorKeyName = profileErrCode.name();
        }
        Base.MessageErrCode messageErrCode = Base.MessageErrCode.forNumber(errorCode);
        if (messageErrCode != null) {
            errorKeyName = messageErrCode.name();
        }
        Base.FriendErrCode friendErrCode = Base.FriendErrCode.forNumber(errorCode);
        if (friendErrCode != null) {
            errorKeyName = friendErrCode.name();
        }
        Base.BattleErrCode battleErrCode = Base.BattleErrCode.forNumber(errorCode);
        if (battleErrCode != null) {
            errorKeyName = battleErrCode.name();
        }
        Base.ChatErrCode chatErrCode = Base.ChatErrCode.forNumber(errorCode);
        if (chatErrCode != null) {
            errorKeyName = chatErrCode.name();
        }
        Base.RoomErrCode roomErrCode = Base.RoomErrCode.forNumber(errorCode);
        if (roomErrCode != null) {
            errorKeyName = roomErrCode.name();
        }
        Base.GroupErrCode groupErrCode = Base.GroupErrCode.forNumber(errorCode);
        if (groupErrCode != null) {
            errorKeyName = groupErrCode.name();
        }
        Base.UserTaskErrCode taskErrCode = Base.UserTaskErrCode.forNumber(errorCode);
        if (taskErrCode != null) {
            errorKeyName = taskErrCode.name();
        }
        Base.ShopErrCode shopErrCode = Base.ShopErrCode.forNumber(errorCode);
        if (shopErrCode != null) {
            errorKeyName = shopErrCode.name();
        }

        // Strips a leading "kErrCode" so only the suffix remains; names without that prefix pass
        // through unchanged, and an empty name skips this step.
        if (!TextUtils.isEmpty(errorKeyName) && errorKeyName.startsWith("kErrCode")) {
            errorKeyName = errorKeyName.substring("kErrCode".length());
        }

        return errorKeyName;
    }

    /**
     * True only for -1 (the table's server error), connect timeout -8002 and send timeout -8020.
     * Every other code returns false, including connect failure -8001 and no-network -8000.
     */
    public static boolean isNeedRetry(int errorCode) {
        if (errorCode == -1
                || errorCode == RequestCode.NetworkSocketConnectTimeout
                || errorCode == RequestCode.NetworkSendDataTimeout
                ) {
            return true;
        }
        return false;
    }
}

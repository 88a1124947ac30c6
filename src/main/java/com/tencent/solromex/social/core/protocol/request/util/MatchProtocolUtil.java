/*
 * Builds match and cancel-match requests for the socket layer and returns their results through an
 * optional IResultListener. Each method wraps its request info and an anonymous listener in a
 * RequestTask carrying the response class name, then hands it to the SocketRequest singleton, so
 * results arrive later through the listener rather than as return values. Match failures pass
 * through getErrorMsg, which swaps known error codes for fixed prompt texts. cancelMatch forwards
 * the server message unchanged and also asks RoomManager to cancel its route request right after
 * sending.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.match.CancelMatchRequest;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;

import solromex.Common;
import solromex.Match;

import java.util.List;

public class MatchProtocolUtil {
    /**
     * Builds the request from separate arguments; a true mic_open is encoded as 0 and a false one
     * as 1.
     */
    public static void matchPlayerRequest(int gameId, int mode, List<Integer> gradeList, List<Common.RouteInfo> routeList, boolean mic_open, final IResultListener<MatchPlayerRequest.ResponseInfo> callback) {
        // When ConfigUtil.isAllGradesSelected accepts the list, null is sent in place of the
        // grades, so an all-grades choice is not sent as an explicit list. This constructor takes
        // mode second, unlike the one used by the next overload.
        MatchPlayerRequest.RequestInfo requestInfo = new MatchPlayerRequest.RequestInfo(gameId, mode, ConfigUtil.isAllGradesSelected(gradeList) ? null : gradeList, routeList, mic_open ? 0 : 1);
        // The task holds the response class name, the request and the listener; nothing goes out
        // until send below.
        RequestTask task = new RequestTask<MatchPlayerRequest.RequestInfo, MatchPlayerRequest.ResponseInfo>(MatchPlayerRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<MatchPlayerRequest.ResponseInfo>() {
            @Override
            public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo) {
                if (responseInfo != null) {
                    Match.MatchPlayerRsp rsp = responseInfo.response;
                }

                // A null callback is allowed; the reply is then dropped when it arrives.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // The error code selects the text shown to the user; codes not listed in
                    // getErrorMsg keep the server's errMsg.
                    String tipMsg = getErrorMsg(errCode, errMsg);
                    callback.onError(errCode, tipMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

    /**
     * Same flow as the first overload, but the mic state comes from RoomUtils.getMicStatus()
     * instead of a parameter, and mode goes last in the RequestInfo constructor.
     */
    public static void matchPlayerRequest(int gameId, int mode, List<Integer> gradeList, List<Common.RouteInfo> routeList, final IResultListener<MatchPlayerRequest.ResponseInfo> callback) {
        MatchPlayerRequest.RequestInfo requestInfo = new MatchPlayerRequest.RequestInfo(gameId, ConfigUtil.isAllGradesSelected(gradeList) ? null : gradeList, routeList, RoomUtils.getMicStatus(), mode);
        RequestTask task = new RequestTask<MatchPlayerRequest.RequestInfo, MatchPlayerRequest.ResponseInfo>(MatchPlayerRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<MatchPlayerRequest.ResponseInfo>() {
            @Override
            public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo) {
                if (responseInfo != null) {
                    Match.MatchPlayerRsp rsp = responseInfo.response;
                }

                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    String tipMsg = getErrorMsg(errCode, errMsg);
                    callback.onError(errCode, tipMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
    }

    /**
     * Sends a RequestInfo the caller already built, so no grade-list reduction or mic lookup
     * happens here; errors still go through getErrorMsg.
     */
    public static void matchPlayerRequest(MatchPlayerRequest.RequestInfo requestInfo, final IResultListener<MatchPlayerRequest.ResponseInfo> callback) {
        RequestTask task = new RequestTask<MatchPlayerRequest.RequestInfo, MatchPlayerRequest.ResponseInfo>(MatchPlayerRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<MatchPlayerRequest.ResponseInfo>() {
            @Override
            public void onSuccess(MatchPlayerRequest.ResponseInfo responseInfo) {
                if (responseInfo != null) {
                    Match.MatchPlayerRsp rsp = responseInfo.response;
                }

                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    String tipMsg = getErrorMsg(errCode, errMsg);
                    callback.onError(errCode, tipMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Cancels matching with an empty RequestInfo.
     */
    public static void cancelMatch(final IResultListener<CancelMatchRequest.ResponseInfo> callback) {
        CancelMatchRequest.RequestInfo requestInfo = new CancelMatchRequest.RequestInfo();
        RequestTask task = new RequestTask<CancelMatchRequest.RequestInfo, CancelMatchRequest.ResponseInfo>(CancelMatchRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener<CancelMatchRequest.ResponseInfo>() {
            @Override
            public void onSuccess(CancelMatchRequest.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // Unlike the match calls, the error text is not passed through getErrorMsg.
                    callback.onError(errCode, errMsg);
                }
            }
        });

        SocketRequest.getInstance().send(task);
        // The route request is cancelled right after sending, without waiting for the server's
        // answer, so it happens even when the cancel later fails.
        RoomManager.getInstance().cancelRouteRequest();
    }

    /**
     * Returns defaultMsg for any code not listed, including when defaultMsg is null. Example:
     * getErrorMsg(1401007, "x") returns the fixed already-matching text, while getErrorMsg(1, "x")
     * returns "x".
     */
    public static String getErrorMsg(int errCode, String defaultMsg) {
        String errMsg = defaultMsg;
        // Eight codes, 900026 to 900029 and 1401008 to 1401011, share one message; each other
        // listed code has its own.
        switch (errCode) {
            case 900026:
            case 900027:
            case 900028:
            case 900029:
            case 1401008:
            case 1401009:
            case 1401010:
            case 1401011: {
                errMsg = "暂不支持该模式使用开黑房间";
                break;
            }
            case 900025:
                errMsg = "你已被踢出该房间，无法再次加入";
                break;
            case 1401005:
                errMsg = "你当前的游戏账号不满6级，无法开黑";
                break;
            case 1401006:
                errMsg = "你当前的游戏账号英雄少于5个，无法参加排位赛";
                break;
            case 1401007:
                errMsg = "你已经在匹配中";
                break;
            case 1401001:
                errMsg = "微信号和QQ号用户无法一起开黑";
                break;
            case 1401003:
                errMsg = "你当前的账号没有创建游戏角色，请创建游戏角色后再加入";
                break;
            case 1401004:
                errMsg = "你的段位不符合房间要求，无法一起开黑";
                break;
            case 1401002:
                errMsg = "当前游戏帐号是苹果区";
                break;
            default:
                break;
        }
        return errMsg;
    }

}

/*
 * Gives one static entry point per chat-room, notice and chat-ban request, so callers never deal
 * with the per-request helper classes directly. Each method passes its arguments unchanged to the
 * matching request helper and wraps the caller's callback in an anonymous listener. That listener
 * forwards a success response or an error code and message only when the callback is non-null.
 * With a null callback the request is still handed to the helper, but its result is dropped. No
 * method keeps state between calls, so they can be called in any order; any sequencing, such as
 * joining a room before reading it, is left to the caller and the server.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.homepage.AdminUpdateOfficialGroupNoticeRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.AdminUpdateOfficialGroupNoticeRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.CancelForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.CancelForbidGameChatRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.DelGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.DelGameChatMsgRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.ExitGameChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.ExitGameChatRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.ForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.ForbidGameChatRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GMCancelForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMCancelForbidGameChatRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GMDelGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMDelGameChatMsgRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GMForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMForbidGameChatRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GMGetForbiddenUserListRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMGetForbiddenUserListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GMGetUserGameChatForbidStatusRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMGetUserGameChatForbidStatusRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GetForbiddenUserListRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetForbiddenUserListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GetOfficialGroupNoticeRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetOfficialGroupNoticeRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.GetUserGameChatForbidStatusRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetUserGameChatForbidStatusRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.JoinGameChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.JoinGameChatRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.RecvGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.RecvGameChatMsgRequestUtil;
import com.tencent.solromex.social.core.protocol.request.homepage.SendGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.SendGameChatMsgRequestUtil;

import solromex.Message;

/**
 * Stateless holder of static forwarding methods. Every method here follows the same shape: call
 * the request helper, then relay onSuccess or onError to an optional callback. A new request added
 * here should copy that shape so that a null callback keeps being accepted.
 */
public class HomePageProtocolUtil {

    /**
     * Sends a chat message for gameId with the given type and content. msgContent goes to the
     * helper as passed; this method does not check it for null. The response arrives only through
     * the callback.
     */
    public static void sendHomePageChatMsg(final int gameId, final int type,
                                           Message.MsgContent msgContent,
                                           final IResultListener<SendGameChatMsgRequestBase.ResponseInfo> callback) {

        // The anonymous listener is created even when callback is null, so the helper always gets
        // a non-null listener and never has to guard against a missing one.
        SendGameChatMsgRequestUtil.SendGameChatMsg(gameId, type, msgContent, new IResultListener<SendGameChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(SendGameChatMsgRequestBase.ResponseInfo responseInfo) {
                // A null callback is allowed, so the check comes before every forward. Removing it
                // would throw a NullPointerException inside the listener whenever a caller passes
                // no callback.
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code and message are passed through unchanged, so callers see exactly
                // what the request helper reported.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Asks to join the chat room for gameId. Only the gameId is sent, and the result or error is
     * relayed through the same null-guarded wrapper as the other methods.
     */
    public static void enterHomePageRoomRequest(final int gameId,
                                                final IResultListener<JoinGameChatRoomRequestBase.ResponseInfo> callback) {

        JoinGameChatRoomRequestUtil.JoinGameChatRoom(gameId, new IResultListener<JoinGameChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(JoinGameChatRoomRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }


    /**
     * Leaves the chat room for gameId. Despite its capitalised name it works like the rest: it
     * forwards to the exit helper and relays the response only when a callback is given.
     */
    public static void ExitHomePageRoomRequest(final int gameId,
                                               final IResultListener<ExitGameChatRoomRequestBase.ResponseInfo> callback) {

        ExitGameChatRoomRequestUtil.ExitGameChatRoom(gameId, new IResultListener<ExitGameChatRoomRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ExitGameChatRoomRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }


    /**
     * Fetches chat-room data for gameId by forwarding gameId and timestamp to the receive-message
     * helper. The timestamp is passed on as is, and what it bounds is up to that helper and the
     * server. A caller that polls usually passes back a value taken from an earlier response; this
     * method itself keeps no record of it.
     */
    public static void getHomePageRoomData(final int gameId, final long timestamp,
                                           final IResultListener<RecvGameChatMsgRequestBase.ResponseInfo> callback) {

        RecvGameChatMsgRequestUtil.RecvGameChatMsg(gameId, timestamp, new IResultListener<RecvGameChatMsgRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(RecvGameChatMsgRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }



    public static void getOfficialGroupNotice(final int groupId, final IResultListener<GetOfficialGroupNoticeRequestBase.ResponseInfo> callback){

        // Unlike the game-chat methods, this call and the update below take a groupId rather than
        // a gameId. The listener shape stays the same.
        GetOfficialGroupNoticeRequestUtil.GetOfficialGroupNotice(groupId, new IResultListener<GetOfficialGroupNoticeRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(GetOfficialGroupNoticeRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }


    /**
     * Sends a new notice text for groupId through the admin update helper. The notice string is
     * passed without any length, empty or null check here, so a rejection can only come back as an
     * error code through onError.
     */
    public static void updateOfficialGroupNotice(final int groupId, String notice,
                                                 final IResultListener<AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo> callback){

        AdminUpdateOfficialGroupNoticeRequestUtil.AdminUpdateOfficialGroupNotice(groupId, notice,
                new IResultListener<AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo>(){
            @Override
            public void onSuccess(AdminUpdateOfficialGroupNoticeRequestBase.ResponseInfo responseInfo) {
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });

    }




    /**
     * Asks for the chat-ban status of user fuid in gameId. fuid is a long and gameId an int, and
     * both go to the helper in that order; swapping them would not compile for most values, but
     * another pair of long and int arguments in the wrong order would.
     */
    public static void getUserGameChatForbidStatus(final int gameId, final long fuid,
                                                   final IResultListener<GetUserGameChatForbidStatusRequestBase.ResponseInfo> callback) {

        GetUserGameChatForbidStatusRequestUtil.GetUserGameChatForbidStatus(gameId, fuid,
                new IResultListener<GetUserGameChatForbidStatusRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GetUserGameChatForbidStatusRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }


    /**
     * Same query and parameters as getUserGameChatForbidStatus, but sent through the GM-prefixed
     * helper. It has its own response type, so the two callbacks cannot be swapped.
     */
    public static void getUserGameChatForbidStatusGM(final int gameId, final long fuid,
                                                     final IResultListener<GMGetUserGameChatForbidStatusRequestBase.ResponseInfo> callback) {

        GMGetUserGameChatForbidStatusRequestUtil.GMGetUserGameChatForbidStatus(gameId, fuid,
                new IResultListener<GMGetUserGameChatForbidStatusRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GMGetUserGameChatForbidStatusRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }






    /**
     * Bans fuid from chat in gameId for the given duration. The duration is forwarded untouched:
     * this method does not check it for zero or negative values and does not convert its units.
     */
    public static void forbidGameChat(final int gameId, final long fuid, final int duration,
                                      final IResultListener<ForbidGameChatRequestBase.ResponseInfo> callback) {

        ForbidGameChatRequestUtil.ForbidGameChat(gameId, fuid, duration,
                new IResultListener<ForbidGameChatRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(ForbidGameChatRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }


    /**
     * GM-prefixed version of forbidGameChat with the same three arguments. Only the helper and the
     * response type differ.
     */
    public static void forbidGameChatGM(final int gameId, final long fuid, final int duration,
                                        final IResultListener<GMForbidGameChatRequestBase.ResponseInfo> callback) {

        GMForbidGameChatRequestUtil.GMForbidGameChat(gameId, fuid, duration,
                new IResultListener<GMForbidGameChatRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GMForbidGameChatRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }





    /**
     * Lifts the chat ban on fuid in gameId. No duration is needed, and the result comes back
     * through the same null-guarded relay.
     */
    public static void cancelForbidGameChat(final int gameId, final long fuid,
                                            final IResultListener<CancelForbidGameChatRequestBase.ResponseInfo> callback) {

        CancelForbidGameChatRequestUtil.CancelForbidGameChat(gameId, fuid,
                new IResultListener<CancelForbidGameChatRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(CancelForbidGameChatRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }


    /**
     * GM-prefixed version of cancelForbidGameChat. Keep both variants in step when changing
     * arguments, because callers choose between them by role rather than by signature.
     */
    public static void cancelForbidGameChatGM(final int gameId, final long fuid,
                                              final IResultListener<GMCancelForbidGameChatRequestBase.ResponseInfo> callback) {

        GMCancelForbidGameChatRequestUtil.GMCancelForbidGameChat(gameId, fuid,
                new IResultListener<GMCancelForbidGameChatRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GMCancelForbidGameChatRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }





    /**
     * Deletes the chat message msgId in gameId. msgId is a long identifying a message, and here it
     * sits in the same parameter slot that the ban methods use for fuid.
     */
    public static void delGameChatMsg(final int gameId, final long msgId,
                                      final IResultListener<DelGameChatMsgRequestBase.ResponseInfo> callback) {

        DelGameChatMsgRequestUtil.DelGameChatMsg(gameId, msgId,
                new IResultListener<DelGameChatMsgRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(DelGameChatMsgRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }



    /**
     * GM-prefixed version of delGameChatMsg that forwards the same gameId and msgId pair to its
     * own helper.
     */
    public static void delGameChatMsgGM(final int gameId, final long msgId,
                                      final IResultListener<GMDelGameChatMsgRequestBase.ResponseInfo> callback) {

        GMDelGameChatMsgRequestUtil.GMDelGameChatMsg(gameId, msgId,
                new IResultListener<GMDelGameChatMsgRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GMDelGameChatMsgRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }




    /**
     * Requests the list of chat-banned users for gameId. The list comes back inside the response
     * object; this method does not look at it or cache it.
     */
    public static void getForbiddenUserList(final int gameId,
                                            final IResultListener<GetForbiddenUserListRequestBase.ResponseInfo> callback) {

        GetForbiddenUserListRequestUtil.GetForbiddenUserList(gameId,
                new IResultListener<GetForbiddenUserListRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GetForbiddenUserListRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }


    /**
     * GM-prefixed version of getForbiddenUserList. Like the other GM methods, its response type
     * comes from the GM request base class.
     */
    public static void getForbiddenUserListGM(final int gameId,
                                              final IResultListener<GMGetForbiddenUserListRequestBase.ResponseInfo> callback) {

        GMGetForbiddenUserListRequestUtil.GMGetForbiddenUserList(gameId,
                new IResultListener<GMGetForbiddenUserListRequestBase.ResponseInfo>(){
                    @Override
                    public void onSuccess(GMGetForbiddenUserListRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });

    }


}

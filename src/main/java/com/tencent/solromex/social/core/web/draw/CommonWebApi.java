/*
 * Exposes native functions to web pages through dsbridge: each @JavascriptInterface method takes
 * the page's message string and reads it into a parameter class with WebProtoUtil.getParams. It
 * then does the work and answers through the CompletionHandler with a string built by one of the
 * getRspString overloads. Follow and unfollow first check the local FriendDataManager cache and
 * only then send a network request, replying from the listener callbacks. showDialog builds its
 * dialog on the UI thread through ThreadPool. toast and writeLog never reply. logIn and logOut
 * record each call's input and reply under one tag.
 */
package com.tencent.solromex.social.core.web.draw;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.web.draw.proto.GetDeviceInfoResult;
import com.tencent.solromex.social.core.web.draw.proto.GetFriendRelationListResult;
import com.tencent.solromex.social.core.web.draw.proto.GetShowDialogResult;
import com.tencent.solromex.social.core.web.draw.proto.ShowDialogParam;
import com.tencent.solromex.social.core.web.draw.proto.TextParam;
import com.tencent.solromex.social.core.web.draw.proto.UidParams;
import com.tencent.solromex.social.core.web.draw.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.draw.proto.WriteLogParams;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import dsbridge.CompletionHandler;

public class CommonWebApi {
    private static final String TAG = "CommonWebApi";
    /**
     * Replies with the Android id, the app's version name, the login platform and the current
     * server name in lower case. Any exception, such as a missing package or a null server name
     * reaching toLowerCase, is only logged, and the handler is then never completed.
     */
    @JavascriptInterface
    public void getDeviceInfo(String msg, CompletionHandler<String> handler) {
        logIn("getDeviceInfo", msg);
        try {
            String deviceId = GlobalConstants.getAndroidId();
            String versionName = BaseAppLike.getGlobalContext().getPackageManager().getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0).versionName;
            int loginPlatform = ApolloJniUtil.getLoginPlatform();
            String channel = SocialUtil.getCurServerName();
            GetDeviceInfoResult result = new GetDeviceInfoResult(deviceId, versionName, loginPlatform, channel.toLowerCase());
            String rspString = getRspString(result);
            logOut("getDeviceInfo", rspString);
            handler.complete(rspString);
        } catch (Exception e) {
            Logger.e(TAG, "getDeviceInfo error " + e.getMessage());
        }
    }

    @JavascriptInterface
    public void unFollow(String msg, CompletionHandler<String> handler) {
        logIn("unFollow", msg);
        {
            // If the message cannot be parsed, or its uid is zero or negative, the method returns
            // without calling the handler, so the page gets no reply.
            UidParams params = WebProtoUtil.getParams(msg, UidParams.class);
            if (params == null) {
                return;
            }
            if (params.uid <= 0) {
                return;
            }
            {
                FriendInfoModel infoModel = FriendDataManager.getInstance().getFriendInfo(params.uid);
                // The request is sent only when the cached friend record says the user is
                // followed. A missing record or a follow flag of false answers at once with code
                // -19 and a not-followed message, without any network call.
                if (infoModel != null && infoModel.follow) {
                    FriendProtocolUtil.unfollow(params.uid, new IResultListener<UnFollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(UnFollowRequest.ResponseInfo filler) {
                            // A null response, or a response with no body, ends the callback
                            // without completing the handler.
                            if (filler == null || filler.response == null) {
                                return;
                            }
                            // The reply pairs the uid the page sent with the relation value taken
                            // from the server response.
                            int relation = filler.response.getFriendRelation();
                            GetFriendRelationListResult.UserRelation t = new GetFriendRelationListResult.UserRelation();
                            t.uid = params.uid;
                            t.relation = relation;
                            String rspString = getRspString(t);
                            logOut("unFollow", rspString);
                            handler.complete(rspString);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // The server's error code and message are passed back to the page
                            // unchanged.
                            String rspString = getRspString(code, msg);
                            logOut("unFollow", rspString);
                            handler.complete(rspString);
                        }
                    });
                } else {
                    String rspString = getRspString(-19, "未关注");
                    logOut("unFollow", rspString);
                    handler.complete(rspString);
                }
            }
        }
    }

    @JavascriptInterface
    public void userFollow(String msg, CompletionHandler<String> handler) {
        logIn("userFollow", msg);
        {
            // Parsing and uid checks match unFollow: bad input returns with no reply.
            UidParams params = WebProtoUtil.getParams(msg, UidParams.class);
            if (params == null) {
                return;
            }
            if (params.uid <= 0) {
                return;
            }
            FriendInfoModel infoModel = FriendDataManager.getInstance().getFriendInfo(params.uid);
            // This is the reverse of unFollow's check. A cached record already marked as followed
            // answers code -19 with an already-followed message. Any other case, including a user
            // not in the cache, sends the follow request.
            if (infoModel != null && infoModel.follow) {
                String rspString = getRspString(-19, "已关注");
                logOut("userFollow", rspString);
                handler.complete(rspString);
            } else {
                FriendProtocolUtil.follow(params.uid, new IResultListener<FollowRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(FollowRequest.ResponseInfo filler) {
                        // A null response or null body returns without replying, as in unFollow.
                        if (filler == null || filler.response == null) {
                            return;
                        }
                        int relation = filler.response.getFriendRelation();
                        GetFriendRelationListResult.UserRelation t = new GetFriendRelationListResult.UserRelation();
                        t.uid = params.uid;
                        t.relation = relation;
                        String rspString = getRspString(t);
                        logOut("userFollow", rspString);
                        handler.complete(rspString);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        String rspString = getRspString(code, msg);
                        logOut("userFollow", rspString);
                        handler.complete(rspString);
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void toast(String msg, CompletionHandler<String> handler) {
        logIn("toast", msg);
        {
            // Shows the text as a custom toast. Unparseable input or empty text is ignored, and
            // the handler is never completed on any path.
            TextParam params = WebProtoUtil.getParams(msg, TextParam.class);
            if (params == null) {
                return;
            }
            if (TextUtils.isEmpty(params.text)) {
                return;
            }
            CustomToastView.showToastView(params.text);
        }
    }

    @JavascriptInterface
    public void showDialog(String msg, CompletionHandler<String> handler) {
        logIn("showDialog", msg);
        {
            ShowDialogParam params = WebProtoUtil.getParams(msg, ShowDialogParam.class);
            // Needs at least one button label. Missing params, a null array or an empty array
            // answer code -100 at once.
            if (params == null || params.buttons == null || params.buttons.length <= 0) {
                String rspString = getRspString(-100, "param error fail");
                logOut("showDialog", rspString);
                handler.complete(rspString);
                return;
            }
            // The activity is read on the calling thread and captured by the UI task. The dialog
            // is therefore attached to whichever activity was current when the call arrived.
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity == null) {
                String rspString = getRspString(-100, "client get activity fail");
                logOut("showDialog", rspString);
                handler.complete(rspString);
                return;
            }
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // The title and message are set from the params, and only the first two button
                    // labels are used. For buttons ["OK","Cancel"], tapping OK replies 0 and
                    // tapping Cancel replies 1, each with the page's key echoed back. Any third
                    // label is ignored.
                    ApolloDialog.Builder builder = new ApolloDialog.Builder(activity).setMessage(params.desc)
                            .setTitle(params.title);
                    builder.setPositiveButton(params.buttons[0], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String rspString = getRspString(new GetShowDialogResult(0, params.key));
                            logOut("showDialog", rspString);
                            handler.complete(rspString);
                        }
                    });
                    if (params.buttons.length > 1) {
                        builder.setNegativeButton(params.buttons[1], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String rspString = getRspString(new GetShowDialogResult(1, params.key));
                                logOut("showDialog", rspString);
                                handler.complete(rspString);
                            }
                        });
                    }
                    Dialog dialog = builder.create();
                    // If the builder returns no dialog, the page gets code -100 instead of a
                    // button index.
                    if (dialog != null) {
                        dialog.show();
                    } else {
                        String rspString = getRspString(-100, "client get create dialog fail");
                        logOut("showDialog", rspString);
                        handler.complete(rspString);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void writeLog(String msg) {
        // Writes a page-supplied log line under the page's own tag rather than TAG. It returns
        // nothing to the page and does nothing for unparseable input.
        WriteLogParams params = WebProtoUtil.getParams(msg, WriteLogParams.class);
        if (params == null) {
            return;
        }
        // The tag is cut to 20 characters. For example, a 25-character tag keeps its first 20.
        if (params.tag != null && params.tag.length() > 20) {
            params.tag = params.tag.substring(0, 20);
        }
        Logger.i(params.tag, params.text);
    }

    /**
     * Wraps a success payload with code 0. If WebProtoUtil produces an empty string, for example
     * when serialization fails, the reply becomes the fixed error code -10 instead.
     */
    protected <T> String getRspString(T result) {
        String rspString = WebProtoUtil.getRspString(0, result);
        return TextUtils.isEmpty(rspString) ? WebProtoUtil.getRspErrorString(-10, "getRspString error") : rspString;
    }

    /**
     * Builds an error reply from the given code and message, with the same fallback to -10 when
     * the result is empty.
     */
    protected String getRspString(int code, String msg) {
        String rspString = WebProtoUtil.getRspErrorString(code, msg);
        return TextUtils.isEmpty(rspString) ? WebProtoUtil.getRspErrorString(-10, "getRspString error") : rspString;
    }

    /**
     * Logs as "<api> param:<msg>". logOut uses the same form with "return:", so every call's input
     * and reply can be matched in the log.
     */
    protected void logIn(String api, String msg) {
        Logger.i(TAG, api + " param:" + msg);
    }

    protected void logOut(String api, String msg) {
        Logger.i(TAG, api + " return:" + msg);
    }

}

/*
 * Collects who or what is being reported from the fragment arguments and lets the user tick one
 * report reason in a list. The title-bar submit action then builds a ReportUserRequest chosen by
 * content type and scene, sends it through the shared SocketRequest and records an MTA event. The
 * static start and open helpers write the same bundle keys that initOnActivityCreated reads back
 * into fields, so a key renamed on one side silently leaves the field at zero or null. On success
 * the listener shows a toast, closes the fragment and posts a ReportSuccessEvent on the default
 * EventBus.
 */
package com.tencent.solromex.social.module.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.ReportSuccessEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.report.ReportUserRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;

import solromex.Common;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.Properties;

// 内容类型: 7 头像, 3 资料, 2 动态, 1 评论, 5 文字消息, 4 图片消息, 6 语音消息
// 场景: 1 开黑房间, 2 主播房间, 3 FM房间, 4 私聊, 5 群聊, 7 动态, 8 用户
public class ReportFragment extends TitleBarFragment {

    private ListView reasonListView;
    private ReportReasonAdapter reasonAdapter;

    /**
     * Holds a report reason number, not a list position. It starts at 1 so the adapter marks that
     * reason as checked before any tap, and submitReport sends whatever value is here.
     */
    private int selectedReason = 1;
    /**
     * Scene code from the arguments; together with contentType it selects which request factory
     * submitReport calls. When both are left at 0, no branch matches.
     */
    private int scene;
    private int contentType;
    private long uid;

    /**
     * These fields are filled only for the content types and scenes that use them; the rest keep
     * their zero or null defaults.
     */
    private long articleAuthor;
    private long articleId;
    private long commentId;
    private long subCommentId;

    private String messageContent;
    private long messageId;
    private long anchorRoomId;
    private boolean isFm;
    private long groupId;
    /**
     * Parsed from the route_info bytes only for scene 1, with the protobuf default instance used
     * if parsing fails.
     */
    private Common.RouteInfo routeInfo;

    /**
     * Every request this fragment sends uses this listener. Success closes the screen before
     * broadcasting ReportSuccessEvent, while failure keeps the screen open so the user can submit
     * again.
     */
    private SocketRequest.RequestListener<ReportUserRequest.ResponseInfo> requestListener = new SocketRequest.RequestListener<ReportUserRequest.ResponseInfo>() {

        @Override
        public void onSuccess(ReportUserRequest.ResponseInfo responseInfo) {
            CustomToastView.showToastView("举报已经提交审核，感谢你的反馈");
            finishSelf();
            EventBus.getDefault().post(new ReportSuccessEvent());
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Error code -8000 gets a fixed check-your-network message; any other code is appended
            // to a generic failure text.
            if (errorCode == -8000) {
                CustomToastView.showToastView("举报失败，请检查网络后再试");
            } else {
                CustomToastView.showToastView("举报失败:" + errorCode);
            }
        }
    };

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent; only the list view reference is kept, and
        // initOnActivityCreated attaches the adapter to it later.
        View contentView = inflater.inflate(R.layout.fragment_report, null);
        reasonListView = (ListView) contentView.findViewById(R.id.listview);
        return contentView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("举报");

        // Anonymous subclass whose instance initializer sets the inherited TextProp fields; its
        // click handler is the only path to submitReport.
        TextProp rightText = new TextProp() {
            {
                text = "提交";
                textColor = 0xff0fd8b5;
                textSizeDp = 15;
                align = Align.TOP_RIGHT;
                typeface = FontUtils.getTypeface(getContext());
                offsetY = 0;
                onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object o) {
                        submitReport();
                    }
                };
            }
        };
        getTitleBar().setRightText(rightText);
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

        // With no arguments every field stays at its default, so a later submit falls through to
        // the parameter-error toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentType = bundle.getInt("report_content_type");
            scene = bundle.getInt("report_scene");
            uid = bundle.getLong("uid");

            // Reads only the keys the matching launcher wrote. Articles need author and id,
            // comments add comment and sub-comment ids, and messages (text 5, picture 4, voice 6)
            // need id and content.
            if (contentType == 7 || contentType == 3) {
                // 头像和资料举报不需要额外参数
            } else if (contentType == 2) {
                articleAuthor = bundle.getLong("article_author");
                articleId = bundle.getLong("article_id");
            } else if (contentType == 1) {
                articleAuthor = bundle.getLong("article_author");
                articleId = bundle.getLong("article_id");
                commentId = bundle.getLong("comment_id");
                subCommentId = bundle.getLong("sub_comment_id");
            } else if (contentType == 5 || contentType == 4
                    || contentType == 6) {
                messageId = bundle.getLong("message_id");
                messageContent = bundle.getString("message_content");
            }

            if (scene == 1) {
                // Any failure to parse these bytes is logged and replaced with the default
                // RouteInfo, so the kaihei message request can still be built.
                byte[] routeInfoBytes = bundle.getByteArray("route_info");
                try {
                    routeInfo = Common.RouteInfo.parseFrom(routeInfoBytes);
                } catch (Exception e) {
                    Logger.e(Logger.TAG, "parse routeInfo failed", e);
                    routeInfo = Common.RouteInfo.getDefaultInstance();
                }
            } else if (scene == 2 || scene == 3) {
                anchorRoomId = bundle.getLong("anchor_room_id");
                isFm = bundle.getBoolean("is_fm");
            } else if (scene == 5) {
                groupId = bundle.getLong("group_id");
            }
        }

        // The adapter receives the initial reason so its check mark matches selectedReason before
        // the first tap.
        reasonAdapter = new ReportReasonAdapter(getContext(), selectedReason);
        reasonListView.setAdapter(reasonAdapter);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the tapped row back to a reason number by indexing
                // Profile.ReportReason.values() with the position, the same order the adapter's
                // getReason uses. The adapter is then given the number so it moves the check mark.
                // Example: tapping the second row stores the number of the second enum value.
                selectedReason = Profile.ReportReason.values()[position].getNumber();
                reasonAdapter.setSelectedReason(selectedReason);
            }
        });

    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    protected void doOnVisiableChanged(boolean refresh) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    @Override
    public void onLogout() {

    }

    private void submitReport() {

        // Stays null when the content type or scene has no matching factory, such as an avatar
        // report with scene 4 or a message type the launcher did not map. That case ends in the
        // parameter-error toast and nothing is sent.
        ReportUserRequest.RequestInfo requestInfo = null;
        Properties properties = new Properties();

        if (contentType == 7 || contentType == 3) {
            // Avatar and profile reports accept only scene 8 or scenes 2 and 3; any other scene
            // leaves requestInfo null even though the type property is still set.
            if (scene == 8) {
                requestInfo = ReportUserRequest.RequestInfo.createReportUserRequest(selectedReason, uid,
                        contentType);
            } else if (scene == 2 || scene == 3) {
                // This local isFm is derived from the scene and shadows the field, so for avatar
                // and profile reports the bundle's is_fm value is not consulted.
                boolean isFm = scene == 3;
                requestInfo = ReportUserRequest.RequestInfo.createReportAnchorRoomRequest(selectedReason, contentType,
                        anchorRoomId, uid, isFm);
            }
            properties.put("type", contentType == 7 ? "avatar" : "profile");
        } else if (contentType == 2) {
            requestInfo = ReportUserRequest.RequestInfo.createReportArticleRequest(selectedReason, articleAuthor,
                    articleId);
            properties.put("type", "article");
        } else if (contentType == 1) {
            requestInfo = ReportUserRequest.RequestInfo.createReportArticleCommentRequest(selectedReason, articleAuthor,
                    articleId, commentId, subCommentId);
            properties.put("type", "comment");
        } else if (contentType == 4 || contentType == 6
                || contentType == 5) {

            // Type 5 maps to message, 4 to picture, and anything else reaching here (only 6) to
            // voice.
            properties.put("type", contentType == 5 ? "message" : contentType == 4 ? "picture" : "voice");

            // The scene picks the chat channel: 4 is single chat, 5 is group chat keyed by
            // groupId, 1 is a kaihei room using routeInfo, and 2 and 3 are anchor rooms using the
            // is_fm flag read from the bundle.
            if (scene == 4) {
                requestInfo = ReportUserRequest.RequestInfo.createReportSingleChatMessageRequest(selectedReason,
                        contentType, messageContent, uid, messageId);
            } else if (scene == 5) {
                requestInfo = ReportUserRequest.RequestInfo.createReportGroupChatMessageRequest(selectedReason,
                        contentType, messageContent, groupId, uid, messageId);
            } else if (scene == 1) {
                requestInfo = ReportUserRequest.RequestInfo.createReportKaiheiChatMessageRequest(selectedReason,
                        contentType, messageContent, routeInfo, uid, messageId);
            } else if (scene == 2 || scene == 3) {
                requestInfo = ReportUserRequest.RequestInfo.createReportAnchorChatMessageRequest(selectedReason,
                        contentType, messageContent, isFm, anchorRoomId, uid, messageId);
            }
        }

        // Reason numbers 1 to 4 get fixed tags, and every other value, including 99, is tagged
        // other; getReasonLabel labels the same numbers.
        properties.put("reason", selectedReason == 1 ? "ad" : selectedReason == 2 ? "sex" : selectedReason == 3 ? "violent" : selectedReason == 4 ? "politics" : "other");

        // The MTA event is tracked only when a request is actually sent. It is recorded right
        // after the request is queued, before any server response.
        if (requestInfo == null) {
            CustomToastView.showToastView("参数错误");
        } else {
            RequestTask requestTask = new RequestTask<>(ReportUserRequest.ResponseInfo.class.getName(), requestInfo,
                    requestListener);
            SocketRequest.getInstance().send(requestTask);

            MtaReporter.trackCustomEvent("report_item_submit", properties);
        }
    }

    /**
     * Always writes anchor_room_id, though initOnActivityCreated reads it only for scenes 2 and 3.
     * In submitReport the scene decides whether a user request (scene 8) or an anchor-room request
     * (scenes 2 and 3) is built.
     */
    public static void startAvatarReport(BaseFragmentActivity activity, int scene, long anchorUid, long anchorRoomId) {
        Bundle b = new Bundle();
        b.putInt("report_content_type", 7);
        b.putInt("report_scene", scene);
        b.putLong("uid", anchorUid);
        b.putLong("anchor_room_id", anchorRoomId);
        activity.startFragment(new ReportFragment(), b, true, 1, true);
    }

    public static void startProfileReport(BaseFragmentActivity activity, int scene, long anchorUid, long anchorRoomId) {
        Bundle b = new Bundle();
        b.putInt("report_content_type", 3);
        b.putInt("report_scene", scene);
        b.putLong("uid", anchorUid);
        b.putLong("anchor_room_id", anchorRoomId);
        activity.startFragment(new ReportFragment(), b, true, 1, true);
    }

    /**
     * This launcher and startCommentReport fix the scene at 7 and write no uid, so uid reads back
     * as 0 in the fragment.
     */
    public static void startArticleReport(BaseFragmentActivity activity, long articleAuthor, long articleId) {
        Bundle b = new Bundle();
        b.putInt("report_content_type", 2);
        b.putInt("report_scene", 7);
        b.putLong("article_author", articleAuthor);
        b.putLong("article_id", articleId);
        activity.startFragment(new ReportFragment(), b, true, 1, true);
    }

    public static void startCommentReport(BaseFragmentActivity activity, long articleAuthor, long articleId,
                                          long commentId, long subCommentId) {
        Bundle b = new Bundle();
        b.putInt("report_content_type", 1);
        b.putInt("report_scene", 7);
        b.putLong("article_author", articleAuthor);
        b.putLong("article_id", articleId);
        b.putLong("comment_id", commentId);
        b.putLong("sub_comment_id", subCommentId);
        activity.startFragment(new ReportFragment(), b, true, 1, true);
    }

    /**
     * Maps the chat message type to a content type: 1 or the FM text code becomes 5, 2 or the
     * anchor image code becomes 4, and 3 becomes 6. Any other type writes no content type, which
     * reads back as 0 and ends in the parameter-error toast on submit.
     */
    public static void startMessageReport(BaseFragmentActivity activity, int scene, int messageType, long senderUid,
                                          long messageId, String messageContent, Bundle roomInfo) {
        Bundle b = new Bundle();

        if (messageType == 1
                || messageType == MessageType.FM_TEXT_MESSAGE.getCode()) {
            b.putInt("report_content_type", 5);
        } else if (messageType == 2
                || messageType == MessageType.ANCHOR_IMAGE_MSG.getCode()) {
            b.putInt("report_content_type", 4);
        } else if (messageType == 3) {
            b.putInt("report_content_type", 6);
        }

        b.putInt("report_scene", scene);
        b.putLong("uid", senderUid);
        b.putLong("message_id", messageId);
        b.putString("message_content", messageContent);

        // roomInfo is read only for scenes 5, 1, 2 and 3, so scene 4 private chats may pass null.
        // The keys copied here are the ones initOnActivityCreated reads for the same scene.
        if (scene == 5) {
            b.putLong("group_id", roomInfo.getLong("group_id"));
        } else if (scene == 1) {
            b.putByteArray("route_info", roomInfo.getByteArray("route_info"));
        } else if (scene == 2 || scene == 3) {
            b.putLong("anchor_room_id", roomInfo.getLong("anchor_room_id"));
            b.putBoolean("is_fm", roomInfo.getBoolean("is_fm"));
        }
        activity.startFragment(new ReportFragment(), b, true, 1, true);
    }

    /**
     * Returns the display label for reasons 1 to 4 and 99, and an empty string for any other
     * number; ReportReasonAdapter uses it for each row.
     */
    public static String getReasonLabel(int reasonValue) {

        String reqson = "";

        switch (reasonValue) {
            case 1:
                reqson = "恶意广告";
                break;
            case 2:
                reqson = "淫秽色情";
                break;
            case 3:
                reqson = "谩骂暴力";
                break;
            case 4:
                reqson = "政治敏感";
                break;
            case 99:
                reqson = "其他";
                break;
        }

        return reqson;
    }

    /**
     * Builds the same avatar bundle as startAvatarReport.
     */
    public static void openAvatarReport(BaseFragmentActivity ctx, int reportScene, long uid, long roomId) {
        Bundle bundle = new Bundle();
        bundle.putInt("report_content_type", 7);
        bundle.putInt("report_scene", reportScene);
        bundle.putLong("uid", uid);
        bundle.putLong("anchor_room_id", roomId);
        ctx.startFragment(new ReportFragment(), bundle, true, 1, true);
    }

    public static void openProfileReport(BaseFragmentActivity ctx, int reportScene, long uid, long roomId) {
        Bundle bundle = new Bundle();
        bundle.putInt("report_content_type", 3);
        bundle.putInt("report_scene", reportScene);
        bundle.putLong("uid", uid);
        bundle.putLong("anchor_room_id", roomId);
        ctx.startFragment(new ReportFragment(), bundle, true, 1, true);
    }

    /**
     * Same bundle as startArticleReport, with the uid argument stored as the article author.
     */
    public static void openArticleReport(BaseFragmentActivity ctx, long uid, long articleId) {
        Bundle bundle = new Bundle();
        bundle.putInt("report_content_type", 2);
        bundle.putInt("report_scene", 7);
        bundle.putLong("article_author", uid);
        bundle.putLong("article_id", articleId);
        ctx.startFragment(new ReportFragment(), bundle, true, 1, true);
    }

    /**
     * Unlike startCommentReport, this also stores the comment author as uid, though submitReport's
     * comment request does not pass uid.
     */
    public static void openCommentReport(BaseFragmentActivity ctx, long articleAuthor, long articleId, long commentAuthor, long commentId, long subCommentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("report_content_type", 1);
        bundle.putInt("report_scene", 7);
        bundle.putLong("article_author", articleAuthor);
        bundle.putLong("article_id", articleId);
        bundle.putLong("uid", commentAuthor);
        bundle.putLong("comment_id", commentId);
        bundle.putLong("sub_comment_id", subCommentId);
        ctx.startFragment(new ReportFragment(), bundle, true, 1, true);
    }

    /**
     * Uses the same content-type mapping and per-scene copying from exParam as startMessageReport.
     */
    public static void openChatMessageReport(BaseFragmentActivity ctx, int reportScene, int msgType, long uid, long msgId, String content, Bundle exParam) {
        Bundle bundle = new Bundle();
        if (msgType == 1
                || msgType == MessageType.FM_TEXT_MESSAGE.getCode()) {
            bundle.putInt("report_content_type", 5);
        } else if (msgType == 2
                || msgType == MessageType.ANCHOR_IMAGE_MSG.getCode()) {
            bundle.putInt("report_content_type", 4);
        } else if (msgType == 3) {
            bundle.putInt("report_content_type", 6);
        }

        bundle.putInt("report_scene", reportScene);
        bundle.putLong("uid", uid);
        bundle.putLong("message_id", msgId);
        bundle.putString("message_content", content);
        if (reportScene == 5) {
            bundle.putLong("group_id", exParam.getLong("group_id"));
        } else if (reportScene == 1) {
            bundle.putByteArray("route_info", exParam.getByteArray("route_info"));
        } else if (reportScene == 2 || reportScene == 3) {
            bundle.putLong("anchor_room_id", exParam.getLong("anchor_room_id"));
            bundle.putBoolean("is_fm", exParam.getBoolean("is_fm"));
        }
        ctx.startFragment(new ReportFragment(), bundle, true, 1, true);
    }
}

/*
 * Shows a list of report reasons and sends one report about a user, an avatar or profile card, an
 * article, a comment or a chat message. The static open helpers pack the target into a Bundle
 * under fixed keys. syncRenderFirstScreen reads those keys back into fields, choosing which ones
 * from the content type and scene codes, and wires up the reason list. The title bar's submit text
 * calls submitReport, which picks a request factory from the same two codes, sends it over the
 * socket and logs an analytics event. On success the listener shows a toast, closes the fragment
 * and posts ReportSuccessEvent; on failure it shows the error code.
 */
package com.tencent.cymini.social.module.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.event.ReportSuccessEvent;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.cymini.social.core.network.socket.model.RequestTask;
import com.tencent.cymini.social.core.protocol.request.report.ReportUserRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.chat.message.ChatMessageType;
import com.zennoren.lib.utils.FontUtils;

import solromex.Common;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class ReportFragment extends BaseTitleBarFragment {
    /**
     * 举报原因
     */
    private int reportReason = 1;

    /**
     * Filled from the arguments only when report_scene is 2 or 3, and read back only by the
     * anchor-room request factories.
     */
    private long anchorRoomId;
    private boolean isFm;
    /**
     * 被举报人
     */
    private long uid;
    /**
     * 文章id
     */
    private long articleId;
    /**
     * 文章作者
     */
    private long articleAuthor;
    /**
     * 评论id
     */
    private long commentId;
    /**
     * 回复id
     */
    private long subCommentId;
    /**
     * 消息id
     */
    private long messageId;
    /**
     * 消息内容
     */
    private String messageContent;
    /**
     * 举报类型
     */
    private int contentType;
    /**
     * 举报的渠道
     */
    private int reportScene;

    /**
     * 大厅路由信息
     */
    private Common.RouteInfo routeInfo;

    /**
     * 群id
     */
    private long groupId;

    private ListView listView;

    private ReportReasonAdapter reasonAdapter;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_report, null);
        // Kept in a field because syncRenderFirstScreen attaches the adapter and click listener to
        // it, so the inflation here has to come first.
        listView = (ListView) rootView.findViewById(R.id.listview);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("举报");
        // Instance initializer of an anonymous TextProp configures the right-hand submit label.
        // Every tap runs submitReport again, and the page stays open until the success callback
        // closes it.
        final TextProp textProp = new TextProp() {{
            text = "提交";
            textColor = ResUtils.getColor(R.color.color_1);
            textSizeDp = 15;
            align = Align.TOP_RIGHT;
            typeface = FontUtils.getTypeface(ReportFragment.this.getContext());
            offsetY = (float) 0;
            onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent view, Object viewModel) {
                    submitReport();
                }
            };
        }};

        getTitleBar().setRightText(textProp);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments, every field keeps its default: contentType and reportScene stay 0.
        // submitReport then matches no branch and shows the parameter-error toast.
        if (bundle != null) {
            contentType = bundle.getInt("report_content_type");
            reportScene = bundle.getInt("report_scene");
            uid = bundle.getLong("uid");
            // Avatar (7) and profile card (3) need only uid, which was read above for every type.
            if (contentType == 7 || contentType == 3) {
                //头像或者资料卡
            } else if (contentType == 2) {
                //文章
                articleAuthor = bundle.getLong("article_author");
                articleId = bundle.getLong("article_id");
            } else if (contentType == 1) {
                //评论
                articleAuthor = bundle.getLong("article_author");
                articleId = bundle.getLong("article_id");
                commentId = bundle.getLong("comment_id");
                subCommentId = bundle.getLong("sub_comment_id");
            } else if (contentType == 5
                    || contentType == 4
                    || contentType == 6) {
                //聊天消息
                messageId = bundle.getLong("message_id");
                messageContent = bundle.getString("message_content");
            }

            // The scene decides which extra context is read: 1 reads route info, 2 or 3 read the
            // anchor room and FM flag, and 5 reads the group id.
            if (reportScene == 1) {
                //开黑
                byte[] routeInfoBytes = bundle.getByteArray("route_info");
                try {
                    // Any parse exception is logged and replaced by the default RouteInfo, so the
                    // scene-1 message request is still built with a non-null route.
                    routeInfo = Common.RouteInfo.parseFrom(routeInfoBytes);
                } catch (Exception e) {
                    Logger.e("Logger", "parse routeInfo failed", e);
                    routeInfo = Common.RouteInfo.getDefaultInstance();
                }
            } else if(reportScene == 2 || reportScene == 3) {
                //主播
                anchorRoomId = bundle.getLong("anchor_room_id");
                isFm = bundle.getBoolean("is_fm");
            } else if (reportScene == 5) {
                //群聊
                groupId = bundle.getLong("group_id");
            }
        }

        // The adapter is built with the current reportReason, so reason 1 is highlighted until the
        // user taps another row.
        reasonAdapter = new ReportReasonAdapter(getContext(), reportReason);
        listView.setAdapter(reasonAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row position indexes Profile.ReportReason.values() in declaration
                // order. The stored value is that constant's protocol number, not the position,
                // and the adapter is told about it so the highlight moves.
                reportReason = Profile.ReportReason.values()[position].getNumber();
                reasonAdapter.setSelectedReason(reportReason);
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    private void submitReport() {
        ReportUserRequest.RequestInfo requestInfo = null;
        Properties properties = new Properties();
        // Avatar and profile reports build a request only for scene 8 (plain user report) or
        // scenes 2 and 3 (anchor room). For example, an avatar reported from scene 3 sets fromFm
        // to true; an avatar reported from scene 1 leaves requestInfo null.
        if (contentType == 7 || contentType == 3) {
            //头像或者资料卡
            if (reportScene == 8) {
                requestInfo = ReportUserRequest.RequestInfo.createReportUserRequest(reportReason, uid, contentType);
            } else if (reportScene == 2 || reportScene == 3) {
                boolean fromFm = reportScene == 3;
                requestInfo = ReportUserRequest.RequestInfo.createReportAnchorRoomRequest(reportReason, contentType, anchorRoomId, uid, fromFm);
            }
            properties.put("type", contentType == 7 ? "avatar" : "profile");
        } else if (contentType == 2) {
            //文章
            requestInfo = ReportUserRequest.RequestInfo.createReportArticleRequest(reportReason, articleAuthor, articleId);
            properties.put("type", "article");
        } else if (contentType == 1) {
            //评论
            requestInfo = ReportUserRequest.RequestInfo.createReportArticleCommentRequest(reportReason, articleAuthor, articleId, uid, commentId, subCommentId);
            properties.put("type", "comment");
        } else if (contentType == 5
                || contentType == 4
                || contentType == 6) {
            //聊天消息
            if (reportScene == 4) {
                requestInfo = ReportUserRequest.RequestInfo.createReportSingleChatMessageRequest(reportReason, contentType, messageContent, uid, messageId);
            } else if (reportScene == 5) {
                requestInfo = ReportUserRequest.RequestInfo.createReportGroupChatMessageRequest(reportReason, contentType, messageContent, groupId, uid, messageId);
            } else if (reportScene == 1) {
                requestInfo = ReportUserRequest.RequestInfo.createReportKaiheiChatMessageRequest(reportReason, contentType, messageContent, routeInfo, uid, messageId);
            } else if (reportScene == 2 || reportScene == 3) {
                requestInfo = ReportUserRequest.RequestInfo.createReportAnchorChatMessageRequest(reportReason, contentType, messageContent, isFm, anchorRoomId, uid, messageId);
            }
            // 5 is tagged "message", 4 "picture", and any other chat type (that is, 6) "voice".
            properties.put("type", contentType == 5 ? "message" :
                    (contentType == 4 ? "picture" : "voice"));
        }

        // Analytics tag for the reason: 1 to 4 get their own tag, and 99 or any other value falls
        // through to "other".
        properties.put("reason", reportReason == 1 ? "ad" :
                (reportReason == 2 ? "sex" :
                        (reportReason == 3 ? "violent" :
                                (reportReason == 4 ? "politics" : "other"))));

        // requestInfo is null whenever the content type and scene pair matches no branch, for
        // example a profile card with scene 5 or a content type of 0. Nothing is sent and no
        // analytics event is logged.
        if (requestInfo == null) {
            CustomToastView.showToastView("参数错误");
            return;
        }

        RequestTask requestTask =
                new RequestTask<>(ReportUserRequest.ResponseInfo.class.getName(), requestInfo, submitListener);
        SocketRequest.getInstance().send(requestTask);

        // Logged as soon as the request is queued, before any reply, so it counts submit attempts
        // rather than accepted reports.
        MtaReporter.trackCustomEvent("report_item_submit", properties);
    }

    /**
     * Declared with the raw RequestListener type, so onSuccess receives a BaseResponseInfo and
     * casts it to the report response.
     */
    private SocketRequest.RequestListener<ReportUserRequest.ResponseInfo> submitListener = new SocketRequest.RequestListener () {
        @Override
        public void onSuccess(BaseResponseInfo responseInfo) {
            handleReportSuccess((ReportUserRequest.ResponseInfo) responseInfo);
        }

        public void handleReportSuccess(ReportUserRequest.ResponseInfo responseInfo) {
            CustomToastView.showToastView("举报已经提交审核，感谢你的反馈");
            // The fragment closes before ReportSuccessEvent is posted, so subscribers react after
            // the report page is gone.
            ReportFragment.this.finishSelf();
            EventBus.getDefault().post(new ReportSuccessEvent());
        }

        @Override
        public void onError(int code, String msg) {
            // -8000 gets the check-your-network message. Any other code is appended to the failure
            // text, e.g. code 5 shows "举报失败:5".
            if (code == -8000) {
                CustomToastView.showToastView("举报失败，请检查网络后再试");
            } else {
                CustomToastView.showToastView("举报失败:" + code);
            }
        }
    };

    /**
     * Maps reason numbers to display labels: 1 to 4, plus 99 for other. Any unknown number returns
     * an empty string.
     */
    public static String getReasonText(int reason) {
        switch (reason) {
            case 1:
                return "恶意广告";
            case 2:
                return "淫秽色情";
            case 3:
                return "谩骂暴力";
            case 4:
                return "政治敏感";
            case 99:
                return "其他";
            default:
                return "";
        }
    }

    /**
     * anchor_room_id is always stored, but syncRenderFirstScreen reads it back only for scenes 2
     * and 3. submitReport builds an avatar request only for scene 8 or scenes 2 and 3.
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
     * Uses fixed scene 7 and stores the author under article_author. uid is left unset, so it
     * reads back as 0.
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
     * The comment author travels as uid, and submitReport passes it as the reported user in the
     * comment request.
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
     * Maps chat types to content types: 1 or FM text becomes 5, 2 or anchor image becomes 4, and 3
     * becomes 6. Any other type leaves report_content_type unset, so it reads as 0 and submit ends
     * in the parameter-error toast. exParam is read only for scenes 5, 1, 2 and 3.
     */
    public static void openChatMessageReport(BaseFragmentActivity ctx, int reportScene, int msgType, long uid, long msgId, String content, Bundle exParam) {
        Bundle bundle = new Bundle();
        if (msgType == 1
                || msgType == ChatMessageType.FM_TEXT_MESSAGE.getCode()) {
            bundle.putInt("report_content_type", 5);
        } else if (msgType == 2
                || msgType == ChatMessageType.ANCHOR_IMAGE_MSG.getCode()) {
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

    @Override
    public void onAccountLogin(long argSeq) {

    }

    @Override
    public void onRoleChanged(long argSeq) {

    }

    @Override
    public void onLogout() {

    }
}

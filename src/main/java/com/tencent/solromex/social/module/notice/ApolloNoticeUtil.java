/*
 * Fetches notice lists for a client scene from MSDK as JSON, then either shows them as popups one
 * after another or stores them as assistant chat messages. The popup path runs showNotices or
 * showBothNotices, then fetchNoticeList, then showNextNotice. showNextNotice drops notices already
 * shown, judged by a per-id timestamp in shared preferences, and shows the first one left. It
 * writes that notice's timestamp first and calls itself again from the popup's onDestroy, so only
 * one popup is open at a time. sendAssistantNotices fetches scene "871" and hands it to
 * saveNoticesToChat, which marks each notice id so it is saved once; toNoticeInfo turns such a
 * saved chat model back into a NoticeInfo.
 */
package com.tencent.solromex.social.module.notice;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.notice.ApolloNoticeFragment.Callback2;
import com.tencent.msdk.framework.tools.MSDKNoticeUtil;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloNoticeUtil {

    /**
     * 检查并处理场景 1 和场景 2 的公告
     */
    public static void showBothNotices(BaseFragmentActivity activity, Callback2 callback) {
        // Scene "1" notices are added before scene "2" notices, and that combined order is the
        // order in which they are shown.
        List<NoticeInfo> noticeInfoList1 = fetchNoticeList("1");
        List<NoticeInfo> noticeInfoList2 = fetchNoticeList("2");

        List<NoticeInfo> noticeInfoList = new ArrayList<>();
        // fetchNoticeList returns null rather than an empty list, so each list is checked before
        // it is merged.
        if (noticeInfoList1 != null && noticeInfoList1.size() > 0) {
            noticeInfoList.addAll(noticeInfoList1);
        }
        if (noticeInfoList2 != null && noticeInfoList2.size() > 0) {
            noticeInfoList.addAll(noticeInfoList2);
        }
        Logger.i("wjyApolloNoticeUtil",
                "handleNoticeBoth noticeInfoList1.size: " + (noticeInfoList1 != null ? noticeInfoList1.size() :
                        "null") + ",noticeInfoList2.size: " + (noticeInfoList2 != null ? noticeInfoList2.size() :
                        "null"));

        // Even when both scenes are empty, this call still runs and ends in callback.onCancel().
        showNextNotice(noticeInfoList, activity, callback);
    }

    /**
     * 检查并处理小助手消息
     */
    public static void sendAssistantNotices() {
        // A null result makes saveNoticesToChat return at once without posting work.
        List<NoticeInfo> noticeInfoList = fetchNoticeList("871");
        saveNoticesToChat(noticeInfoList);
    }

    /**
     * 检查并处理公告
     */
    public static void showNotices(String clientScene, BaseFragmentActivity activity, Callback2 callback) {
        List<NoticeInfo> dataList = fetchNoticeList(clientScene);
        // A null dataList is treated as empty, and the callback gets onCancel().
        showNextNotice(dataList, activity, callback);
    }

    /**
     * 获取公告数据列表
     */
    public static List<NoticeInfo> fetchNoticeList(String clientScene) {
        String pushAppid = null;
        String openId = null;
        // Scenes "2" and "871" are queried per user only when Apollo is logged in: login platform
        // 2 picks the first app id string, any other platform the second, with the cached openId;
        // every other case queries both ids joined by "|" with an empty openId.
        if (("2".equals(clientScene) || "871".equals(clientScene)) && ApolloManager.getInstance().hasApolloLogined()) {
            pushAppid = (ApolloJniUtil.getLoginPlatform() == 2) ? "YOUR_QQ_APP_ID" : "YOUR_WX_APP_ID";
            openId = ApolloJniUtil.getOpenIdWithCache();
        } else {
            pushAppid = "YOUR_QQ_APP_ID|YOUR_WX_APP_ID";
            openId = "";
        }

        // The result is a JSON object whose "list" array holds one object per notice.
        String noticeData = MSDKNoticeUtil.getNoticeData(pushAppid, openId, clientScene);
        if (!TextUtils.isEmpty(noticeData)) {
            try {
                JSONObject jsonObject = new JSONObject(noticeData);
                JSONArray list = jsonObject.optJSONArray("list");
                // A missing or empty "list" falls through to return null, so callers never receive
                // an empty list from here.
                if (list != null && list.length() > 0) {
                    List<NoticeInfo> noticeInfoList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject object = list.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the result can be
                        // shorter than the array.
                        if (object != null) {
                            NoticeInfo noticeInfo = new NoticeInfo();
                            noticeInfo.getBaseInfoFromJson(object, "");
                            noticeInfoList.add(noticeInfo);
                        }
                    }
                    return noticeInfoList;
                }

            } catch (JSONException e) {
                // On a parse error the partly built list is dropped and null is returned.
                Logger.e("wjyApolloNoticeUtil", "getNoticeDataList parseJson error", e);
            }
        }
        return null;
    }

    /**
     * Filters out notices that must not be shown again, then shows the head of the list and
     * recurses from the popup's onDestroy. The list is changed in place by removeAll and
     * remove(0), so callers must pass a mutable list; both callers pass an ArrayList. For two
     * showable notices the callback gets onFinish, onFinish, then onCancel once the second popup
     * is destroyed.
     */
    private static void showNextNotice(final List<NoticeInfo> notices, final BaseFragmentActivity activity,
                                       Callback2 callback) {
        if (notices != null && notices.size() > 0) {
            List<NoticeInfo> nextList = new ArrayList<>();
            for (NoticeInfo noticeInfo : notices) {
                SharePreferenceManager.CustomSharePreference sp;

                // History for scene "1" is kept in the global-env preferences and for other scenes
                // in the user preferences; the write below must use the same store.
                if ("1".equals(noticeInfo.mNoticeScene)) {
                    sp = SharePreferenceManager.getInstance().getGlobalEnvSP();
                } else {
                    sp = SharePreferenceManager.getInstance().getUserSP();
                }

                NoticeCustomParams noticeCustomParams = NoticeCustomParams.parse(noticeInfo.mNoticeCustom);
                // Style "3" is filtered out here and is never popped or shown below.
                if ("3".equals(noticeCustomParams.btnStyle)) {
                    // 跳转不展示
                    nextList.add(noticeInfo);
                    continue;
                }

                // Frequency "2" hides a notice only if it was already shown on the same day; any
                // other value, including the default "1", hides it once it has been shown at all.
                // Example: a notice last shown yesterday stays with frequency "2" and is removed
                // with "1".
                if ("2".equals(noticeCustomParams.frequency)) {
                    // ONCE_PER_DAY
                    long date = sp.getLong("notice_shown_" + noticeInfo.mNoticeId, 0);
                    // The default 0 means the notice has never been shown.
                    if (date > 0) {
                        if (TimeUtils.isSameDay(date, System.currentTimeMillis())) {
                            // 一天内已展示过
                            nextList.add(noticeInfo);
                        }
                    }

                } else {
                    // ONCE
                    long date = sp.getLong("notice_shown_" + noticeInfo.mNoticeId, 0);
                    if (date > 0) {
                        nextList.add(noticeInfo);
                    }
                }
            }

            if (nextList.size() > 0) {
                // Notices are collected first and removed after the loop, because removing from
                // the list while iterating over it would throw.
                notices.removeAll(nextList);
            }
        }

        if (notices != null && notices.size() > 0) {
            if (callback != null) {
                // onFinish fires each time a notice is about to be shown, not just once per queue.
                callback.onFinish();
            }

            NoticeInfo noticeInfo = notices.remove(0);
            SharePreferenceManager.CustomSharePreference sp = null;
            if ("1".equals(noticeInfo.mNoticeScene)) {
                sp = SharePreferenceManager.getInstance().getGlobalEnvSP();
            } else {
                sp = SharePreferenceManager.getInstance().getUserSP();
            }
            // The timestamp is written before the popup opens, so a notice counts as shown even if
            // it is closed straight away.
            sp.putLong("notice_shown_" + noticeInfo.mNoticeId, System.currentTimeMillis());

            ApolloNoticeFragment.showNotice(noticeInfo, activity, new Callback2() {
                @Override
                public void onDestroy() {
                    // The remaining list is filtered again against preferences before the next
                    // popup opens.
                    showNextNotice(notices, activity, callback);
                }

                @Override
                public void onFinish() {
                    // 空实现
                }

                @Override
                public void onCancel() {
                    // 空实现
                }
            });
        } else {
            if (callback != null) {
                // Reached when nothing is left to show, either at the start or after the last
                // popup is destroyed.
                callback.onCancel();
            }
        }
    }

    private static void saveNoticesToChat(List<NoticeInfo> notices) {
        if (notices == null || notices.size() == 0) {
            return;
        }

        // The work runs on the thread pool, so the preference reads, the model building and the
        // batch save all happen off the caller's thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {

                ArrayList<ChatModel> models = new ArrayList<ChatModel>();
                for (NoticeInfo noticeInfo : notices) {
                    // The numeric id is used both in the saved-flag key and as groupSecondId,
                    // which toNoticeInfo reads back as the notice id.
                    long mId = Long.parseLong(noticeInfo.mNoticeId);
                    String key = "assistant_notice_id_" + mId;
                    // Ids flagged earlier are skipped; the flag is set only after a model is built
                    // for the id.
                    if (SharePreferenceManager.getInstance().getUserSP().getBoolean(key, false)) {
                        // 已经保存过了
                        continue;
                    }

                    // The custom params string is a query string; a dummy scheme lets Uri parse
                    // it.
                    Uri uri = Uri.parse("custom://params?" + noticeInfo.mNoticeCustom);
                    // Type stays 1 when "type" is missing or not numeric, because parseInt(null)
                    // throws and the exception is caught.
                    int type = 1;
                    try {
                        String typeString = uri.getQueryParameter("type");
                        type = Integer.parseInt(typeString);
                    } catch (Exception e) {
                        Logger.e("wjyApolloNoticeUtil", "parse type failed", e);
                    }
                    // btn_style "3" selects the "with jump" variant of the message type.
                    boolean interruptByTap = "3".equals(uri.getQueryParameter("btn_style"));

                    ChatModel model = new ChatModel();
                    model.type = 7;
                    model.groupId = 10000L;
                    model.sendUid = 10000L;
                    model.groupSecondId = mId;
                    // The local timestamp is kept in seconds, cast to int.
                    model.localTimestamp = (int) (System.currentTimeMillis() / 1000);

                    // Text notices keep the title as text, the content in extra and the notice URL
                    // as the jump target.
                    if (type == 1) {
                        // 纯文本
                        model.msgType = interruptByTap ? ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode() :
                                ChatMessageType.ASSISTANT_TEXT_MSG.getCode();
                        model.text = Utils.replaceControlUniCode(noticeInfo.mNoticeTitle);
                        model.extra = noticeInfo.mNoticeContent;
                        model.jumpUrl = noticeInfo.mNoticeUrl;

                    } else if (type == 2) {
                        // 大图 ImgMsg
                        model.msgType = interruptByTap ? ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode() :
                                ChatMessageType.ASSISTANT_IMG_MSG.getCode();
                        // Image notices keep no extra; the image comes from buildImgMsg and is
                        // stored as a serialized MsgRecord.
                        model.text = Utils.replaceControlUniCode(noticeInfo.mNoticeTitle);
                        model.jumpUrl = noticeInfo.mNoticeUrl;
                        Message.ImgMsg imgMsg = buildImgMsg(noticeInfo, "");
                        model.setContent(Message.MsgRecord.newBuilder().setContent(
                                Message.MsgContent.newBuilder().setImgMsg(imgMsg)).build()
                                .toByteArray());

                    } else if (type == 3) {
                        // 混合消息
                        model.msgType = interruptByTap ? ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode() :
                                ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode();
                        model.text = Utils.replaceControlUniCode(noticeInfo.mNoticeTitle);
                        model.jumpUrl = noticeInfo.mNoticeUrl;
                        String imgUrl = "";
                        try {
                            JSONObject object = new JSONObject(noticeInfo.mNoticeContent);
                            model.extra = object.getString("content");
                            imgUrl = object.getString("image");

                            if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                                imgUrl = "https://cdn.example/business/" + imgUrl;
                            }

                        } catch (Exception e) {
                            Logger.e("wjyApolloNoticeUtil", "parse json failed", e);
                        }

                        Message.ImgMsg imgMsg = buildImgMsg(noticeInfo, imgUrl);
                        model.setContent(Message.MsgRecord.newBuilder().setContent(
                                Message.MsgContent.newBuilder().setImgMsg(imgMsg)).build()
                                .toByteArray());
                    }
                    // A type other than 1 to 3 still adds a model, with only the common fields set
                    // and no msgType.
                    models.add(model);
                    SharePreferenceManager.getInstance().getUserSP().putBoolean(key, true);
                }
                // All new models are saved in one batch, and the list may be empty when every id
                // was already saved.
                ChatMessageSender.batchSaveChatModels(models);
            }
        });
    }

    // The image url is always derived from the notice itself; imgUrl is not used.
    private static Message.ImgMsg buildImgMsg(NoticeInfo noticeInfo, String imgUrl) {
        // The URL stays empty if the type-3 JSON cannot be parsed.
        String url = "";
        Uri uri = Uri.parse("custom://params?" + noticeInfo.mNoticeCustom);
        if ("3".equals(uri.getQueryParameter("type"))) {
            try {
                JSONObject object = new JSONObject(noticeInfo.mNoticeContent);
                String image = object.getString("image");
                if (!image.startsWith("http://") && !image.startsWith("https://")) {
                    url = "https://cdn.example/business/" + image;
                } else {
                    url = image;
                }
            } catch (Exception e) {
                Logger.e("wjyApolloNoticeUtil", "parse json failed", e);
            }
        } else {
            // For types other than "3", mNoticeContent itself is the image path appended to the
            // CDN base.
            url = "https://cdn.example/business/" + noticeInfo.mNoticeContent;
        }

        // The size defaults to 750×1000 when "width" or "height" is missing or not numeric.
        int width = 750;
        int height = 1000;

        try {
            width = Integer.parseInt(uri.getQueryParameter("width"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            height = Integer.parseInt(uri.getQueryParameter("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Message.ImgMsg.newBuilder().setImgUrl(url).setImgWidth(width).setImgHeight(height).build();
    }

    /**
     * Maps a saved assistant chat model back to a NoticeInfo; it returns null for other models or
     * message types. Only the id, scene "871", title, content type and, for image types, the image
     * URL are restored.
     */
    public static NoticeInfo toNoticeInfo(BaseChatModel chatModel) {
        if (chatModel == null || !(chatModel instanceof ChatModel)) {
            return null;
        }

        ChatModel model = (ChatModel) chatModel;
        int msgType = model.msgType;
        if (msgType == ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode() ||
                msgType == ChatMessageType.ASSISTANT_TEXT_MSG.getCode() ||
                msgType == ChatMessageType.ASSISTANT_IMG_WITH_JUMP_MSG.getCode() ||
                msgType == ChatMessageType.ASSISTANT_IMG_MSG.getCode() ||
                msgType == ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode()) {
            // 支持的消息类型
        } else {
            return null;
        }

        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.mNoticeId = String.valueOf(model.groupSecondId);
        noticeInfo.mNoticeScene = "871";
        noticeInfo.mNoticeTitle = model.text;

        if (msgType == ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode() ||
                msgType == ChatMessageType.ASSISTANT_TEXT_MSG.getCode()) {
            noticeInfo.mNoticeContentType = eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_TEXT;

        } else {
            noticeInfo.mNoticeContentType = eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE;

            // The image URL is read from the MsgRecord that saveNoticesToChat serialized into the
            // model.
            noticeInfo.mNoticeVImgUrl = model.getMsgRecord().getContent().getImgMsg().getImgUrl();
        }
        return noticeInfo;
    }

    /**
     * Holds the popup settings parsed from a notice's custom string: btnStyle stays null when
     * absent, and frequency defaults to "1".
     */
    public static class NoticeCustomParams {
        public String btnStyle;
        public String frequency = "1";     // 1: once, 2: once per day

        public static NoticeCustomParams parse(String customParams) {
            NoticeCustomParams customParam = new NoticeCustomParams();

            if (!TextUtils.isEmpty(customParams)) {
                // A dummy scheme and host make the string parse as a query. Empty values keep the
                // defaults, so "btn_style=3&frequency=2" yields "3" and "2", and "frequency="
                // leaves "1".
                Uri uri = Uri.parse("test://a?" + customParams);
                String btnStyle = uri.getQueryParameter("btn_style");
                String frequency = uri.getQueryParameter("frequency");
                if (!TextUtils.isEmpty(btnStyle)) {
                    customParam.btnStyle = btnStyle;
                }
                if (!TextUtils.isEmpty(frequency)) {
                    customParam.frequency = frequency;
                }
            }

            return customParam;
        }
    }
}

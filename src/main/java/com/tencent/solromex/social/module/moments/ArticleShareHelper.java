/*
 * Builds the share sheets, moderation menus and comment menus for a moments article or a shared
 * news item. It also turns a cached article into a share message and classifies what the article
 * contains. The three article menus read the article through
 * ArticleDataManager.getArticleDetailByKey, so they reflect whatever detail is cached when they
 * open. Which items they offer depends on the current user's id, GM flag, access levels and circle
 * owner or admin role. Each choice travels as an integer id in its ActionSheetItem data; deletes
 * and most moderation actions first open a one-item confirmation sheet whose index 0 fires the
 * request. showArticleShareDialog hands its GM and CircleManager picks to showArticleManageMenu,
 * and addToFavorites builds its payload with buildCommonShareMsg.
 */
package com.tencent.solromex.social.module.moments;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.google.common.primitives.UnsignedLong;
import com.tencent.solromex.glide.preload.PreloadSize;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleCommentModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.AuditArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.AuditArticleRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.ChangeToHotArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleCommentRequest;
import com.tencent.solromex.social.core.protocol.request.article.GMDeleteUserCommentsRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GMRemoveArticleFromRecommendRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GMRemoveArticleFromRecommendRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.RemoveFromHotArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.CircleOwnerDeleteCommentRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.AddNewFavoritesRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.moments.urlfold.UrlFoldHelper;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.personal.ReportFragment;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.local.ImageLocalRelationManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.Article;
import solromex.ArticleConf;
import solromex.Common;
import solromex.Message;
import solromex.Profile;
import solromex.UploadImage;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Holds no state of its own: every member is static and works only from its arguments and the
 * shared singletons and utilities it calls (AccountManager, ArticleDataManager, the config
 * helpers). A screen can call any entry point on its own, given a BaseFragmentActivity to host the
 * dialogs.
 */
public class ArticleShareHelper {

    /**
     * Opens the share sheet for an article. It fills in a URL share payload, a first row of share
     * platforms and a second row of actions chosen from the viewer's role. It returns at once for
     * a null key. When no detail is cached, an empty ArticleDetailModel stands in so the payload
     * code below can still read fields. sharelayerClass is used only for its class name, as the
     * dialog source. circleId is only passed on to showArticleManageMenu.
     */
    public static void showArticleShareDialog(
            final BaseFragmentActivity activity, final Common.ArticleKey articleKey, final long circleId,
            final Class sharelayerClass) {
        if (articleKey == null) {
            return;
        }
        final AllUserInfoModel author = UserInfoManager.getLocalUserInfo(articleKey.getAuthorUid());// 动态作者信息
        ArticleDetailModel model = ArticleDataManager.getArticleDetailByKey(articleKey);
        if (model == null) {
            model = new ArticleDetailModel();
        }
        final ArticleDetailModel shareDetail = model;
        String nick;
        // The nickname feeds both the share title and the author_name query value. Without local
        // user info, or with an empty nick, the author's uid is used in decimal instead: uid 10086
        // gives "10086".
        if (author != null && !TextUtils.isEmpty(author.nick)) {
            nick = author.nick;
        } else {
            nick = String.valueOf(articleKey.getAuthorUid());
        }

        final CommonShareDialog dialog = new CommonShareDialog(activity);
        CommonShareDialog.ShareRequest shareRequest = new CommonShareDialog.ShareRequest();
        shareRequest.shareType = CommonShareDialog.ShareType.custom_url;
        shareRequest.urlShareData = new CommonShareDialog.UrlShareData();
        shareRequest.urlShareData.title = "" + nick + "";
        shareRequest.urlShareData.summary = TextUtils.isEmpty(shareDetail.text) ? "":shareDetail.text;

        if ((shareDetail.getArticleContent() != null)
                && shareDetail.getArticleContent().getNormalArticle().getPicListCount() > 0) {
            String url = ImageCommonUtil.getImageUrlForFeeds(
                    shareDetail.getArticleContent().getNormalArticle().getPicList(0).getImgUrl(), 256);
            shareRequest.urlShareData.shareIconUrl = url;
        } else if ((shareDetail.getArticleContent() != null)
                && !TextUtils.isEmpty(shareDetail.getArticleContent().getNormalArticle().getVideoMsg().getCoverUrl())) {
            String url = ImageCommonUtil.getImageUrlForFeeds(
                    shareDetail.getArticleContent().getNormalArticle().getVideoMsg().getCoverUrl(), 256);
            shareRequest.urlShareData.shareIconUrl = url;
        } else {
            shareRequest.urlShareData.shareIconUrl = CommonShareDialog.DEFAULT_ICON_URL;
        }

        // The environment path segment is online only when SocialUtil.getServerType() returns
        // exactly "2". Any other value selects test, including null, because the literal is the
        // receiver of equals and so cannot throw.
        String targetUrl = "https://cdn.share.example/web/h5_share/" + ("2".equals(SocialUtil.getServerType()) ? "online" : "test") + "/heihei_article.html";
        // Uri.Builder.appendQueryParameter percent-encodes each value, so a nickname containing
        // spaces, & or = stays a single parameter. server_env is the current server name
        // lowercased, so "Test" and "TEST" both become "test".
        Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
        builder.appendQueryParameter("author_uid", String.valueOf(articleKey.getAuthorUid()));
        builder.appendQueryParameter("article_id", String.valueOf(articleKey.getArticleId()));
        builder.appendQueryParameter("author_name", nick);
        builder.appendQueryParameter("server_env", SocialUtil.getCurServerName().toLowerCase());
        shareRequest.urlShareData.targetUrl = builder.build().toString();

        // The first row starts with HeiheiChat and is followed by the platform items from
        // CommonShareDialog.buildDefaultItems. That helper receives isMediaArticle, so the flag
        // can change which default platforms appear.
        ArrayList<CommonShareDialog.ShareItem> items = new ArrayList<>();
        items.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.HeiheiChat));//平台分享
        // The article counts as media when the detail type is 2, 3, 5 or 6. The same flag is read
        // again in onItemClick: a tap on any of the four external platforms then shows a toast.
        boolean isMediaArticle = shareDetail.type == 2
                || shareDetail.type == 3
                || shareDetail.type == 6 || shareDetail.type == 5;
        // The anonymous listener further down reads this copy of the flag.
        boolean finalIsMediaArticle = isMediaArticle;
        items.addAll(CommonShareDialog.buildDefaultItems(isMediaArticle));
        // The second row gets Favorite first. Then comes either Delete, when the author uid equals
        // getUserId2, or Report. GM is added for GM accounts, and CircleManager is added last when
        // the viewer owns or administers the article's circle.
        ArrayList<CommonShareDialog.ShareItem> secondLineItms = new ArrayList<CommonShareDialog.ShareItem>();
        secondLineItms.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Favorite));
        if (articleKey.getAuthorUid() == AccountManager.getInstance().getUserId2()) {
            secondLineItms.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Delete,""));
        } else {
            secondLineItms.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Report,""));
        }
        if (AccountManager.getInstance().isGm()) {
            secondLineItms.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.GM,""));
        }

        ArticleDetailModel currentDetail = ArticleDataManager.getArticleDetailByKey(articleKey);
        if (currentDetail != null) {
            ArticleConf.ArticleCircleAdminConf circleAdminConf = ArticleConfigUtil.getCircleAdmin(currentDetail.circleId);
            if (circleAdminConf != null) {
                boolean isCircleOwner = circleAdminConf.getOwnerUid() == AccountManager.getInstance().getUserId2();
                boolean isCircleAdmin = false;
                if (!isCircleOwner) {
                    // Owners skip the scan. Otherwise each admin uid is compared with the
                    // viewer's, and the loop stops at the first match so the flag stays true. For
                    // example, with admins [11, 22] and viewer 22: i=0 gives false, i=1 gives true
                    // and the loop breaks. An empty admin list leaves the flag false.
                    for (int i = 0; i < circleAdminConf.getAdminUidListCount(); i++) {
                        isCircleAdmin = circleAdminConf.getAdminUidList(i) == AccountManager.getInstance().getUserId2();
                        if (isCircleAdmin) {
                            break;
                        }
                    }
                }
                if (isCircleOwner || isCircleAdmin) {
                    secondLineItms.add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.CircleManager,""));
                }
            }
        }

        // Data, title, rows and source are set before the listener and extension are attached.
        // dialog.show() is the last call in the method, after everything is configured.
        dialog.setShareData(shareRequest)
                .setTitle("")
                .setFirstLineItems(items)
                .setSource(sharelayerClass.getName())
                .setSecondLineItems(secondLineItms);
        dialog.setListener(new CommonShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(CommonShareDialog.Platform source) {
                MtaReporter.trackCustomEvent("viewfeed_details_share", new Properties() {{
                    put("acttype", 2);
                    put("shareto", CommonShareDialog.toChannelCode(source));
                    put("articleid", shareDetail.articleId);
                    put("articleAuthorId", shareDetail.authorUid);
                    put("circleid", shareDetail.circleId);
                    put("tagid", shareDetail.tagId);
                }}, true);
            }

            @Override
            public void onItemClick(CommonShareDialog.ShareItem item) {
                // The switch handles only the item types that need work here. The four external
                // platforms do nothing unless the article is a media article, which shows a toast.
                // HeiheiChat and HeiheiMoments fall to default and are left to the dialog itself.
                switch (item.platform) {
                    case QQ:
                    case Qzone:
                    case WeChat:
                    case Moments:
                        if (finalIsMediaArticle) {
                            CustomToastView.showToastView("\u6682\u65f6\u65e0\u6cd5\u5206\u4eab\u6b64\u7c7b\u52a8\u6001");
                        }
                        break;
                    case Favorite:
                        addToFavorites(false, articleKey);
                        break;
                    // The author's own delete opens a one-item red sheet. Index 0 calls
                    // deleteArticleWithOutbox with -1 as its second argument and toasts the error
                    // code on failure. Success gives no feedback in this method.
                    case Delete: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                                switch (index) {
                                    case 0:
                                        ArticleDataManager.deleteArticleWithOutbox(articleKey, -1, new IResultListener<Object>() {
                                            @Override
                                            public void onError(int errorCode, String message) {
                                                CustomToastView.showToastView(errorCode + "");
                                            }

                                            @Override
                                            public void onSuccess(Object responseInfo) {

                                            }
                                        });
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case Report: {
                        // Opens the report screen for the article, identified by author uid and
                        // article id from the key.
                        ReportFragment.openArticleReport(activity, articleKey.getAuthorUid(), articleKey.getArticleId());
                    }
                    break;
                    case GM: {
                        // GM and CircleManager open the same management menu. That menu works out
                        // again, from the viewer's role, which actions are offered.
                        showArticleManageMenu(activity, articleKey, circleId);
                    }
                    break;
                    case CircleManager: {
                        showArticleManageMenu(activity, articleKey, circleId);
                    }
                    break;
                    default:
                        break;
                }
                // Tap logging runs after the switch and uses acttype 1. It covers only the six
                // sharing platforms, so taps on Favorite, Delete, Report, GM and CircleManager are
                // not logged here.
                if (item.platform == CommonShareDialog.Platform.HeiheiChat
                        || item.platform == CommonShareDialog.Platform.HeiheiMoments
                        || item.platform == CommonShareDialog.Platform.QQ
                        || item.platform == CommonShareDialog.Platform.Qzone
                        || item.platform == CommonShareDialog.Platform.WeChat
                        || item.platform == CommonShareDialog.Platform.Moments) {
                    MtaReporter.trackCustomEvent("viewfeed_details_share", new Properties() {{
                        put("acttype", 1);
                        put("shareto", CommonShareDialog.toChannelCode(item.platform));
                        put("articleid", shareDetail.articleId);
                        put("articleAuthorId", shareDetail.authorUid);
                        put("circleid", shareDetail.circleId);
                        put("tagid", shareDetail.tagId);
                    }}, true);
                }
            }

            @Override
            public void onPlatformShared(CommonShareDialog.Platform actionType) {

            }
        });

        dialog.setExtension(new CommonShareDialog.ShareExtension() {
            @Override
            public View createHeaderView(Context context) {
                // The chat forward header uses the key from the cached detail when one exists, and
                // falls back to the argument key otherwise.
                return ChatForwardFragment.articleView(context,
                        currentDetail != null ? currentDetail.getArticleKey() : articleKey);
            }

            @Override
            public void onForwardClick() {
            }

            @Override
            public void onResult(boolean isGroupChat, long groupId) {
                // The forwarded chat message is an ArticleMsg that carries the key and is marked
                // kArticleMsgSourceShare.
                Message.ArticleMsg msg = Message.ArticleMsg.newBuilder()
                        .setArticleKey(articleKey)
                        .setArticleMsgSource(Message.ArticleMsgSource.kArticleMsgSourceShare)
                        .build();
                // The first argument is 1 for a group chat and 0 otherwise, and groupId is passed
                // through unchanged. Only a successful send gives feedback, as a toast; errors are
                // silent.
                ChatMessageSender.sendArticleMsg(isGroupChat ? 1 : 0, groupId, msg, new SocketRequest.RequestListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseInfo responseInfo) {
                        CustomToastView.showToastView("");
                    }
                }, 0L);
            }
        });
        dialog.show();
    }

    /**
     * Builds the moderation sheet. Each item is tagged in its data with an action id, and the
     * click handler dispatches on that id rather than on position, because which items exist and
     * their order depend on the viewer's role. The method returns at once for a null key. A viewer
     * who is neither GM nor circle owner or admin still gets a sheet, but with no items.
     */
    public static void showArticleManageMenu(final BaseFragmentActivity activity, final Common.ArticleKey articleKey, final long circleId) {
        if (articleKey == null) {
            return;
        }
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
        if (AccountManager.getInstance().isGm()) {
            ArticleDetailModel model = ArticleDataManager.getArticleDetailByKey(articleKey);
            // The recommend items depend on the cached detail. If it is marked isRecommend, a
            // level-2 account gets only id 3. Otherwise, including when nothing is cached, level 2
            // gets ids 2 and 7.
            if (model != null && model.isRecommend && AccountManager.getInstance().hasAccessLevel(2)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 3));
            } else if (AccountManager.getInstance().hasAccessLevel(2)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 2));
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u63a8\u8350\u52a8\u6001\u4f46\u4e0d\u63d0\u9192(GM)",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 7));
            }
            // Each remaining GM item is gated by its own access level: level 3 adds id 4 (delete),
            // level 2 adds id 5, and level 1 adds id 6 (copy ids). A GM account below all of these
            // levels gets no GM items.
            if (AccountManager.getInstance().hasAccessLevel(3)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 4));
            }

            if (AccountManager.getInstance().hasAccessLevel(2)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u4ece\u5e7f\u573a\u5217\u8868\u4e2d\u5c4f\u853d(GM)",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 5));
            }
            if (AccountManager.getInstance().hasAccessLevel(1)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 6));
            }

            // Id 10 is offered only for a cached detail of type 4. Ids 8 and 9 are offered only
            // while the cached auditStatus is 1 and the account has level 2. With no cached
            // detail, none of the three appears.
            if (model != null && model.type == 4) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 10));
            }
            if (model != null && model.auditStatus == 1 &&
                    AccountManager.getInstance().hasAccessLevel(2)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u89c6\u9891\u5ba1\u6838\u901a\u8fc7(GM)",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 8));
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 9));
            }
            // Ids 14, 15 and 17 run the same CircleManager calls as the circle-admin ids 11, 12
            // and 16. The only difference is that they pass true instead of false as the second
            // argument.
            if (AccountManager.getInstance().hasAccessLevel(2)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u63a8\u8350\u5708\u5b50\u52a8\u6001(GM)",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 14));
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u53d6\u6d88\u63a8\u8350\u5708\u5b50\u52a8\u6001(GM)",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 15));
            }
            if (AccountManager.getInstance().hasAccessLevel(2)) {
                actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u79fb\u9664\u5708\u5b50\u52a8\u6001(GM)",
                        AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 17));
            }
        }

        // This role check does not require GM, so circle owners and admins get ids 11, 12, 16 and
        // 13. Those items are added after all GM items, so a GM who also runs the circle sees both
        // sets, GM items first.
        ArticleDetailModel currentDetail = ArticleDataManager.getArticleDetailByKey(articleKey);
        if (currentDetail != null) {
            ArticleConf.ArticleCircleAdminConf circleAdminConf = ArticleConfigUtil.getCircleAdmin(currentDetail.circleId);
            if (circleAdminConf != null) {
                boolean isCircleOwner = circleAdminConf.getOwnerUid() == AccountManager.getInstance().getUserId2();
                boolean isCircleAdmin = false;
                if (!isCircleOwner) {
                    for (int i = 0; i < circleAdminConf.getAdminUidListCount(); i++) {
                        isCircleAdmin = circleAdminConf.getAdminUidList(i) == AccountManager.getInstance().getUserId2();
                        if (isCircleAdmin) {
                            break;
                        }
                    }
                }
                if (isCircleOwner || isCircleAdmin) {
                    actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u63a8\u8350\u5708\u5b50\u52a8\u6001(\u5708\u4e3b\u7ba1\u7406\u5458)",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 11));
                    actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u53d6\u6d88\u63a8\u8350\u5708\u5b50\u52a8\u6001(\u5708\u4e3b\u7ba1\u7406\u5458)",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 12));
                    actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u4ece\u5708\u5b50\u5217\u8868\u79fb\u9664\uff08\u5708\u4e3b\u7ba1\u7406\u5458\uff09",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 16));
                    actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u5220\u9664\u5708\u5b50\u52a8\u6001(\u5708\u4e3b\u7ba1\u7406\u5458)",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 13));
                }
            }
        }
        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                // The item's data is unboxed to the action id set when the sheet was built. The id
                // is stable even though the item's position varies with the viewer's role.
                int actionId = (int) item.data;
                switch (actionId) {
                    case 0: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        ArticleDataManager.deleteArticleWithOutbox(articleKey, -1, new IResultListener<Object>() {
                                            @Override
                                            public void onError(int errorCode, String message) {
                                                CustomToastView.showToastView(errorCode + "");
                                            }

                                            @Override
                                            public void onSuccess(Object responseInfo) {

                                            }
                                        });
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 1:
                        ReportFragment.openArticleReport(activity, articleKey.getAuthorUid(), articleKey.getArticleId());
                        break;
                    case 2:
                    case 7: {
                        // Ids 2 and 7 share one confirmation flow. like is true only for 7 and is
                        // passed to changeToHotArticle, so the two items differ only in that flag.
                        // The confirmation label also gets a suffix built from like.
                        final boolean like = actionId == 7;
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("" + (like ? "" : "")
                                + "\uff08GM\u8bf7\u8c28\u614e\u64cd\u4f5c\uff09", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        ArticleDataManager.changeToHotArticle(articleKey,
                                                like, new IResultListener<ChangeToHotArticleRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onError(int errorCode, String message) {
                                                        CustomToastView.showToastView(errorCode + "");
                                                    }

                                                    @Override
                                                    public void onSuccess(ChangeToHotArticleRequestBase.ResponseInfo responseInfo) {
                                                        CustomToastView.showToastView("");
                                                    }
                                                });
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 3: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // Id 3 calls removeFromHotArticle after confirmation.
                                        // Failure toasts the numeric error code and success shows
                                        // a fixed message.
                                        ArticleDataManager.removeFromHotArticle(articleKey,
                                                new IResultListener<RemoveFromHotArticleRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onError(int errorCode, String message) {
                                                        CustomToastView.showToastView(errorCode + "");
                                                    }

                                                    @Override
                                                    public void onSuccess(RemoveFromHotArticleRequestBase.ResponseInfo responseInfo) {
                                                        CustomToastView.showToastView("\u53d6\u6d88\u52a0\u7cbe\u6210\u529f");
                                                    }
                                                });
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 4: {
                        final ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u786e\u5b9a\u5220\u9664\u52a8\u6001\uff08GM\u8bf7\u8c28\u614e\u64cd\u4f5c\uff09",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // The GM delete (id 4) uses the same
                                        // deleteArticleWithOutbox call and -1 argument as the
                                        // author's delete. Unlike that path, it reports both
                                        // outcomes, appending the error code on failure.
                                        ArticleDataManager.deleteArticleWithOutbox(articleKey, -1, new IResultListener<Object>() {
                                            @Override
                                            public void onError(int errorCode, String message) {
                                                CustomToastView.showToastView("GM\u5220\u9664\u52a8\u6001\u5931\u8d25:" + errorCode);
                                            }

                                            @Override
                                            public void onSuccess(Object responseInfo) {
                                                CustomToastView.showToastView("GM\u5220\u9664\u52a8\u6001\u6210\u529f");
                                            }
                                        });
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 5: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u8be5\u64cd\u4f5c\u65e0\u6cd5\u6062\u590d\uff0c\u8bf7\u8c28\u614e\uff0c\u662f\u5426\u786e\u5b9a\uff1f",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // Id 5 calls GMRemoveArticleFromRecommend once the single
                                        // warning item is confirmed. Errors are toasted as the
                                        // bare code.
                                        GMRemoveArticleFromRecommendRequestUtil
                                                .GMRemoveArticleFromRecommend(articleKey,
                                                        new IResultListener<GMRemoveArticleFromRecommendRequestBase.ResponseInfo>() {
                                                            @Override
                                                            public void onError(int errorCode, String message) {
                                                                CustomToastView.showToastView(errorCode + "");
                                                            }

                                                            @Override
                                                            public void onSuccess(GMRemoveArticleFromRecommendRequestBase.ResponseInfo responseInfo) {
                                                                CustomToastView.showToastView("");
                                                            }
                                                        });
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 6:
                        // Copies a query-style id pair and echoes it in a toast. For example,
                        // article 123 by author 456 gives "articleId=123&userId=456".
                        SpannableStringBuilder copyBuilder = new SpannableStringBuilder();
                        copyBuilder.append("articleId=");
                        copyBuilder.append(String.valueOf(articleKey.getArticleId())).append("&");
                        copyBuilder.append("userId=");
                        copyBuilder.append(String.valueOf(articleKey.getAuthorUid()));
                        Utils.copyToClipBoard(copyBuilder);
                        CustomToastView.showToastView("" + copyBuilder);
                        break;
                    case 10: {
                        // The cache is read at click time, not when the menu was built.
                        // hasVideoContent needs a video message with a URL set, and that URL is
                        // signed by VideoViewManager.getSignedUrl before copying. Otherwise a
                        // fixed toast asks the user to retry.
                        ArticleDetailModel detailModel = ArticleDataManager.getArticleDetailByKey(articleKey);
                        if (hasVideoContent(detailModel)) {
                            SpannableStringBuilder copyBuilder2 = new SpannableStringBuilder();
                            copyBuilder2.append(VideoViewManager.getSignedUrl(detailModel.getArticleContent()
                                    .getNormalArticle().getVideoMsg().getVideoUrl()));
                            Utils.copyToClipBoard(copyBuilder2);
                            CustomToastView.showToastView("" + copyBuilder2);
                        } else {
                            CustomToastView.showToastView("\u89c6\u9891\u52a8\u6001\u6570\u636e\u4e3a\u7a7a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    }
                    break;
                    case 11: {
                        // Ids 11 to 17 each confirm through a one-item sheet and then make one
                        // CircleManager call, with no result callback here. 11 and 14 call
                        // topArticle, 12 and 15 call cancelTopArticle, 16 and 17 call
                        // removeArticleFromCircle, and 13 calls deleteArticle.
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "\u786e\u5b9a\u63a8\u8350\u8be5\u52a8\u6001\uff1f",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        CircleManager.topArticle(articleKey, false);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 12: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // Circle-admin variant: false as the second argument. Id
                                        // 15 below makes the same call with true.
                                        CircleManager.cancelTopArticle(articleKey, false);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 13: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                "\u786e\u5b9a\u5220\u9664\u8be5\u52a8\u6001(\u7ba1\u7406\u5458\u8bf7\u8c28\u614e\u64cd\u4f5c)",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // deleteArticle takes only the key, so no circle-admin or
                                        // GM variant exists for it.
                                        CircleManager.deleteArticle(articleKey);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 14: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "\u786e\u5b9a\u63a8\u8350\u8be5\u52a8\u6001\uff1f",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        CircleManager.topArticle(articleKey, true);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 15: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems, "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        CircleManager.cancelTopArticle(articleKey, true);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 16: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                "\u786e\u5b9a\u4ece\u5708\u5b50\u5217\u8868\u79fb\u9664(\u5708\u4e3b\u7ba1\u7406\u5458)\uff1f",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        // Circle-admin variant of the removal; id 17 makes the
                                        // same call with true.
                                        CircleManager.removeArticleFromCircle(articleKey, false);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 17: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                "\u786e\u5b9a\u4ece\u5708\u5b50\u5217\u8868\u79fb\u9664(GM)\uff1f",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                switch (index) {
                                    case 0:
                                        CircleManager.removeArticleFromCircle(articleKey, true);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        })
                                .show();
                    }
                    break;
                    case 8:
                    case 9:
                    {
                        // Maps the audit ids to statuses: 8 gives 1 and 9 gives 2. -1 is only the
                        // starting value, because the outer case admits nothing but 8 and 9.
                        int status = -1;
                        switch (actionId) {
                            case 8:
                                status = 1;
                                break;
                            case 9:
                                status = 2;
                                break;
                        }
                        AuditArticleRequestUtil.AuditArticle(articleKey, status, new IResultListener<AuditArticleRequestBase.ResponseInfo>() {
                            @Override
                            public void onError(int errorCode, String message) {
                                CustomToastView.showToastView("");
                            }

                            @Override
                            public void onSuccess(AuditArticleRequestBase.ResponseInfo responseInfo) {
                                CustomToastView.showToastView("");
                                // After a successful audit, the detail is requested again with a
                                // null listener, so no callback follows that request.
                                ArticleDataManager.getArticleDetail(articleKey, null);
                            }
                        });
                    }
                    break;
                }
            }

            @Override
            public void onCancelClick() {

            }
        })
                .show();
    }

    /**
     * Callbacks from showCommentMenu. onRefresh runs after the id-0 sheet closes. onCommentRemoved
     * and onCommentRemoveFailed get the parent comment id and the reply id (0 when there is no
     * reply) from the author and GM deletes. onCommentDeleted and onCommentDeleteFailed get a
     * single id from the circle-owner delete and the GM bulk delete.
     */
    public interface ArticleActionListener {
        void onRefresh();

        void onCommentDeleted(long commentId);

        void onCommentRemoved(long commentId, long subCommentId);

        void onCommentDeleteFailed(long commentId);

        void onCommentRemoveFailed(long commentId, long subCommentId);
    }

    /**
     * Gives no-op bodies for the removal and two failure callbacks. onRefresh and onCommentDeleted
     * stay abstract, so every subclass must implement those two.
     */
    public abstract static class ArticleActionListenerAdapter implements ArticleActionListener {

        @Override
        public void onCommentRemoved(long commentId, long subCommentId) {

        }

        @Override
        public void onCommentDeleteFailed(long commentId) {

        }

        @Override
        public void onCommentRemoveFailed(long commentId, long subCommentId) {

        }
    }


    /**
     * 展示动态评论操作框
     */
    public static void showCommentMenu(final BaseFragmentActivity activity, final Common.ArticleKey articleKey, final Article.CommentInfo comment,
                                       final Article.CommentInfo subComment, final ArticleActionListener listener) {
        // Builds the action sheet for comment or, when subComment is non-null, for that reply
        // under comment. comment must be non-null because its uid and id are read without a check,
        // and listener may be null because every callback is guarded. Items carry action ids in
        // their data, in the order they are added below. Comments that
        // ArticleCommentModel.isLocalComment reports as local get no id 0 and no circle-owner or
        // GM delete items.
        final ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
        // Id 0 needs a listener, because its whole effect is a delayed listener.onRefresh.
        if (listener != null && !ArticleCommentModel.isLocalComment(comment) && !ArticleCommentModel.isLocalComment(subComment)) {
            actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                    AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
        }
        // Id 9 (copy text) is offered to every viewer and for local comments too.
        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 9));


        // Id 2 (delete) is offered to the article's author, or to whoever wrote the targeted
        // comment. The target is the reply when subComment is set and the parent comment
        // otherwise.
        if (articleKey.getAuthorUid() == AccountManager.getInstance().getUserId2()
                || (subComment == null && comment.getFromUid() == AccountManager.getInstance().getUserId2())
                || (subComment != null && subComment.getFromUid() == AccountManager.getInstance().getUserId2())) {
            actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                    AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 2));
        }
        //圈主特权：不通知删除
        if (!ArticleCommentModel.isLocalComment(comment) && !ArticleCommentModel.isLocalComment(subComment)) {
            // The circle role comes from the article's cached detail. With nothing cached, id 6 is
            // not offered even to a circle owner.
            ArticleDetailModel detailModel = ArticleDataManager.getArticleDetailByKey(articleKey);
            if (detailModel != null) {
                ArticleConf.ArticleCircleAdminConf circleAdminConf = ArticleConfigUtil.getCircleAdmin(detailModel.circleId);
                if (circleAdminConf != null) {
                    boolean isCircleOwner = circleAdminConf.getOwnerUid() == AccountManager.getInstance().getUserId2();
                    boolean isCircleAdmin = false;
                    if (!isCircleOwner) {
                        for (int i = 0; i < circleAdminConf.getAdminUidListCount(); i++) {
                            isCircleAdmin = circleAdminConf.getAdminUidList(i) == AccountManager.getInstance().getUserId2();
                            if (isCircleAdmin) {
                                break;
                            }
                        }
                    }
                    if (isCircleOwner || isCircleAdmin) {
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u5220\u9664\u8bc4\u8bba\u4e0d\u901a\u77e5\uff08\u5708\u4e3b\u7279\u6743\uff09",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 6));
                    }
                }
            }
        }


        //GM:通知删除，不通知删除
        long recommendUid = 0;
        // GMs get ids 3 and 4, which differ only in one flag passed to deleteArticleComment. The
        // targeted comment's author uid is kept for the bulk delete. It stays 0 when this branch
        // does not run.
        if (AccountManager.getInstance().isGm() && !ArticleCommentModel.isLocalComment(comment) && !ArticleCommentModel.isLocalComment(subComment)) {
            actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                    AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 3));
            actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("\u5220\u9664\u8bc4\u8bba\u4e0d\u901a\u77e5(GM)",
                    AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 4));
            recommendUid = subComment != null ? subComment.getFromUid() : comment.getFromUid();
        }
        //其他人的评论
        if ((subComment == null && comment.getFromUid() != AccountManager.getInstance().getUserId2())
                || (subComment != null && subComment.getFromUid() != AccountManager.getInstance().getUserId2())) {
            // Id 1 (report) appears when the targeted comment was written by someone else. The
            // viewer's own comments get no report item.
            actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                    AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 1));
        }

        // A final copy of recommendUid so the anonymous listener can capture it.
        final long uid = recommendUid;
        // The sheet cannot refer to itself from its own listener while it is still being created,
        // so a one-element list holds it. The list is filled right after show(), before any tap
        // can arrive.
        final ArrayList<ActionSheetDialog> dialogs = new ArrayList<>();
        final ActionSheetDialog dialog = new ActionSheetDialog.Builder().create(activity, actionItems, "",
                "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                // Dispatch is on the item's data id, because the item list and its order vary with
                // the viewer's role and the comment.
                final int actionId = (int) actionSheetItem.data;
                switch (actionId) {
                    case 0: {
                        if (listener != null) {
                            // Id 0 does no work at once. It installs a dismiss listener on this
                            // sheet, and when the sheet closes, ThreadPool.postUIDelayed runs
                            // listener.onRefresh 50 ms later.
                            dialogs.get(0).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    ThreadPool.postUIDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onRefresh();
                                        }
                                    }, 50);
                                }
                            });
                        }
                    }
                    break;
                    case 9: {
                        // The copied text belongs to the reply when one is given, otherwise to the
                        // parent comment.
                        Article.CommentInfo targetInfo;
                        if (subComment != null) {
                            targetInfo = subComment;
                        } else {
                            targetInfo = comment;
                        }
                        Utils.copyToClipBoard(targetInfo.getContent());
                        CustomToastView.showToastView("");
                    }
                    break;
                    case 1:
                        // The report always names the parent comment's author uid and id. A reply
                        // adds only its own comment id, so the reply's author is not passed.
                        ReportFragment.openCommentReport(activity, articleKey.getAuthorUid(), articleKey.getArticleId(),
                                comment.getFromUid(), comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0);
                        break;
                    case 2: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                subComment == null ? "" : "", "",
                                new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                        switch (index) {
                                            case 0:
                                                // The author or owner delete passes false as both
                                                // the first and fifth arguments. Failure and success
                                                // go to onCommentRemoveFailed and onCommentRemoved
                                                // respectively, with the parent id and the reply id
                                                // or 0.
                                                ArticleDataManager.deleteArticleComment(false,
                                                        articleKey, comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0, false,
                                                        new IResultListener<DeleteArticleCommentRequest.ResponseInfo>() {
                                                            @Override
                                                            public void onError(int errorCode, String message) {
                                                                if (listener != null) {
                                                                    listener.onCommentRemoveFailed(comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0);
                                                                }
                                                                CustomToastView.showToastView(errorCode + "");
                                                            }

                                                            @Override
                                                            public void onSuccess(DeleteArticleCommentRequest.ResponseInfo responseInfo) {
                                                                if (listener != null) {
                                                                    listener.onCommentRemoved(comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0);
                                                                }
                                                                CustomToastView.showToastView("");
                                                            }
                                                        });
                                                break;

                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show();
                    }
                    break;
                    case 3:
                    case 4: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                "" + (actionId == 4 ? "" : "") + "", "",
                                new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                        switch (index) {
                                            case 0:
                                                // The GM delete passes true first, and actionId == 3
                                                // as the fifth argument, so id 3 sends true and id 4
                                                // sends false. Id 4 also changes the confirmation
                                                // title.
                                                ArticleDataManager.deleteArticleComment(true,
                                                        articleKey, comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0,
                                                        actionId == 3, new IResultListener<DeleteArticleCommentRequest.ResponseInfo>() {
                                                            @Override
                                                            public void onError(int errorCode, String message) {
                                                                if (listener != null) {
                                                                    listener.onCommentRemoveFailed(comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0);
                                                                }
                                                                CustomToastView.showToastView(errorCode + "");
                                                            }

                                                            @Override
                                                            public void onSuccess(DeleteArticleCommentRequest.ResponseInfo responseInfo) {
                                                                if (listener != null) {
                                                                    listener.onCommentRemoved(comment.getCommentId(), subComment != null ? subComment.getCommentId() : 0);
                                                                }
                                                                CustomToastView.showToastView("");
                                                            }
                                                        });
                                                break;

                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show();
                    }
                    break;
                    case 5: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                "\u786e\u5b9a\u5220\u9664\u7528\u6237\u6240\u6709\u8bc4\u8bba(GM\u8bf7\u8c28\u614e\u64cd\u4f5c)", "", new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                        switch (index) {
                                            case 0:
                                                // The bulk delete acts on uid, the targeted
                                                // comment's author captured in the GM branch. That
                                                // uid is also what the delete callbacks receive.
                                                ArticleDataManager.gmDeleteUserComments(uid, false,
                                                        new IResultListener<GMDeleteUserCommentsRequestBase.ResponseInfo>() {
                                                            @Override
                                                            public void onError(int errorCode, String message) {
                                                                if (listener != null) {
                                                                    listener.onCommentDeleteFailed(uid);
                                                                }
                                                                CustomToastView.showToastView("GM\u5220\u9664\u7528\u6237\u6240\u6709\u8bc4\u8bba\u5931\u8d25:" + errorCode);
                                                            }

                                                            @Override
                                                            public void onSuccess(GMDeleteUserCommentsRequestBase.ResponseInfo responseInfo) {
                                                                if (listener != null) {
                                                                    listener.onCommentDeleted(uid);
                                                                }
                                                                CustomToastView.showToastView("GM\u5220\u9664\u7528\u6237\u6240\u6709\u8bc4\u8bba\u6210\u529f");
                                                            }
                                                        });
                                                break;

                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show();
                    }
                    break;
                    case 6: {
                        ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems = new ArrayList();
                        actionItems.add(new AbstractActionSheetDialog.ActionSheetItem("",
                                AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                        new ActionSheetDialog.Builder().create(activity, actionItems,
                                "",
                                "", new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                        switch (index) {
                                            case 0:
                                                // The owner-privilege delete calls
                                                // deleteCommentByOwner with the parent id and the
                                                // reply id or 0. Its callbacks receive the single
                                                // targeted id: the reply's when present, otherwise
                                                // the parent's.
                                                ArticleDataManager.deleteCommentByOwner(articleKey, comment.getCommentId(),
                                                        subComment != null ? subComment.getCommentId() : 0, actionId == 3,
                                                        new IResultListener<CircleOwnerDeleteCommentRequestBase.ResponseInfo>() {
                                                            @Override
                                                            public void onError(int errorCode, String message) {
                                                                if (listener != null) {
                                                                    listener.onCommentDeleteFailed(subComment != null ? subComment.getCommentId() : comment.getCommentId());
                                                                }
                                                                CustomToastView.showToastView(errorCode + "");
                                                            }

                                                            @Override
                                                            public void onSuccess(CircleOwnerDeleteCommentRequestBase.ResponseInfo responseInfo) {
                                                                if (listener != null) {
                                                                    listener.onCommentDeleted(subComment != null ? subComment.getCommentId() : comment.getCommentId());
                                                                }
                                                                CustomToastView.showToastView("");
                                                            }
                                                        });
                                                break;

                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                })
                                .show();
                    }
                    break;
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        // The sheet is shown before it is stored. The stored reference is how id 0's handler
        // reaches the sheet to attach the dismiss listener.
        dialog.show();
        dialogs.add(dialog);
    }

    /**
     * Opens the share sheet for a news item attached to an article. Nothing here checks articleKey
     * or news for null. The payload is built straight from the news fields, and the article cache
     * is read only if Favorite is chosen.
     */
    public static void showNewsShareDialog(final BaseFragmentActivity activity, final Common.ArticleKey articleKey, final Common.NewsContent news, final String source) {
        boolean isGM = AccountManager.getInstance().isGm();
        final CommonShareDialog dialog = new CommonShareDialog(activity);
        CommonShareDialog.ShareRequest shareRequest = new CommonShareDialog.ShareRequest();
        shareRequest.shareType = CommonShareDialog.ShareType.custom_url;
        shareRequest.urlShareData = new CommonShareDialog.UrlShareData();
        shareRequest.urlShareData.title = news.getTitle();
        shareRequest.urlShareData.shareIconUrl = news.getThumbnail();
        // As in the article share, the online segment is used only when getServerType() returns
        // exactly "2", and test otherwise.
        String targetUrl = "https://cdn.share.example/web/h5_share/" + ("2".equals(SocialUtil.getServerType()) ? "online" : "test") + "";
        Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
        builder.appendQueryParameter("type", String.valueOf(news.getNewsType()));
        // Guava's UnsignedLong.fromLongBits reads the news id's 64 bits as unsigned. A stored -1
        // is therefore sent as 18446744073709551615 rather than "-1".
        builder.appendQueryParameter("doc_id", UnsignedLong.fromLongBits(news.getNewsId()).toString());
        builder.appendQueryParameter("author_uid", String.valueOf(articleKey.getAuthorUid()));
        builder.appendQueryParameter("article_id", String.valueOf(articleKey.getArticleId()));
        builder.appendQueryParameter("server_env", SocialUtil.getCurServerName().toLowerCase());
        // News type 1 takes author and content id from the normal detail. Every other type reads
        // the video detail and also appends video_width and video_height.
        if (news.getNewsType() == 1) {
            shareRequest.urlShareData.summary = "" + news.getNormalDetail().getAuthor();
            builder.appendQueryParameter("news_id", news.getNormalDetail().getContentId());
        } else {
            shareRequest.urlShareData.summary = "" + news.getVideoDetail().getVideoAuthor();
            builder.appendQueryParameter("news_id", news.getVideoDetail().getContentId());
            builder.appendQueryParameter("video_width", String.valueOf(news.getVideoDetail().getVideoWidth()));
            builder.appendQueryParameter("video_height", String.valueOf(news.getVideoDetail().getVideoHeight()));
        }
        shareRequest.urlShareData.targetUrl = builder.build().toString();


        // The first row uses the dialog's default items. The second row holds Favorite, plus GM
        // when the account has access level 1; unlike the article sheet, the isGm flag is not
        // checked.
        dialog.setShareData(shareRequest)
                .setTitle("").useDefaultItems()
                .setSource(source)
                .setSecondLineItems(new ArrayList<CommonShareDialog.ShareItem>() {{
                    add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.Favorite));
                    if (AccountManager.getInstance().hasAccessLevel(1)) {
                        add(new CommonShareDialog.ShareItem(CommonShareDialog.Platform.GM, ""));
                    }
                }});


        dialog.setListener(new CommonShareDialog.ShareListener() {
            @Override
            public void onPlatformSelected(CommonShareDialog.Platform source) {

                // Choosing a platform is reported with false. Taps on the six sharing platforms
                // are reported again with true at the end of onItemClick.
                NewsStatisticReporter.getInstance().reportContentShare(false, source, news);
            }

            @Override
            public void onItemClick(CommonShareDialog.ShareItem item) {
                switch (item.platform) {
                    case Favorite:
                        addToFavorites(true, articleKey);
                        break;
                    case GM:
                        // The GM item copies a deep-link-style string. Its newsType field is 0 for
                        // news type 1 and 1 for any other type, so it does not repeat getNewsType.
                        // For example, type 1 news gives newsDetail&newsId=...&newsType=0. Any
                        // exception is logged under the MomentUtil tag and no toast is shown.
                        try {
                            String copyContent;
                            if (news.getNewsType() == 1) {
                                copyContent = String.format("newsDetail&newsId=%s&contentId=%s&articleId=%s&authorId=%s&newsType=0", UnsignedLong.fromLongBits(news.getNewsId()).toString(), news.getNormalDetail().getContentId(), articleKey.getArticleId(), articleKey.getAuthorUid());
                            } else {
                                copyContent = String.format("newsDetail&newsId=%s&contentId=%s&articleId=%s&authorId=%s&newsType=1&videoWidth=%s&videoHeight=%s", UnsignedLong.fromLongBits(news.getNewsId()).toString(), news.getVideoDetail().getContentId(), articleKey.getArticleId(), articleKey.getAuthorUid(), news.getVideoDetail().getVideoWidth(), news.getVideoDetail().getVideoHeight());
                            }
                            Utils.copyToClipBoard(copyContent);
                            CustomToastView.showToastView("");
                        } catch (Exception ex) {
                            Logger.e("MomentUtil", ex.getMessage(), ex);
                        }

                        break;
                    default:
                        break;
                }
                if (item.platform == CommonShareDialog.Platform.HeiheiChat
                        || item.platform == CommonShareDialog.Platform.HeiheiMoments
                        || item.platform == CommonShareDialog.Platform.QQ
                        || item.platform == CommonShareDialog.Platform.Qzone
                        || item.platform == CommonShareDialog.Platform.WeChat
                        || item.platform == CommonShareDialog.Platform.Moments) {
                    NewsStatisticReporter.getInstance().reportContentShare(true, item.platform, news);
                }
            }

            @Override
            public void onPlatformShared(CommonShareDialog.Platform actionType) {

            }
        });

        dialog.setExtension(new CommonShareDialog.ShareExtension() {
            @Override
            public View createHeaderView(Context context) {
                return ChatForwardFragment.articleView(context, articleKey);
            }

            @Override
            public void onForwardClick() {
                // Forwarding to moments launches the publish screen with a NewsShareMsg built from
                // the key and news. The two zeros and the other arguments are passed as literals.
                Message.NewsShareMsg shareMsg = Message.NewsShareMsg.newBuilder()
                        .setArticleKey(articleKey)
                        .setNewsContent(news)
                        .build();
                MomentsPublishFragment.launchWithShare(activity, 0, 0, "",
                        null, shareMsg, null);
            }

            @Override
            public void onResult(boolean isGroupChat, long groupId) {
                Message.NewsShareMsg shareMsg = Message.NewsShareMsg.newBuilder()
                        .setArticleKey(articleKey)
                        .setNewsContent(news)
                        .build();
                // Sends the same NewsShareMsg to the chosen chat, using 1 for group and 0 for
                // single chat. Only success gives feedback, as a toast.
                ChatMessageSender.sendNewsShareMsg(isGroupChat ? 1 : 0, groupId, shareMsg, new SocketRequest.RequestListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(BaseResponseInfo responseInfo) {
                        CustomToastView.showToastView("");
                    }
                }, 0L);
            }
        });
        dialog.show();
    }

    /**
     * Adds the article to favorites only when its detail is cached. Otherwise a toast is shown and
     * no request is sent. isMomentsRepost is not read in this method.
     */
    private static void addToFavorites(boolean isMomentsRepost, Common.ArticleKey articleKey) {
        ArticleDetailModel detailModel = ArticleDataManager.getArticleDetailByKey(articleKey);
        if (detailModel == null) {
            CustomToastView.showToastView("");
        } else {
            ProfileProtocolUtil.addFavorite(Profile.NewFavoritesContent.newBuilder()
                    .setFavoritesTime((int) (TimeUtils.getCurrentServerTime() / 1000))
                    .setCommonShareMsg(buildCommonShareMsg(articleKey))
                    .build(), new IResultListener<AddNewFavoritesRequestBase.ResponseInfo>() {
                @Override
                public void onError(int errorCode, String message) {
                    // Error code 135003 gets its own toast branch. Every other code shares the
                    // second toast.
                    if (errorCode == 135003) {
                        CustomToastView.showToastView("");
                    } else {
                        CustomToastView.showToastView("");
                    }
                }

                @Override
                public void onSuccess(AddNewFavoritesRequestBase.ResponseInfo responseInfo) {
                    CustomToastView.showToastView("");
                }
            });
        }
    }

    /**
     * Turns the cached detail into a CommonShareMsg. It picks the source, type, image, show time,
     * subscript and a title trimmed to about 80 characters. The blocks below run in order, and
     * later matches overwrite imgMsg, so a picture beats a video cover and a video cover beats a
     * news thumbnail. With nothing cached, it logs and returns an empty default message.
     */
    public static Common.CommonShareMsg buildCommonShareMsg(Common.ArticleKey key) {
        ArticleDetailModel model = ArticleDataManager.getArticleDetailByKey(key);
        if (model != null) {
            Common.CommonShareSubscriptType shareSubscriptType = Common.CommonShareSubscriptType.KCommonShareSubscriptTypeNone;
            int showTime = model.time;
            UrlFoldHelper helper = new UrlFoldHelper();
            // URL positions are found in the article's own text. They decide both the Link type
            // and where the title is cut.
            helper.parseUrls(model.text);
            String text = model.text;
            Article.ArticleContent articleContent = model.getArticleContent();
            Common.CommonShareAudioMsg audioMsg = null;
            Common.NewsContent newsContent = null;
            Message.WebpageShareMsg webpageShareMsg = null;
            Common.CommonShareImgMsg imgMsg = null;
            boolean isVideo = false;
            String subTitle = "";
            if (articleContent != null && articleContent.getNormalArticle() != null) {
                // Embedded news content is read first. A NewsShareMsg that carries an article key
                // replaces it and switches the subscript to Link, which later also forces the
                // Article source.
                if (articleContent.getNormalArticle().hasNewsContent()) {
                    newsContent = articleContent.getNormalArticle().getNewsContent();
                }
                if (articleContent.getNormalArticle().hasNewsShareMsg() && articleContent.getNormalArticle().getNewsShareMsg().hasArticleKey()) {
                    newsContent = articleContent.getNormalArticle().getNewsShareMsg().getNewsContent();
                    shareSubscriptType = Common.CommonShareSubscriptType.KCommonShareSubscriptTypeLink;
                }
                if (newsContent != null) {
                    Common.CommonShareImgMsg.Builder imgMsgBuilder = Common.CommonShareImgMsg.newBuilder().setImgUrl(NewsUtil.getImgUrl(newsContent.getThumbnail()));
                    // News type 2 is treated as video: it marks isVideo and copies the video
                    // dimensions and video author. Every other type uses the normal detail's
                    // author.
                    if (newsContent.getNewsType() == 2) {
                        isVideo = true;
                        imgMsgBuilder.setImgHeight(newsContent.getVideoDetail().getVideoHeight()).setImgWidth(newsContent.getVideoDetail().getVideoWidth());
                        subTitle = newsContent.getVideoDetail().getVideoAuthor();
                    } else {
                        subTitle = newsContent.getNormalDetail().getAuthor();
                    }
                    imgMsg = imgMsgBuilder.build();

                    // Each fallback to a title or fixed text applies only when the text is still
                    // empty and tagId is 0. Once one block fills text, the later blocks see it as
                    // non-empty and leave it alone.
                    if (TextUtils.isEmpty(text) && model.tagId == 0) {
                        text = newsContent.getTitle();
                    }
                }

                // A webpage share counts only when its URL is set. It also makes the message type
                // Link when the type is not already audio or video.
                if (articleContent.getNormalArticle().hasWebpageShareMsg() && articleContent.getNormalArticle().getWebpageShareMsg().hasUrl()) {
                    webpageShareMsg = articleContent.getNormalArticle().getWebpageShareMsg();
                    if (TextUtils.isEmpty(text) && model.tagId == 0) {
                        text = webpageShareMsg.getTitle();
                        if (TextUtils.isEmpty(text)) {
                            text = "";
                        }
                    }
                }

                // Audio counts only with a positive duration. It then outranks every other type,
                // because the type switch below tests audio first.
                if (articleContent.getNormalArticle().hasAudioMsg() && articleContent.getNormalArticle().getAudioMsg().getSeconds() > 0) {
                    Message.AudioMsg normalAudioMsg = articleContent.getNormalArticle().getAudioMsg();
                    audioMsg = Common.CommonShareAudioMsg.newBuilder().setSeconds(normalAudioMsg.getSeconds()).build();

                    if (TextUtils.isEmpty(text) && model.tagId == 0) {
                        text = "";
                    }
                }

                // A video message needs a non-empty URL. Its cover goes through
                // CDNConstant.getCompleteUrl and replaces any news thumbnail chosen above.
                if (articleContent.getNormalArticle().hasVideoMsg() && !TextUtils.isEmpty(articleContent.getNormalArticle().getVideoMsg().getVideoUrl())) {
                    isVideo = true;
                    Message.VideoMsg videoMsg = articleContent.getNormalArticle().getVideoMsg();
                    imgMsg = Common.CommonShareImgMsg.newBuilder().setImgUrl(CDNConstant.getCompleteUrl(videoMsg.getCoverUrl()))
                            .setImgHeight(videoMsg.getVideoHeight())
                            .setImgWidth(videoMsg.getVideoWidth()).build();

                    if (TextUtils.isEmpty(text) && model.tagId == 0) {
                        text = "";
                    }
                }
                if (articleContent.getNormalArticle().getPicListCount() > 0) {
                    Article.ArticlePic pic = articleContent.getNormalArticle().getPicList(0);
                    int short_edge = Math.min(pic.getImgHeight(), pic.getImgWidth());
                    int long_edge = Math.max(pic.getImgHeight(), pic.getImgWidth());
                    // For example, a 1000×200 picture has ratio 5, so it takes the configured size
                    // for that ratio; a 400×300 picture takes the default feed size. A zero side
                    // with a non-zero side gives Infinity, which counts as above 3. Two zero sides
                    // give NaN, which takes the default branch.
                    float ratio = long_edge * 1.0f / short_edge;

                    String url;
                    if (ratio > 3) {
                        int target_size = ConfigUtil.getArticleImageSize(ratio);
                        url = ImageCommonUtil.getImageUrlForFeeds(pic.getImgUrl(), target_size);
                    } else {
                        url = ImageCommonUtil.getImageUrlForFeedsDefaultSize(pic.getImgUrl());
                    }

                    imgMsg = Common.CommonShareImgMsg.newBuilder().setImgUrl(url).setImgHeight(pic.getImgHeight())
                            .setImgWidth(pic.getImgWidth()).build();

                    if (TextUtils.isEmpty(text) && model.tagId == 0) {
                        text = "";
                    }
                }

            }
            Common.CommonShareMsg.Builder builder = Common.CommonShareMsg.newBuilder();
            Common.CommonShareSourceInfo.Builder sourceBuilder = Common.CommonShareSourceInfo.newBuilder();
            // The News source is used only for embedded news that is not a shared news message,
            // and only then are the author name and news content attached. Everything else is sent
            // as an Article source.
            if (newsContent != null && shareSubscriptType == Common.CommonShareSubscriptType.KCommonShareSubscriptTypeNone) {
                sourceBuilder.setSource(Common.CommonShareSource.kCommonShareSourceNews);
                sourceBuilder.setAuthorName(subTitle);
                sourceBuilder.setNewsContent(newsContent);
            } else {
                sourceBuilder.setSource(Common.CommonShareSource.kCommonShareSourceArticle);
            }
            sourceBuilder.setTagId(model.tagId);
            sourceBuilder.setArticleKey(key);
            builder.setSourceInfo(sourceBuilder);
            // Type precedence is audio, then video, then link (a URL found in the text or a
            // webpage share), then normal.
            if (audioMsg != null) {
                builder.setAudioMsg(audioMsg);
                builder.setType(Common.CommonShareType.kCommonShareTypeAudio);
            } else if (isVideo) {
                builder.setType(Common.CommonShareType.kCommonShareTypeVideo);
            } else if (helper.getUrlMatches().size() > 0 || webpageShareMsg != null) {
                builder.setType(Common.CommonShareType.kCommonShareTypeLink);
            } else {
                builder.setType(Common.CommonShareType.kCommonShareTypeNormal);
            }
            if (imgMsg != null) {
                builder.setImgMsg(imgMsg);
            }
            builder.setShowTime(showTime);
            builder.setSubscriptType(shareSubscriptType);
            // The title is cut at 80 unless a URL straddles that point, in which case the cut
            // moves just past it. For example, a URL spanning 70 to 95 gives 96. Matches are
            // scanned from last to first, and the result is passed to Utils.getSubString as the
            // limit.
            int maxTextIndex = 80;
            if (helper.getUrlMatches().size() > 0) {
                for (int i = helper.getUrlMatches().size() - 1; i >= 0; i--) {
                    UrlFoldHelper.UrlMatch urlMatch = helper.getUrlMatches().get(i);
                    if (urlMatch.start < maxTextIndex && urlMatch.end > maxTextIndex) {
                        maxTextIndex = urlMatch.end + 1;
                    }
                }
            }
            builder.setTitle(Utils.getSubString(text, maxTextIndex, ""));
            Common.CommonShareMsg result = builder.build();
            Logger.i("MomentUtil", "getCommonShareMsg result " + result);
            return result;
        }
        Logger.i("MomentUtil", "getCommonShareMsg with null articleDetailModel");
        return Common.CommonShareMsg.newBuilder().build();
    }

    /**
     * Audio counts here only when a new file id is present. This differs from buildCommonShareMsg,
     * which checks for a positive duration.
     */
    public static boolean hasAudioContent(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasAudioMsg() && normalArticle.getAudioMsg().hasNewFileId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Music is detected by a music slice carrying a song mid.
     */
    public static boolean hasMusicContent(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasMusicSliceMsg() && normalArticle.getMusicSliceMsg().hasSongMid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The video URL only has to be set, not non-empty, unlike the emptiness check in
     * buildCommonShareMsg.
     */
    public static boolean hasVideoContent(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasVideoMsg() && normalArticle.getVideoMsg().hasVideoUrl()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Normal news means embedded news content of type 1. Type 2 is handled by hasVideoNewsContent
     * below.
     */
    public static boolean hasNormalNewsContent(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasNewsContent() && normalArticle.getNewsContent().getNewsType() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasVideoNewsContent(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasNewsContent() && normalArticle.getNewsContent().getNewsType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any webpage share message counts, whether or not its URL is set.
     */
    public static boolean hasWebpageContent(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasWebpageShareMsg()) {
                return true;
            }
        }
        return false;
    }

    /**
     * These two test the news inside a NewsShareMsg rather than embedded news content, again using
     * type 1 for normal and 2 for video.
     */
    public static boolean hasNormalNewsShare(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasNewsShareMsg() && normalArticle.getNewsShareMsg().getNewsContent().getNewsType() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasVideoNewsShare(ArticleDetailModel model) {
        if (model != null && model.getArticleContent() != null && model.getArticleContent().getNormalArticle() != null) {
            Article.NormalArticle normalArticle = model.getArticleContent().getNormalArticle();
            if (normalArticle.hasNewsShareMsg() && normalArticle.getNewsShareMsg().getNewsContent().getNewsType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scales a picture's thumbnail size into limits taken from the image display config, falling
     * back to 200 and 100 without it. The larger dimension is capped at widthLimit and raised to
     * at least heightLimit. The other dimension follows the aspect ratio but never drops below
     * heightLimit.
     */
    public static PreloadSize getPreloadSize(Article.ArticlePic pic) {
        PreloadSize preloadSize = null;
        UploadImage.ImageDisplayConf conf = ConfigUtil.getImageDisplayConf();
        float widthLimit = 200;
        float heightLimit = 100;
        if (conf != null) {
            // ratios are configured in thousandths of a 750-wide design, halved
            widthLimit = conf.getArticleThumbMaxRatio() / 1000f * 750f / 2f;
            heightLimit = conf.getArticleThumbMinRatio() / 1000f * 750f / 2f;
        }

        if (pic.getImgWidth() >= pic.getImgHeight()) {
            // With the defaults, a 400×300 picture gets width 200 and height 300 × 200 / 400 =
            // 150, so the result is (200, 150). A 0×0 picture also lands here: the width is raised
            // to 100 and the height keeps its starting 100.
            float width = ((pic.getImgWidth() > widthLimit) ? widthLimit : (pic.getImgWidth() < heightLimit) ? heightLimit : pic.getImgWidth());
            float height = 100;
            if (pic.getImgWidth() > 0 && pic.getImgHeight() > 0) {
                height = pic.getImgHeight() * width / pic.getImgWidth();
            }
            if (height < heightLimit) {
                height = heightLimit;
            }
            preloadSize = new PreloadSize((int) width, (int) height);
        } else if (pic.getImgWidth() < pic.getImgHeight()) {
            float height = 100;
            // Here width holds the capped long vertical side and height the scaled short side.
            // With the defaults, 300×600 gives 200 and 300 × 200 / 600 = 100. The arguments are
            // then swapped to (100, 200), so the first argument is still the horizontal extent, as
            // in the landscape branch.
            float width = (pic.getImgHeight() > widthLimit) ? widthLimit : (pic.getImgHeight() < heightLimit) ? heightLimit : pic.getImgHeight();
            if (pic.getImgWidth() > 0 && pic.getImgHeight() > 0) {
                height = pic.getImgWidth() * width / pic.getImgHeight();
            }
            if (height < heightLimit) {
                height = heightLimit;
            }

            preloadSize = new PreloadSize((int) height, (int) width);
        } else {
            preloadSize = new PreloadSize(100, 100);
        }
        return preloadSize;
    }

    /**
     * Returns the locally stored file path that ImageLocalRelationManager maps to the remote URL.
     * When no path is known, or the path is empty, the URL itself is returned unchanged.
     */
    public static String getLocalImagePath(String remoteUrl) {
        String path = ImageLocalRelationManager.getInstance().tryQueryLocalFilePath(remoteUrl);
        if (TextUtils.isEmpty(path)) {
            return remoteUrl;
        }
        return path;
    }
}

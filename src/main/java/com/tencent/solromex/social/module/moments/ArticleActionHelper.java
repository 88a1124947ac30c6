/*
 * Builds and shows action-sheet menus for a moments article and for its comments, and offers two
 * null-safe checks on an article's attachments. Each menu item carries an integer tag in its third
 * constructor argument, and each click listener switches on that tag rather than on the item's
 * position, because the items present vary with authorship and GM mode. Destructive choices open a
 * second one-item sheet; only a tap on its item at position 0 sends the request through
 * ArticleManager or the GM request util. Each request reports its outcome only as a toast, with
 * the error code appended on failure. The comment menu keeps its own dialog in a one-slot list so
 * that its listener can attach a dismiss callback.
 */
package com.tencent.solromex.social.module.moments;

import android.content.DialogInterface;
import android.text.SpannableStringBuilder;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.ChangeToHotArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleCommentRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.DeleteArticleRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GMRemoveArticleFromRecommendRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GMRemoveArticleFromRecommendRequestUtil;
import com.tencent.solromex.social.core.protocol.request.article.RemoveFromHotArticleRequestBase;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.ReportFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.AbstractActionSheetDialog.ActionSheetItem;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.Article.CommentInfo;
import solromex.Article.NormalArticle;
import solromex.Common.ArticleKey;

import java.util.ArrayList;

/**
 * 处理关于文章的操作
 */
public class ArticleActionHelper {

    /**
     * Lets the comment menu's caller react once the menu closes after the user picks Reply; it is
     * only registered when the Reply item exists.
     */
    public interface ActionDoneCallback {
        /**
         * Called from the menu dialog's dismiss listener, which is installed only when the item
         * tagged 0 (Reply) is tapped.
         */
        void onDismissed();
    }

    /**
     * Shows the article menu: the author sees a delete item (tag 0), anyone else sees report (tag
     * 1), and GM mode appends tags 2 or 3, then 4, 5 and 6.
     */
    public static void showArticleActionMenu(BaseFragmentActivity activity, ArticleKey articleKey) {
        // With a null key no menu is built or shown, and the method returns quietly.
        if (articleKey != null) {
            ArrayList<ActionSheetItem> list = new ArrayList<>();
            // Authorship is decided by comparing the key's author uid with the logged-in user id;
            // for example uid 42 viewing an article by 42 gets the delete item, while 42 viewing
            // one by 7 gets report.
            if (articleKey.getAuthorUid() == AccountManager.getInstance().getUserId()) {
                list.add(new ActionSheetItem("删除动态", ActionSheetItem.BG_TYPE.RED, 0));
            } else {
                list.add(new ActionSheetItem("举报", ActionSheetItem.BG_TYPE.RED, 1));
            }

            if (AccountManager.getInstance().getGmMode()) {
                // The recommend state comes from the locally stored detail model, so it can lag
                // behind the server if that record was not refreshed.
                ArticleDetailModel articleDetailModel = ArticleManager.queryArticleDetailByKey(articleKey);
                // A missing detail record is treated as not recommended, so the add-recommend item
                // (tag 2) is offered.
                if (articleDetailModel != null && articleDetailModel.isRecommend) {
                    list.add(new ActionSheetItem("取消加精(GM)", ActionSheetItem.BG_TYPE.RED, 3));
                } else {
                    list.add(new ActionSheetItem("加精(GM)", ActionSheetItem.BG_TYPE.RED, 2));
                }
                // Tag 4 runs the same deleteArticle call as tag 0; only the menu label and the
                // confirmation label differ, so GMs can delete articles they did not write.
                list.add(new ActionSheetItem("删除动态(GM)", ActionSheetItem.BG_TYPE.RED, 4));
                list.add(new ActionSheetItem("从广场列表中屏蔽(GM)", ActionSheetItem.BG_TYPE.RED, 5));
                list.add(new ActionSheetItem("复制作者id和文章id(GM)", ActionSheetItem.BG_TYPE.RED, 6));
            }

            // The two empty strings are passed as the builder's extra text arguments; the listener
            // below handles every tag this method can add.
            ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                    activity,
                    list,
                    "",
                    "",
                    new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, ActionSheetItem actionSheetItem) {
                            // Dispatching on the stored tag keeps each action correct even though
                            // item positions shift, for example report is at position 0 for a
                            // non-author.
                            switch ((int) actionSheetItem.data) {
                                // Deleting is two-step: this case only opens a confirmation sheet,
                                // and the request is sent from that sheet's listener.
                                case 0: {
                                    // 删除动态
                                    ArrayList<ActionSheetItem> list = new ArrayList<>();
                                    list.add(new ActionSheetItem("确定删除", ActionSheetItem.BG_TYPE.RED, 0));
                                    // The inner list and dialog shadow the outer ones of the same
                                    // name; they belong only to this confirmation sheet.
                                    ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                            activity,
                                            list,
                                            "",
                                            "",
                                            new AbstractActionSheetDialog.OnClickListener() {
                                                @Override
                                                public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                                    // The confirmation sheet holds a single item, so
                                                    // position 0 means the user confirmed; a cancel
                                                    // never reaches this branch.
                                                    if (comfirmPosition == 0) {
                                                        // 删除
                                                        ArticleManager.deleteArticle(articleKey, new IResultListener<DeleteArticleRequestBase
                                                                .ResponseInfo>() {
                                                            @Override
                                                            public void onSuccess(DeleteArticleRequestBase.ResponseInfo data) {
                                                                // Success just forwards to a helper that toasts;
                                                                // nothing here refreshes lists or closes screens, so
                                                                // any such update must happen elsewhere.
                                                                onDeleteResult(data);
                                                            }

                                                            public void onDeleteResult(DeleteArticleRequestBase.ResponseInfo data) {
                                                                CustomToastView.showToastView("删除成功");
                                                            }

                                                            @Override
                                                            public void onError(int errCode, String errmsg) {
                                                                // Only the numeric code is shown to the user; errmsg
                                                                // is received but not displayed.
                                                                CustomToastView.showToastView("删除失败:" + errCode);
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onCancelClick() {

                                                }
                                            });
                                    // Showing the confirmation from inside the first sheet's click
                                    // handler means both sheets may be on screen at once,
                                    // depending on whether the first one closes itself on click.
                                    sheetDialog.show();
                                    break;
                                }
                                // Report opens the report screen with the author uid and article
                                // id; no confirmation step is used because nothing is changed yet.
                                case 1: {
                                    // 举报
                                    ReportFragment.startArticleReport(activity, articleKey.getAuthorUid(), articleKey.getArticleId());
                                    break;
                                }
                                // Tag 2 only appears in GM mode when the local record is missing
                                // or not marked recommended.
                                case 2: {
                                    // 加精
                                    ArrayList<ActionSheetItem> list = new ArrayList<>();
                                    // The confirmation label warns GMs to take care; its tag value
                                    // is unused because the listener checks the position.
                                    list.add(new ActionSheetItem("确定加精（GM请谨慎操作）", ActionSheetItem.BG_TYPE.RED, 0));
                                    ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                            activity,
                                            list,
                                            "",
                                            "",
                                            new AbstractActionSheetDialog.OnClickListener() {
                                                @Override
                                                public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                                    if (comfirmPosition == 0) {
                                                        // Sends the add-recommend request for this key; the
                                                        // local isRecommend flag is not touched here, so the
                                                        // menu may offer the same option again until that
                                                        // record updates.
                                                        ArticleManager.changeToHotArticle(
                                                                articleKey, new IResultListener<ChangeToHotArticleRequestBase.ResponseInfo>() {
                                                                    @Override
                                                                    public void onSuccess(ChangeToHotArticleRequestBase.ResponseInfo data) {
                                                                        onHotResult(data);
                                                                    }

                                                                    public void onHotResult(ChangeToHotArticleRequestBase.ResponseInfo data) {
                                                                        CustomToastView.showToastView("加精成功");
                                                                    }

                                                                    @Override
                                                                    public void onError(int errCode, String errmsg) {
                                                                        CustomToastView.showToastView("加精失败:" + errCode);
                                                                    }
                                                                });
                                                    }

                                                }

                                                @Override
                                                public void onCancelClick() {

                                                }
                                            });
                                    sheetDialog.show();
                                    break;
                                }
                                // Tag 3 is the reverse of tag 2 and is offered only when the local
                                // record says the article is recommended.
                                case 3: {
                                    // 取消加精
                                    ArrayList<ActionSheetItem> list = new ArrayList<>();
                                    list.add(new ActionSheetItem("确定取消加精（GM请谨慎操作）", ActionSheetItem.BG_TYPE.RED, 0));
                                    ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                            activity,
                                            list,
                                            "",
                                            "",
                                            new AbstractActionSheetDialog.OnClickListener() {
                                                @Override
                                                public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                                    if (comfirmPosition == 0) {
                                                        // Sends the remove-recommend request, again
                                                        // reporting the result only by toast.
                                                        ArticleManager.removeFromHotArticle(
                                                                articleKey, new IResultListener<RemoveFromHotArticleRequestBase.ResponseInfo>() {
                                                                    @Override
                                                                    public void onSuccess(RemoveFromHotArticleRequestBase.ResponseInfo data) {
                                                                        onRemoveHotResult(data);
                                                                    }

                                                                    public void onRemoveHotResult(RemoveFromHotArticleRequestBase.ResponseInfo data) {
                                                                        CustomToastView.showToastView("取消加精成功");
                                                                    }

                                                                    @Override
                                                                    public void onError(int errCode, String errmsg) {
                                                                        CustomToastView.showToastView("取消加精失败:" + errCode);
                                                                    }
                                                                });
                                                    }

                                                }

                                                @Override
                                                public void onCancelClick() {

                                                }
                                            });
                                    sheetDialog.show();
                                    break;
                                }
                                // GM-only delete, confirmed through a sheet whose label includes a
                                // caution, then handled exactly like the author's delete in case
                                // 0.
                                case 4: {
                                    // 删除动态
                                    ArrayList<ActionSheetItem> list = new ArrayList<>();
                                    list.add(new ActionSheetItem("确定删除动态（GM请谨慎操作）", ActionSheetItem.BG_TYPE.RED, 0));
                                    ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                            activity,
                                            list,
                                            "",
                                            "",
                                            new AbstractActionSheetDialog.OnClickListener() {
                                                @Override
                                                public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                                    // As in the other confirmation sheets, position 0 is
                                                    // the only item, so any item tap confirms.
                                                    if (comfirmPosition == 0) {
                                                        // 删除
                                                        ArticleManager.deleteArticle(
                                                                articleKey,
                                                                new IResultListener<DeleteArticleRequestBase.ResponseInfo>() {
                                                                    @Override
                                                                    public void onSuccess(DeleteArticleRequestBase.ResponseInfo data) {
                                                                        onDeleteResult(data);
                                                                    }

                                                                    public void onDeleteResult(DeleteArticleRequestBase.ResponseInfo data) {
                                                                        CustomToastView.showToastView("删除成功");
                                                                    }

                                                                    @Override
                                                                    public void onError(int errCode, String errmsg) {
                                                                        CustomToastView.showToastView("删除失败:" + errCode);
                                                                    }
                                                                });
                                                    }
                                                }

                                                @Override
                                                public void onCancelClick() {

                                                }
                                            });
                                    sheetDialog.show();
                                    break;
                                }
                                // Hides the article from the square list; the confirmation label
                                // tells the GM the action cannot be undone.
                                case 5: {
                                    // 从推荐列表中屏蔽
                                    ArrayList<ActionSheetItem> list = new ArrayList<>();
                                    list.add(new ActionSheetItem("该操作无法恢复，请谨慎，是否确定？", ActionSheetItem.BG_TYPE.RED, 0));
                                    ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                            activity,
                                            list,
                                            "",
                                            "",
                                            new AbstractActionSheetDialog.OnClickListener() {
                                                @Override
                                                public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                                    if (comfirmPosition == 0) {
                                                        // Unlike the other actions, this one goes through
                                                        // GMRemoveArticleFromRecommendRequestUtil instead of
                                                        // ArticleManager.
                                                        GMRemoveArticleFromRecommendRequestUtil.GMRemoveArticleFromRecommend(
                                                                articleKey, new IResultListener<GMRemoveArticleFromRecommendRequestBase
                                                                        .ResponseInfo>() {
                                                                    @Override
                                                                    public void onSuccess(GMRemoveArticleFromRecommendRequestBase
                                                                                                  .ResponseInfo data) {
                                                                        onRecommendRemoveResult(data);
                                                                    }

                                                                    public void onRecommendRemoveResult(GMRemoveArticleFromRecommendRequestBase
                                                                                                                .ResponseInfo data) {
                                                                        CustomToastView.showToastView("屏蔽成功");
                                                                    }

                                                                    @Override
                                                                    public void onError(int errCode, String errmsg) {
                                                                        CustomToastView.showToastView("屏蔽失败:" + errCode);
                                                                    }
                                                                });
                                                    }

                                                }

                                                @Override
                                                public void onCancelClick() {

                                                }
                                            });
                                    sheetDialog.show();
                                    break;
                                }
                                // Copies the ids as query-style text; for article id 123 by author
                                // 456 the clipboard gets articleId=123&userId=456, and the same
                                // text follows the toast prefix.
                                case 6: {
                                    SpannableStringBuilder builder = new SpannableStringBuilder();
                                    builder.append("articleId=");
                                    // The ampersand is appended right after the article id so the
                                    // two pairs stay separated without extra spacing.
                                    builder.append(String.valueOf(articleKey.getArticleId())).append("&");
                                    builder.append("userId=");
                                    builder.append(String.valueOf(articleKey.getAuthorUid()));
                                    // The builder itself, not a String copy, is handed to the
                                    // clipboard helper.
                                    Utils.copyToClipBoard(builder);
                                    CustomToastView.showToastView("已复制:" + builder);
                                    break;
                                }
                                // No other tag is ever added to this menu, so the default branch
                                // does nothing.
                                default:
                                    break;
                            }
                        }

                        // Cancelling the top-level article menu needs no cleanup, since no request
                        // has been sent at that point.
                        @Override
                        public void onCancelClick() {

                        }
                    });
            // The article menu is shown at once; nothing keeps a reference to it after this method
            // returns.
            sheetDialog.show();
        }
    }

    /**
     * Builds the comment menu; comment must be non-null because its author and id are always read,
     * while a null subComment means the action targets the top-level comment itself.
     */
    public static void showCommentActionMenu(
            BaseFragmentActivity activity,
            ArticleKey articleKey,
            CommentInfo comment,
            CommentInfo subComment,
            ActionDoneCallback callback) {
        // Tags here are 0 Reply, 1 Report, 2 Delete by the author, 3 GM delete; they are
        // independent of the article-menu tags.
        ArrayList<ActionSheetItem> list = new ArrayList<>();
        // Reply is offered only when the caller supplies a callback, because choosing it does
        // nothing but arrange for that callback.
        if (callback != null) {
            list.add(new ActionSheetItem("回复", ActionSheetItem.BG_TYPE.GREEN, 0));
        }

        // The ownership check uses the reply's author when a reply is given and the parent
        // comment's author otherwise; for example user 42 on a reply by 42 under a comment by 7
        // sees Delete, not Report.
        if ((subComment == null && comment.getFromUid() == AccountManager.getInstance().getUserId())
                || (subComment != null && subComment.getFromUid() == AccountManager.getInstance().getUserId())) {
            list.add(new ActionSheetItem("删除", ActionSheetItem.BG_TYPE.RED, 2));
        } else {
            list.add(new ActionSheetItem("举报", ActionSheetItem.BG_TYPE.RED, 1));
        }

        // GMs get an extra delete item even on their own comments, so both tag 2 and tag 3 can
        // appear together.
        if (AccountManager.getInstance().getGmMode()) {
            list.add(new ActionSheetItem("删除评论(GM)", ActionSheetItem.BG_TYPE.RED, 3));
        }

        // holds the shown dialog so the click listener can reach it
        final ArrayList<ActionSheetDialog> dialogs = new ArrayList<>();
        // The listener needs the dialog it belongs to, but the dialog does not exist until create
        // returns, hence the one-slot list filled after showing.
        ActionSheetDialog dialog = new ActionSheetDialog.Builder().create(
                activity,
                list,
                "",
                "",
                new AbstractActionSheetDialog.OnClickListener() {
                    @Override
                    public void onItemClick(int position, ActionSheetItem actionSheetItem) {
                        // Reply does not open anything here; it only hooks the dismiss event so
                        // the caller can start its reply UI after the menu goes away.
                        if ((int) actionSheetItem.data == 0) {
                            // get(0) works only because the dialog is added to the list right
                            // after show; a click handled before that add would throw
                            // IndexOutOfBoundsException.
                            dialogs.get(0).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The null check guards the callback even though the Reply
                                    // item is only added when a callback exists.
                                    if (callback != null) {
                                        callback.onDismissed();
                                    }
                                }
                            });
                        } else if ((int) actionSheetItem.data == 1) {
                            // 举报
                            ReportFragment.startCommentReport(
                                    activity,
                                    articleKey.getAuthorUid(),
                                    articleKey.getArticleId(),
                                    comment.getCommentId(),
                                    subComment != null ? subComment.getCommentId() : 0);
                        } else if ((int) actionSheetItem.data == 2) {
                            // 删除
                            ArrayList<ActionSheetItem> list = new ArrayList<>();
                            // Author delete asks once more before sending the request, using a
                            // single confirmation item.
                            list.add(new ActionSheetItem("确定删除", ActionSheetItem.BG_TYPE.RED, 0));
                            ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                    activity,
                                    list,
                                    "",
                                    "",
                                    new AbstractActionSheetDialog.OnClickListener() {
                                        @Override
                                        public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                            // On confirm, the comment id and either the reply id
                                            // or 0 are sent, so 0 stands for no reply and the
                                            // whole top-level comment is deleted.
                                            if (comfirmPosition == 0) {
                                                // 删除
                                                ArticleManager.deleteArticleComment(
                                                        articleKey,
                                                        comment.getCommentId(),
                                                        subComment != null ? subComment.getCommentId() : 0,
                                                        new IResultListener<DeleteArticleCommentRequestBase.ResponseInfo>() {
                                                            @Override
                                                            public void onSuccess(DeleteArticleCommentRequestBase.ResponseInfo data) {
                                                                onCommentDeleteResult(data);
                                                            }

                                                            public void onCommentDeleteResult(DeleteArticleCommentRequestBase.ResponseInfo data) {
                                                                CustomToastView.showToastView("删除成功");
                                                            }

                                                            @Override
                                                            public void onError(int errCode, String errmsg) {
                                                                CustomToastView.showToastView("删除失败:" + errCode);
                                                            }
                                                        });
                                            }
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                            sheetDialog.show();
                        } else if ((int) actionSheetItem.data == 3) {
                            // 删除
                            ArrayList<ActionSheetItem> list = new ArrayList<>();
                            // GM delete uses the same request and listener as the author delete;
                            // only the caution label differs.
                            list.add(new ActionSheetItem("确定删除(GM请谨慎操作)", ActionSheetItem.BG_TYPE.RED, 0));
                            ActionSheetDialog sheetDialog = new ActionSheetDialog.Builder().create(
                                    activity,
                                    list,
                                    "",
                                    "",
                                    new AbstractActionSheetDialog.OnClickListener() {
                                        @Override
                                        public void onItemClick(int comfirmPosition, ActionSheetItem confirmActionSheetItem) {
                                            // Position 0 is the sole item of this sheet, so
                                            // reaching here means the GM confirmed.
                                            if (comfirmPosition == 0) {
                                                // 删除
                                                ArticleManager.deleteArticleComment(
                                                        articleKey,
                                                        comment.getCommentId(),
                                                        subComment != null ? subComment.getCommentId() : 0,
                                                        new IResultListener<DeleteArticleCommentRequestBase.ResponseInfo>() {
                                                            @Override
                                                            public void onSuccess(DeleteArticleCommentRequestBase.ResponseInfo data) {
                                                                onCommentDeleteResult(data);
                                                            }

                                                            public void onCommentDeleteResult(DeleteArticleCommentRequestBase.ResponseInfo data) {
                                                                CustomToastView.showToastView("删除成功");
                                                            }

                                                            @Override
                                                            public void onError(int errCode, String errmsg) {
                                                                CustomToastView.showToastView("删除失败:" + errCode);
                                                            }
                                                        });
                                            }
                                        }

                                        @Override
                                        public void onCancelClick() {

                                        }
                                    });
                            sheetDialog.show();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        // The dialog is shown before it is stored; the store on the next line must stay in place
        // for the Reply branch to find it.
        dialog.show();
        // Adding after show keeps the list holding exactly this one dialog, which is the only
        // element the listener reads.
        dialogs.add(dialog);
    }

    /**
     * Returns true only when the whole chain detail model, article content and normal article is
     * present and the article has an audio message with a new file id; any null link gives false.
     */
    public static boolean hasAudioContent(ArticleDetailModel articleDetailModel) {
        // The chained null checks stop at the first missing level, so a null model returns false
        // without touching its content.
        boolean show = articleDetailModel != null
                && articleDetailModel.getArticleContent() != null
                && articleDetailModel.getArticleContent().getNormalArticle() != null;
        if (show) {
            NormalArticle normalArticle = articleDetailModel.getArticleContent().getNormalArticle();
            // Both flags are needed: an audio message without a new file id still counts as no
            // audio.
            show = normalArticle.hasAudioMsg() && normalArticle.getAudioMsg().hasNewFileId();
        }
        return show;
    }

    /**
     * Same guard chain as hasAudioContent, but it requires a music slice message that carries a
     * song mid.
     */
    public static boolean hasMusicSliceContent(ArticleDetailModel articleDetailModel) {
        boolean show = articleDetailModel != null
                && articleDetailModel.getArticleContent() != null
                && articleDetailModel.getArticleContent().getNormalArticle() != null;
        if (show) {
            NormalArticle normalArticle = articleDetailModel.getArticleContent().getNormalArticle();
            // A music slice without a song mid yields false, so callers treat it as having no
            // playable slice.
            show = normalArticle.hasMusicSliceMsg() && normalArticle.getMusicSliceMsg().hasSongMid();
        }
        return show;
    }

}

/*
 * Renders the header strip of a moment card: author avatar and name, time, location, visibility
 * and read-count labels, a follow button, and, for articles still being sent, a percentage
 * indicator with retry and cancel controls. renderArticle picks a published layout or a local
 * sending layout, then sets the admin badges and the follow button's visibility, click action and
 * source for the scene. While the card is attached, a friend-table observer re-renders it when the
 * author's friend record changes. Upload percentages come from the Outbox singleton: video
 * progress is read directly, while image progress is a synthetic value that imageProgressListener
 * advances and writes back to the Outbox.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage.FeedScene;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.sketch.genlayout.MomentCardHeader;
import com.tencent.solromex.social.sketch.node.RelationNode;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Header view for one article; authorUid, articleId, clientTid, scene and articleList come from
 * MomentDisplayPage and are read here, not assigned.
 */
public class MomentCardView extends MomentDisplayPage {
    /**
     * Last model passed to renderArticle; the two progress listeners read it on every update, so
     * they always reflect the most recent render, which may be null.
     */
    private ArticleDetailModel article;
    /**
     * Read once at construction from ConfigUtil; a config change only affects cards created
     * afterwards.
     */
    private boolean readCountEnabled;
    /**
     * Generated node tree that every method here reads; it must be non-null before setup() or any
     * listener runs.
     */
    MomentCardHeader header;

    @Override
    protected void initViews() {

    }

    /**
     * Calls the parent first so its state is in place, then passes the scene to the follow button.
     */
    @Override
    public void setArticleWithList(@Nullable ArticleListModel list, long uid, long articleId, FeedScene scene, FeedScene fallbackScene) {
        super.setArticleWithList(list, uid, articleId, scene, fallbackScene);
        header.followBtn.setMomentDisplayPage(scene);
    }

    @Override
    protected void createLayout() {
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, so the header fills the card's
        // width and takes only the height its nodes need.
        YogaLayout layout = new YogaLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.header = new MomentCardHeader();
        layout.render(this.header.rootNode);
        addView(layout);
    }

    public MomentCardView(Context context) {
        super(context);
        // setup() reads header's fields, so header must already have been built by createLayout
        // when the constructor body runs.
        setup();
    }

    private void setup() {
        readCountEnabled = ConfigUtil.isSelfFeedsViewEnabled();
        // The avatar image, its button and the user-name label share one listener, so a tap on any
        // of them opens the same profile.
        header.avatarImageView.onClickListener = avatarClickListener;
        header.userNameLabel.onClickListener = avatarClickListener;
        header.avatartImageButton.onClickListener = avatarClickListener;
        header.retryButton.onClickListener = retryClickListener;
        header.cancelButton.onClickListener = deleteClickListener;
    }

    private ViewNode.OnClickListener avatarClickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode viewNode, Object o) {
            // A non-positive authorUid, such as on an unrendered card, does nothing; the profile
            // opens on the static top activity, not on this view's context.
            if (authorUid > 0 && getContext() instanceof BaseFragmentActivity) {
                PersonalFragment.launchByUid(authorUid, BaseFragmentActivity.sTopActivity);
            }
        }
    };

    private ViewNode.OnClickListener deleteClickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode viewNode, Object o) {
            // Asks for confirmation first ("Delete this post?"); only the positive button deletes,
            // and the negative button gets no listener.
            new ApolloDialog.Builder(getContext())
                    .setTitle("确定删除该动态吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The key is built from the current articleId and authorUid when the
                            // button is pressed, and clientTid goes along so the Outbox can match
                            // a post that has not been sent yet.
                            ArticleDataManager.deleteArticleWithOutbox(Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(authorUid).build(), clientTid, null);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create().show();
        }
    };

    private ViewNode.OnClickListener retryClickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode viewNode, Object o) {
            // NoDoubleClickUtils drops rapid repeat taps, so a double tap queues a single retry.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                ArticleDataManager.retryPostNewArticleToOutbox(articleId);
            }
        }
    };

    /**
     * Refreshes the sending label for articles with type 4 and state 2 from getVideoUploadPercent;
     * it returns false only when it rewrote a TextNode's text.
     */
    private ViewNode.OnAnimationUpdateListener videoProgressListener = new ViewNode.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewNode viewNode, Object o) {
            // A null article, another type or another state leaves the label untouched.
            if (article != null && article.type == 4 && article.state == 2) {
                if (viewNode != null && viewNode instanceof TextNode) {
                    ((TextNode) viewNode).text = "发布中 " + getVideoUploadPercent(article) + "%";
                    ((TextNode) viewNode).callYoga();
                    return false;
                }
                return true;
            }
            return true;
        }
    };

    /**
     * Drives the image sending label with a synthetic percentage: while the network is up and at
     * least 200 ms have passed since the stored time, it raises the Outbox's fake progress by a
     * random step.
     */
    private ViewNode.OnAnimationUpdateListener imageProgressListener = new ViewNode.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewNode viewNode, Object o) {
            if (article != null && article.state == 2) {
                Article.ArticleContent content = article.getArticleContent();
                // Only state-2 articles whose normal content has at least one picture take this
                // path; others return true without changes.
                boolean uploadingImage = content != null && content.hasNormalArticle() && content.getNormalArticle().getPicListCount() > 0;

                if (!uploadingImage) {
                    return true;
                }
                content.getNormalArticle().getPicListCount();
                long clientTid = article.clientTid;
                Outbox.getInstance().getArticleImgRealUploading(clientTid);
                // o is cast to the map that renderArticle stores as the label's data; if "time" is
                // missing, unboxing it into a long throws a NullPointerException.
                HashMap<String, Long> map = (HashMap<String, Long>) o;
                long createTime = map.get("time");

                // 有网时按时间轴推进假的发布进度
                if (NetworkUtil.isNetworkAvailable()) {
                    int offset = Outbox.getInstance().getArticleImgFakeUploadProgress(clientTid);
                    // The step size shrinks as progress grows: offset 25 adds 0 to 19, giving 25
                    // to 44, while offset 75 adds 0 or 1, so the bar slows near the end.
                    if (System.currentTimeMillis() - createTime > 200) {

                        int r;
                        if (offset < 10) {
                            r = (int) (Math.random() * 10) + offset;
                        } else if (offset < 20) {
                            r = (int) (Math.random() * 10) + offset;
                        } else if (offset < 30) {
                            r = (int) (Math.random() * 20) + offset;
                        } else if (offset < 50) {
                            r = (int) (Math.random() * 20) + offset;
                        } else if (offset < 70) {
                            r = (int) (Math.random() * 20) + offset;
                        } else {
                            r = (int) (Math.random() * 2) + offset;
                        }

                        // Caps progress at 99, so the fake value never reports completion: offset
                        // 98 yields 98 or 99, never 100.
                        offset = Math.min(r, 99);

                        // 更新时间
                        map.put("time", System.currentTimeMillis());
                        Outbox.getInstance().setArticleImgFakeProgress(clientTid, offset);
                    }
                }

                // The label text is rebuilt from the Outbox value written above through
                // getImageUploadPercent, so it shows the same number the Outbox now holds.
                if (viewNode != null && viewNode instanceof TextNode) {
                    ((TextNode) viewNode).text = "发布中 " + getImageUploadPercent(article) + "%";
                    ((TextNode) viewNode).callYoga();
                    return false;
                }
                return true;
            }
            return true;
        }
    };

    /**
     * Returns 2 for a null article, a type other than 4 or a state other than 2; otherwise it
     * turns the Outbox fraction into a whole percent limited to 1 through 99.
     */
    private static int getVideoUploadPercent(ArticleDetailModel articleDetailModel) {
        int percent = 2;
        if (articleDetailModel == null || articleDetailModel.type != 4 || articleDetailModel.state != 2) {
            return percent;
        }
        long clientTid = articleDetailModel.clientTid;
        float v = Outbox.getInstance().getVideoUploadProgress(clientTid);
        // Truncates toward zero: 0.004 gives 0, raised to 1 below, and 1.0 gives 100, lowered to
        // 99.
        percent = (int) (v * 100);
        percent = Math.max(percent, 1);
        percent = Math.min(percent, 99);
        return percent;
    }

    /**
     * Returns 2 unless the article has state 2 and at least one picture; otherwise it clamps the
     * Outbox's fake image progress to 1 through 99, so 0 shows as 1.
     */
    private static int getImageUploadPercent(ArticleDetailModel articleDetailModel) {
        int percent = 2;
        if (articleDetailModel == null || articleDetailModel.state != 2) {
            return percent;
        }
        Article.ArticleContent content = articleDetailModel.getArticleContent();
        boolean uploadingImage = content != null && content.hasNormalArticle() && content.getNormalArticle().getPicListCount() > 0;
        if (!uploadingImage) {
            return percent;
        }
        long clientTid = articleDetailModel.clientTid;
        int offset = Outbox.getInstance().getArticleImgFakeUploadProgress(clientTid);

        percent = Math.max(offset, 1);
        percent = Math.min(percent, 99);
        return percent;
    }

    /**
     * Re-renders the card when a changed friend record belongs to this article's author, so follow
     * state and user details stay current while the card is visible.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> friendInfoModels) {
            // An empty list does nothing, and null entries in the list are skipped.
            if (friendInfoModels.size() > 0) {
                boolean need = false;
                for (FriendInfoModel model : friendInfoModels) {
                    if (model != null && model.uid == authorUid) {
                        need = true;
                        break;
                    }
                }
                if (need) {
                    // Reloads the article from the detail cache by its composite author and
                    // article id, and passes the inherited scene as the page argument.
                    renderArticle(ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(authorUid, articleId)), scene);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Draws the header in two ways: a published article gets time, location, read count,
     * visibility and the follow view, while a local or null article clears those and shows sending
     * state with a cancel button.
     */
    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene page) {
        this.article = article;
        header.avatarImageView.setUserId(authorUid);
        header.userNameLabel.setUserId(authorUid);
        header.genderIcon.setUserId(authorUid);
        header.showOffImageView.setUserId(authorUid);

        // A null article also goes to the local branch, so an unloaded card shows the sending
        // layout.
        boolean isLocal = ArticleDetailModel.isArticalLocal(article);
        if (!isLocal && article != null) {
            // 非本地
            header.timeLabel.text = TimeUtils.formatDateString(getContext(), article.time * 1000L, page == MomentDisplayPage.FeedScene.detail);
            header.timeLabel.callYoga();
            header.lbsLabel.text = article.poi;
            header.lbsLabel.callYoga();
            // The read count shows only when the author is the signed-in user, viewNum is above
            // zero and the config flag is on; for example, viewNum 12 yields "12阅读".
            header.readCountView.setVisible(authorUid == AccountManager.getInstance().getUserId2() && article.viewNum > 0 && readCountEnabled);
            String viewNumStr = null;
            if (authorUid == AccountManager.getInstance().getUserId2()) {
                viewNumStr = article.viewNum + "阅读";
            }
            header.readCountLabel.text = viewNumStr;
            header.readCountLabel.callYoga();
            String privateStr = null;
            // A list row with recommendType 1 overrides the visibility label with the nearby
            // label.
            if (articleList != null && articleList.recommendType == 1) {
                privateStr = "附近的动态";
            } else {
                // openType 2 and 3 select the friends-and-followers and self-only labels; any
                // other value leaves the label empty.
                switch (article.openType) {
                    case 2:
                        privateStr = "仅好友和粉丝可见";
                        break;
                    case 3:
                        privateStr = "仅自己可见";
                        break;
                    default:
                        privateStr = null;
                        break;
                }
            }
            header.privateLabel.text = privateStr;
            header.privateLabel.callYoga();
            // Removes any progress listener left from an earlier local render, since the card may
            // be reused for a published article.
            header.sendingIndicatorLabel.onAnimationUpdateListener = null;
            header.sendingIndicatorLabel.callYoga();


            LayoutSetter.setVisible(header.additionInfoContainer, true);

            LayoutSetter.setVisible(header.sendingIndicator, false);
            LayoutSetter.setVisible(header.retryButton, false);
            LayoutSetter.setVisible(header.cancelButton, false);
            // Hides the follow view when the author is the signed-in user.
            LayoutSetter.setVisible(header.followView, authorUid != AccountManager.getInstance().getUserId2());

            header.additionInfoContainer.callYoga();

            header.sendingIndicator.callYoga();
            header.retryButton.callYoga();
            header.cancelButton.callYoga();
            header.followBtn.callYoga();
        } else {
            // 本地
            // 显示正在发送中...
            header.timeLabel.text = "";
            header.timeLabel.callYoga();
            header.lbsLabel.text = "";
            header.lbsLabel.callYoga();
            header.privateLabel.text = "";
            header.privateLabel.callYoga();
            // The video indicator takes no data map, because videoProgressListener reads progress
            // only from the Outbox.
            if (article != null && article.state == 2 &&
                    article.type == 4) {//大UI的视频更新进度条
                header.sendingIndicatorLabel.text = "发布中 " + getVideoUploadPercent(article) + "%";
                header.sendingIndicatorLabel.data = null;
                header.sendingIndicatorLabel.onAnimationUpdateListener = videoProgressListener;
            } else {//大UI的图片更新进度条
                Article.ArticleContent content = null;
                if (article != null) {
                    content = article.getArticleContent();
                }
                boolean uploadingImage = article != null && article.state == 2 && content != null && content.hasNormalArticle() && content.getNormalArticle().getPicListCount() > 0;
                if (uploadingImage) {
                    header.sendingIndicatorLabel.text = "发布中 " + getImageUploadPercent(article) + "%";
                    header.sendingIndicatorLabel.onAnimationUpdateListener = imageProgressListener;

                    // Seeds the listener's reference time from the article's creation time in
                    // milliseconds, so the first fake step fires on the first update after
                    // creation plus 200 ms.
                    final long createTime = article.time * 1000L;
                    header.sendingIndicatorLabel.data = new HashMap<String, Long>() {
                        {
                            put("time", createTime);
                        }
                    };
                } else {
                    // Without upload progress to show, the label shows plain sending text and gets
                    // no listener or data.
                    header.sendingIndicatorLabel.text = "发布中…";
                    header.sendingIndicatorLabel.data = null;
                    header.sendingIndicatorLabel.onAnimationUpdateListener = null;
                }
            }
            header.sendingIndicatorLabel.callYoga();
            LayoutSetter.setVisible(header.additionInfoContainer, false);

            LayoutSetter.setVisible(header.sendingIndicator, false);
            LayoutSetter.setVisible(header.retryButton, false);
            // The cancel button is shown for every local article; its handler deletes through the
            // Outbox using clientTid.
            LayoutSetter.setVisible(header.cancelButton, true);
            LayoutSetter.setVisible(header.followView, false);

            header.additionInfoContainer.callYoga();
            header.sendingIndicator.callYoga();
            header.retryButton.callYoga();
            header.cancelButton.callYoga();
            header.followBtn.callYoga();


            // The indicator and retry button were hidden just above; state 2 re-shows the
            // indicator and state 3 the retry button, so at most one of them is visible.
            if (article != null) {
                switch (article.state) {
                    case 2:
                        LayoutSetter.setVisible(header.sendingIndicator, true);
                        break;
                    case 3:
                        LayoutSetter.setVisible(header.retryButton, true);
                        break;
                    default:
                        break;
                }
            }
        }

        boolean isRecommend = article != null && article.isRecommend;
        // The recommend and review badges show only to GM accounts, and only when the article is
        // recommended or has auditStatus 1.
        header.recommendBtn.setVisible(AccountManager.getInstance().isGm() && isRecommend);
        header.recommendBtn.callYoga();

        boolean needReview = article != null && article.auditStatus == 1;
        header.reviewBtn.setVisible(AccountManager.getInstance().isGm() && needReview);
        header.reviewBtn.callYoga();

        // In these feed scenes, tapping the button for an already-followed author opens the
        // author's page; in all other scenes it keeps the normal action.
        if (scene == MomentDisplayPage.FeedScene.discovery_recommend ||
                scene == MomentDisplayPage.FeedScene.square_fresh ||
                scene == MomentDisplayPage.FeedScene.square_video ||
                scene == MomentDisplayPage.FeedScene.discovery_follow ||
                scene == MomentDisplayPage.FeedScene.moments_circle ||
                scene == MomentDisplayPage.FeedScene.tag_group_hot ||
                scene == MomentDisplayPage.FeedScene.tag_group_latest ||
                scene == MomentDisplayPage.FeedScene.circle_latest ||
                scene == MomentDisplayPage.FeedScene.circle_hot) {
            header.followBtn.setClickActionTypeWhenFollowed(RelationNode.ClickActionTypeWhenFollowed.jump_to_personal_page);
        } else {
            header.followBtn.setClickActionTypeWhenFollowed(RelationNode.ClickActionTypeWhenFollowed.normal);
        }
        // The follow button is hidden in the follow feed and on the personal page; on the detail
        // page it shows unless the friend record marks the author as followed.
        if (scene == MomentDisplayPage.FeedScene.discovery_follow || scene == MomentDisplayPage.FeedScene.personal) {
            header.followBtn.setVisible(false);
        } else if (scene == MomentDisplayPage.FeedScene.detail) {
            FriendInfoModel friend = FriendDataManager.getInstance().getFriendInfo(authorUid);
            header.followBtn.setVisible(friend == null || !friend.follow);
            header.followBtn.setUserId(authorUid);
        } else {
            FriendInfoModel friend = FriendDataManager.getInstance().getFriendInfo(authorUid);
            // In other feeds the button also stays visible when ArticleDataManager reports the
            // author in the scene's widget, even if already followed.
            if (ArticleDataManager.containsUidInWidget(scene, authorUid) || friend == null || !friend.follow) {
                header.followBtn.setVisible(true);
                header.followBtn.setUserId(authorUid);
            } else {
                header.followBtn.setVisible(false);
            }
        }
        // Uses the page argument, not the inherited scene; scenes without a case here make no
        // setFollowSource call.
        switch (page) {
            case discovery_recommend:
                header.followBtn.setFollowSource(6001);
                break;
            case detail:
                header.followBtn.setFollowSource(6003);
                break;
            case tag_group_latest:
                header.followBtn.setFollowSource(6032);
                break;
            case tag_group_hot:
                header.followBtn.setFollowSource(6031);
                break;
            case circle_latest:
                header.followBtn.setFollowSource(6023);
                break;
            case circle_hot:
                header.followBtn.setFollowSource(6022);
                break;
            case moments_circle:
                header.followBtn.setFollowSource(6021);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers with the friend table of the current user id; detach unregisters from the
        // table returned for the user id at that time.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles taps on views with Android ids, after the parent's handling: the avatar opens
        // the author's profile.
        if (v.getId() == R.id.avatar) {
            PersonalFragment.launchByUid(authorUid, BaseFragmentActivity.sTopActivity);
        } else if (v.getId() == R.id.follow_image) {
            FriendInfoModel friend = FriendDataManager.getInstance().getFriendInfo(authorUid);
            // A followed author opens the article detail page; any other case, including no friend
            // record, sends a follow request.
            if (friend != null && friend.follow) {
                MomentDetailFragment.open(authorUid, articleId, false, BaseFragmentActivity.sTopActivity);
            } else {
                FriendProtocolUtil.follow(authorUid, null);
            }
        }
    }
}

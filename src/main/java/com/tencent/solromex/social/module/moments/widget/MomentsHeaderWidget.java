/*
 * Fills the header row of a moment card from an article record and keeps it current. createLayout
 * builds the MomentCardHeader node tree. The constructors then hook the avatar, name and
 * avatar-button nodes to one listener that opens the author's personal page. bindData records the
 * feed source, and bindArticle then decides which labels and buttons show. While attached, the
 * widget observes the current account's friend table and rebinds the header whenever a record for
 * the shown user arrives, which is how the follow button follows changes made elsewhere.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.sketch.genlayout.MomentCardHeader;

import java.util.ArrayList;

/**
 * Header row of a moment card: avatar, name, gender and badge icons and read count, plus a follow
 * button whose visibility depends on the feed source.
 */
public class MomentsHeaderWidget extends MomentsContentWidget {

    /**
     * Node tree built in createLayout; every other method reads its children, so it must be
     * non-null before bindListeners or bindArticle run.
     */
    MomentCardHeader cardHeader;

    /**
     * Shared by the three author nodes; it does nothing for a non-positive userId or when the
     * widget's context is not a BaseFragmentActivity, because the personal page is launched
     * through that activity.
     */
    private ViewNode.OnClickListener clickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode node, Object data) {
            if (userId > 0 && getContext() instanceof BaseFragmentActivity) {
                PersonalFragment.launch(userId, (BaseFragmentActivity) getContext());
            }
        }
    };

    public MomentsHeaderWidget(Context context) {
        super(context);
        // Runs after the superclass constructor and needs cardHeader to be non-null at this point;
        // the same holds for the other two constructors.
        bindListeners();
    }

    public MomentsHeaderWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindListeners();
    }

    public MomentsHeaderWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindListeners();
    }

    @Override
    public void bindData(MomentsListAdapter adapter, long userId, long articleId, MomentDisplayPage.FeedScene feedSource) {
        // The superclass call comes first. The source page name is set only for the recommend feed
        // and is null for every other feed, so a reused widget does not keep the recommend name.
        super.bindData(adapter, userId, articleId, feedSource);
        cardHeader.followBtn.setSourcePageName(feedSource == MomentDisplayPage.FeedScene.discovery_recommend ? "page_moments_recommend" : null);
    }

    @Override
    protected void createLayout() {
        YogaLayout layout = new YogaLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardHeader = new MomentCardHeader();
        layout.render(cardHeader.rootNode);
        addView(layout);
    }

    private void bindListeners() {
        cardHeader.avatarImageView.onClickListener = clickListener;
        cardHeader.userNameLabel.onClickListener = clickListener;
        cardHeader.avatartImageButton.onClickListener = clickListener;
    }

    @Override
    protected void clearContent() {
    }

    @Override
    protected void bindArticle(ArticleDetailModel articleDetail, MomentDisplayPage.FeedScene feedSource) {
        cardHeader.avatarImageView.setUserId(userId);
        cardHeader.userNameLabel.setUserId(userId);
        cardHeader.genderIcon.setUserId(userId);
        cardHeader.showOffImageView.setUserId(userId);
        // Read count as MomentCardView sets it for a sent article (a local one shows none); time,
        // place and privacy show under the text (MomentsTimeAndPoiWidget), so the header's labels
        // for them are hidden, as are the send state's parts.
        boolean sent = articleDetail != null && !ArticleDetailModel.isArticalLocal(articleDetail);
        // Compares the card's author with the signed-in account; it gates the read count and hides
        // the follow view on the viewer's own posts.
        boolean own = userId == AccountManager.getInstance().getUserId2();
        if (sent) {
            cardHeader.readCountLabel.text = articleDetail.viewNum + "阅读";
            cardHeader.readCountLabel.callYoga();
        }
        LayoutSetter.setVisible(cardHeader.timeLabel, false);
        LayoutSetter.setVisible(cardHeader.lbsLabel, false);
        LayoutSetter.setVisible(cardHeader.privateLabel, false);
        // Read count shows only for the viewer's own sent article with at least one view and only
        // while the config switch allows it; e.g. viewNum 0 hides it even though the label text
        // was set above.
        cardHeader.readCountView.setVisible(sent && own && articleDetail.viewNum > 0 && ConfigUtil.isSelfFeedsViewEnabled());
        // Both moderation buttons show only for accounts where isGm is true; the review button
        // also needs auditStatus to equal 1.
        cardHeader.recommendBtn.setVisible(AccountManager.getInstance().isGm() && articleDetail != null && articleDetail.isRecommend);
        cardHeader.reviewBtn.setVisible(AccountManager.getInstance().isGm() && articleDetail != null && articleDetail.auditStatus == 1);
        LayoutSetter.setVisible(cardHeader.additionInfoContainer, sent);
        LayoutSetter.setVisible(cardHeader.sendingIndicator, false);
        LayoutSetter.setVisible(cardHeader.retryButton, false);
        LayoutSetter.setVisible(cardHeader.cancelButton, false);
        // The follow view appears only on sent articles by other users.
        LayoutSetter.setVisible(cardHeader.followView, sent && !own);
        // One relayout after all the visibility changes above.
        cardHeader.rootNode.callYoga();
        // In the recommend feed the button is hidden for an already-followed user unless the
        // follow was made in this feed; an unknown friend record keeps it visible.
        if (this.feedSource == MomentDisplayPage.FeedScene.discovery_recommend) {
            FriendInfoModel friendInfo = FriendInfoCache.getInstance().getFriendInfo(userId);
            if (!ArticleDataManager.containsUidInWidget(MomentDisplayPage.FeedScene.discovery_recommend, userId) && (friendInfo != null && friendInfo.follow)) {
                cardHeader.followBtn.setVisible(false);
            } else {
                cardHeader.followBtn.setVisible(true);
                cardHeader.followBtn.setUserId(userId);
            }
        } else if (this.feedSource == MomentDisplayPage.FeedScene.discovery_follow) {
            cardHeader.followBtn.setVisible(false);
        } else {
            // In other feeds only the user id is set; the button's visibility stays as the last
            // bind left it.
            cardHeader.followBtn.setUserId(userId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached card gets no friend updates;
        // both calls look up the DAO for the current uid, so the account must be the same at both
        // times.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid()).registerObserver(friendObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid()).unregisterObserver(friendObserver);
    }

    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> items) {
            if (items.size() > 0) {
                // A batch causes at most one rebind: the loop stops at the first non-null record
                // whose uid matches the card's author, and records for other users are ignored.
                boolean friendCome = false;
                for (FriendInfoModel model : items) {
                    if (model != null && model.uid == userId) {
                        friendCome = true;
                        break;
                    }
                }
                if (friendCome) {
                    // The article is read again from ArticleDataManager by its combined author and
                    // article id, so the rebind uses the latest cached record; a null result is
                    // treated by bindArticle as an unsent article.
                    bindArticle(ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(userId, articleId)), feedSource);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.avatar) {
            PersonalFragment.launch(userId, (BaseFragmentActivity) getContext());
        } else if (v.getId() == R.id.follow_image) {
            // Uses the cached friend record; a missing record counts as not followed, so the tap
            // sends a follow request.
            FriendInfoModel friendInfo = FriendInfoCache.getInstance().getFriendInfo(userId);
            if (friendInfo != null && friendInfo.follow) {
                //已关注，点击进入动态详情
                MomentDetailFragment.open(userId, articleId, false, (BaseFragmentActivity) getContext());
            } else {
                //未关注，点击执行关注操作
                FriendProtocolUtil.follow(userId, null);
            }
        }
    }
}

/*
 * Renders the row of users who liked an article. createLayout adds a fixed-height content view,
 * initViews collects the avatar slots already in that layout, and renderArticle fills the slots
 * and the like count. The last rendered article is kept so that a click can open the full
 * liked-user list for it.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.detail.LikedUserListFragment;

import java.util.ArrayList;

public class MomentsLikeUsersWidget extends MomentDisplayPage {

    @Bind(R.id.like_user_list)
    LinearLayout userListContainer;
    @Bind(R.id.like_num_text)
    TextView likeNumTextView;

    /**
     * Avatar slots kept in layout order; how many there are caps how many likers can be shown.
     */
    ArrayList<AvatarRoundImageView> avatarViews;

    View contentView;

    private ArticleDetailModel articleModel;

    public MomentsLikeUsersWidget(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        contentView = inflate(getContext(), R.layout.view_moments_card_like_users, null);
        // The height is 52 density-independent units turned into pixels; for example, a density of
        // 3 gives 156 px. The width matches the parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (52 * VitualDom.getDensity()));
        addView(contentView, layoutParams);
    }

    @Override
    protected void initViews() {
        avatarViews = new ArrayList<>();
        for (int index = 0; index < userListContainer.getChildCount(); index++) {
            // Every child of like_user_list must be an AvatarRoundImageView, or this cast throws.
            AvatarRoundImageView view = (AvatarRoundImageView) userListContainer.getChildAt(index);
            view.setClickJumpPersonalPage(true);
            avatarViews.add(view);
        }
    }

    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene scene) {
        this.articleModel = article;
        if (article == null || article.likedUidList == null || article.likedUidList.size() == 0) {
            // Only the inner content view is hidden, not the widget. An empty liked list hides it
            // even when likeNum is non-zero.
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
            //点赞
            if (article.newsDocid != 0) {
                // The label depends on whether newsDocid is set. The count shown is likeNum, not
                // the size of likedUidList.
                likeNumTextView.setText("点赞" + article.likeNum);
            } else {
                likeNumTextView.setText("比心" + article.likeNum);
            }
            int i = 0;
            if (article.likedUidList != null && article.likedUidList.size() > 0) {
                // Fills slots up to the smaller of the two sizes. With 3 likers and 5 slots, slots
                // 0 to 2 are shown; with 8 likers and 5 slots, all five are shown and the extra
                // uids are dropped.
                for (i = 0; i < article.likedUidList.size() && i < avatarViews.size(); i++) {
                    avatarViews.get(i).setVisibility(VISIBLE);
                    avatarViews.get(i).setUserId(article.likedUidList.get(i));
                }
            }
            // i carries on from where filling stopped, so slots left visible by an earlier article
            // with more likers are hidden.
            for (; i < avatarViews.size(); i++) {
                avatarViews.get(i).setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (articleModel != null) {
            // Uses the article from the last renderArticle call; before any render, or after a
            // null one, the click does nothing.
            LikedUserListFragment.start(BaseFragmentActivity.sTopActivity, articleModel.articleId, articleModel.authorUid);
        }
    }
}

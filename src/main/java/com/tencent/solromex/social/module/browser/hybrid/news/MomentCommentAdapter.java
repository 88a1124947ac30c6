/*
 * Shows a supplied header view at position 0, a like-users widget at 1 and a comment-count widget
 * at 2. From position 3 on there is one comment row per entry, so a position is the comment index
 * plus three. Each bind tags views with their position, and one shared click listener reads the
 * tag back and routes the tap to the CommentActionListener. Comment taps are gated by canModify.
 * updateData swaps the article key and comments and rebinds every row.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleCommentModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.detail.CommentListAdapter;
import com.tencent.solromex.social.module.moments.detail.CommentViewHolder2;
import com.tencent.solromex.social.module.moments.detail.LikedUserListFragment;
import com.tencent.solromex.social.module.moments.widget.MomentsCommentNumWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsLikeUsersWidget;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MomentCommentAdapter extends RecyclerView.Adapter {

    private Context context;
    private long authorUid;
    private long articleId;
    private View headerView;
    private CommentListAdapter.CommentActionListener listener;
    private ArrayList<Article.CommentInfo> comments = new ArrayList();

    public boolean canModify(Article.CommentInfo commentInfo) {
        // A local comment becomes clickable only when more than 60 seconds have passed since its
        // time, read in seconds. Example: time 1000 and now 1030 give 30, so false; at 1061 it is
        // true. All other comments are clickable.
        if (ArticleCommentModel.isLocalComment(commentInfo)) {
            return (System.currentTimeMillis() / 1000 - commentInfo.getTime()) > 60;
        }
        return true;
    }

    public MomentCommentAdapter(Context context, long authorUid, long articleId, Collection<Article.CommentInfo> comments, View headerView) {
        this.context = context;
        this.authorUid = authorUid;
        this.articleId = articleId;
        this.headerView = headerView;
        // Comments are added to this adapter's own list; null leaves it empty.
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CommentViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void updateData(long articleId, long authorUid, Collection<Article.CommentInfo> comments) {
        this.articleId = articleId;
        this.authorUid = authorUid;
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    private int toCommentIndex(int insideIndex) {
        // Skips the three fixed rows: position 3 is comment 0.
        return insideIndex - 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0), 1 the like users (type 2) and 2 the comment count
        // (type 3); every later position is a comment (type 1).
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 2;
        } else if (position == 2) {
            return 3;
        }
        return 1;
    }

    public CommentViewHolder2 createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == 0) {
            // The given header view is used as it is; only position 0 has this type.
            itemView = headerView;
        } else if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_moment_comment, parent, false);
        } else if (viewType == 2) {
            itemView = new MomentsLikeUsersWidget(context);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        } else if (viewType == 3) {
            itemView = new MomentsCommentNumWidget(context);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        if (itemView != null) {
            itemView.setOnClickListener(clickListener);
        }
        CommentViewHolder2 viewHolder = new CommentViewHolder2(itemView, viewType, replyClickListener);
        viewHolder.itemView.setOnClickListener(clickListener);
        // Comment text and sub-comment views get the shared listener, so a tap on them is told
        // apart by view id.
        if (viewHolder.commentContent != null) {
            viewHolder.commentContent.setOnClickListener(clickListener);
        }
        if (viewHolder.subCommentContainer != null) {
            viewHolder.subCommentContainer.setOnClickListener(clickListener);
        }
        return viewHolder;
    }

    public void bindItemViewHolder(CommentViewHolder2 holder, int position) {
        int viewType = getItemViewType(position);
        Common.ArticleKey articleKey = null;
        // Without a positive article id the key stays null and the widgets are bound with null.
        if (articleId > 0)
            articleKey = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        if (viewType != 0) {
            if (viewType == 2) {
                holder.bindLikeUsers(articleKey);
            } else if (viewType == 3) {
                holder.bindCommentNum(articleKey);
            } else if (comments.size() > 0) {
                holder.bindComment(comments.get(toCommentIndex(position)), position == getItemCount() - 1);
            }
        }
        // clickListener reads this position tag. It is refreshed on every bind because a recycled
        // holder may now sit at another position.
        holder.itemView.setTag(R.id.position_tag, position);
        if (holder.commentContent != null) {
            holder.commentContent.setTag(R.id.position_tag, position);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setTag(R.id.position_tag, position);
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 3 for the fixed rows, even with no comments.
        return comments.size() + 3;
    }

    public void setListener(CommentListAdapter.CommentActionListener listener) {
        this.listener = listener;
    }

    public long getLastCommentId() {
        if (comments.size() == 0) {
            return 0;
        }
        return findLastCommentId(comments);
    }

    public long findLastCommentId(List<Article.CommentInfo> commentInfos) {
        // Scans from the end for the first positive id and returns 0 when there is none. Example:
        // ids 12, 15, 0 give 15.
        for (int i = commentInfos.size() - 1; i >= 0; i--) {
            Article.CommentInfo info = commentInfos.get(i);
            if (info.getCommentId() > 0) {
                return info.getCommentId();
            }
        }
        return 0;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            int position = (int) v.getTag(R.id.position_tag);
            int viewType = getItemViewType(position);
            // The sub-comment and content ids are checked before the view type, since those views
            // sit inside comment rows of type 1.
            if (v.getId() == R.id.sub_comment_container) {
                Article.CommentInfo commentInfo = comments.get(MomentCommentAdapter.this.toCommentIndex(position));
                if (MomentCommentAdapter.this.canModify(commentInfo)) {
                    listener.onSubCommentClick(commentInfo);
                }
            } else if (v.getId() == R.id.comment_content_text) {
                Article.CommentInfo commentInfo = comments.get(MomentCommentAdapter.this.toCommentIndex(position));
                if (MomentCommentAdapter.this.canModify(commentInfo)) {
                    listener.onCommentContentClick(commentInfo);
                }
            } else if (viewType == 0) {
                listener.onHeaderClick(null);
            } else if (viewType == 1) {
                Article.CommentInfo commentInfo = comments.get(MomentCommentAdapter.this.toCommentIndex(position));
                if (MomentCommentAdapter.this.canModify(commentInfo)) {
                    listener.onCommentClick(commentInfo);
                }
            } else if (viewType == 2) {
                // Opens the liked-user list for this article from the top activity.
                LikedUserListFragment.start(BaseFragmentActivity.sTopActivity, articleId, authorUid);
            }
        }
    };

    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The main and sub comment come from the data tags on the clicked view.
            Article.CommentInfo commentInfo = (Article.CommentInfo) v.getTag(R.id.main_data_tag);
            Article.CommentInfo subCommentInfo = (Article.CommentInfo) v.getTag(R.id.sub_data_tag);
            listener.onReplyClick(commentInfo, subCommentInfo);
        }
    };
}

/*
 * Displays an article header at adapter position 0 followed by one row per comment, so comment
 * index i sits at position i + 1. Bind writes each position into view tags, and the shared click
 * listener reads those tags back to route clicks to a CommentActionListener. Reply clicks instead
 * read comment objects tagged on the clicked view. The comment list is the adapter's own copy,
 * replaced through setComments, and pendingState decides whether detached rows stop video.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

import solromex.Article.CommentInfo;
import solromex.Common.ArticleKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MomentDetailAdapter extends RecyclerView.Adapter<MomentDetailViewHolder> {

    private Context context;

    private ArticleListModel articleModel;
    private long authorUid;
    private long articleId;

    /**
     * Holds the adapter's own copy of the comments; callers' collections are copied in, never
     * kept.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<>();

    private MomentDisplayPage.FeedScene itemEventListener;
    private CommentActionListener actionListener;

    /**
     * Starts at 0; any nonzero value makes onViewDetachedFromWindow call stopVideo.
     */
    private int pendingState;

    /**
     * Routes by the clicked view's id: the sub-comment container and the content text each pass
     * their comment. Any other view falls back to its row type: the header reports
     * onHeaderClick(null), and a comment row reports onCommentLongClick.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                // The unboxing cast needs the position tag written by onBindViewHolder before any
                // click arrives.
                int position = (int) v.getTag(R.id.position_tag);
                int type = getItemViewType(position);
                if (v.getId() == R.id.sub_comment_container) {
                    // Subtracting one skips the header, so position 3 reads comments.get(2).
                    CommentInfo data = comments.get(position - 1);
                    actionListener.onSubCommentClick(data);
                } else if (v.getId() == R.id.comment_content_text) {
                    CommentInfo data = comments.get(position - 1);
                    actionListener.onCommentContentClick(data);
                } else {
                    if (type == 0) {
                        actionListener.onHeaderClick(null);
                    } else if (type == 1) {
                        CommentInfo data = comments.get(position - 1);
                        actionListener.onCommentLongClick(data);
                    }
                }
            }
        }
    };

    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both objects come from tags on the clicked view rather than from a position lookup.
            CommentInfo mainData = (CommentInfo) v.getTag(R.id.main_data_tag);
            CommentInfo subData = (CommentInfo) v.getTag(R.id.sub_data_tag);
            actionListener.onReply(mainData, subData);
        }
    };

    /**
     * A null collection leaves the list empty, so the adapter shows only the header.
     */
    public MomentDetailAdapter(Context context, long authorUid, long articleId, MomentDisplayPage.FeedScene itemEventListener, ArticleListModel articleModel, Collection<CommentInfo> comments) {
        this.context = context;
        this.authorUid = authorUid;
        this.articleId = articleId;
        this.itemEventListener = itemEventListener;
        this.articleModel = articleModel;
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    /**
     * Clears before copying so the old comments never mix with the new ones, then redraws every
     * row.
     */
    public void setComments(Collection<CommentInfo> comments) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

    @Override
    public MomentDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = new MomentDetailLayout(context);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.view_moment_comment, parent, false);
        }
        // Stays null only for a type other than 0 or 1, which getItemViewType never returns.
        if (view != null) {
            view.setOnClickListener(itemClickListener);
        }
        MomentDetailViewHolder holder = new MomentDetailViewHolder(view, viewType, replyClickListener);
        holder.itemView.setOnClickListener(itemClickListener);
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setOnClickListener(itemClickListener);
        }
        if (holder.contentText != null) {
            holder.contentText.setOnClickListener(itemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MomentDetailViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Builds the same key from the author uid and article id on every bind, for header and
        // comment rows alike.
        ArticleKey srcKey = ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        if (type == 0) {
            holder.bindArticle(srcKey);
        } else {
            // With 3 comments the count is 4, so only position 3 is marked last.
            boolean isLast = (position == getItemCount() - 1);
            CommentInfo data = comments.get(position - 1);
            holder.bindComment(srcKey, data, isLast);
        }
        // Tags are rewritten on every bind, so recycled views report their current position to the
        // click listener.
        holder.itemView.setTag(R.id.position_tag, position);
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setTag(R.id.position_tag, position);
        }
        if (holder.contentText != null) {
            holder.contentText.setTag(R.id.position_tag, position);
        }
    }


    @Override
    public int getItemCount() {
        // The extra item is the header, so the count is at least 1 even with no comments.
        return comments.size() + 1;
    }

    // Position 0 is the article header, every other position is a comment
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public long getLastCommentId() {
        if (comments.size() == 0) {
            return 0;
        }
        return findLastCommentId(comments);
    }

    /**
     * Scans from the end and skips ids of 0 or below; ids [5, 9, 0] give 9, and a list with no
     * positive id gives 0.
     */
    public long findLastCommentId(List<CommentInfo> list) {
        for (int i = list.size() - 1; i >= 0; --i) {
            long commentId = list.get(i).getCommentId();
            if (commentId > 0) {
                return commentId;
            }
        }
        return 0;
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull MomentDetailViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops video only while pendingState is nonzero; with the default of 0, detached rows are
        // left as they are.
        if (pendingState != 0) {
            holder.stopVideo();
        }
    }

    /**
     * Callbacks for row clicks and replies; header clicks always pass null.
     */
    public interface CommentActionListener {

        void onCommentContentClick(CommentInfo data);

        void onSubCommentClick(CommentInfo data);

        void onHeaderClick(CommentInfo data);

        void onCommentLongClick(CommentInfo data);

        void onReply(CommentInfo mainData, CommentInfo subData);
    }
}

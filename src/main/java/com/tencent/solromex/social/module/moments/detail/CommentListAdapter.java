/*
 * Feeds a RecyclerView that shows the article itself as the first row, followed by one row per
 * comment held in an internal list. Every bind passes an article key, built from the author uid
 * and article id, to the holder. Click handlers read a position tag written during binding,
 * subtract one to reach the comment list, and route the event to the single registered action
 * listener according to which view was tapped.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage.FeedScene;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_COMMENT = 1;

    public interface CommentActionListener {
        void onHeaderClick(Article.CommentInfo currentClickObj);

        void onCommentClick(Article.CommentInfo currentClickObj);

        void onReplyClick(Article.CommentInfo replyToObj, Article.CommentInfo currentClickObj);

        void onSubCommentClick(Article.CommentInfo currentClickObj);

        void onCommentContentClick(Article.CommentInfo commentInfo);
    }

    private Context context;
    /**
     * Rows are the header plus this list, so list index equals row position minus one.
     */
    private ArrayList<Article.CommentInfo> comments = new ArrayList<>();
    private long articleId;
    private long authorUid;
    private FeedScene headerProvider;
    /**
     * Only read when a row detaches. Changing it does not rebind anything.
     */
    private int mode;
    private ArticleListModel articleModel;

    /**
     * Shared by row roots, content text views and sub-comment containers. The sub-comment and
     * content ids are checked first, so those taps never reach the generic header or comment
     * callbacks. For example, a content tap tagged with position 3 delivers comments.get(2).
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // The position tag is written in onBindViewHolder. This unboxing cast needs that tag
            // to be set before any click.
            int position = (int) v.getTag(R.id.position_tag);
            int itemViewType = getItemViewType(position);

            if (v.getId() == R.id.sub_comment_container) {
                Article.CommentInfo currentClickObj = comments.get(position - 1);
                listener.onSubCommentClick(currentClickObj);
            } else if (v.getId() == R.id.comment_content_text) {
                Article.CommentInfo currentClickObj = comments.get(position - 1);
                listener.onCommentContentClick(currentClickObj);
            } else {
                if (itemViewType == ITEM_TYPE_HEADER) {
                    listener.onHeaderClick(null);
                }

                if (itemViewType == ITEM_TYPE_COMMENT) {
                    Article.CommentInfo currentClickObj = comments.get(position - 1);
                    listener.onCommentClick(currentClickObj);
                }
            }
        }
    };

    /**
     * Handed to each holder for reply views. Both comments are read from tags on the clicked view
     * rather than being looked up by position.
     */
    private View.OnClickListener pairClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Article.CommentInfo replyToObj = (Article.CommentInfo) v.getTag(R.id.main_data_tag);
            Article.CommentInfo currentClickObj = (Article.CommentInfo) v.getTag(R.id.sub_data_tag);
            listener.onReplyClick(replyToObj, currentClickObj);
        }
    };


    private CommentActionListener listener;

    public CommentListAdapter(Context context, long authorUid, long articleId, FeedScene headerProvider,
                              ArticleListModel articleModel, Collection<Article.CommentInfo> comments) {
        this.context = context;
        this.authorUid = authorUid;
        this.articleId = articleId;
        this.headerProvider = headerProvider;
        this.articleModel = articleModel;
        // A null collection leaves the list empty, but the header row is still shown.
        if (comments != null) {
            this.comments.addAll(comments);
        }

    }

    public void setComments(Collection<Article.CommentInfo> comments) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        // Rows shift by one relative to the list, so the whole set is refreshed rather than
        // individual items.
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;

        if (viewType == ITEM_TYPE_HEADER) {
            itemView = new ArticleContentView(context);
        } else if (viewType == ITEM_TYPE_COMMENT) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_moment_comment, parent, false);
        }

        if (itemView != null) {
            itemView.setOnClickListener(itemClickListener);
        }

        // The holder receives pairClickListener so it can attach it to its own reply views.
        CommentViewHolder holder = new CommentViewHolder(itemView, viewType, pairClickListener);
        holder.itemView.setOnClickListener(itemClickListener);
        if (holder.contentText != null) {
            holder.contentText.setOnClickListener(itemClickListener);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setOnClickListener(itemClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        // Rebuilt on every bind from the fields given to the constructor.
        Common.ArticleKey key = Common.ArticleKey.newBuilder()
                .setAuthorUid(authorUid)
                .setArticleId(articleId)
                .build();

        if (viewType == ITEM_TYPE_HEADER) {
            holder.showArticle(key, articleModel, this.headerProvider);
        } else {
            Article.CommentInfo commentInfo = comments.get(position - 1);
            // The flag is true only for the final row. With 4 comments, getItemCount is 5, so only
            // position 4 gets true.
            holder.bindComment(key, commentInfo, position == getItemCount() - 1);
        }

        // Tags are rewritten on each bind so that recycled views report their current position to
        // itemClickListener.
        holder.itemView.setTag(R.id.position_tag, position);
        if (holder.contentText != null) {
            holder.contentText.setTag(R.id.position_tag, position);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setTag(R.id.position_tag, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so the count is at least 1 even when there are no comments.
        return comments.size() + 1;
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when there are no comments, and also when no comment has a positive id.
     */
    public long getLastCommentId() {
        if (comments.size() == 0) {
            return 0;
        }
        return findLastCommentId(comments);
    }

    public long findLastCommentId(List<Article.CommentInfo> list) {
        // Scans from the end and skips ids that are zero or negative. For ids [7, 9, 0], it
        // returns 9.
        for (int i = list.size() - 1; i >= 0; i--) {
            long cid = list.get(i).getCommentId();
            if (cid > 0) {
                return cid;
            }
        }
        return 0;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When mode is 0, any video in a row keeps playing after that row detaches.
        if (mode != 0) {
            holder.stopVideo();
        }
    }

    // Position 0 is the article header; comments follow at position - 1.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_COMMENT;
        }
    }
}

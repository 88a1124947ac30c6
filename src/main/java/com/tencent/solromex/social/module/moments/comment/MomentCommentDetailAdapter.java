/*
 * Lists one comment and its replies: position 0 binds the main comment, and positions 1..n bind
 * its n sub comments. Every row shares one click listener. It reads the position that binding
 * stored as a view tag and reports the tapped row to an OnCommentActionListener. setCommentInfo
 * swaps the data and redraws every row, and getLastCommentId gives the paging cursor.
 */
package com.tencent.solromex.social.module.moments.comment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;

import solromex.Article;

public class MomentCommentDetailAdapter extends RecyclerView.Adapter<MomentCommentDetailViewHolder> {

    /**
     * Gets true and a null comment for the main row, or false and the tapped sub comment.
     */
    public interface OnCommentActionListener {
        void onCommentAction(boolean isMainComment, Article.CommentInfo comment);
    }

    private LayoutInflater inflater;

    private Article.CommentInfo commentInfo;

    private OnCommentActionListener listener;

    /**
     * The position comes from the R.id.position_tag tag written in onBindViewHolder, so a view
     * must be bound before a tap on it can be resolved. Example: a tap on position 3 reports sub
     * comment index 2.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = (int) v.getTag(R.id.position_tag);
                int type = getItemViewType(position);
                if (type == 0) {
                    listener.onCommentAction(true, null);
                } else if (type == 1) {
                    int index = position - 1;
                    Article.CommentInfo sub = commentInfo.getSubCommentList(index);
                    listener.onCommentAction(false, sub);
                }
            }
        }
    };

    public MomentCommentDetailAdapter(Context context, Article.CommentInfo info) {
        inflater = LayoutInflater.from(context);
        commentInfo = info;
    }

    public void setCommentInfo(Article.CommentInfo info) {
        commentInfo = info;
        notifyDataSetChanged();
    }

    @Override
    public MomentCommentDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            // Views are inflated without a parent. A view type other than 0 or 1 leaves view null,
            // and it then gets no click listener.
            view = inflater.inflate(R.layout.view_moment_comment_owner, null);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.view_moment_comment_sub, null);
        }

        if (view != null) {
            view.setOnClickListener(clickListener);
        }

        MomentCommentDetailViewHolder holder = new MomentCommentDetailViewHolder(view, viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(MomentCommentDetailViewHolder holder, int position) {
        // When commentInfo is null the count is 1, so position 0 is bound with null.
        if (position == 0) {
            holder.bind(commentInfo);
        } else if (position > 0 && position <= getItemCount() - 1) {
            int index = position - 1;
            Article.CommentInfo sub = commentInfo.getSubCommentList(index);
            holder.bind(sub);
        }

        // Rewritten on every bind, so a recycled view always reports the position it now shows.
        holder.itemView.setTag(R.id.position_tag, position);
    }

    // Position 0 shows the main comment, the following positions its sub comments.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // One row is always kept for the main comment; for example, 4 sub comments give 5 rows,
        // and null data gives 1.
        int count = commentInfo == null ? 0 : commentInfo.getSubCommentListCount();
        return count + 1;
    }

    public void setOnCommentActionListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the id of the last sub comment, e.g. the one at index 2 when there are 3. It returns
     * 0 when there is no data or no sub comment.
     */
    public long getLastCommentId() {
        if (commentInfo != null && commentInfo.getSubCommentListCount() > 0) {
            return commentInfo.getSubCommentList(commentInfo.getSubCommentListCount() - 1).getCommentId();
        }

        return 0;
    }
}

/*
 * Shows one comment and its replies in a RecyclerView. Row 0 is always the header comment (view
 * type 0); rows 1..n are its sub comments (type 1), so a list with three replies has four rows.
 * Clicks go to the CommentClickListener. A reply row reports (false, reply), and the header's text
 * reports (true, null). The header's go-to-detail button checks the news with NewsUtil.isNewsOK
 * before opening a news or video page. getLastCommentId reads the id of the final reply.
 */
package com.tencent.solromex.social.module.moments.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;

import solromex.Article.CommentInfo;
import solromex.Common.ArticleKey;

public class CommentAdapter extends RecyclerView.Adapter {

    private CommentInfo commentInfo;
    private LayoutInflater inflater;
    private CommentClickListener listener;
    private ArticleKey articleKey;

    /**
     * Replacing the comment rebinds every row, since the header and all reply rows come from this
     * one object.
     */
    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        notifyDataSetChanged();
    }

    public CommentAdapter(Context context, CommentInfo myselfComment, ArticleKey articleKey) {
        inflater = LayoutInflater.from(context);
        this.commentInfo = myselfComment;
        this.articleKey = articleKey;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }

            // The position tag is written in bindItem, so a row is only clickable in a meaningful
            // way once it has been bound.
            int pos = (int) v.getTag(R.id.position_tag);
            int type = getItemViewType(pos);

            // Header rows also get this listener but fall through here; their click is reported by
            // the text listener set in createHolder. Row 3 maps to sub comment index 2.
            if (type == 1) { //他人评论点击
                CommentInfo info = commentInfo.getSubCommentList(pos - 1);
                listener.onCommentClick(false, info);
            }
        }
    };

    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            // Inflated with no parent, so the layout's root layout params are not applied against
            // the RecyclerView.
            view = inflater.inflate(R.layout.view_moment_comment_owner, null);

            view.findViewById(R.id.comment_content_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCommentClick(true, null);
                    }
                }
            });

            // The go-to-detail button is wired only when the adapter was given an article key, and
            // the model is looked up at click time, not at creation.
            if (articleKey != null) {
                View goToDetail = view.findViewById(R.id.go_to_detail);
                if (goToDetail != null) {
                    goToDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArticleDetailModel model = ArticleDataManager.getArticleDetailByKey(articleKey);

                            // Normal news is checked before video news; if the model has neither,
                            // the click does nothing.
                            if (ArticleShareHelper.hasNormalNewsContent(model)) {
                                String detailId = model.getArticleContent().getNormalArticle().getNewsContent().getNormalDetail().getContentId();
                                openNewsFromComment(view, false, model, detailId);
                            } else if (ArticleShareHelper.hasVideoNewsContent(model)){
                                String detailId = model.getArticleContent().getNormalArticle().getNewsContent().getVideoDetail().getContentId();
                                openNewsFromComment(view, true, model, detailId);
                            }
                        }
                    });
                }
            }
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.view_moment_comment_sub, null);
        }


        // Only types 0 and 1 are produced by getItemViewType, so a view always exists here in
        // practice.
        if (view != null) view.setOnClickListener(clickListener);
        return new CommentViewHolder(view, viewType);
    }

    private void openNewsFromComment(View v, boolean isVideoNews, ArticleDetailModel model, String contentId) {
        // The check runs asynchronously. A result of 0 opens the page on
        // BaseFragmentActivity.sTopActivity; any other result, or an error callback, shows the
        // same load-failed toast.
        NewsUtil.isNewsOK(contentId, isVideoNews, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleNewsCheck((Integer) result);
            }

            private void handleNewsCheck(Integer result) {
                if (result == 0) {
                    if (!isVideoNews) {
                        StartFragment.launchNewsBrower(articleKey.getAuthorUid(), articleKey.getArticleId(),
                                model.getArticleContent().getNormalArticle().getNewsContent(), BaseFragmentActivity.sTopActivity);
                    } else {
                        NewsVideoCommentFragment.start(articleKey.getAuthorUid(), articleKey.getArticleId(),
                                model.getArticleContent().getNormalArticle().getNewsContent(), BaseFragmentActivity.sTopActivity);
                    }
                } else {
                    CustomToastView.showToastView("资讯加载失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                CustomToastView.showToastView("资讯加载失败");
            }
        });
    }

    public void bindItem(CommentViewHolder holder, int position) {
        if (position == 0) {
            holder.bindComment(commentInfo);
            if (articleKey != null) {
                holder.bindGoToDetail(articleKey);
            }
        } else if (position > 0 && position <= getItemCount() - 1) {
            CommentInfo info = commentInfo.getSubCommentList(position - 1);
            holder.bindComment(info);
        }
        // Stored on every row, header included, so the shared click listener can map the view back
        // to its row.
        holder.itemView.setTag(R.id.position_tag, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommentViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null comment still yields one row, the header, which is then bound with null.
        int count = commentInfo == null ? 0 : commentInfo.getSubCommentListCount();
        return count + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when there is no comment or no reply; with three replies it returns the id at
     * index 2.
     */
    public long getLastCommentId() {
        if (commentInfo == null || commentInfo.getSubCommentListCount() <= 0) {
            return 0;
        } else {
            return commentInfo.getSubCommentList(commentInfo.getSubCommentListCount() - 1).getCommentId();
        }
    }

    public interface CommentClickListener {
        void onCommentClick(boolean isMyComment, CommentInfo clickedComment);
    }
}

/*
 * Presents one comment thread as a vertical list: row 0 is the top-level comment, and each later
 * row is one of its sub-comments in stored order. The fragment passes in the thread and an
 * optional article key, and setCommentInfo swaps the thread and redraws. Every row shares one
 * click listener that finds the tapped row from a view tag and reports sub-comment taps through
 * OnCommentClickListener. When an article key is given, the top row also gets a link that checks
 * the news item with the server before opening a text or video news page.
 */
package com.tencent.cymini.social.module.moments.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.util.NewsUtil;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.browser.hybrid.news.NewsBrowserFragment;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentNavigator;
import com.tencent.cymini.social.module.moments.detail.NewsVideoCommentFragment;

import solromex.Article;
import solromex.Common;

public class MomentCommentDetailAdapter extends RecyclerView.Adapter<MomentCommentDetailViewHolder> {
    /**
     * The thread being shown. It may be null before loading, and then the list holds only an empty
     * owner row.
     */
    private Article.CommentInfo commentInfo;
    private LayoutInflater inflater;
    /**
     * Null unless the caller wants the go-to-detail link. It decides both whether the link gets a
     * click handler and whether its visibility is updated at bind time.
     */
    private Common.ArticleKey articleKey;

    public MomentCommentDetailAdapter(Context context, Article.CommentInfo commentInfo, Common.ArticleKey articleKey) {
        this.inflater = LayoutInflater.from(context);
        this.commentInfo = commentInfo;
        this.articleKey = articleKey;
    }

    public void setCommentInfo(Article.CommentInfo commentInfo){
        this.commentInfo = commentInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public MomentCommentDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // View type 0 is the owner row and 1 is a sub-comment row, matching getItemViewType.
        if(viewType == 0){
            view = inflater.inflate(R.layout.view_moment_comment_owner, null);
            // A tap on the owner's text reports ownerComment true with a null comment, so the
            // listener falls back to its own copy of the top comment.
            view.findViewById(R.id.comment_content_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(true, null);
                    }
                }
            });

            if (articleKey != null) {
                View goDetail = view.findViewById(R.id.go_to_detail);
                if (goDetail != null) {
                    goDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The article is read from the local store at click time, so the link
                            // follows whatever is cached then. If the article is neither a normal
                            // nor a video news item, the tap does nothing.
                            final ArticleDetailModel articleModel = MomentManager.getArticleDetail(articleKey);
                            if (MomentNavigator.isNormalNews(articleModel)) {
                                String newsId = articleModel.getArticleContent().getNormalArticle().getNewsContent().getNormalDetail().getContentId();
                                openNewsDetail(v, false, articleModel, newsId);
                            } else if (MomentNavigator.isVideoNews(articleModel)) {
                                String newsId = articleModel.getArticleContent().getNormalArticle().getNewsContent().getVideoDetail().getContentId();
                                openNewsDetail(v, true, articleModel, newsId);
                            }
                        }
                    });
                }

            }
        } else if(viewType == 1) {
            view = inflater.inflate(R.layout.view_moment_comment_sub, null);
        }

        if(view != null){
            // Set on every row so that itemClickListener can find the row through its position
            // tag.
            view.setOnClickListener(itemClickListener);
        }

        return new MomentCommentDetailViewHolder(view, viewType);
    }

    private void openNewsDetail(View v, boolean isVideo, ArticleDetailModel articleModel, String newsId) {
        // The server check returns an integer, and only 0 opens the page. Any other value, or an
        // error, shows the same failure toast. The cast requires the row to sit inside a
        // BaseFragmentActivity.
        NewsUtil.isNewsOK(newsId, isVideo, new IResultListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == 0) {
                    if (!isVideo) {
                        NewsBrowserFragment.openNewsBrowser(articleKey.getAuthorUid(), articleKey.getArticleId(),
                                articleModel.getArticleContent().getNormalArticle().getNewsContent(), (BaseFragmentActivity) v.getContext());
                    } else {
                        NewsVideoCommentFragment.start(articleKey.getAuthorUid(), articleKey.getArticleId(),
                                articleModel.getArticleContent().getNormalArticle().getNewsContent(), (BaseFragmentActivity) v.getContext());
                    }
                } else {
                    CustomToastView.showToastView("资讯加载失败");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("资讯加载失败");
            }
        });
    }

    @Override
    public void onBindViewHolder(MomentCommentDetailViewHolder holder, int position) {
        if(position == 0){
            holder.bindCommentInfo(commentInfo);

            if (articleKey != null) {
                holder.updateGoToDetailVisibility(articleKey);
            }
        } else if(position > 0 && position <= getItemCount() - 1){
            // Row n shows sub-comment n-1. For example, row 3 shows the reply at index 2, the
            // third reply.
            holder.bindCommentInfo(commentInfo.getSubCommentList(position - 1));
        }

        // Read back by itemClickListener to find which row was tapped.
        holder.itemView.setTag(R.id.position_tag, position);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The count is the reply count plus one for the owner row, so there is at least one row
        // even when commentInfo is null. For example, 10 loaded replies give 11 rows.
        int count = 0;
        if(commentInfo == null){
            count = 0;
        } else {
            count = commentInfo.getSubCommentListCount();
        }
        count = count + 1;

        return count;
    }

    /**
     * Returns the id of the last loaded reply, used as the cursor for the next page. It returns 0
     * when no reply is loaded, which is the same cursor the first-page request uses.
     */
    public long getLastCommentId() {
        if (commentInfo != null) {
            if (commentInfo.getSubCommentListCount() > 0) {
                return commentInfo.getSubCommentList(commentInfo.getSubCommentListCount() - 1).getCommentId();
            }
        }
        return 0;
    }

    private OnCommentClickListener listener;

    public interface OnCommentClickListener{
        void onCommentClick(boolean ownerComment, Article.CommentInfo commentInfo);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener){
        this.listener = listener;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener != null){
                // The tag comes from onBindViewHolder. A sub-comment row reports the reply at
                // position minus one, the same mapping that onBindViewHolder uses.
                int position = (int) v.getTag(R.id.position_tag);
                int viewType = getItemViewType(position);
                if(viewType == 0){

                } else if(viewType == 1){
                    Article.CommentInfo commentInfo = MomentCommentDetailAdapter.this.commentInfo.getSubCommentList(position - 1);
                    listener.onCommentClick(false, commentInfo);
                }
            }
        }
    };
}

/*
 * Backs the list on a video article's detail screen. The list has four fixed header rows: a title
 * view, a video widget, a liked-users strip and a comment count, followed by one row per comment.
 * Video fields come in through setVideoInfo, and comments come in through the constructor or
 * updateComments. getItemViewType maps each position to a row type, and toCommentIndex maps
 * comment rows into the comments list. Each bind tags the clickable views with their position so
 * the shared click listener can find the comment and forward the click to the
 * CommentActionListener. A scroll listener records the scroll state, which decides whether a
 * detached holder refreshes its reply list.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleCommentModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.widget.MomentsCommentNumWidget;
import com.tencent.solromex.social.module.moments.widget.MomentsLikeUsersWidget;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewsVideoCommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private long authorUid;
    private long articleId;
    /**
     * The adapter's own list, filled with addAll. Later changes to the caller's collection show
     * only after updateComments replaces the contents.
     */
    private ArrayList<Article.CommentInfo> comments = new ArrayList<>();

    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    long videoId;
    String videoTitle;
    String videoCoverUrl;
    String videoDescription;
    String videoAuthorName;
    int playCount;
    int likeCount;
    String videoUrl;
    long videoDuration;

    /**
     * The last state reported by the scroll listener. It starts at 0, the value of
     * RecyclerView.SCROLL_STATE_IDLE, so no refresh happens on detach before the first scroll.
     */
    int scrollState;
    private MomentDetailAdapter.CommentActionListener detailListener;


    public NewsVideoCommentAdapter(Context context, long authorUid, long articleId,
                                   Collection<Article.CommentInfo> comments, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.authorUid = authorUid;
        this.articleId = articleId;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;

        // Registered on the RecyclerView passed in, so scrollState follows that list for the
        // adapter's lifetime.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });
        // A null collection leaves the list empty, so the adapter shows only the four header rows.
        if (comments != null) {
            this.comments.addAll(comments);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NewsCommentHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((NewsCommentHolder) holder);
    }

    /**
     * Comment rows start at position 4. For example, position 4 gives comment 0 and position 7
     * gives comment 3. Header positions 0–3 give negative values, so only comment rows may call
     * this.
     */
    private int toCommentIndex(int adapterIndex) {
        return adapterIndex - 4;
    }

    /**
     * 本地评论发出不足1分钟时不允许互动
     */
    public boolean canInteract(Article.CommentInfo commentInfo) {
        // The age is in seconds, since the current time is divided by 1000 before getTime is
        // subtracted. A local comment with time T is blocked at T+60 (60 > 60 is false) and
        // allowed at T+61. Non-local comments are always allowed.
        return !ArticleCommentModel.isLocalComment(commentInfo) || (System.currentTimeMillis() / 1000 - commentInfo.getTime()) > 60;
    }

    /**
     * Only stores the values and does not notify the adapter. The header rows 0 and 1 pick up new
     * values only on their next bind, so call this before the list is shown or refresh afterwards.
     */
    public void setVideoInfo(long videoId,
                             String videoTitle,
                             String videoCoverUrl,
                             String videoDescription,
                             String videoAuthorName,
                             int playCount,
                             int likeCount,
                             String videoUrl,
                             long videoDuration) {
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        this.videoCoverUrl = videoCoverUrl;
        this.videoDescription = videoDescription;
        this.videoAuthorName = videoAuthorName;
        this.playCount = playCount;
        this.likeCount = likeCount;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
    }

    /**
     * Replaces the article key and all comments, then rebinds every row, headers included.
     */
    public void updateComments(long articleId, long authorUid, Collection<Article.CommentInfo> comments) {
        this.articleId = articleId;
        this.authorUid = authorUid;

        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        this.notifyDataSetChanged();
    }

    public NewsCommentHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Header row types are built in code with match-parent width and wrap-content height, so
        // they fill the list's width.
        if (viewType == 4) {
            VideoTitleView callback = new VideoTitleView(context);
            callback.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = callback;
        } else if (viewType == 1) {
            // Inflated against the parent without attaching, so the root's layout params from the
            // XML are kept.
            view = LayoutInflater.from(context).inflate(R.layout.view_moment_comment, parent, false);
        } else if (viewType == 5) {
            MomentVideoWidget callback = new MomentVideoWidget(context);
            callback.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = callback;
        } else if (viewType == 2) {
            MomentsLikeUsersWidget widget = new MomentsLikeUsersWidget(context);
            widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = widget;
        } else if (viewType == 3) {
            MomentsCommentNumWidget widget = new MomentsCommentNumWidget(context);
            widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = widget;
        }

        if (view != null) {
            view.setOnClickListener(itemClickListener);
        }

        // replyClickListener is handed to the holder for its reply views. Those views carry their
        // comment data in tags rather than a position.
        NewsCommentHolder holder = new NewsCommentHolder(view, viewType, replyClickListener);
        holder.itemView.setOnClickListener(itemClickListener);
        if (holder.contentText != null) {
            holder.contentText.setOnClickListener(itemClickListener);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setOnClickListener(itemClickListener);
        }

        return holder;
    }

    public void bindViewHolder(NewsCommentHolder holder, int position) {
        int viewType = getItemViewType(position);
        Common.ArticleKey articleKey = null;
        // Without a positive articleId the key stays null, and the liked-users and comment-count
        // rows are bound with null.
        if (articleId > 0) {
            articleKey = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        }

        if (viewType == 4) {
            holder.dispatchLikeAction(videoCoverUrl, videoUrl, videoDuration);
        } else if (viewType == 1) {
            // The second argument is true only for the final row of the whole list.
            holder.bindComment(comments.get(toCommentIndex(position)), position == getItemCount() - 1);
        } else if (viewType == 5) {
            holder.dispatchReplyAction(videoDescription, likeCount, playCount, videoTitle, videoAuthorName);
        } else if (viewType == 2) {
            holder.bindLikeUsers(articleKey);
        } else if (viewType == 3) {
            holder.bindCommentNum(articleKey);
        }

        // Tags are rewritten on every bind because recycled holders move between positions.
        // itemClickListener reads these tags to find the row, so a stale tag would open the wrong
        // comment.
        holder.itemView.setTag(R.id.position_tag, position);
        if (holder.contentText != null) {
            holder.contentText.setTag(R.id.position_tag, position);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setTag(R.id.position_tag, position);
        }
    }

    public void detachHolder(@NonNull NewsCommentHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The refresh runs only when a row leaves the window while the list is dragging or
        // settling, not when it is idle.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            holder.refreshReplyList();
        }
    }

    @Override
    public int getItemCount() {
        // Always at least 4, even with no comments.
        return 4 + comments.size();
    }

    // 前四项为固定的头部，其后为评论
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 4;
        } else if (position == 1) {
            return 5;
        } else if (position == 2) {
            return 2;
        } else if (position == 3) {
            return 3;
        } else {
            return 1;
        }
    }

    public void setDetailListener(MomentDetailAdapter.CommentActionListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * View ids are tested before row types, so taps on a comment's text or sub-comment area take
     * priority over the whole-row branch. A tap elsewhere on a comment row goes to
     * onCommentLongClick. Rows of type 5 and 3 have no action, and nothing happens while
     * detailListener is null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Article.CommentInfo commentInfo;
            if (detailListener != null) {
                int position = (int) v.getTag(R.id.position_tag);
                int itemType = getItemViewType(position);

                if (v.getId() == R.id.sub_comment_container) {
                    commentInfo = comments.get(toCommentIndex(position));
                    if (canInteract(commentInfo)) {
                        detailListener.onSubCommentClick(commentInfo);
                    }
                } else if (v.getId() == R.id.comment_content_text) {
                    commentInfo = comments.get(toCommentIndex(position));
                    if (canInteract(commentInfo)) {
                        detailListener.onCommentContentClick(commentInfo);
                    }
                } else if (itemType == 4) {
                    detailListener.onHeaderClick(null);
                } else if (itemType == 1) {
                    commentInfo = comments.get(toCommentIndex(position));
                    if (canInteract(commentInfo)) {
                        detailListener.onCommentLongClick(commentInfo);
                    }
                } else if (itemType == 2) {
                    // Opens the liked-users list for the current article. The view's context must
                    // be a BaseFragmentActivity for the cast to hold.
                    MomentLikedUserListFragment.start((BaseFragmentActivity) v.getContext(), articleId, authorUid);
                }
            }
        }
    };

    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The main comment and the reply target are read from tags on the clicked view, not
            // from a position.
            Article.CommentInfo comment = (Article.CommentInfo) v.getTag(R.id.main_data_tag);
            Article.CommentInfo replyComment = (Article.CommentInfo) v.getTag(R.id.sub_data_tag);
            detailListener.onReply(comment, replyComment);
        }
    };

    /**
     * Returns 0 for an empty list. Otherwise the scan below picks the id.
     */
    public long getLastCommentId() {
        if (comments.size() == 0) {
            return 0;
        }
        return findLastValidCommentId(comments);
    }

    /**
     * Scans from the end and skips ids that are 0 or negative. For example, ids [5, 9, 0] return
     * 9. If no id is positive, the result is 0, the same as for an empty list.
     */
    public long findLastValidCommentId(List<Article.CommentInfo> comments) {
        for (int i = comments.size() - 1; i >= 0; i--) {
            long commentId = comments.get(i).getCommentId();
            if (commentId > 0) {
                return commentId;
            }
        }
        return 0;
    }
}

/*
 * Feeds a RecyclerView for a moment's detail page. Four fixed rows come first (header, video,
 * liked users, comment count), followed by one row per comment, so the item count is the comment
 * count plus four and comment positions are offset by four. createHolder builds a view for each
 * layout tag and wires one shared click listener. bindHolder fills the row and stores the adapter
 * position as a view tag, which that listener reads back to find the row and report it to the
 * CommentActionListener. A scroll listener records the scroll state so that a row detached
 * mid-scroll stops its video; setHeaderData and updateComments supply the data.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder2> {

    /**
     * The three RecyclerView callbacks only delegate to the public createHolder, bindHolder and
     * onHolderDetached methods below.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder2 holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public CommentViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CommentViewHolder2 holder) {
        onHolderDetached(holder);
    }

    /**
     * Comments in display order; adapter position p maps to index p - 4 through toCommentPosition.
     */
    private ArrayList<Article.CommentInfo> comments = new ArrayList<>();


    private Context context;
    private long authorUid;
    private long postId;
    String articleId;
    String footerTitle;
    String footerSubtitle;
    long footerId;
    String videoUrl;
    String videoTitle;
    long sourceUid;
    int videoHeight;
    int videoWidth;
    /**
     * Receives comment, header and reply actions; while it is null, itemClickListener returns
     * without doing anything.
     */
    private MomentDetailAdapter.CommentActionListener listener;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;

    public CommentAdapter(Context context, long authorUid, long postId, Collection<Article.CommentInfo> c, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.authorUid = authorUid;
        this.postId = postId;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        // Keeps scrollState current so onHolderDetached can tell a scroll-off apart from a detach
        // while idle.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }
        });
        // A null collection leaves the list empty, which still yields the four fixed rows.
        if (c != null) {
            this.comments.addAll(c);
        }
    }

    /**
     * A local comment becomes operable only once more than 60 seconds have passed since its time,
     * in seconds; e.g. time 1000 blocks actions until the clock passes 1060. Other comments are
     * operable immediately.
     */
    public boolean canOperate(Article.CommentInfo commentInfo) {
        if (ArticleCommentModel.isLocalComment(commentInfo)) {
            long timeInterval = System.currentTimeMillis() / 1000 - commentInfo.getTime();
            return timeInterval > 60;
        }
        return true;
    }

    /**
     * Stores header and video values without notifying. bindHolder passes footerTitle,
     * footerSubtitle and footerId to the header row, and videoUrl, the sizes, articleId and
     * videoTitle to the video row, so a later change needs a refresh to show.
     */
    public void setHeaderData(long userId, String articleId, String videoTitle, String videoCoverUrl, String videoName, int videoHeight, int videoWidth, String authorUid, long publishTime) {
        this.sourceUid = userId;
        this.articleId = articleId;
        this.footerTitle = videoTitle;
        this.videoUrl = videoCoverUrl;
        this.videoTitle = videoName;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.footerSubtitle = authorUid;
        this.footerId = publishTime;
    }

    /**
     * Replaces the list wholesale and redraws every row, since postId and authorUid also feed the
     * like and comment count rows.
     */
    public void updateComments(long postId, long authorUid, Collection<Article.CommentInfo> c) {
        this.postId = postId;
        this.authorUid = authorUid;
        this.comments.clear();
        if (c != null) {
            this.comments.addAll(c);
        }
        notifyDataSetChanged();
    }

    /**
     * Each tag returned by getItemViewType gets its own view: the inflated comment layout for tag
     * 1, or a code-built widget sized full width and wrap content.
     */
    public CommentViewHolder2 createHolder(ViewGroup parent, int layoutTag) {
        View view = null;
        if (layoutTag == 4) {
            view = new VideoTitleView(context);//header
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else if (layoutTag == 1) {
            // Tag 1 views are inflated against the parent without attaching, so the root params of
            // the layout file are kept.
            view = LayoutInflater.from(context).inflate(R.layout.view_moment_comment, parent, false);
        } else if (layoutTag == 5) {
            view = new MomentVideoWidget(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else if (layoutTag == 2) {
            view = new MomentsLikeUsersWidget(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else if (layoutTag == 3) {
            view = new MomentsCommentNumWidget(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        // itemView gets the same listener. Comment rows also route clicks on the text and the
        // reply container to it, and the listener tells them apart by view id.
        if (view != null) {
            view.setOnClickListener(itemClickListener);
        }
        CommentViewHolder2 holder = new CommentViewHolder2(view, layoutTag, subItemClickListener);
        holder.itemView.setOnClickListener(itemClickListener);
        if (holder.commentContent != null) {
            holder.commentContent.setOnClickListener(itemClickListener);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setOnClickListener(itemClickListener);
        }

        return holder;
    }

    public void bindHolder(CommentViewHolder2 holder, int position) {
        // The like and comment count rows need an article key; with postId 0 or less it stays null
        // and those rows hide themselves.
        int layoutTag = getItemViewType(position);
        Common.ArticleKey articleKey = null;
        if (postId > 0) {
            articleKey = Common.ArticleKey.newBuilder()
                    .setAuthorUid(authorUid)
                    .setArticleId(postId).build();
        }
        if (layoutTag == 4) {
            holder.onHeaderClick(footerTitle, footerSubtitle, footerId);

        } else if (layoutTag == 1) {
            // Comment rows start at position 4, e.g. position 6 binds comments[2]; the last
            // adapter position marks the last comment.
            Article.CommentInfo comment = comments.get(toCommentPosition(position));
            boolean isLastComment = position == getItemCount() - 1;
            holder.bindComment(comment, isLastComment);

        } else if (layoutTag == 5) {
            holder.bindVideo(videoUrl,videoWidth, videoHeight,articleId, videoTitle);

        } else if (layoutTag == 2) {
            holder.bindLikeUsers(articleKey);

        } else if (layoutTag == 3) {
            holder.bindCommentNum(articleKey);

        }
        // The position tag is what itemClickListener reads back; it is rewritten on every bind so
        // recycled views report their current row.
        holder.itemView.setTag(R.id.position_tag, position);
        if (holder.commentContent != null) {
            holder.commentContent.setTag(R.id.position_tag, position);
        }
        if (holder.subCommentContainer != null) {
            holder.subCommentContainer.setTag(R.id.position_tag, position);
        }

    }

    public void onHolderDetached(@NonNull CommentViewHolder2 holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a detach during a drag or fling stops the video; a detach while idle leaves
        // playback running.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            holder.releaseVideo();
        }
    }

    @Override
    public int getItemCount() {
        // Four fixed rows always precede the comments, so an empty list still gives 4 items.
        return comments.size() +4;
    }

    int scrollState;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            // The position comes from the tag written in bindHolder. The view id then decides
            // whether the click came from the reply container, the comment text or the row itself.
            int position = (int) v.getTag(R.id.position_tag);
            int layoutTag = getItemViewType(position);
            if (v.getId() == R.id.sub_comment_container) {
                Article.CommentInfo data = comments.get(toCommentPosition(position));
                if (canOperate(data)) {
                    listener.onSubCommentClick(data);
                }

            } else if (v.getId() == R.id.comment_content_text) {
                Article.CommentInfo data = comments.get(toCommentPosition(position));
                if (canOperate(data)) {
                    listener.onCommentContentClick(data);
                }

            } else {
                if (layoutTag == 0) {
                    listener.onHeaderClick(null);

                } else if (layoutTag == 1) {
                    // A tap elsewhere on a comment row is reported through onCommentLongClick and
                    // is gated by canOperate, like the other comment actions.
                    Article.CommentInfo data = comments.get(toCommentPosition(position));
                    if (canOperate(data)) {
                        listener.onCommentLongClick(data);
                    }
                } else if (layoutTag == 2) {
                    // Tapping the liked users row opens the full list for this post from the top
                    // activity.
                    LikedUserListFragment.start(BaseFragmentActivity.sTopActivity, postId, authorUid);
                }
            }
        }
    };

    private View.OnClickListener subItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These tags are set by CommentViewHolder2.bindComment on each reply line: the parent
            // comment and the tapped reply.
            Article.CommentInfo mainComment = (Article.CommentInfo) v.getTag(R.id.main_data_tag);
            Article.CommentInfo subComment = (Article.CommentInfo) v.getTag(R.id.sub_data_tag);
            listener.onReply(mainComment, subComment);
        }
    };

    public void setListener(MomentDetailAdapter.CommentActionListener listener) {
        this.listener = listener;
    }

    public long getLastCommentId() {
        if (comments.size() == 0) {
            return 0;
        }
        return findLastCommentId(comments);
    }

    public long findLastCommentId(List<Article.CommentInfo> comments) {
        // Walks from the end and skips entries whose id is not positive; e.g. ids [5, 9, 0] give
        // 9, and a list with no positive id gives 0.
        for (int i = comments.size() - 1; i >= 0; i--) {
            Article.CommentInfo info = comments.get(i);
            if (info.getCommentId() > 0) {
                return info.getCommentId();
            }
        }
        return 0;
    }

    private int toCommentPosition(int position) {
        return position - 4;
    }

    //4:头部 5:视频 2:点赞 3:评论数 1:普通评论
    @Override
    public int getItemViewType(int position) {
        // This mapping must stay in step with the offset of 4 used by toCommentPosition and
        // getItemCount.
        if (position == 0) {
            return 4;
        }else if(position == 1){
            return 5;
        } else if( position == 2){
            return 2;
        }else if( position == 3){
            return 3;
        }
        return 1;
    }

}

/*
 * Shows one comment with its sub comments, lets the user reply to it or to one of its sub
 * comments, and pages in more replies. initOnActivityCreated reads the arguments written by
 * launch, then wires up the adapter, the input box, the touch mask and a database observer on the
 * article's detail record. When that record changes, the observer replaces the shown comment and
 * refreshes the adapter. Loading runs on two guarded paths: loadComments asks for the list from
 * cursor 0 and then chains into loadMoreSubComments, which asks for the page after the adapter's
 * last sub comment id. The loading flags and hasMore are shared by both paths and by the scroll
 * listener.
 */
package com.tencent.solromex.social.module.moments.comment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.google.protobuf.InvalidProtocolBufferException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetSubCommentListRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.NotificationDialogManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.moments.ArticleActionHelper;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class MomentCommentDetailFragment extends TitleBarFragment {

    /**
     * The main comment; null until it comes from the arguments or from the database observer.
     */
    Article.CommentInfo comment;

    PullToRefreshRecyclerView<RecyclerView> refreshLayout;

    RecyclerView recyclerView;

    MomentCommentDetailAdapter adapter;

    CommentInputBox inputBox;

    View inputMask;

    private long articleAuthor;

    private long articleId;

    /**
     * Id of the comment this page shows; the observer and both requests match on it.
     */
    private long commentId;

    private Common.ArticleKey articleKey;

    /**
     * Each loading flag blocks a second request of its own kind, and loadMoreSubComments also
     * waits while loadingComments is set.
     */
    private volatile boolean loadingComments = false;

    private volatile boolean loadingSubComments = false;

    /**
     * Starts true so the first page request is allowed, and is then set from each response.
     */
    private volatile boolean hasMore = true;

    /**
     * Reads only the first model's comment list and takes the entry whose id equals commentId. It
     * then resets the reply target to the main comment, hands the comment to the adapter and adds
     * the title-bar icon, which needs a non-null comment.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            List<Article.CommentInfo> comments = models.get(0).getCommentList();
            for (Article.CommentInfo comment : comments) {
                if (comment.getCommentId() == commentId) {
                    MomentCommentDetailFragment.this.comment = comment;
                    inputBox.setReplyTarget(0, commentId, CommentInputBox.getReplyHint(comment.getFromUid()));
                    adapter.setCommentInfo(comment);
                    updateRightImage();
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("评论详情");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_comment_detail, null);

        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.moment_comment_detail_recycler);
        recyclerView = refreshLayout.getRefreshableView();
        inputBox = (CommentInputBox) view.findViewById(R.id.comment_input_box);
        inputMask = view.findViewById(R.id.input_box_mask);

        return view;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // These keys must match the ones written by launch. If comment_info_data is missing or
        // fails to parse, comment stays null and the page requests the list instead.
        Bundle args = getArguments();
        if (args != null) {
            articleAuthor = args.getLong("article_author");
            articleId = args.getLong("article_id");
            commentId = args.getLong("comment_id");
            articleKey = Common.ArticleKey.newBuilder()
                    .setAuthorUid(articleAuthor)
                    .setArticleId(articleId)
                    .build();
            byte[] commentInfoData = args.getByteArray("comment_info_data");
            if (commentInfoData != null) {
                try {
                    comment = Article.CommentInfo.parseFrom(commentInfoData);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }

        // The mask covers the list while a panel is open. A touch-down on it closes the panels,
        // hides the mask and consumes only that event.
        inputMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputBox.hidePanels();
                    inputMask.setVisibility(View.GONE);
                    handled = true;
                }
                return handled;
            }
        });

        adapter = new MomentCommentDetailAdapter(getContext(), comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Registered here and unregistered in destroyOnDetach; the constraint limits callbacks to
        // this article's detail record.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver,
                new ObserverConstraint().addEqual("id", ArticleDetailModel.makeUpId(articleAuthor, articleId)));
        // The default target is uid 0, meaning a reply to the main comment; the hint uses that
        // comment's author, or 0 when the comment is unknown.
        inputBox.setReplyTarget(0, commentId, CommentInputBox.getReplyHint(comment == null ? 0 : comment.getFromUid()));

        adapter.setOnCommentActionListener(new MomentCommentDetailAdapter.OnCommentActionListener() {
            @Override
            public void onCommentAction(boolean isMainComment, final Article.CommentInfo target) {
                // Only taps on sub comments open the menu, and only once the main comment is
                // known.
                if (comment != null && !isMainComment) {
                    ArticleActionHelper.showCommentActionMenu((BaseFragmentActivity) getContext(), articleKey, comment, target, new ArticleActionHelper.ActionDoneCallback() {
                        @Override
                        public void onDismissed() {
                            // After the menu closes, replies go to the sub comment's author within
                            // the main comment's thread, and the keyboard opens 50 ms later
                            // through a post on the input box.
                            inputBox.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputBox.setReplyTarget(target.getFromUid(), comment.getCommentId(), CommentInputBox.getReplyHint(target.getFromUid()));
                                    inputBox.showKeyboard();
                                }
                            }, 50);
                        }
                    });
                }
            }
        });

        inputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onPanelToggled(boolean open) {
                // Closing a panel drops any sub-comment target so replies go to the main comment
                // again; the mask follows the panel state.
                if (!open) {
                    inputBox.setReplyTarget(0, commentId, CommentInputBox.getReplyHint(comment == null ? 0 : comment.getFromUid()));
                }

                inputMask.setVisibility(open ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCommentSubmit(long targetUid, long commentId, long replyToUid, String content) {
                // Input that is empty after filtering is refused with a toast, and nothing is
                // sent.
                content = Utils.filterEmptyChars(content);
                if (TextUtils.isEmpty(content)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }

                Common.ArticleKey key = Common.ArticleKey.newBuilder().setAuthorUid(articleAuthor).setArticleId(articleId).build();
                // commentId here is the callback's parameter, which shadows the field. With
                // replyToUid 0, the main comment's author is passed as the target and 0 as the
                // reply-to uid; otherwise 0 and replyToUid are passed. Example: author 42 and
                // replyToUid 0 give 42 and 0, while replyToUid 77 gives 0 and 77.
                boolean isReplyToComment = replyToUid != 0;
                ArticleManager.publishSubComment(
                        key,
                        content,
                        commentId, isReplyToComment ? 0 : comment != null ? comment.getFromUid() : 0,
                        isReplyToComment ? replyToUid : 0,
                        null
                );
                // Resets the target right after sending, so the next message goes to the main
                // comment.
                inputBox.setReplyTarget(0, commentId, CommentInputBox.getReplyHint(comment == null ? 0 : comment.getFromUid()));

                NotificationDialogManager.showForScene(NotificationDialogManager.NotificationScene.COMMENT_MOMENT);
            }

            @Override
            public void onLikeRequested(IResultListener<Boolean> onResultListener, LottieAnimationView likeButton) {

            }
        });

        addLoadMoreListener();
        // Without a comment the list is requested from the start. With one, paging starts only
        // when the total exceeds what was passed in; for example, a total of 12 with 10 loaded
        // triggers it.
        if (comment == null) {
            loadComments();
        } else {
            if (comment.getTotalSubCommentNum() > comment.getSubCommentListCount()) {
                loadMoreSubComments();
            }
        }

        // Pull-to-refresh requests the list again from cursor 0.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadComments();
            }
        });

        updateRightImage();
    }

    /**
     * The more icon is added only once a comment exists; the observer calls this again if the
     * comment arrives later.
     */
    private void updateRightImage() {
        if (comment != null) {
            ImageProp moreFuncIcon = PropFactory.createImageProp(getResources().getDrawable(R.drawable.gerenzhuye_icon_gengduo));
            moreFuncIcon.gravity = ImageProp.Gravity.TOP_RIGHT;
            moreFuncIcon.drawableOffsetY = 10;
            moreFuncIcon.onClickListener = moreClickListener;
            getTitleBar().setRightImage(moreFuncIcon);
        }
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }


    @Override
    protected void doOnVisiableChanged(boolean isVisibale) {
        if (!isVisibale) {
            // Panels are closed whenever the page stops being visible.
            inputBox.hidePanels();
        }
    }

    @Override
    protected void destroyOnDetach() {
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
    }

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void onLogout() {

    }

    private void addLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops. It loads once the last visible position is
                // above itemCount - 2, meaning the final row is on screen; for example, with 11
                // rows position 10 must be visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingSubComments && hasMore) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    boolean shouldLoadMore = adapter != null && layoutManager != null
                            && layoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 2;
                    if (shouldLoadMore) {
                        loadMoreSubComments();
                    }
                }
            }
        });
    }

    private void loadComments() {
        // A refresh while a load is running only stops the refresh indicator.
        if (loadingComments) {
            if (refreshLayout != null) {
                refreshLayout.onRefreshComplete();
            }
            return;
        }

        loadingComments = true;
        // First page: cursor 0, page size 10.
        ArticleManager.getSubCommentList(articleKey, commentId, 0, 10, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onResponse((GetSubCommentListRequestBase.ResponseInfo) result);
            }

            public void onResponse(GetSubCommentListRequestBase.ResponseInfo responseInfo) {
                // Cleared before chaining, because loadMoreSubComments returns early while
                // loadingComments is set. Only hasMore is read from the response here; the rows
                // shown change through the adapter's setCommentInfo.
                loadingComments = false;
                hasMore = responseInfo.response.getHasMore() > 0;
                if (hasMore) {
                    loadMoreSubComments();
                }

                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                loadingComments = false;

                // The comment or its article no longer exists on the server.
                if (errCode == 1804002 || errCode == 1804003) {
                    // Marks the matching article notification as deleted through ThreadPool, then
                    // shows a toast and closes this page.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("articleNotify", "flagDeleteArticleNotify kErrCodeCommentNotExist_VALUE ");
                            ChatMessageHelper.flagArticleNotifyDeleted(articleId, commentId);
                        }
                    });
                    CustomToastView.showToastView("评论已删除");
                    MomentCommentDetailFragment.this.pop();

                }

                // The refresh indicator is stopped after every error, whatever its code.
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Proceeds only when neither kind of load is running and the last response reported more.
     */
    private void loadMoreSubComments() {
        if (loadingComments) {
            return;
        }

        if (loadingSubComments) {
            return;
        }

        if (!hasMore) {
            return;
        }

        loadingSubComments = true;
        // The cursor is the id of the last loaded sub comment, or 0 when there is none, so each
        // page continues after what the adapter already holds.
        ArticleManager.getSubCommentList(articleKey, commentId, adapter.getLastCommentId(), 10, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onResponse((GetSubCommentListRequestBase.ResponseInfo) result);
            }

            public void onResponse(GetSubCommentListRequestBase.ResponseInfo responseInfo) {
                // Here any nonzero hasMore counts as more, whereas loadComments requires a
                // positive value.
                hasMore = responseInfo.response.getHasMore() != 0;
                loadingSubComments = false;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failure leaves hasMore unchanged, so a later scroll can try again.
                loadingSubComments = false;
                CustomToastView.showToastView("拉取失败，请稍后再试");
            }
        });
    }

    /**
     * The title-bar action opens the comment menu for the main comment, with no sub-comment target
     * and no callback.
     */
    private Prop.OnClickListener moreClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent target, Object tag) {
            ArticleActionHelper.showCommentActionMenu((BaseFragmentActivity) getContext(),
                    articleKey,
                    comment,
                    null,
                    null);
        }
    };

    /**
     * Launches without comment data, so the page fetches the comment itself.
     */
    public static void launch(BaseFragmentActivity activity, long articleAuthor, long articleId, long commentId) {
        Logger.d("ArticleNotify", "launch MomentCommentDetailFragment," + "articleAuthor:" + articleAuthor + ",articleId:" + articleId + ",commentId:" + commentId);
        launch(activity, articleAuthor, articleId, commentId, null);
    }

    /**
     * The comment is passed as protobuf bytes under comment_info_data and parsed back in
     * initOnActivityCreated.
     */
    public static void launch(BaseFragmentActivity activity, long articleAuthor, long articleId, long commentId, Article.CommentInfo comment) {
        MomentCommentDetailFragment fragment = new MomentCommentDetailFragment();
        Bundle args = new Bundle();
        args.putLong("article_author", articleAuthor);
        args.putLong("article_id", articleId);
        args.putLong("comment_id", commentId);
        if (comment != null) {
            args.putByteArray("comment_info_data", comment.toByteArray());
        }

        activity.startFragment(fragment, args, true, 1, true);
    }

    public static void launchWithInfo(BaseFragmentActivity activity, long articleAuthor, long articleId, long commentId, Article.CommentInfo commentInfo) {
        // The commentInfo argument is forwarded as the comment data.
        launch(activity, articleAuthor, articleId, commentId, commentInfo);
    }
}

/*
 * Shows one comment and its replies. Setup reads the article author, article id, comment id, an
 * optional serialized comment and a go-to-detail flag from the arguments written by
 * launchWithInfoAndDetail, then wires the list adapter and the reply input box. Replies are paged
 * ten at a time by comment-id cursor: loadComments starts at 0 and chains into loadMoreComments
 * while the server reports more, and an idle scroll at the end of the list asks for later pages.
 * The adapter's data is replaced only by an observer on the stored article detail, which picks the
 * comment with the matching id out of the stored list. Three flags keep refresh and paging
 * requests apart, and the observer is registered at setup and removed on detach.
 */
package com.tencent.cymini.social.module.moments.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.GetSubCommentListRequestBase;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.ActionReporter;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.chat.notify.ArticleNotifyHelper;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentNavigator;
import com.tencent.cymini.social.module.moments.widget.CommentInputBox;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;
import solromex.DataReport;

import java.util.ArrayList;
import java.util.List;

public class MomentCommentDetailFragment extends TitleBarFragment {
    PullToRefreshRecyclerView<RecyclerView> refreshView;
    RecyclerView recyclerView;
    MomentCommentDetailAdapter adapter;
    CommentInputBox inputBox;
    View inputBoxMask;

    private long articleAuthorUid;
    private long articleId;
    private long commentId;
    private Common.ArticleKey articleKey;
    /**
     * Chooses the stats module type. It is set from the stored article at setup and again each
     * time the observer fires.
     */
    private boolean isNewsArticle;
    /**
     * When false, the adapter gets a null article key, so the owner row has no detail link.
     */
    private boolean goToDetail;

    /**
     * The top-level comment of the thread. It stays null until the arguments supply it or the
     * observer finds it in the stored article.
     */
    Article.CommentInfo commentInfo;

    @Override
    protected DataReport.ModuleType getStatModuleType() {
        return isNewsArticle ? DataReport.ModuleType.kModuleNews : DataReport.ModuleType.kModuleArticle;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("评论详情");
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (superRootView != null && superRootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        }

        View view = inflater.inflate(R.layout.fragment_moment_comment_detail, null);
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.moment_comment_detail_recycler);
        recyclerView = refreshView.getRefreshableView();

        inputBox = (CommentInputBox) view.findViewById(R.id.comment_input_box);
        inputBoxMask = (View) view.findViewById(R.id.input_box_mask);

        return view;
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            articleAuthorUid = bundle.getLong("article_author");
            articleId = bundle.getLong("article_id");
            commentId = bundle.getLong("comment_id");
            // The key is rebuilt from the two ids so that every request and lookup on this screen
            // uses the same article.
            articleKey = Common.ArticleKey.newBuilder()
                    .setAuthorUid(articleAuthorUid)
                    .setArticleId(articleId)
                    .build();
            goToDetail = bundle.getBoolean("go_to_detail", false);
            byte[] commentInfoData = bundle.getByteArray("comment_info_data");
            if(commentInfoData != null){
                // A parse failure leaves commentInfo null, which sends setup down the full-reload
                // path below.
                try {
                    commentInfo = Article.CommentInfo.parseFrom(commentInfoData);
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
        }

        // The mask covers the screen while the input is open. A down event closes the input and
        // hides the mask and is consumed; every other action returns false.
        inputBoxMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean shouldConsume = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputBox.hideInput();
                    inputBoxMask.setVisibility(View.GONE);
                    shouldConsume = true;
                }
                return shouldConsume;
            }
        });

        // The article key is passed only when the detail link is wanted.
        adapter = new MomentCommentDetailAdapter(getContext(), commentInfo, goToDetail ? articleKey : null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //监听评论列表变化
        DatabaseHelper.getArticleDetailDao().registerObserver(articleDetailObserver, new ObserverConstraint().addEqual("id", ArticleDetailModel.makeUpId(articleAuthorUid, articleId)));

        // The default reply target is the top comment: its author uid, this comment id, and 0 in
        // the third slot, which the sub-comment reply path fills with the replied-to user's uid.
        // While the comment is unknown, the author uid is 0.
        inputBox.setReplyTarget(commentInfo == null ? 0 : commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo == null ? 0 : commentInfo.getFromUid()));

        adapter.setOnCommentClickListener(new MomentCommentDetailAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(boolean ownerComment, final Article.CommentInfo commentInfo) {
                // The options open only once the top comment is known, because every callback
                // below reads it.
                if(MomentCommentDetailFragment.this.commentInfo != null) {
                    MomentNavigator.showCommentOptions((BaseFragmentActivity) getContext(), articleKey, MomentCommentDetailFragment.this.commentInfo, commentInfo, new MomentNavigator.MomentActionCallback() {
                        @Override
                        public void onReplyClick() {
                            // The target change and showInput run 50 ms later through the input
                            // box's message queue, not at once.
                            inputBox.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Replying to another user's reply puts that user's uid in the
                                    // third slot. A tap on the owner row (null comment) or on
                                    // one's own reply targets the top comment only.
                                    if(commentInfo != null && commentInfo.getFromUid() != AccountManager.getInstance().getUid()) {
                                        inputBox.setReplyTarget(MomentCommentDetailFragment.this.commentInfo.getFromUid(), MomentCommentDetailFragment.this.commentInfo.getCommentId(), commentInfo.getFromUid(), CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                                    } else {
                                        inputBox.setReplyTarget(MomentCommentDetailFragment.this.commentInfo.getFromUid(), MomentCommentDetailFragment.this.commentInfo.getCommentId(), 0, CommentInputBox.getReplyHint(MomentCommentDetailFragment.this.commentInfo.getFromUid()));
                                    }
                                    inputBox.showInput();
                                }
                            }, 50);
                        }

                        @Override
                        public void onCommentDeleted(long uniqueCommentId, long articleAuthor) {
                            // Closes the screen only when the deleted id is the top comment's and
                            // articleAuthor is 0. Other deletions leave the screen open.
                            if (articleAuthor == 0 && uniqueCommentId == MomentCommentDetailFragment.this.commentInfo.getCommentId()) {
                                pop();
                            }
                        }

                        @Override
                        public void onCommentChanged(long uniqueArticleId) {
                            // Refetches from the first page.
                            loadComments();
                        }
                    });
                }
            }
        });

        inputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onPraise(IResultListener<Boolean> listener, LottieAnimationView loadingView) {

            }

            @Override
            public void onInputVisibilityChanged(boolean isShow) {
                // Closing the input resets the target to the top comment, so a reply chosen from a
                // sub-comment does not carry over to the next input.
                if (!isShow) {
                    inputBox.setReplyTarget(commentInfo == null ? 0 : commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo == null ? 0 : commentInfo.getFromUid()));
                }

                inputBoxMask.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSend(final long authorUid, final long replyCommentId, final long articleId, final String comment) {
                // Text made only of blank characters is rejected with a toast, and nothing is
                // sent.
                final String formatedComment = Utils.filterEmptyChars(comment);

                if (TextUtils.isEmpty(formatedComment)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }

                // Built from the field, not from this method's articleId parameter, which shadows
                // it. The parameter is passed to sendComment separately.
                Common.ArticleKey key = Common.ArticleKey.newBuilder()
                        .setAuthorUid(articleAuthorUid)
                        .setArticleId(MomentCommentDetailFragment.this.articleId)
                        .build();
                MomentManager.sendComment(key, 0, formatedComment, authorUid, replyCommentId, articleId, null);
                // Resets the reply target after sending. The second argument here is the same
                // commentId used elsewhere.
                inputBox.setReplyTarget(commentInfo == null ? 0 : commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo == null ? 0 : commentInfo.getFromUid()));
                ActionReporter.report(ActionReporter.ActionType.COMMENT_MOMENT);
            }
        });

        setupScrollListener();

        // Without a parsed comment, the whole thread is fetched. With one, only the missing
        // replies are paged in: for example, 25 total replies with 10 carried in the arguments
        // start a page after the tenth reply's id.
        if(commentInfo == null){
            loadComments();
        } else {
            if (commentInfo.getTotalSubCommentNum() > commentInfo.getSubCommentListCount()) {
                loadMoreComments();
            }
        }

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadComments();
            }
        });

        // articleKey is null when no arguments were given, and then isNewsArticle keeps its false
        // default.
        if (articleKey != null) {
            ArticleDetailModel model = MomentManager.getArticleDetail(articleKey);
            isNewsArticle = model != null && model.newsDocid != 0;
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {
        if (!isVisible) {
            inputBox.hideInput();
        }
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only after scrolling stops, and never while a refresh or page request
                    // is running or after the server reported no more.
                    if (!isLoadingMore && hasMore) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (adapter != null && layoutManager != null) {
                            int endVisiblePos = layoutManager.findLastVisibleItemPosition();
                            // True when the last row is visible. With 11 rows the threshold is 9,
                            // so a last visible index of 10 qualifies.
                            boolean isLastItem = endVisiblePos > adapter.getItemCount() - 2;
                            if (isLastItem) {
                                loadMoreComments();
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadComments() {
        // A second pull during a running refresh only ends the pull indicator. The request already
        // running finishes the refresh.
        if (isRefreshing) {
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            return;
        }

        isRefreshing = true;
        // Cursor 0 and page size 10 ask for the first page. This callback only updates flags; the
        // adapter's data is changed only in articleDetailObserver.
        MomentManager.getSubCommentList(articleKey, commentId, 0, 10, new IResultListener<GetSubCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSubCommentListRequestBase.ResponseInfo result) {
                handleResponse(result);
            }

            public void handleResponse(GetSubCommentListRequestBase.ResponseInfo result) {
                // isRefreshing is cleared before the chained call, because loadMoreComments
                // returns at once while it is set.
                isRefreshing = false;
                hasMore = result.response.getHasMore() > 0;
                if (hasMore) {
                    loadMoreComments();
                }

                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                isRefreshing = false;

                // For these two error codes the comment is treated as gone. Its notification is
                // flagged for deletion on a pool thread, a toast is shown, and the screen closes.
                // Any other error only ends the refresh.
                if (errCode == 1804002 || errCode == 1804003) {
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("articleNotify", "flagDeleteArticleNotify kErrCodeCommentNotExist_VALUE ");
                            ArticleNotifyHelper.flagDeleteArticleNotify(articleId, commentId);
                        }
                    });
                    CustomToastView.showToastView("评论已删除");
                    pop();
                }

                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
            }

        });
    }

    /**
     * Guards shared by refresh, paging and the scroll listener. They are written from the request
     * callbacks.
     */
    private volatile boolean isRefreshing = false;
    private volatile boolean isLoadingMore = false;
    private volatile boolean hasMore = true;

    private void loadMoreComments() {
        // Paging waits for any refresh and any earlier page, and stops once the server has
        // reported no more.
        if (isRefreshing || isLoadingMore || !hasMore) {
            return;
        }

        isLoadingMore = true;

        // The last loaded reply id is the cursor. With no replies loaded it is 0, which fetches
        // the first page.
        MomentManager.getSubCommentList(articleKey, commentId, adapter.getLastCommentId(), 10, new IResultListener<GetSubCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetSubCommentListRequestBase.ResponseInfo result) {
                handleResponse(result);
            }

            public void handleResponse(GetSubCommentListRequestBase.ResponseInfo result) {
                // Any nonzero flag means more pages exist. No further page is chained here; the
                // scroll listener asks for the next one.
                hasMore = result.response.getHasMore() != 0;
                isLoadingMore = false;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // hasMore is left unchanged, so the next idle scroll at the end of the list tries
                // again.
                isLoadingMore = false;
                CustomToastView.showToastView("拉取失败，请稍后再试");
            }
        });
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }


    @Override
    protected void destroyOnDetach() {
        // Pairs with the registration in initOnActivityCreated.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleDetailObserver);
    }

    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> list) {
            // Only the first model is read. The registration constraint limits updates to this
            // article's id.
            ArticleDetailModel articleDetailModel = list.get(0);
            List<Article.CommentInfo> comments = articleDetailModel.getCommentList();
            // Looks through the stored comment list for the top comment id. When it is found,
            // commentInfo, the reply target and the adapter data are all replaced; when it is not,
            // only isNewsArticle changes.
            for (Article.CommentInfo comment : comments) {
                if (comment.getCommentId() == commentId) {
                    commentInfo = comment;
                    inputBox.setReplyTarget(commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                    adapter.setCommentInfo(commentInfo);
                }
            }
            isNewsArticle = articleDetailModel != null && articleDetailModel.newsDocid != 0;
        }

        @Override
        public void onDelete() {

        }
    };

    private Prop.OnClickListener contentClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent view, Object data) {
            // Shows options for the top comment alone, with no sub-comment and no callback.
            MomentNavigator.showCommentOptions((BaseFragmentActivity) getContext(), articleKey, commentInfo, null, null);
        }
    };

    public static void launch(BaseFragmentActivity activity, long articleAuthor, long articleId, long commentId, boolean go2Detail) {
        Logger.d("ArticleNotify", "launch MomentCommentDetailFragment," + "articleAuthor:" + articleAuthor + ",articleId:" + articleId + ",commentId:" + commentId);
        // Opens without comment data, so the screen loads the thread from the server.
        launchWithInfoAndDetail(activity, articleAuthor, articleId, commentId, null, go2Detail);
    }

    public static void launchWithInfo(BaseFragmentActivity activity, long articleAuthor, long articleId, long commentId, Article.CommentInfo commentInfo) {
        // The commentInfo argument is forwarded as the comment data; go_to_detail is always
        // off.
        launchWithInfoAndDetail(activity, articleAuthor, articleId, commentId, commentInfo, false);
    }

    public static void launchWithInfoAndDetail(BaseFragmentActivity activity, long articleAuthor, long articleId, long commentId, Article.CommentInfo commentInfo, boolean go2Detail) {
        // These keys must match the ones read in initOnActivityCreated. The comment is stored as
        // protobuf bytes and left out when null.
        Bundle bundle = new Bundle();
        bundle.putLong("article_author", articleAuthor);
        bundle.putLong("article_id", articleId);
        bundle.putLong("comment_id", commentId);
        if(commentInfo != null) {
            bundle.putByteArray("comment_info_data", commentInfo.toByteArray());
        }
        bundle.putBoolean("go_to_detail", go2Detail);
        activity.startFragment(new MomentCommentDetailFragment(), bundle, true, 1, true);
    }


}

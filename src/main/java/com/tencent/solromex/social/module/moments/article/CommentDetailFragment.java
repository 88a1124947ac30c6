/*
 * Shows one article comment with its sub-replies and an input box for replying to it. The static
 * open methods pack the author id, article id, comment id, an optional serialized CommentInfo and
 * a go-to-detail flag into the fragment arguments. syncRenderFirstScreen reads those arguments
 * back, builds the adapter, registers a database observer keyed on the article, and wires the
 * input box, the mask and the comment menus. Comment data reaches the adapter through its
 * constructor and through the observer, which swaps in the stored comment with the same id
 * whenever the article detail row changes. Paging is coordinated by the loading, loadingMore and
 * hasMore flags, which the pull-to-refresh, scroll and request callbacks all share; doWhenDestroy
 * removes the observer again.
 */
package com.tencent.solromex.social.module.moments.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.google.protobuf.InvalidProtocolBufferException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetSubCommentListRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.airbnb.lottie.LottieAnimationView;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;
import solromex.DataReport;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailFragment extends BaseTitleBarFragment {

    /**
     * authorUid and articleId together build articleKey and the observer's database id; commentId
     * picks which comment of that article this page shows.
     */
    private long                          authorUid;
    private long                          articleId;
    private long                          commentId;
    private Common.ArticleKey             articleKey;
    /**
     * Starts from the comment_info_data argument when one is given, and is otherwise null until
     * the observer finds a match; the reply-target code falls back to uid 0 while it is null.
     */
    Article.CommentInfo                   commentInfo;
    /**
     * When true the adapter receives articleKey, so rows can offer the article link; when false it
     * receives null.
     */
    private boolean                       goToDetail;
    PullToRefreshRecyclerView<RecyclerView> listView;
    RecyclerView                          recyclerView;
    CommentAdapter                        adapter;
    CommentInputBox                       inputBox;
    View                                  inputMask;
    /**
     * loading guards the first-page request and loadingMore guards later pages. hasMore starts
     * true so the first loadMoreComments call passes its guard before any response has arrived.
     */
    private volatile boolean              loading     = false;
    private volatile boolean              loadingMore = false;
    private volatile boolean              hasMore     = true;
    /**
     * Derived from the article detail's newsDocid; getStatModuleType reports the news module
     * instead of the article module while it is true.
     */
    private          boolean              fromNews;

    /**
     * For each update it scans the article's comment list for commentId. On a match it replaces
     * commentInfo, resets the reply target to that comment's author and pushes the comment into
     * the adapter.
     */
    private IDBObserver<ArticleDetailModel> articleDetailObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> newData) {
            // Only the first model of the batch is read, since the registration constraint matches
            // a single article id.
            ArticleDetailModel detail = newData.get(0);
            List<Article.CommentInfo> list = detail.getCommentList();
            for (Article.CommentInfo info : list) {
                if (info.getCommentId() == commentId) {
                    commentInfo = info;
                    inputBox.setReplyTarget(commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                    adapter.setCommentInfo(commentInfo);
                }
            }
            // Same newsDocid rule as at the end of syncRenderFirstScreen, so the stat module
            // follows later changes to the stored article.
            if (detail != null && detail.newsDocid != 0) {
                fromNews = true;
            } else {
                fromNews = false;
            }
        }

        @Override
        public void onDelete() {

        }
    };

    private Prop.OnClickListener commentMenuClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            ArticleShareHelper.showCommentMenu(BaseFragmentActivity.sTopActivity, articleKey, commentInfo, null, null);
        }
    };

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("评论详情");
    }

    @Override
    protected int getStatModuleType() {
        if (fromNews) {
            return DataReport.ModuleType.kModuleNews_VALUE;
        }
        return DataReport.ModuleType.kModuleArticle_VALUE;
    }

    /**
     * Inflates without attaching to the container and caches the pull-to-refresh list, its inner
     * RecyclerView, the input box and the touch mask; syncRenderFirstScreen depends on all of
     * these fields.
     */
    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
        View rootView = inflater.inflate(R.layout.fragment_moment_comment_detail, null);
        listView = (PullToRefreshRecyclerView<RecyclerView>) rootView.findViewById(R.id.moment_comment_detail_recycler);
        recyclerView = listView.getRefreshableView();
        inputBox = (CommentInputBox) rootView.findViewById(R.id.comment_input_box);
        inputMask = rootView.findViewById(R.id.input_box_mask);
        return rootView;
    }

    /**
     * Must run after initInflateViewInner, because it uses inputMask, recyclerView, inputBox and
     * listView.
     */
    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            authorUid = bundle.getLong("article_author");
            articleId = bundle.getLong("article_id");
            commentId = bundle.getLong("comment_id");
            articleKey = Common.ArticleKey.newBuilder()
                                          .setAuthorUid(authorUid)
                                          .setArticleId(articleId)
                                          .build();
            goToDetail = bundle.getBoolean("go_to_detail", false);

            // A parse failure only prints the stack trace and leaves commentInfo null, so the page
            // then loads the first page below, as if no comment had been passed.
            byte[] bytes = bundle.getByteArray("comment_info_data");
            try {
                if (bytes != null) {
                    commentInfo = Article.CommentInfo.parseFrom(bytes);
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        // The mask is visible while an input panel is open. A touch-down on it closes the panels,
        // hides the mask and consumes the event; other actions are not consumed.
        inputMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputBox.hidePanels();
                    inputMask.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });
        adapter = new CommentAdapter(getContext(), commentInfo, goToDetail ? articleKey : null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The filter uses the same id that ArticleDetailModel.makeUpId builds from author and
        // article, so only this article's row notifies the observer.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleDetailObserver,
                new ObserverConstraint().addEqual("id", ArticleDetailModel.makeUpId(authorUid, articleId)));

        // The default reply target is the comment itself: its author uid (0 while unknown),
        // commentId, and 0 as the sub-reply target uid.
        inputBox.setReplyTarget(commentInfo == null ? 0 : commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo == null ? 0 : commentInfo.getFromUid()));
        adapter.setClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(boolean showMenuAll, Article.CommentInfo info) {
                // Taps are ignored until the parent comment is known, because the menu and the
                // reply targets below are built from it.
                if (commentInfo == null) {
                    return;
                }
                ArticleShareHelper.showCommentMenu(BaseFragmentActivity.sTopActivity, articleKey, commentInfo, info,new ArticleShareHelper.ArticleActionListenerAdapter() {
                    @Override
                    public void onRefresh() {
                        // 回复
                        inputBox.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Replying to someone else's sub-reply targets that user. The
                                // user's own sub-reply, or a tap without a sub-reply (info null),
                                // targets the main comment's author instead.
                                if (info != null && info.getFromUid() != AccountManager.getInstance().getUserId2()) {
                                    inputBox.setReplyTarget(commentInfo.getFromUid(), commentInfo.getCommentId(), info.getFromUid(), CommentInputBox.getReplyHint(info.getFromUid()));
                                } else {
                                    inputBox.setReplyTarget(commentInfo.getFromUid(), commentInfo.getCommentId(), 0, CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                                }
                                inputBox.showKeyboard();
                            }
                        }, 50);
                    }

                    @Override
                    public void onCommentRemoved(long articleId, long replyId) {
                        // The page closes only when the main comment itself goes away, that is
                        // replyId is 0 and the id equals this comment's id; removing a sub-reply
                        // keeps the page open.
                        if (replyId == 0 && articleId == commentInfo.getCommentId()) {
                            // 当前评论被移除，关闭页面
                            pop();
                        }
                    }

                    @Override
                    public void onCommentDeleted(long replyId) {
                        // Reloads from the first page rather than editing the list locally.
                        loadComments();
                    }
                });
            }
        });

        inputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onPanelToggled(boolean showing) {
                // When the panel closes, the target goes back to the main comment, so a sub-reply
                // target chosen from the menu does not carry over to the next input.
                if (!showing) {
                    // 恢复到评论
                    inputBox.setReplyTarget(commentInfo == null ? 0 : commentInfo.getFromUid(), commentId, 0,
                            CommentInputBox.getReplyHint(commentInfo != null ? commentInfo.getFromUid() : 0));
                }
                inputMask.setVisibility(showing ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCommentSubmit(long replyUid, long commentId, long toUid, String content) {
                // Text that is empty after filtering shows a toast and sends nothing. Inside this
                // method commentId is the parameter from the input box, not the field.
                content = Utils.filterEmptyChars(content);
                if (TextUtils.isEmpty(content)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                } else {
                    // The key rebuilt here holds the same author and article as the articleKey
                    // field. replyUid and toUid come from whatever reply target the input box
                    // currently holds.
                    ArticleDataManager.publishReply(
                            Common.ArticleKey.newBuilder()
                                    .setAuthorUid(authorUid)
                                    .setArticleId(CommentDetailFragment.this.articleId)
                                    .build(),
                            0, content, commentId, replyUid, toUid, null);
                    // 重置reply成评论
                    inputBox.setReplyTarget(commentInfo == null ? 0 : commentInfo.getFromUid(), commentId, 0, CommentInputBox.getReplyHint(commentInfo != null ? commentInfo.getFromUid() : 0));
                    NotificationSceneManager.showSceneNotification(NotificationSceneManager.NotificationScene.COMMENT_MOMENT);
                }
            }

            @Override
            public void onLikeRequested(IResultListener<Boolean> resultListener, LottieAnimationView clickAnimView) {

            }
        });
        addLoadMoreListener();
        // Chooses the initial load. With no comment it fetches the first page. With a comment that
        // carries fewer sub-comments than its total, for example 10 of 25, it fetches the page
        // after the last one shown. Otherwise it fetches nothing.
        if (commentInfo == null) {
            loadComments();
        } else if (commentInfo.getTotalSubCommentNum() > commentInfo.getSubCommentListCount()) {
            loadMoreComments();
        }
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadComments();
            }
        });
        // articleKey stays null when the fragment has no arguments, and then fromNews keeps its
        // default of false.
        if (articleKey != null) {
            ArticleDetailModel articleDetail = ArticleDataManager.getArticleDetailByKey(articleKey);
            if (articleDetail != null && articleDetail.newsDocid != 0) {
                fromNews = true;
            } else {
                fromNews = false;
            }
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        // Leaving the page closes any open keyboard or panel, so it does not stay up over other
        // screens.
        if (!isVisibleToUser) {
            inputBox.hidePanels();
        }
    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long fromuid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long role) {

    }

    /**
     * When scrolling stops, it fetches the next page if the last visible position is greater than
     * itemCount - 2. With 12 items the threshold is 10, so only position 11, the last row,
     * triggers a fetch.
     */
    private void addLoadMoreListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loadingMore || !hasMore) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && layoutManager != null && layoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 2) {
                        loadMoreComments();
                    }
                }
            }
        });
    }

    /**
     * Starts the first page from cursor 0 with page size 10. If a first-page request is already
     * running, it only ends the refresh animation so the pull header does not stay spinning.
     */
    private void loadComments() {
        // 下拉刷新
        if (loading) {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            return;
        }
        loading = true;
        ArticleDataManager.getSubCommentList(articleKey, commentId, 0, 10,
                new IResultListener<GetSubCommentListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSubCommentListRequestBase.ResponseInfo data) {
                        // loading is cleared before chaining loadMoreComments; if the order were
                        // reversed, that call would return at its own loading guard.
                        loading = false;
                        hasMore = data.response.getHasMore() > 0;
                        if (hasMore) {
                            loadMoreComments();
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        loading = false;
                        // 评论已不存在
                        if (errorCode == 1804002 || errorCode == 1804003) {
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.i("articleNotify", "flagDeleteArticleNotify kErrCodeCommentNotExist_VALUE ");
                                    ChatMessageSender.markArticleNotifyDeleted(articleId, commentId);
                                }
                            });
                            CustomToastView.showToastView("评论已删除");
                            pop();
                        }
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Skipped while either request is running or after the server reported no more pages. The
     * cursor is the adapter's last comment id and the page size is 10. Neither callback changes
     * the adapter.
     */
    private void loadMoreComments() {
        // 加载更多
        if (loading || loadingMore || !hasMore) {
            return;
        }
        loadingMore = true;
        ArticleDataManager.getSubCommentList(articleKey, commentId, adapter.getLastCommentId(), 10,
                new IResultListener<GetSubCommentListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSubCommentListRequestBase.ResponseInfo data) {
                        hasMore = data.response.getHasMore() != 0;
                        loadingMore = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // hasMore is left unchanged on error, so a later scroll to the end tries
                        // the same page again.
                        loadingMore = false;
                        CustomToastView.showToastView("拉取失败，请稍后再试");
                    }
                });
    }

    @Override
    public void doWhenDestroy() {
        // Pairs with the registerObserver call in syncRenderFirstScreen.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleDetailObserver);
    }

    public static void open(BaseFragmentActivity from, long articleAuthor, long articleId, long commentId, boolean goDetail) {
        Logger.d("ArticleNotify", "launch MomentCommentDetailFragment,articleAuthor:" + articleAuthor + ",articleId:" + articleId + ",commentId:" + commentId);
        // Passes no CommentInfo, so the fragment starts by fetching the first page.
        openWithInfoAndDetail(from, articleAuthor, articleId, commentId, null, goDetail);
    }

    public static void openWithCommentInfo(BaseFragmentActivity from, long articleAuthor, long articleId, long commentId, Article.CommentInfo commentInfo) {
        // The commentInfo parameter is forwarded so the fragment can start from it.
        openWithInfoAndDetail(from, articleAuthor, articleId, commentId, commentInfo, false);
    }

    public static void openWithInfoAndDetail(BaseFragmentActivity from, long articleAuthor, long articleId, long commentId, Article.CommentInfo commentInfo, boolean goToDetail) {
        // These argument keys must match the ones read in syncRenderFirstScreen. The comment is
        // sent as protobuf bytes and parsed back there, and is left out entirely when null.
        Bundle bundle = new Bundle();
        bundle.putLong("article_author", articleAuthor);
        bundle.putLong("article_id", articleId);
        bundle.putLong("comment_id", commentId);

        if (commentInfo != null) {
            bundle.putByteArray("comment_info_data", commentInfo.toByteArray());
        }
        bundle.putBoolean("go_to_detail", goToDetail);
        CommentDetailFragment fragment = new CommentDetailFragment();
        from.startFragment(fragment, bundle, true, 1, true);
    }
}

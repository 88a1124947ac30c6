/*
 * Shows one news video above its comment thread and keeps the two in step. The launch helpers pack
 * the video fields into a Bundle, and initOnActivityCreated reads them back. It then fills the
 * adapter from the locally stored article detail and keeps it current through a database observer
 * filtered on the news docid. Comments load in two stages: refreshComments first resolves the
 * article key from the docid when none is known, then fetches the detail, and loadComments pages
 * further by last comment id. The flags refreshing, loadingMore and hasMoreComments gate these
 * requests. Playback goes through the VideoViewManager singleton, with a debounced play check
 * after scrolls, data updates and visibility changes.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GetNewsArticleIdRequestBase;
import com.tencent.solromex.social.core.protocol.request.news.GetNewsArticleIdRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.NotificationDialogManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleActionHelper;
import com.tencent.solromex.social.module.moments.comment.MomentCommentDetailFragment;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.VideoVisibilityEvent;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;

public class NewsVideoCommentFragment extends TitleBarFragment {

    //评论列表
    PullToRefreshRecyclerView commentList;
    /**
     * Inner list of commentList, taken from getRefreshableView in createNewContentView; the
     * scroll, paging and play-check code all work on it.
     */
    RecyclerView              recyclerView;
    LinearLayoutManager       layoutManager;
    NewsVideoCommentAdapter adapter;

    //底部输入框
    CommentInputBox inputBox;

    //输入框透明mask
    View inputMask;

    ViewGroup videoContainer;

    TitleBar titleBar;

    /**
     * refreshing is true from the start of a detail fetch until either of its callbacks runs, and
     * loadingMore is true for the length of one page request. loadComments refuses to start while
     * either is set.
     */
    private volatile boolean refreshing    = false;  //是否在拉取评论
    private volatile boolean loadingMore   = false;  //是否在拉取更多评论
    /**
     * Starts true so the first time the list reaches the bottom it can page; it is then
     * overwritten by the refresh result and by each page response's hasMore.
     */
    private volatile boolean hasMoreComments = true; //是否还有更多评论


    /**
     * 从外部穿透进来的参数
     */
    long   authorUid;
    /**
     * Zero means no server article is known yet; articleKey is built from these ids only when
     * articleId is positive.
     */
    long   articleId;
    /**
     * Stays null until it is built from the arguments, resolved from newsDocid or supplied by a
     * non-local observer model; several actions silently do nothing while it is null.
     */
    Common.ArticleKey articleKey;
    long   newsDocid;
    String newsId;
    String newsTitle;
    String newsThumbnail;
    String vid;
    int videoWidth;
    int videoHeight;
    long publishTime;
    String videoAuthor;
    /**
     * Detail record read from the database by newsDocid; null when nothing is stored, and replaced
     * by each observer update.
     */
    ArticleDetailModel articleDetail;

    /**
     * Launches only when both newsContent and its video detail are non-null; otherwise nothing
     * happens. The Bundle keys must match those read in initOnActivityCreated.
     */
    public static void start(long authorUid, long articleId, Common.NewsContent newsContent, BaseFragmentActivity baseFragmentActivity) {
        if (newsContent != null && newsContent.getVideoDetail() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("article_author", authorUid);
            bundle.putLong("article_id", articleId);
            bundle.putLong("news_docid", newsContent.getNewsId());
            bundle.putString("news_id", newsContent.getVideoDetail().getContentId());
            bundle.putString("news_title", newsContent.getTitle());
            bundle.putString("news_thumbnail", newsContent.getThumbnail());
            bundle.putString("vid", newsContent.getVideoDetail().getVid());
            bundle.putInt("video_width", newsContent.getVideoDetail().getVideoWidth());
            bundle.putInt("video_height", newsContent.getVideoDetail().getVideoHeight());
            bundle.putLong("publish_time", newsContent.getVideoDetail().getPublishTime());
            bundle.putString("video_author", newsContent.getVideoDetail().getVideoAuthor());
            baseFragmentActivity.startFragment(new NewsVideoCommentFragment(), bundle, true, 1, true);
        }
    }

    /**
     * Same Bundle keys as start, built from loose values and without any null check.
     */
    public static void startWithFields(long authorUid, long articleId, long newsDocid, String newsId, String newsTitle,
            String newsThumbnail, String vid, int videoWidth, int videoHeight, String videoAuthor, long publishTime,
            BaseFragmentActivity baseFragmentActivity) {
        Bundle bundle = new Bundle();
        bundle.putLong("article_author", authorUid);
        bundle.putLong("article_id", articleId);
        bundle.putLong("news_docid", newsDocid);
        bundle.putString("news_id", newsId);
        bundle.putString("news_title", newsTitle);
        bundle.putString("news_thumbnail", newsThumbnail);
        bundle.putString("vid", vid);
        bundle.putInt("video_width", videoHeight);
        bundle.putInt("video_height", videoWidth);
        bundle.putLong("publish_time", publishTime);
        bundle.putString("video_author", videoAuthor);
        baseFragmentActivity.startFragment(new NewsVideoCommentFragment(), bundle, true, 1, true);
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, so the fragment base class decides where the
        // view goes.
        View rootView = inflater.inflate(R.layout.fragment_moment, null, false);
        commentList = (PullToRefreshRecyclerView) rootView.findViewById(R.id.listview);
        inputMask = rootView.findViewById(R.id.input_box_mask);
        videoContainer = (ViewGroup) rootView.findViewById(R.id.video_content);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        // Binds the container at once so the manager has a place to put the player before any row
        // is laid out.
        VideoViewManager.getInstance().bindVideoContainer(videoContainer);
        recyclerView = commentList.getRefreshableView();
        // Pull gestures move the list without normal scroll events, so the player's position is
        // refreshed here as well.
        commentList.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int deltaY) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });
        // Pull-to-refresh is switched off, so the first fetch is started from onEnterAnimationEnd
        // instead.
        commentList.setPullToRefreshEnabled(false);
        commentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
        // Keeps the player aligned with its row on every scroll; addScrollListener registers a
        // second listener that makes the same call.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                VideoViewManager.getInstance().refreshLayout();
            }
        });

        inputBox = (CommentInputBox) rootView.findViewById(R.id.comment_input_box);
        // The like button begins as not liked, and initOnActivityCreated or articleObserver sets
        // the real state from the stored detail.
        inputBox.setLikeBtnStyle(1);
        inputBox.setLikeStatus(false);
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        // The layout's own title bar is used and the base class bar is hidden, so the title sits
        // inside this layout.
        titleBar.setFragment(this);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.dark);
        titleBar.setTitle("视频详情");
        getTitleBar().setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackground(new ColorDrawable(ResUtils.getColor(R.color.color_8)));
    }

    @Override
    protected void initOnActivityCreated(View rootView, final Bundle savedInstanceState) {
        ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        // With no arguments every field keeps its default, so newsDocid stays 0 and the check
        // below finishes the page.
        Bundle arguments = getArguments();
        if (arguments != null) {
            authorUid = arguments.getLong("article_author");
            articleId = arguments.getLong("article_id");
            newsDocid = arguments.getLong("news_docid");
            newsId = arguments.getString("news_id");
            newsTitle = arguments.getString("news_title");
            newsThumbnail = arguments.getString("news_thumbnail");
            vid = arguments.getString("vid");
            videoWidth = arguments.getInt("video_width");
            videoHeight = arguments.getInt("video_height");
            publishTime = arguments.getLong("publish_time");
            videoAuthor = arguments.getString("video_author");
        }
        // finishSelf does not return from this method, so the setup below still runs for a zero
        // docid.
        if (newsDocid == 0) {
            Logger.i("BaseFragment", "init argument error finishSelf");
            finishSelf();
        }
        // Only a positive articleId yields a key; otherwise it stays null and refreshComments
        // later asks the server for it by newsDocid.
        if (articleId > 0) {
            articleKey = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();
        }
        // The mask is visible only while a panel is open (see onPanelToggled). A touch-down on it
        // closes the panels, hides the mask and consumes the event; other actions return false.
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

        // Cached detail for this docid; it may be null before anything has been stored.
        articleDetail = DatabaseHelper.getArticleDetailDao()
                .queryByNewsDocid(newsDocid);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Gets the cached comment list, or null when no detail is stored yet.
        adapter = new NewsVideoCommentAdapter(getContext(), authorUid, articleId,
                articleDetail != null ? articleDetail.getCommentList() : null, layoutManager, recyclerView);
        adapter.setVideoInfo(newsDocid, newsId, newsTitle, newsThumbnail, vid, videoHeight, videoWidth, videoAuthor,
                publishTime);
        // With no item animator, replacing comments or rebinding row 0 happens without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        // Only writes whose news_docid equals this docid reach articleObserver; destroyOnDetach
        // unregisters it.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("news_docid", newsDocid));
        addScrollListener();
        // The more menu is shown only for a server article, never for a local one built from news
        // fields.
        if (articleDetail != null) {
            inputBox.setLikeStatus(articleDetail.isLike);
            if (!ArticleDetailModel.isArticalLocal(articleDetail)) {
                showMoreIcon();
            }
        }
        inputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onPanelToggled(boolean show) {
                // Closing the panel resets the box to a top-level comment, so a half-set reply
                // target does not carry over.
                if (!show) {
                    inputBox.setReplyTarget(0, 0, 0, CommentInputBox.getReplyHint(0));
                }
                inputMask.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCommentSubmit(long replyUid, long commentId, long replyToUid, String content) {
                // Input that is empty after filterEmptyChars, such as only spaces, shows a toast
                // and sends nothing.
                String text = Utils.filterEmptyChars(content);
                if (TextUtils.isEmpty(text)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }
                // getArticleKey can create a local article from the news fields, so a comment can
                // be sent before the server key is known.
                Common.ArticleKey articleKey = getArticleKey();
                if (articleKey == null) {
                    Logger.i("BaseFragment", "send comment error ,no articleKey");
                    return;
                }
                // A non-zero replyUid marks a reply set up through setReplyTarget. Zero sends a
                // top-level comment.
                if (replyUid != 0) {
                    ArticleDataManager.publishReply(articleKey, 0, text, commentId, replyUid, replyToUid, null);
                } else {
                    ArticleDataManager.publishComment(articleKey, 0, text, null);
                }
                NotificationDialogManager.showForScene(NotificationDialogManager.NotificationScene.COMMENT_MOMENT);
            }

            @Override
            public void onLikeRequested(final IResultListener<Boolean> listener, LottieAnimationView view) {
                Common.ArticleKey articleKey = getArticleKey();
                if (articleKey == null) {
                    Logger.i("BaseFragment", "send comment error ,no articleKey");
                    return;
                }
                // Forwards the toggle result to the input box's listener; a null listener just
                // drops it.
                ArticleDataManager.toggleLike(articleKey, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }
                });
                NotificationDialogManager.showForScene(NotificationDialogManager.NotificationScene.LIKE_MOMENT);
            }
        });
        // Header clicks do nothing, while a content click and a long click both open the action
        // menu through replyComment.
        adapter.setDetailListener(new MomentDetailAdapter.CommentActionListener() {
            @Override
            public void onHeaderClick(Article.CommentInfo comment) {
            }

            @Override
            public void onCommentContentClick(Article.CommentInfo comment) {
                replyComment(comment);
            }

            @Override
            public void onCommentLongClick(Article.CommentInfo comment) {
                replyComment(comment);
            }

            @Override
            public void onSubCommentClick(Article.CommentInfo comment) {
                // Uses the field key rather than getArticleKey, so opening the sub-comment page
                // does nothing until a server key is known.
                if (articleKey == null || comment == null) {
                    return;
                }
                MomentCommentDetailFragment.launchWithInfo((BaseFragmentActivity) getContext(), articleKey.getAuthorUid(), articleKey
                        .getArticleId(), comment.getCommentId(), comment);
            }

            @Override
            public void onReply(final Article.CommentInfo comment, final Article.CommentInfo subComment) {
                // After the menu closes, the reply targets the sub-comment's author, unless there
                // is no sub-comment or the current user wrote it. In that case it falls back to
                // the top comment's author with replyToUid 0. Example: a sub-comment by uid 42
                // from another user gives setReplyTarget(commentAuthor, commentId, 42, hint for
                // 42).
                ArticleActionHelper.showCommentActionMenu((BaseFragmentActivity) getContext(), articleKey, comment, subComment, new ArticleActionHelper.ActionDoneCallback() {
                    @Override
                    public void onDismissed() {
                        if (subComment != null && subComment.getFromUid() != AccountManager.getInstance().getUid()) {
                            inputBox.setReplyTarget(comment.getFromUid(), comment.getCommentId(), subComment.getFromUid(), CommentInputBox.getReplyHint(
                                    subComment.getFromUid()));
                        } else {
                            inputBox.setReplyTarget(comment.getFromUid(), comment.getCommentId(), 0, CommentInputBox.getReplyHint(comment.getFromUid()));
                        }
                        inputBox.showKeyboard();
                    }
                });
            }
        });
        // The box starts in top-level comment mode.
        inputBox.setReplyTarget(0, 0, 0, CommentInputBox.getReplyHint(0));
    }

    /**
     * Runs for database writes matching this docid; only the first model in each batch is used.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onDelete() {
        }

        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            if (models != null && models.size() > 0) {
                ArticleDetailModel newModel = models.get(0);
                // A local model replaces the detail and comments but keeps the current ids and
                // key, while a server model also updates the ids and key and shows the more menu.
                if (!ArticleDetailModel.isArticalLocal(newModel)) {
                    articleId = newModel.articleId;
                    authorUid = newModel.authorUid;
                    articleKey = newModel.getArticleKey();
                    showMoreIcon();
                }
                articleDetail = newModel;
                // The rows may move after the comment list changes, so the play check is
                // rescheduled.
                adapter.updateComments(articleDetail.articleId, articleDetail.authorUid, newModel.getCommentList());
                if (inputBox != null) {
                    inputBox.setLikeStatus(models.get(0).isLike);
                }
                scheduleCheckPlay();
            }
        }
    };

    /**
     * Builds a top-right icon offset by 10 whose click opens the article menu; each call sets the
     * title bar's right image again.
     */
    private void showMoreIcon() {
        ImageProp imageProp = PropFactory.createImageProp(ResUtils.getDrawable(R.drawable.tongyong_icon_gengduo));
        imageProp.gravity = ImageProp.Gravity.TOP_RIGHT;
        imageProp.drawableOffsetY = 10;
        imageProp.onClickListener = moreClickListener;
        titleBar.setRightImage(imageProp);
    }

    /**
     * Reads articleKey at click time, so it picks up a key resolved after the icon was shown.
     */
    private Prop.OnClickListener moreClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object o) {
            ArticleActionHelper.showArticleActionMenu((BaseFragmentActivity) getContext(), articleKey);
        }
    };

    /**
     * Returns the field key when set, otherwise the cached detail's key. If there is no detail
     * either, it asks ArticleDataManager to get or create one from the news fields and keeps it in
     * articleDetail. The key found is not stored in the articleKey field, so refreshComments and
     * loadComments still see null.
     */
    @Nullable
    private Common.ArticleKey getArticleKey() {
        Common.ArticleKey articleKey = this.articleKey;
        if (articleKey == null) {
            if (articleDetail == null) {
                articleDetail = ArticleDataManager.getOrCreateArticleFromNews(newsDocid, newsId, newsTitle, newsThumbnail, videoAuthor, publishTime,
                        2,
                        Common.NewsVideoDetail.newBuilder().setContentId(newsId).setPublishTime(publishTime).setVid(vid).setVideoAuthor(
                                videoAuthor).setVideoWidth(videoWidth).setVideoHeight(videoHeight).build());
                if (articleDetail != null) {
                    articleKey = articleDetail.getArticleKey();
                }
            } else {
                articleKey = articleDetail.getArticleKey();
            }
        }
        return articleKey;
    }

    /**
     * The current detail is read on each scroll state change. While it is local, paging and play
     * checks stay off, and they turn on once the observer swaps in a server article.
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (ArticleDetailModel.isArticalLocal(articleDetail)) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleCheckPlay();
                }
                // Pages only when idle, no fetch is running and the last response said more exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !refreshing && !loadingMore && hasMoreComments) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Bottom means the last visible position is past itemCount - 2. Example: with
                    // 12 items, position 11 (the last row) qualifies but position 10 does not.
                    boolean isBottom = adapter != null && layoutManager != null && layoutManager
                            .findLastVisibleItemPosition() > adapter.getItemCount() - 2;
                    if (isBottom) {
                        // The adapter's last comment id is the paging cursor.
                        loadComments(adapter.getLastCommentId());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VideoViewManager.getInstance().refreshLayout();
            }
        });
    }

    /**
     * Two paths: with a key, it fetches the article detail; without one, it first resolves the key
     * from newsDocid and then calls itself again.
     */
    private void refreshComments() {
        if (articleKey != null) {
            // When the stored detail for these ids is local, the spinner is stopped and nothing is
            // fetched.
            if (ArticleDetailModel.isArticalLocal(ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(authorUid, articleId)))) {
                commentList.onRefreshComplete();
                return;
            }
            // Guards against a second detail fetch while one is still running.
            if (refreshing) {
                commentList.onRefreshComplete();
                return;
            }
            refreshing = true;
            ArticleDataManager.getArticleDetail(Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build(),
                    new IResultListener<ArticleDetailModel>() {
                        @Override
                        public void onSuccess(ArticleDetailModel model) {
                            // refreshing must be cleared before loadComments is called, because
                            // loadComments returns at once while it is set.
                            refreshing = false;
                            //刷完评论后尝试继续拉评论
                            if (model.commentNum > model.getCommentList().size()) {
                                hasMoreComments = true;
                                long lastCommentId = adapter.findLastValidCommentId(model.getCommentList());
                                loadComments(lastCommentId);
                            } else {
                                hasMoreComments = false;
                            }
                            commentList.onRefreshComplete();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            refreshing = false;
                            // These two error codes show a toast, and the first also closes the
                            // page; any other error only stops the spinner.
                            if (errorCode == 1809001) {
                                CustomToastView.showToastView("动态不存在");
                                finishSelf();
                            } else if (errorCode == 1809002) {
                                CustomToastView.showToastView("动态已删除");
                            }
                            commentList.onRefreshComplete();
                        }
                    });
        } else {
            // When the response carries a key, the ids and key are stored and refreshComments runs
            // again, now taking the first path. A response without a key leaves everything
            // unchanged.
            GetNewsArticleIdRequestUtil.GetNewsArticleId(newsDocid, new IResultListener<GetNewsArticleIdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetNewsArticleIdRequestBase.ResponseInfo data) {
                    if (data != null && data.response.hasArticleKey() && data.response.getArticleKey() != null) {
                        articleKey = data.response.getArticleKey();
                        authorUid = articleKey.getAuthorUid();
                        articleId = articleKey.getArticleId();
                        refreshComments();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // On failure only the play check runs, so playback can still start without
                    // comments.
                    scheduleCheckPlay();
                }
            });
        }
    }

    /**
     * Fetches one page of 10 after lastCommentId.
     */
    private void loadComments(long lastCommentId) {
        if (articleKey == null || refreshing || loadingMore || !hasMoreComments) {
            return;
        }
        loadingMore = true;
        ArticleDataManager.getArticleCommentList(articleKey, lastCommentId, 10,
                new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetCommentListRequestBase.ResponseInfo data) {
                        // A non-zero hasMore keeps paging on. This callback only updates the
                        // paging flags and passes no comments to the adapter.
                        hasMoreComments = data.response.getHasMore() != 0;
                        loadingMore = false;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Clearing the flag lets the next idle scroll at the bottom retry the same
                        // page.
                        loadingMore = false;
                        CustomToastView.showToastView("拉取失败，请稍后再试");
                    }
                });
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // The first comment fetch starts only after the enter animation has ended.
        refreshComments();
    }

    @Override
    public void onAccountLogin(long oldUin) {

    }

    @Override
    public void onLogout() {
    }

    @Override
    protected boolean onBackPressed() {
        // Back leaves full-screen playback first and only closes the page on a later press.
        if (VideoViewManager.getInstance().isFullScreen()) {
            VideoViewManager.getInstance().exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void doOnVisiableChanged(boolean show) {
        // On hide, open panels are closed and playback is paused.
        if (!show) {
            inputBox.hidePanels();
            VideoViewManager.getInstance().pausePlayback();
        } else {
            // When the page becomes visible again, the container is attached back and playback
            // resumes through the play check (a paused video goes on from its saved position).
            // Posting the notify lets the first row rebind after layout has finished.
            if (videoContainer != null) {
                VideoViewManager.getInstance().bindVideoContainer(videoContainer);
            }
            scheduleCheckPlay();
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && adapter.getItemCount() > 0) {
                            adapter.notifyItemChanged(0);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        // Undoes the observer registration and container binding made during setup.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
    }

    /**
     * 回复评论
     */
    private void replyComment(final Article.CommentInfo comment) {
        ArticleActionHelper.showCommentActionMenu((BaseFragmentActivity) getContext(), articleKey, comment, null, new ArticleActionHelper.ActionDoneCallback() {
            @Override
            public void onDismissed() {
                // The target and keyboard are set 50 ms later rather than inside onDismissed;
                // unlike onReply, replyToUid is always 0 here.
                inputBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputBox.setReplyTarget(comment.getFromUid(), comment.getCommentId(), 0, CommentInputBox.getReplyHint(comment.getFromUid()));
                        inputBox.showKeyboard();
                    }
                }, 50);
            }
        });
    }

    /**
     * 监听动态删除
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        // Closes the page when a delete event matches the current article key.
        if (event.match(articleKey)) {
            finishSelf();
        }
    }

    public void onEventMainThread(VideoVisibilityEvent event) {
        if (event.hideInputBox) {
            // INVISIBLE keeps the box's layout space, so the list does not shift while it is
            // hidden.
            inputBox.setVisibility(View.INVISIBLE);
        } else {
            inputBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Debounces the play check: a pending run is dropped and a new one posted, so a burst of
     * scrolls or updates gives one check 100 ms after the last.
     */
    private void scheduleCheckPlay() {
        ThreadPool.removeUICallback(checkPlayRunnable);
        ThreadPool.postUIDelayed(checkPlayRunnable, 100);
    }

    /**
     * Reads the recyclerView and layoutManager fields when it runs, not when it is posted.
     */
    Runnable checkPlayRunnable = new Runnable() {
        @Override
        public void run() {
            checkCanPlay(recyclerView, layoutManager);
        }
    };

    /**
     * Picks the last fully visible NewsCommentHolder whose video container sits inside a
     * MomentVideoWidget parent. play is still called when none is found, with a null view and
     * callback, as long as the fragment is added and visible.
     */
    private void checkCanPlay(RecyclerView recyclerView, LinearLayoutManager mLinearManager) {
        // only autoplay on network type 3
        if (NetworkUtil.getNetworkType() != 3) {
            return;
        }

        // When no row is fully visible both positions are -1, the loop makes one pass, and
        // findViewByPosition(-1) finds no view.
        int posBegin = mLinearManager.findFirstCompletelyVisibleItemPosition();
        int posend = mLinearManager.findLastCompletelyVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posBegin + "  posE:" + posend);
        View mMakePlayVideoView = null;
        VideoViewManager.PlayCallback videoHolderCallBack = null;

        for (int i = posBegin; i <= posend; i++) {

            View viewItem = mLinearManager.findViewByPosition(i);
            if (viewItem != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(viewItem);
                if (viewHolder instanceof NewsCommentHolder) {
                    //检查播放的视频框是否符合条件，是否切换
                    View videoContainer = viewItem.findViewById(R.id.moment_video_container);
                    // A match needs both the container id and a MomentVideoWidget parent, and that
                    // parent supplies the play callback; later rows overwrite earlier matches.
                    if (videoContainer != null && videoContainer.getParent() instanceof MomentVideoWidget) {
                        videoHolderCallBack = ((MomentVideoWidget) videoContainer.getParent()).getCallBack();
                        mMakePlayVideoView = videoContainer;
                    }
                }
            }
        }


        // Play is only requested while the fragment is attached and shown, so a check posted just
        // before leaving does not start the video.
        if (isAdded() && isVisible()) {
            Logger.i("VideoViewManager", "checkCanPlay call play");
            VideoViewManager.getInstance()
                    .playNewsFull(mMakePlayVideoView, newsId, vid, null, videoHolderCallBack, true, false,
                            VideoViewManager.PlayFrom.DEFAULT);
        }
    }
}

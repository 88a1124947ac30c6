/*
 * Shows one moment (an article keyed by author uid and article id) with its comments, a comment
 * input box and auto-playing video, opened through start or startFromPage with the keys packed
 * into arguments. initOnActivityCreated reads those arguments, builds the adapter from the locally
 * cached ArticleDetailModel, registers a database observer on that model's id and then calls
 * refreshArticle. Network fetches run through MomentManager, while the adapter's comment list,
 * like state and clientTid are refreshed from articleObserver when the cached model changes. The
 * volatile flags isRefreshing, isLoadingComments and hasMoreComments are shared by refreshArticle,
 * loadComments and the scroll listener so that only one fetch runs at a time. Video playback is
 * delegated to the shared VideoPlayManager, which is attached on creation and when visible,
 * stopped when hidden and detached on detach.
 */
package com.tencent.cymini.social.module.moments.detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.database.moments.ArticleListModel;
import com.tencent.cymini.social.core.event.moment.DeleteMomentEvent;
import com.tencent.cymini.social.core.network.util.NetworkUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.TitleBar;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.audio.AudioPlaybackController;
import com.tencent.cymini.social.module.base.ActionReporter;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentNavigator;
import com.tencent.cymini.social.module.moments.comment.MomentCommentDetailFragment;
import com.tencent.cymini.social.module.moments.widget.CommentInputBox;
import com.tencent.cymini.social.module.moments.widget.MomentDetailOpenOptions;
import com.tencent.cymini.social.module.moments.widget.MomentVideoContainer;
import com.tencent.cymini.social.module.news.VideoPlayManager;
import com.tencent.cymini.social.module.news.VideoVisibilityEvent;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 动态详情.
 */
public class MomentDetailFragment extends TitleBarFragment {

    /**
     * Carries no data; posting it only asks a visible detail page to open its comment input box,
     * as handled by the matching onEventMainThread.
     */
    public static class MomentRefreshEvent {

    }

    /**
     * Opens the page with ActionListener.none as the source, so initOnActivityCreated skips the
     * article list lookup and passes a null list model to the adapter.
     */
    public static void start(long uid, long articleId, boolean fromComment, BaseFragmentActivity activity) {
        startFromPage(uid, articleId, fromComment, MomentDetailOpenOptions.ActionListener.none, activity);
    }

    /**
     * The source page is stored as its ordinal and turned back into the enum with fromValue when
     * the arguments are read, so both sides depend on the same ordering of ActionListener
     * constants.
     */
    public static void startFromPage(long uid, long articleId, boolean fromComment, MomentDetailOpenOptions.ActionListener fromPage, BaseFragmentActivity activity) {
        Bundle extras = new Bundle();
        extras.putLong("uid", uid);
        extras.putLong("article_id", articleId);
        extras.putBoolean("from_comment", fromComment);
        extras.putInt("from_page", fromPage.ordinal());

        activity.startFragment(new MomentDetailFragment(), extras, true, 1, true);
    }

    RecyclerView recyclerView;
    MomentDetailAdapter adapter;
    CommentInputBox commentInputBox;
    PullToRefreshRecyclerView refreshLayout;
    View inputBoxMask;
    TitleBar titleBar;

    ViewGroup videoContainer;

    long authorUid;
    long articleId;

    /**
     * Built once from authorUid and articleId in initOnActivityCreated and reused for sending,
     * liking, comment paging, the more menu and matching delete events.
     */
    Common.ArticleKey articleKey;

    /**
     * Starts from the cached model (0 when there is none) and is overwritten by articleObserver,
     * so the more menu always receives the latest value seen in the database.
     */
    long clientTid;

    boolean fromComment;

    MomentDetailOpenOptions.ActionListener fromPage;

    /**
     * Set while fetchArticleDetail is in flight; refreshArticle ignores repeat pulls and
     * loadComments refuses to start while it is true.
     */
    private volatile boolean isRefreshing = false;
    /**
     * Keeps the scroll listener and the refresh callback from starting a second comment page
     * request before the first one answers.
     */
    private volatile boolean isLoadingComments = false;
    /**
     * Starts true and is recomputed from the comment count after each refresh and from the hasMore
     * field of each comment page, stopping further paging once false.
     */
    private volatile boolean hasMoreComments = true;

    /**
     * Only inflates and wires views here; data-dependent setup waits for initOnActivityCreated,
     * where the arguments are read.
     */
    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment, null, false);

        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        inputBoxMask = view.findViewById(R.id.input_box_mask);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);

        recyclerView = refreshLayout.getRefreshableView();

        videoContainer = (ViewGroup) view.findViewById(R.id.video_content);

        // Both pull gestures and list scrolls notify VideoPlayManager, so a playing video can
        // react to its cell moving.
        refreshLayout.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int scrollState) {
                VideoPlayManager.getInstance().onListScrolled();
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                VideoPlayManager.getInstance().stop();
                refreshArticle();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                VideoPlayManager.getInstance().onListScrolled();
            }
        });

        commentInputBox = (CommentInputBox) view.findViewById(R.id.comment_input_box);

        return view;
    }

    @Override
    protected void initTitleBar() {
        titleBar.setFragment(this);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.dark);
        titleBar.setTitle("动态详情");
        titleBar.setBackground(new ColorDrawable(ResUtils.getColor(R.color.color_8)));
    }

    @Override
    protected void initOnActivityCreated(View mContentView, Bundle savedInstanceState) {
        ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();

        releaseAudio();

        // Without arguments the ids stay 0 and fromPage stays null, which the list-model lookup
        // below treats the same as none.
        Bundle extras = getArguments();
        if (extras != null) {
            authorUid = extras.getLong("uid");
            articleId = extras.getLong("article_id");
            fromComment = extras.getBoolean("from_comment");
            fromPage = MomentDetailOpenOptions.ActionListener.fromValue(extras.getInt("from_page"));
        }

        // While the input is open the mask covers the page; the first touch-down closes the input
        // and mask and consumes the event, so that tap does not reach the list underneath.
        inputBoxMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    commentInputBox.hideInput();
                    inputBoxMask.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });

        articleKey = Common.ArticleKey.newBuilder()
                .setAuthorUid(authorUid)
                .setArticleId(articleId)
                .build();

        // The cached model seeds the first render (comments, like state, clientTid) before the
        // network refresh completes.
        ArticleDetailModel localData = MomentManager.getArticleDetailById(ArticleDetailModel.makeUpId(authorUid, articleId));
        clientTid = localData != null ? localData.clientTid : 0;

        // The list row is only looked up for a known source page; its source key comes from
        // converting fromPage, so none or null yields a null list model.
        ArticleListModel listModel = ((fromPage == null || fromPage == MomentDetailOpenOptions.ActionListener.none)) ? null :
                DatabaseHelper.getArticleListDao().query(ArticleListModel.convertMomentDisplayPage2Source(
                        fromPage), authorUid, articleId);
        adapter = new MomentDetailAdapter(getContext(), authorUid, articleId, fromPage, listModel, localData != null ? localData.getCommentList() : null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Removing the item animator makes comment list replacements and notifyItemChanged calls
        // redraw in place without change animations.
        recyclerView.setItemAnimator(null);

        // The observer is limited to this article's id, so only writes for this moment reach
        // onCreateOrUpdate; it is unregistered in destroyOnDetach.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint()
                .addEqual("id", ArticleDetailModel.makeUpId(authorUid, articleId)));

        // The more button is added only for articles not flagged local, and its listener reads
        // clientTid at click time rather than now.
        if (!ArticleDetailModel.isArticalLocal(localData)) {
            ImageProp rightImage = PropFactory.createImageProp(getResources().getDrawable(R.drawable.tongyong_icon_gengduo));
            rightImage.gravity = ImageProp.Gravity.TOP_RIGHT;
            rightImage.drawableOffsetY = 10;
            rightImage.onClickListener = moreClickListener;
            titleBar.setRightImage(rightImage);
        }

        bindCommentLoadMore(localData);

        // With no cached model the input box keeps its layout visibility and its like state is
        // filled later by articleObserver.
        if (localData != null) {
            if (ArticleDetailModel.isArticalLocal(localData)) {
                commentInputBox.setVisibility(View.GONE);
            } else {
                commentInputBox.setVisibility(View.VISIBLE);
                commentInputBox.setLikeStatus(localData.isLike);
            }
        }

        commentInputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onInputVisibilityChanged(boolean visible) {
                // Closing the input resets the target to a top-level comment, so a later send does
                // not go to the comment last replied to.
                if (!visible) {
                    commentInputBox.setReplyTarget(0, 0, 0, CommentInputBox.getReplyHint(0));
                }
                inputBoxMask.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSendComment(long toUid, long fid, long toCommentUin, String content) {
                // Content is checked after filterEmptyChars, so input made only of blank
                // characters shows the empty-input toast and nothing is sent.
                String filteredComment = Utils.filterEmptyChars(content);
                if (TextUtils.isEmpty(filteredComment)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                } else {
                    // A non-zero target uid selects a reply; for example after choosing reply on a
                    // comment by uid 42, toUid is 42 and sendReplyComment is used, while the
                    // default target of 0 sends a plain comment.
                    if (toUid != 0) {
                        MomentManager.sendReplyComment(articleKey, 0L, filteredComment, toUid, fid, toCommentUin, null);
                    } else {
                        MomentManager.sendComment(articleKey, 0L, filteredComment, null);
                    }

                    ActionReporter.report(ActionReporter.ActionType.COMMENT_MOMENT);
                }
            }

            @Override
            public void onLikeClick(IResultListener<Boolean> likeListener, LottieAnimationView mLikeAnim) {

                // The animation only plays when no cached model exists or it is not yet liked, and
                // it starts before the request answers; the box's own listener gets the server
                // result.
                ArticleDetailModel localDate = MomentManager.getArticleDetailByKey(articleKey);
                if (localDate == null || !localDate.isLike) {
                    mLikeAnim.setVisibility(View.VISIBLE);
                    mLikeAnim.useHardwareAcceleration();
                    mLikeAnim.setAnimation("lottie/moments_like/ButtonAnima_Like_play.json");
                    mLikeAnim.setProgress(0);
                    mLikeAnim.setRepeatCount(0);
                    mLikeAnim.setRepeatMode(LottieDrawable.RESTART);
                    mLikeAnim.playAnimation();
                }

                // The result is forwarded to the input box's listener when one was given; with a
                // null listener the outcome is dropped here.
                MomentManager.likeArticle(articleKey, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        if (likeListener != null) {
                            likeListener.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (likeListener != null) {
                            likeListener.onError(errorCode, errorMsg);
                        }
                    }
                });

                ActionReporter.report(ActionReporter.ActionType.LIKE_MOMENT);
            }

        });
        adapter.setCommentActionListener(new MomentDetailAdapter.CommentActionListener() {

            @Override
            public void onHeaderClick(Article.CommentInfo commentInfo) {

            }

            @Override
            public void onCommentContentClick(Article.CommentInfo commentInfo) {
                replyToComment(commentInfo);
            }

            @Override
            public void onCommentLongClick(Article.CommentInfo commentInfo) {
                replyToComment(commentInfo);
            }

            @Override
            public void onSubCommentClick(Article.CommentInfo commentInfo) {
                // Sub-comments open in a separate comment detail page keyed by this article and
                // the tapped comment's id.
                if (articleKey != null && commentInfo != null) {
                    MomentCommentDetailFragment.launchWithInfo((BaseFragmentActivity) getContext(),
                            articleKey.getAuthorUid(), articleKey.getArticleId(), commentInfo.getCommentId(), commentInfo);
                }
            }

            @Override
            public void onReply(Article.CommentInfo commentInfo, Article.CommentInfo rootComment) {
                MomentNavigator.showCommentActions((BaseFragmentActivity) getContext(), articleKey, commentInfo, rootComment, new MomentNavigator.MomentActionCallback() {
                    @Override
                    public void onReply() {
                        // When the thread's root comment exists and was written by someone else,
                        // the root author's uid goes in the third slot and the hint names them;
                        // otherwise the slot is 0 and the hint names the tapped comment's author.
                        if (rootComment != null && rootComment.getFromUid() != AccountManager.getInstance().getCurrentUid()) {
                            commentInputBox.setReplyTarget(commentInfo.getFromUid(), commentInfo.getCommentId(), rootComment.getFromUid(),
                                    CommentInputBox.getReplyHint(rootComment.getFromUid()));
                        } else {
                            commentInputBox.setReplyTarget(commentInfo.getFromUid(), commentInfo.getCommentId(), 0,
                                    CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                        }
                        commentInputBox.showInput();
                    }

                    @Override
                    public void onConfirm(long confirmToken) {
                        refreshArticle();
                    }
                });

            }
        });

        // Sets the initial reply target to a top-level comment before the first refresh.
        commentInputBox.setReplyTarget(0, 0, 0, CommentInputBox.getReplyHint(0));

        refreshArticle();

        // Attaching here lets VideoPlayManager host the player in this page's video_content view.
        VideoPlayManager.getInstance().attachVideoContainer(videoContainer);

        MtaReporter.trackCustomEvent("feed_detail_expose", new Properties() {
            {
                put("articleid", articleId);
            }
        }, true);
    }


    /**
     * Runs when the cached detail row for this article is created or updated; only the first
     * element is read, and an empty or null list is ignored.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> arrayList) {
            if (arrayList != null && arrayList.size() > 0) {

                clientTid = arrayList.get(0).clientTid;

                // The adapter's comments come only from this database callback, so comment pages
                // loaded by loadComments show up when MomentManager's fetch updates this row.
                adapter.setComments(arrayList.get(0).getCommentList());
                if (commentInputBox != null) {
                    commentInputBox.setLikeStatus(arrayList.get(0).isLike);
                }

                // New content can change which video cell is on screen, so a delayed visibility
                // check is queued.
                scheduleVideoCheck();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * The local flag is read from the model passed at setup and not re-read later, so a page
     * opened on a local article never pages comments or auto-plays video from scrolling.
     */
    private void bindCommentLoadMore(final ArticleDetailModel articleDetailModel) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter != null) {
                    // The adapter receives every scroll state, including for local articles.
                    adapter.setPendingState(newState);
                }

                if (!ArticleDetailModel.isArticalLocal(articleDetailModel)) {
                    //只有非本地预览的才添加事件
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleVideoCheck();
                    }

                    // 判断是否滚动到底部
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !isRefreshing && !isLoadingComments
                            && hasMoreComments) {
                        // Paging starts when the last visible row is within the last two rows; for
                        // example with 12 items, a last visible position of 10 or 11 triggers
                        // loadComments after the last comment id.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (adapter != null && layoutManager != null && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                            loadComments(adapter.getLastCommentId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Local articles are never fetched; the pull indicator is closed right away so it does not
     * spin forever.
     */
    private void refreshArticle() {
        if (ArticleDetailModel.isArticalLocal(MomentManager.getArticleDetailById(ArticleDetailModel.makeUpId(authorUid, articleId)))) {
            //本地预览
            refreshLayout.onRefreshComplete();
            return;
        }
        // A second pull during an active fetch just closes its indicator; the pending response
        // still finishes the first one.
        if (isRefreshing) {
            refreshLayout.onRefreshComplete();
            return;
        }
        isRefreshing = true;

        MomentManager.fetchArticleDetail(Common.ArticleKey.newBuilder()
                .setAuthorUid(authorUid)
                .setArticleId(articleId).build(), new IResultListener<ArticleDetailModel>() {
            @Override
            public void onSuccess(ArticleDetailModel response) {
                // isRefreshing is cleared before calling loadComments, since loadComments returns
                // at once while it is true; hasMoreComments is also set first for the same reason.
                isRefreshing = false;

                // When the server count exceeds the embedded list, for example 25 comments with 10
                // returned, paging continues from the last comment id in that list; otherwise
                // paging is turned off.
                if (response.commentNum > response.getCommentList().size()) {
                    hasMoreComments = true;
                    loadComments(adapter.findLastCommentId(response.getCommentList()));
                } else {
                    hasMoreComments = false;
                }

                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isRefreshing = false;
                // Two error codes are handled: the first shows a toast and closes the page, the
                // second only shows a toast; any other code is silent.
                if (errorCode == 1809001) {
                    CustomToastView.showToastView("动态不存在");
                    finishSelf();
                } else if (errorCode == 1809002) {
                    CustomToastView.showToastView("动态已删除");
                }

                refreshLayout.onRefreshComplete();
                // The video check runs on error but not on success, where articleObserver triggers
                // it when the data is written.
                scheduleVideoCheck();
            }
        });
    }

    /**
     * Requests a page of 10 comments after lastCommentId unless a refresh or another page load is
     * running or no more comments are left.
     */
    private void loadComments(long lastCommentId) {
        if (isRefreshing || isLoadingComments || !hasMoreComments) {
            return;
        }

        isLoadingComments = true;

        MomentManager.fetchCommentList(articleKey, lastCommentId, 10, new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCommentListRequestBase.ResponseInfo response) {
                // A hasMore value of 0 stops paging; the comments themselves are applied to the
                // adapter by articleObserver, not here.
                hasMoreComments = response.response.getHasMore() != 0;
                isLoadingComments = false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failure keeps hasMoreComments unchanged, so the next idle scroll near the bottom
                // retries the same page.
                isLoadingComments = false;
                CustomToastView.showToastView("拉取失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd(View mContentView, Bundle savedInstanceState) {
        // Opening from a comment action shows the input only when there is no cached model or it
        // has no comments.
        if (fromComment) {
            // 进入评论
            ArticleDetailModel detailModel = MomentManager.getArticleDetailById(ArticleDetailModel.makeUpId(authorUid, articleId));
            if (detailModel == null || detailModel.commentNum == 0) {
                commentInputBox.showInput();
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back first leaves full-screen video and consumes the press; the page closes only on a
        // later press.
        if (VideoPlayManager.getInstance().isFullScreen()) {
            VideoPlayManager.getInstance().exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {
        // Becoming visible re-attaches the video container and resumes whatever target
        // VideoPlayManager was playing.
        if (visible) {
            if (videoContainer != null) {
                VideoPlayManager.getInstance().attachVideoContainer(videoContainer);
            }
            VideoPlayManager.getInstance().resume(VideoPlayManager.getInstance().currentPlayTarget, 0, false);
            if (recyclerView != null) {
                // Item 0 is rebound after the next layout pass, and only when the adapter has
                // items.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null && adapter.getItemCount() > 0) {
                            adapter.notifyItemChanged(0);
                        }
                    }
                });
            }

        } else {
            // Going hidden closes the input, stops all audio playback and push-to-talk, and stops
            // the video.
            commentInputBox.hideInput();
            releaseAudio();
            VideoPlayManager.getInstance().stop();
        }

    }

    @Override
    protected void destroyOnDetach() {
        // Removes the observer registered in initOnActivityCreated so database writes stop
        // touching this fragment's views.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        releaseAudio();
        VideoPlayManager.getInstance().detachVideoContainer(videoContainer);
    }

    /**
     * Stops the shared audio controller and, when a GME push-to-talk instance exists, its
     * recording or playback.
     */
    private void releaseAudio() {
        AudioPlaybackController.stopAll();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    @Override
    public void onAccountLogin(long previousUid) {

    }

    @Override
    public void onLogout() {

    }

    private Prop.OnClickListener moreClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent view, Object data) {
            MomentNavigator.showMoreActions((BaseFragmentActivity) getContext(), articleKey, clientTid);
        }
    };

    private void replyToComment(final Article.CommentInfo commentInfo) {
        // Only a negative comment id combined with an age under 60 seconds is ignored; for example
        // a comment with id -1 and time 1000 tapped at 1030 seconds is skipped, while the same
        // comment tapped at 1070 opens the action sheet.
        if (commentInfo.getCommentId() < 0 && System.currentTimeMillis() / 1000 - commentInfo.getTime() < 60) {
            return;
        }

        MomentNavigator.showCommentActions((BaseFragmentActivity) getContext(), articleKey, commentInfo, null, new MomentNavigator.MomentActionCallback() {
            @Override
            public void onReply() {
                // The input is shown 50 ms after the choice is made rather than immediately, and
                // the target is set just before showing it.
                commentInputBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentInputBox.setReplyTarget(commentInfo.getFromUid(), commentInfo.getCommentId(), 0,
                                CommentInputBox.getReplyHint(commentInfo.getFromUid()));
                        commentInputBox.showInput();
                    }
                }, 50);


            }

            @Override
            public void onConfirm(long confirmToken) {
                refreshArticle();
            }
        });
    }

    /**
     * Closes the page when a delete event matches this article's key.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        if (event.match(articleKey)) {
            finishSelf();
        }
    }

    /**
     * Reused on every check to receive window coordinates instead of allocating a new array per
     * cell.
     */
    private int[] videoLocation = new int[]{0, 0};

    private void playVisibleVideo(RecyclerView mRecyclerView, LinearLayoutManager layoutManager, float percent) {
        // Auto-play only runs when NetworkUtil reports type 3; any other value returns before the
        // list is scanned.
        if (NetworkUtil.getNetworkType(true) != 3) {
            return;
        }
        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);
        Message.VideoMsg item = null;
        View currentPlayView = null;
        MomentVideoContainer container = null;
        // The padding is 84 density-independent pixels; at density 2 it is 168 pixels and widens
        // the band a video may sit in and still count as visible.
        float videoPadding = 84 * VitualDom.getDensity();
        for (int i = posB; i <= posE; i++) {
            View moveView = layoutManager.findViewByPosition(i);
            if (moveView != null) {
                RecyclerView.ViewHolder vh = mRecyclerView.findContainingViewHolder(moveView);
                if (vh instanceof MomentDetailViewHolder) {
                    View resMoveView = moveView.findViewById(R.id.moment_video_container);
                    if (resMoveView != null && resMoveView.getParent() instanceof MomentVideoContainer) {
                        //有视频卡片
                        MomentVideoContainer parent = (MomentVideoContainer) resMoveView.getParent();
                        if (parent.getData() != null) {
                            final Message.VideoMsg videoMsg = parent.getData().getArticleContent().getNormalArticle().getVideoMsg();
                            resMoveView.getLocationInWindow(videoLocation);
                            // For height h and window top y, topMoveHeight > h means y exceeds the
                            // padding and bottomMoveHeight > h means y + h is below the list
                            // height plus the padding; for example with padding 168, h 400, y 200
                            // and list height 1600, the values are 432 and 1568, so the video
                            // counts as fully visible.
                            float topMoveHeight = videoLocation[1] + resMoveView.getHeight() - videoPadding;
                            float bottomMoveHeight = mRecyclerView.getHeight() + videoPadding - videoLocation[1];
                            Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + topMoveHeight + "  offsetBottom:" + bottomMoveHeight);
                            // A fully visible video wins at once and ends the scan; otherwise the
                            // first one passing the percent threshold is kept, for example with y
                            // 100 the top value is 332, below 400 but above 400 × 0.6 = 240.
                            if (topMoveHeight > resMoveView.getHeight() && bottomMoveHeight > resMoveView.getHeight()) {
                                //有一个视频块已经完全处于可见状态了
                                currentPlayView = resMoveView;
                                item = videoMsg;
                                container = parent;
                                break;
                            } else if (topMoveHeight > resMoveView.getHeight() * percent && bottomMoveHeight > resMoveView.getHeight() * percent && container == null) {
                                //找第一个
                                currentPlayView = resMoveView;
                                item = videoMsg;
                                container = parent;
                            }
                        }
                    }
                }
            }
        }

        //找到了，而且当前的Activity还是我们的，自动播放视频
        if (item != null && isAdded() && isVisible() && !ImageHelper.isLocalVideoAndFileExist(item.getVideoUrl())) {
            Logger.i("VideoViewManager", "checkCanPlay call play");

            // The article id, as a string, is passed with the video URL, and the container's
            // callback receives player events.
            VideoPlayManager.getInstance().play(currentPlayView, container.getData().getArticleKey().getArticleId() + "", VideoPlayManager.buildVideoUrl(item.getVideoUrl()),
                    null, container.getCallBack(), true, false, VideoPlayManager.PlayScene.DEFAULT);
        }
    }

    /**
     * Removing the pending task before posting collapses bursts into one run; three calls within
     * 100 ms lead to a single check 100 ms after the last.
     */
    private void scheduleVideoCheck() {
        recyclerView.removeCallbacks(checkVideoTask);
        recyclerView.postDelayed(checkVideoTask, 100);
    }

    Runnable checkVideoTask = new Runnable() {
        @Override
        public void run() {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // The threshold 0.6 is the percent used for partially visible videos in
                // playVisibleVideo; other layout managers skip the check.
                playVisibleVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
            }
        }
    };


    public void onEventMainThread(MomentRefreshEvent event) {
        // The input opens only while this page is visible, so other detail pages that receive the
        // event stay unchanged.
        if (getIsVisible()) {
            commentInputBox.showInput();
        }
    }

    public void onEventMainThread(VideoVisibilityEvent event) {
        // INVISIBLE rather than GONE keeps the input box's space in the layout while a video is
        // showing, so the list does not shift.
        if (event.showing) {
            commentInputBox.setVisibility(View.INVISIBLE);
        } else {
            commentInputBox.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Shows one moment with its comment list, a comment input box and a like action. The adapter is
 * first seeded from the locally cached article detail, and a database observer keyed on the
 * article id then keeps its comments and like state current. Pull-down and first display call
 * `loadLatestComments`, which fetches the article detail and, when more comments exist than were
 * returned, chains into `loadMoreComments`. That method fetches pages of 10, and later pages are
 * requested by a scroll listener near the list end. Three volatile flags stop a latest fetch and a
 * page fetch from overlapping, and stop paging once the server reports no more.
 */
package com.tencent.solromex.social.module.moments.detail;

import android.animation.ValueAnimator;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetCommentListRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.NotificationDialogManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.moments.ArticleActionHelper;
import com.tencent.solromex.social.module.moments.ArticleManager;
import com.tencent.solromex.social.module.moments.comment.MomentCommentDetailFragment;
import com.tencent.solromex.social.module.moments.widget.CommentInputBox;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.Common;

import java.util.ArrayList;

public class MomentDetailFragment extends TitleBarFragment {
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;
    MomentDetailAdapter adapter;
    CommentInputBox commentInputBox;
    View inputMask;

    /**
     * These identify the article and come from the "uid", "article_id" and "from_comment"
     * arguments. Without arguments both ids stay 0.
     */
    long authorUid;
    long articleId;
    boolean fromComment;
    Common.ArticleKey articleKey;

    /**
     * `isLoadingLatest` and `isLoadingMore` mark requests in flight, and `hasMoreComments` starts
     * true so the first page may load. `loadMoreComments` refuses to start while either flag is
     * set or when `hasMoreComments` is false.
     */
    private volatile boolean isLoadingLatest = false;
    private volatile boolean isLoadingMore = false;
    private volatile boolean hasMoreComments = true;

    /**
     * The bundle keys must match those read in `initOnActivityCreated`, or the fragment opens with
     * ids of 0.
     */
    public static void open(long authorUid, long articleId, boolean fromComment, BaseFragmentActivity context) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", authorUid);
        bundle.putLong("article_id", articleId);
        bundle.putBoolean("from_comment", fromComment);
        context.startFragment(new MomentDetailFragment(), bundle,
                true, 1, true);
    }

    public static void startFromPage(long uid, long articleId, boolean fromComment, MomentDisplayPage.FeedScene fromPage, BaseFragmentActivity activity) {
        Bundle extras = new Bundle();
        extras.putLong("uid", uid);
        extras.putLong("article_id", articleId);
        extras.putBoolean("from_comment", fromComment);
        // Same arguments as `open`, plus the ordinal of the feed scene under "from_page".
        extras.putInt("from_page", fromPage.ordinal());

        activity.startFragment(new MomentDetailFragment(), extras, true, 1, true);
    }

    /**
     * Registered for this article's composed id. It takes the first element of the changed list,
     * replaces the adapter's comments with its comment list and syncs the like state of the input
     * box.
     */
    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> obj) {
            adapter.setComments(obj.get(0).getCommentList());
            if (commentInputBox != null) {
                commentInputBox.setLikeStatus(obj.get(0).isLike);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Opens the article action menu for `articleKey`, which is built in `initOnActivityCreated`
     * before this button is added.
     */
    private Prop.OnClickListener moreClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            ArticleActionHelper.showArticleActionMenu((BaseFragmentActivity) getContext(), articleKey);
        }
    };

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_moment, null, false);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.listview);
        inputMask = view.findViewById(R.id.input_box_mask);
        recyclerView = refreshLayout.getRefreshableView();
        // Only the pull-down gesture does anything. Further pages are requested by the scroll
        // listener in `bindScrollLoader`, not by pull-up.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadLatestComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        commentInputBox = (CommentInputBox) view.findViewById(R.id.comment_input_box);
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("动态详情");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // Any music or voice playback stops when the detail page opens.
        stopVoicePlayback();
        Bundle bundle = getArguments();
        if (bundle != null) {
            authorUid = bundle.getLong("uid");
            articleId = bundle.getLong("article_id");
            fromComment = bundle.getBoolean("from_comment");
        }
        // The mask is shown while an input panel is open. On ACTION_DOWN it closes the panels,
        // hides itself and consumes the touch so the list beneath does not get it. Later actions
        // of the gesture are not consumed.
        inputMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    commentInputBox.hidePanels();
                    inputMask.setVisibility(View.GONE);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // The key is built before the menu, the observer, the scroll loader and the submit and
        // like handlers use it.
        articleKey = Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build();

        // 初始化本地数据
        ArticleDetailModel detailModel = ArticleManager.queryArticleDetailById(
                ArticleDetailModel.makeUpId(authorUid, articleId));

        // The adapter starts with the cached comments, or with null when nothing is cached, so the
        // list can show before the network reply.
        adapter = new MomentDetailAdapter(getContext(), authorUid, articleId, MomentDisplayPage.FeedScene.detail, null,
                detailModel != null ? detailModel.getCommentList() : null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // With no item animator, later changes such as the `notifyItemChanged(0)` call in
        // `doOnVisiableChanged` redraw without an animation.
        recyclerView.setItemAnimator(null);

        // Filters on the same composed id used for the cache lookups. It is removed in
        // `destroyOnDetach`.
        DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver,
                new ObserverConstraint().addEqual("id", ArticleDetailModel.makeUpId(authorUid, articleId)));

        // 添加更多按钮
        if (!ArticleDetailModel.isArticalLocal(detailModel)) {
            ImageProp moreIcon = PropFactory.createImageProp(getResources().getDrawable(R.drawable.gerenzhuye_icon_gengduo));
            moreIcon.gravity = ImageProp.Gravity.TOP_RIGHT;
            moreIcon.drawableOffsetY = 10;
            moreIcon.onClickListener = moreClickListener;
            getTitleBar().setRightImage(moreIcon);
        }

        bindScrollLoader(detailModel);

        // With no cached model, the input box keeps the visibility set by the layout.
        if (detailModel != null) {
            if (ArticleDetailModel.isArticalLocal(detailModel)) {
                commentInputBox.setVisibility(View.GONE);
            } else {
                commentInputBox.setVisibility(View.VISIBLE);
                commentInputBox.setLikeStatus(detailModel.isLike);
            }
        }

        commentInputBox.setOnActionListener(new CommentInputBox.OnActionListener() {
            @Override
            public void onPanelToggled(boolean isShowing) {
                // Closing the panel resets the target to uid 0, so the next submit goes through
                // the top-level comment branch of `onCommentSubmit`.
                if (!isShowing) {
                    // 每次关闭面板，重设回复目标
                    commentInputBox.setReplyTarget(0, 0, CommentInputBox.getReplyHint(0));
                }
                inputMask.setVisibility(isShowing ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCommentSubmit(long targetUid, long targetCommentId, long replyToUid, String comment) {
                // Text left empty after filtering only shows a toast, and nothing is sent.
                String c = Utils.filterEmptyChars(comment);
                if (TextUtils.isEmpty(c)) {
                    CustomToastView.showToastView(getResources().getString(R.string.empty_input_toast));
                    return;
                }
                // A positive target uid, set by `replyTo`, makes a sub-comment under
                // `targetCommentId`. A target of 0 makes a top-level comment.
                if (targetUid > 0) {
                    ArticleManager.publishSubComment(articleKey, c, targetCommentId, targetUid, 0, null);
                } else {
                    ArticleManager.publishComment(articleKey, c, null);
                }
                NotificationDialogManager.showForScene(NotificationDialogManager.NotificationScene.COMMENT_MOMENT);
            }

            @Override
            public void onLikeRequested(final IResultListener<Boolean> listener, LottieAnimationView animView) {
                // The like state is read fresh from the cache on each tap, and a missing model
                // counts as not liked. So the animation plays only when the tap is going from not
                // liked to liked.
                ArticleDetailModel detailModel = ArticleManager.queryArticleDetailByKey(articleKey);
                boolean isLike = detailModel != null ? detailModel.isLike : false;
                if (!isLike) {
                    animView.setVisibility(View.VISIBLE);
                    animView.useHardwareAcceleration();
                    animView.setAnimation("lottie/moments_like/ButtonAnima_Like_play.json");
                    animView.setProgress(0);
                    animView.setRepeatCount(0);
                    animView.setRepeatMode(ValueAnimator.RESTART);
                    animView.playAnimation();
                }
                // The outcome is only passed on to the box's listener, if one is given. The
                // notification dialog is shown straight after the request is sent, whether or not
                // it later succeeds.
                ArticleManager.toggleLike(articleKey, new IResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean likeStatus) {
                        if (listener != null) {
                            listener.onSuccess(likeStatus);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (listener != null) {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });
                NotificationDialogManager.showForScene(NotificationDialogManager.NotificationScene.LIKE_MOMENT);
            }
        });

        // A content click, a long click and a reply all go through `replyTo`. `onReply` targets
        // the top-level comment, not the sub-comment passed with it.
        adapter.setActionListener(new MomentDetailAdapter.CommentActionListener() {
            @Override
            public void onHeaderClick(Article.CommentInfo comment) {
            }

            @Override
            public void onCommentContentClick(Article.CommentInfo comment) {
                replyTo(comment);
            }

            @Override
            public void onSubCommentClick(Article.CommentInfo comment) {
                if (articleKey != null && comment != null) {
                    // Opens the comment detail page for this comment, passing both its id and the
                    // comment object.
                    MomentCommentDetailFragment.launch((BaseFragmentActivity) getContext(), articleKey.getAuthorUid(), articleKey.getArticleId(), comment.getCommentId(), comment);
                }
            }

            @Override
            public void onCommentLongClick(Article.CommentInfo comment) {
                replyTo(comment);
            }

            @Override
            public void onReply(Article.CommentInfo comment, Article.CommentInfo subComment) {
                replyTo(comment);
            }
        });

        // The input box starts out targeting a top-level comment.
        commentInputBox.setReplyTarget(0, 0, CommentInputBox.getReplyHint(0));

        loadLatestComments();
    }

    /**
     * `detailModel` is the snapshot taken at setup. The local check below uses it, not a fresh
     * cache query.
     */
    private void bindScrollLoader(final ArticleDetailModel detailModel) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (ArticleDetailModel.isArticalLocal(detailModel)) {
                    return;
                }
                // The check runs only when scrolling settles, so there is at most one trigger per
                // fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (!isLoadingLatest && !isLoadingMore && hasMoreComments) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    // Loads more once the second-to-last or last row is visible, so with 11 items
                    // the last visible index must be 9 or 10.
                    if (adapter != null && layoutManager != null && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                        // The adapter's last comment id is the cursor, so the next page starts
                        // after the last comment shown.
                        loadMoreComments(adapter.getLastCommentId());
                    }
                }
            }
        });
    }

    private void loadLatestComments() {
        // The cache is queried again on each call, so an article marked local only ends the
        // spinner and never fetches.
        ArticleDetailModel detailModel = ArticleManager.queryArticleDetailById(
                ArticleDetailModel.makeUpId(authorUid, articleId));
        if (ArticleDetailModel.isArticalLocal(detailModel)) {
            refreshLayout.onRefreshComplete();
            return;
        }
        // A repeated pull during a fetch still ends the spinner, so the refresh indicator never
        // stays stuck.
        if (isLoadingLatest) {
            refreshLayout.onRefreshComplete();
            return;
        }
        isLoadingLatest = true;
        ArticleManager.getArticleDetail(
                Common.ArticleKey.newBuilder().setAuthorUid(authorUid).setArticleId(articleId).build(),
                new IResultListener<ArticleDetailModel>() {
                    @Override
                    public void onSuccess(ArticleDetailModel articleDetailModel) {
                        // The flag must be cleared before `loadMoreComments`, which returns at
                        // once while `isLoadingLatest` is true.
                        isLoadingLatest = false;

                        // For example, a comment count of 25 with 10 comments returned sets
                        // `hasMoreComments`, takes the 10th comment's id as the cursor and fetches
                        // the next 10 after it. A count of 10 with 10 returned ends paging.
                        if (articleDetailModel.commentNum > articleDetailModel.getCommentList().size()) {
                            hasMoreComments = true;
                            // With an empty list the cursor is 0.
                            long lastCommentId = articleDetailModel.getCommentList().size() > 0 ? articleDetailModel.getCommentList().get(articleDetailModel.getCommentList().size() - 1).getCommentId() : 0;
                            loadMoreComments(lastCommentId);
                        } else {
                            hasMoreComments = false;
                        }
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        isLoadingLatest = false;
                        // Only these two codes close the fragment, each after its own toast. Any
                        // other error just ends the refresh.
                        if (errCode == 1809001) {
                            CustomToastView.showToastView("动态不存在");
                            finishSelf();
                        } else if (errCode == 1809002) {
                            CustomToastView.showToastView("动态已删除");
                            finishSelf();
                        }

                        refreshLayout.onRefreshComplete();
                    }
                });
    }

    private void loadMoreComments(long lastCommentId) {
        // This guard covers both the scroll trigger and the chained call from
        // `loadLatestComments`.
        if (isLoadingLatest || isLoadingMore || !hasMoreComments) {
            return;
        }
        isLoadingMore = true;
        // Each page asks for 10 comments after `lastCommentId`.
        ArticleManager.getCommentList(articleKey, lastCommentId, 10, new IResultListener<GetCommentListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetCommentListRequestBase.ResponseInfo responseInfo) {
                // Only the has-more flag is read from the response here. A zero value stops
                // further scroll-triggered loads.
                hasMoreComments = responseInfo.response.getHasMore() != 0;
                isLoadingMore = false;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure `hasMoreComments` stays as it was, so the next idle scroll near the
                // end tries the same page again.
                isLoadingMore = false;
                CustomToastView.showToastView("拉取失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        // The keyboard opens by itself only when the page was entered from a comment action and
        // there are no cached comments, or no cached model at all.
        if (fromComment) {
            ArticleDetailModel detailModel = ArticleManager.queryArticleDetailById(
                    ArticleDetailModel.makeUpId(authorUid, articleId));
            if (detailModel == null || detailModel.commentNum == 0) {
                commentInputBox.showKeyboard();
            }
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {
        // When hidden, panels close and audio stops. When shown again, the first adapter item is
        // rebound. The rebind is posted so it runs after the current layout pass.
        if (!isVisibleToUser) {
            commentInputBox.hidePanels();
            stopVoicePlayback();
        } else {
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
        // This pairs with the registration in `initOnActivityCreated`, so the observer stops
        // calling into this fragment's adapter after detach.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        stopVoicePlayback();
    }

    /**
     * Stops the music player and, when a GME PTT instance exists, its playback. It is called on
     * open, on hide and on detach.
     */
    private void stopVoicePlayback() {
        MusicPlayer.stop();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onRoleChanged(long newUid) {
    }

    @Override
    public void onLogout() {
    }


    /**
     * Shows the comment action menu first. When the menu is dismissed, for any reason, the reply
     * target becomes the comment's author and comment id and the keyboard opens, 50 ms after the
     * dismissal.
     */
    private void replyTo(final Article.CommentInfo comment) {
        ArticleActionHelper.showCommentActionMenu((BaseFragmentActivity) getContext(), articleKey, comment, null, new ArticleActionHelper.ActionDoneCallback() {
            @Override
            public void onDismissed() {
                commentInputBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentInputBox.setReplyTarget(comment.getFromUid(), comment.getCommentId(), CommentInputBox.getReplyHint(comment.getFromUid()));
                        commentInputBox.showKeyboard();
                    }
                }, 50);
            }
        });
    }

    /**
     * Closes this page when a delete event matches `articleKey`.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        if (event.match(articleKey)) {
            finishSelf();
        }
    }
}

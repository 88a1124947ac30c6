/*
 * Base view for one article in a moments feed. Subclasses build the layout and draw an
 * ArticleDetailModel, while this class loads the article by author and article id, keeps a
 * database observer on that article's row so that updates re-render, opens the detail page on
 * click, and collapses to 1px inside a RecyclerView when gone. Construction runs createLayout,
 * ButterKnife binding and initViews, in that order. setArticleWithList then loads, renders,
 * records a view and re-points the observer. A static tracker map marks an article as read once a
 * card view and a like-action view for it have both been reported visible and one second has
 * passed.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.MomentRecommendSortLogic;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 朋友圈基本显示模型
 */
public abstract class MomentDisplayPage extends FrameLayout implements View.OnClickListener {

    public MomentDisplayPage(Context context) {
        super(context);
        // setup runs before subclass field initializers, so a subclass field that has an
        // initializer and is assigned in createLayout would be reset once super() returns.
        setup();
    }

    /**
     * 流场景
     */
    public enum FeedScene {
        none,                   // 未指定场景
        discovery_follow,       // 发现页-关注
        discovery_recommend,    // 发现页-推荐
        detail,                 // 文章详情
        personal,               // 个人主页
        tag_group_latest,       // 标签
        tag_group_hot,          // 标签
        circle_latest,          // 圈子
        circle_hot,             // 圈子
        moments_circle,         // 圈子页
        square_fresh,           // 广场最新
        square_video,           // 广场视频
        ;
        // 从ordinal来查找对应enum类型时提供的接口
        public static FeedScene fromOrdinal(int ordinal){
            for (FeedScene value : FeedScene.values()) {
                if(value.ordinal() == ordinal){
                    return value;
                }
            }
            return none;
        }
    }

    protected FeedScene scene = FeedScene.none;
    protected FeedScene fallbackScene = FeedScene.none;
    /**
     * 设置要显示的文章（不带列表）
     */
    public void setArticle(long authorUid, long articleId, FeedScene scene){
        setArticleWithList(null, authorUid, articleId, scene, FeedScene.none);
    }

    /**
     * 创作者ID
     */
    protected long authorUid;
    /**
     * 文章ID
     */
    protected long articleId;

    /**
     * 发布跟踪的Id
     */
    protected long clientTid;

    protected String detailId;
    protected String observedId;

    @Nullable
    protected ArticleListModel articleList;
    protected boolean isLocal = false;

    /**
     * 用于推荐引擎已读事件的上报
     */
    private Common.ArticleKey articleKey;


    /**
    * @param fallbackScene 备用场景，不需要时传none
    */
    public void setArticleWithList(@Nullable ArticleListModel articleList, long authorUid, long articleId, FeedScene scene, FeedScene fallbackScene){
        this.authorUid = authorUid;
        this.articleId = articleId;
        this.scene = scene;
        // detailId combines the two ids and is the key for the local lookup, the observer
        // constraint and the exposure tracker map.
        detailId = ArticleDetailModel.makeUpId(authorUid, articleId);
        this.articleList = articleList;
        this.fallbackScene = fallbackScene;
        ArticleDetailModel articleDetail= ArticleDataManager.getArticleDetailById(detailId);
        clientTid = articleDetail != null ? articleDetail.clientTid : 0;
        isLocal = ArticleDetailModel.isArticalLocal(articleDetail);
        // articleDetail may be null when nothing is stored locally, so every renderArticle must
        // handle null (CircleMomentsWidget hides itself in that case).
        renderArticle(articleDetail, scene);
        MomentArticleViewReporter.getInstance().recordView(scene, articleDetail);
        // A recycled view with a new article gets its observer moved to the new detailId here.
        refreshObserver();
        // articleKey is built last, so getArticleKey returns null until setArticleWithList has run
        // once.
        articleKey = Common.ArticleKey.newBuilder()
                .setAuthorUid(authorUid).setArticleId(articleId).build();
    }


    protected abstract void initViews();
    protected abstract void createLayout();
    protected abstract void renderArticle(ArticleDetailModel articleDetail, FeedScene scene);

    private void setup(){
        createLayout();
        // isInEditMode is true in layout preview tools, where view binding is skipped.
        if (!isInEditMode()) {
            ButterKnife.bind(this, this);
        }

        setOnClickListener(this);
        this.initViews();
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing observedId makes the next refreshObserver, on reattach, register afresh.
        DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
        observedId = null;
    }

    private void refreshObserver(){
        // Cases: no detailId does nothing; nothing observed registers; a different observed id
        // unregisters and then registers; the same id is a no-op, so attaching and
        // setArticleWithList both calling this never registers twice.
        if (!TextUtils.isEmpty(detailId)) {
            if(!TextUtils.isEmpty(observedId)) {
                if (!observedId.equals(detailId)) {
                    DatabaseHelper.getArticleDetailDao().unregisterObserver(articleObserver);
                    DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("id", detailId));
                    observedId = detailId;
                }
            }else{
                DatabaseHelper.getArticleDetailDao().registerObserver(articleObserver, new ObserverConstraint().addEqual("id", detailId));
                observedId = detailId;
            }
        }
    }


    private IDBObserver<ArticleDetailModel> articleObserver = new IDBObserver<ArticleDetailModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleDetailModel> models) {
            // Only the first model is checked, and its id must equal the current detailId because
            // the single observer object is re-pointed as the view switches articles.
            ArticleDetailModel articleModel = models.get(0);
            if (articleModel != null && articleModel.id != null && articleModel.id.equals(detailId)) {
                // state 4: 文章已删除
                if (articleModel.state != 4) {
                    // clientTid is refreshed from the update, but isLocal keeps the value computed
                    // in setArticleWithList.
                    clientTid = articleModel.clientTid;
                    renderArticle(articleModel, scene);
                    MomentArticleViewReporter.getInstance().recordView(scene, articleModel);
                } else {
                    Logger.i("BaseMomentsWidget", "onCreateOrUpdate articleModel is deleted! skip render - " + articleModel.authorUid + "_" + articleModel.articleId + " -- " + articleModel.text);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onClick(View v) {
        if (v == this) {
            // Taps on the whole view open the detail page, except in the detail scene itself or
            // when the article is local.
            if(scene != FeedScene.detail && !isLocal){
                MomentDetailFragment.startFromPage(authorUid, articleId, false, this.scene,
                        BaseFragmentActivity.sTopActivity);
            }
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // 隐藏时高度设为1，否则自适应内容
        if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
            int lastHeight = params.height;
            if (visibility == View.GONE) {
                params.height = 1;
            } else {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            }
            if (lastHeight != params.height) {
                setLayoutParams(params);
            }
        }
    }

    public Common.ArticleKey getArticleKey(){
        return articleKey;
    }

    /**
     * Three one-way flags, each set at most once; markReaded runs when the last of them flips with
     * articleKey set, so at most once per tracker.
     */
    private static class ExposureTracker{
        private Common.ArticleKey articleKey;

        public boolean viewShown = false;
        public boolean detailShown = false;
        public boolean timerFired = false;

        public void schedule(){
            // Runs timeoutTask after 1000 ms; cancel removes it if the article leaves the visible
            // set first.
            ThreadPool.postDelayed(timeoutTask, 1000);
        }

        public void cancel(){
            ThreadPool.removeCallbacks(timeoutTask);
        }

        public Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (timerFired) {
                    return;
                }
                timerFired = true;
                notifyIfReady();
            }
        };

        public void onViewShown(){
            if (viewShown) {
                return;
            }
            viewShown = true;
            notifyIfReady();
        }

        public void onDetailShown(){
            if (detailShown) {
                return;
            }
            detailShown = true;
            notifyIfReady();
        }

        private void notifyIfReady(){
            if (articleKey == null) {
                return;
            }
            if (viewShown && detailShown && timerFired) {
                MomentRecommendSortLogic.getInstance().markReaded(articleKey);
            }
        }
    }

    /**
     * Keyed by the detailId-style id of each visible article; entries live only while that id
     * keeps appearing in setCurrentVisibleMomentsWidget calls.
     */
    private static volatile ConcurrentHashMap<String, ExposureTracker> trackers = new ConcurrentHashMap<>();

    /**
     * Takes the currently visible widgets, creates a tracker and starts its timer for each new
     * article id, marks view shown for MomentCardView and detail shown for MomentLikeActionView,
     * and then drops trackers for ids not in the list. Example: the card and like views of article
     * A are visible, so the tracker is created and both flags are set; one second later the timer
     * fires and A is marked read. If a call omits A before then, its timer is cancelled and the
     * tracker removed, so a later return starts over.
     */
    public static void setCurrentVisibleMomentsWidget(List<MomentDisplayPage> widgets){

        HashMap<String, Common.ArticleKey> current = new HashMap<>();

        for (MomentDisplayPage widget : widgets) {
            Common.ArticleKey key = widget.getArticleKey();
            String id = ArticleDetailModel.makeUpId(key.getAuthorUid(), key.getArticleId());
            ExposureTracker tracker = trackers.get(id);

            // Several widgets for the same article share one tracker; for a new id, tracker is
            // reassigned here, so the first widget's flag is still applied below.
            if (!current.containsKey(id)) {
                current.put(id, key);
                if (tracker == null) {
                    tracker = new ExposureTracker();
                    tracker.articleKey = key;
                    tracker.timerFired = false;
                    tracker.viewShown = false;
                    tracker.detailShown = false;
                    tracker.schedule();
                    trackers.put(id, tracker);
                }
            }
            if(widget instanceof MomentCardView) {
                if (tracker != null) {
                    tracker.onViewShown();
                }
            }
            if(widget instanceof MomentLikeActionView){
                if (tracker != null) {
                    tracker.onDetailShown();
                }
            }
        }

        // 清理不存在的
        for (String s: trackers.keySet()) {
            if (!current.containsKey(s)) {
                ExposureTracker tracker = trackers.get(s);
                if (tracker != null) {
                    tracker.cancel();
                    trackers.remove(s);
                }
            }
        }

    }
}

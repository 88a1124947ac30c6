package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;

/**
 * Base of the article part widgets (header, text, images, voice, time and place): the layout is
 * built once in the constructor (createLayout); bindData reads the article's cached detail and,
 * when a list adapter is given, its list entry, clears the previous content and binds the new one.
 * A tap on the widget opens the article's detail page, as MomentDisplayPage does.
 */
public abstract class MomentsContentWidget extends FrameLayout implements View.OnClickListener {

    @Nullable
    protected MomentsListAdapter adapter;
    /**
     * 创作者ID
     */
    protected long userId;
    protected long articleId;
    protected MomentDisplayPage.FeedScene feedSource = MomentDisplayPage.FeedScene.none;
    /**
     * The article's entry in the list it is shown in (recommend type and so on); null outside a
     * list.
     */
    @Nullable
    protected ArticleListModel feedInfo;

    public MomentsContentWidget(Context context) {
        super(context);
        createLayout();
        setOnClickListener(this);
    }

    public MomentsContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createLayout();
        setOnClickListener(this);
    }

    public MomentsContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createLayout();
        setOnClickListener(this);
    }

    public void bindData(@Nullable MomentsListAdapter adapter, long userId, long articleId, MomentDisplayPage.FeedScene feedSource) {
        this.adapter = adapter;
        this.userId = userId;
        this.articleId = articleId;
        this.feedSource = feedSource;
        String detailId = ArticleDetailModel.makeUpId(userId, articleId);
        feedInfo = adapter != null ? adapter.articleListModels.get(detailId) : null;
        clearContent();
        // A detail not cached yet is passed as null; the widgets then show nothing.
        bindArticle(ArticleDataManager.getArticleDetailById(detailId), feedSource);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // As MomentDisplayPage: a list row keeps its measured height when GONE, so a hidden row
        // is set 1 high and a shown one wraps its content again.
        if (getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) getLayoutParams();
            int lastHeight = params.height;
            params.height = visibility == View.GONE ? 1 : RecyclerView.LayoutParams.WRAP_CONTENT;
            if (lastHeight != params.height) {
                setLayoutParams(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing opens inside the detail scene itself.
        if (v == this && feedSource != MomentDisplayPage.FeedScene.detail && articleId != 0) {
            MomentDetailFragment.open(userId, articleId, false, BaseFragmentActivity.sTopActivity);
        }
    }

    protected abstract void createLayout();

    protected abstract void clearContent();

    protected abstract void bindArticle(@Nullable ArticleDetailModel articleDetail, MomentDisplayPage.FeedScene feedSource);
}

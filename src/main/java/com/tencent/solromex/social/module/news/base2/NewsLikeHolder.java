/*
 * Base row holder for news items that carries the like control: it owns the like icon and count
 * and plays a Lottie like animation over the icon when either is tapped. The constructor wires one
 * shared click listener to both views. Subclasses set item during their bind, so the listener
 * knows which news item was tapped. The animation view is built lazily on the first tap, reused
 * for the holder's lifetime, and paused and hidden whenever the row leaves the window.
 */
package com.tencent.solromex.social.module.news.base2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.article.ArticleNavigator;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.ui.SafeLottieAnimationView;

public class NewsLikeHolder extends BaseViewHolder<NewsListItem> {
    protected RelativeLayout rootLayout;
    protected ImageView likeImage;
    protected TextView likeCount;
    /**
     * Item from the subclass's latest bind. The like listener dereferences it, so a bind must
     * happen before any tap.
     */
    protected NewsListItem item;
    /**
     * Null until the first playLikeAnimation call creates it; reused after that.
     */
    protected SafeLottieAnimationView animationView;

    //点赞事件
    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cached article is looked up only when articleId is nonzero, keyed by the author
            // uid and article id. The animation plays when no article is found or the found one is
            // not liked, so tapping an already liked article shows none. The target is passed to
            // ArticleNavigator.cacheArticle in every case.
            ArticleNavigator.ArticleTarget target = new ArticleNavigator.ArticleTarget();
            target.newsItem = item;
            if (item.articleId != 0) {
                target.article = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(item.articleAuthorUid, item.articleId));
            }
            if (target.article == null || !target.article.isLike) {
                playLikeAnimation();
            }
            ArticleNavigator.cacheArticle(target);
        }
    };

    public NewsLikeHolder(View itemView) {
        super(itemView);
        // The item view must be a RelativeLayout, because the animation container is later added
        // to it with RelativeLayout rules. Any other root type throws ClassCastException here.
        rootLayout = (RelativeLayout) itemView;
        likeImage = (ImageView) findViewById(R.id.like_image);
        likeCount = (TextView) findViewById(R.id.like_num);
        // With clipping off, the animation can draw outside its container's bounds and into the
        // row's padding; its negative margins push it past the icon.
        rootLayout.setClipChildren(false);
        rootLayout.setClipToPadding(false);

        // One listener serves both the icon and the count, so a tap on either behaves the same.
        likeCount.setOnClickListener(likeClickListener);
        likeImage.setOnClickListener(likeClickListener);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting on detach stops a row that scrolls back in from showing a half-played like
        // effect.
        resetLikeAnimation();
    }

    protected void playLikeAnimation() {
        // Built once: a FrameLayout 50 dp wide aligned to the icon's top, bottom and left, pushed
        // outward by negative margins of 10 dp above and 11 dp below and to the left. The Lottie
        // view fills it.
        if (animationView == null) {
            animationView = new SafeLottieAnimationView(getContext());
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the animation finishes, the Lottie view is hidden and the static icon
                    // shown again. On cancel, only the icon is restored.
                    if (animationView != null) {
                        animationView.setVisibility(View.GONE);
                    }
                    if (likeImage != null) {
                        likeImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (likeImage != null) {
                        likeImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            FrameLayout animContainer = new FrameLayout(getContext());
            animContainer.setClipChildren(false);
            animContainer.setClipToPadding(false);
            // Density scales dp to pixels, and the int cast truncates toward zero. At density 2.75
            // the width is 137 px (from 137.5) and the top margin is -27 px (from -27.5).
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams((int) (50f * VitualDom.getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.ALIGN_TOP, R.id.like_image);
            containerParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.like_image);
            containerParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.like_image);
            containerParams.topMargin = (int) (-10f * VitualDom.getDensity());
            containerParams.bottomMargin = (int) (-11f * VitualDom.getDensity());
            containerParams.leftMargin = (int) (-11f * VitualDom.getDensity());


            FrameLayout.LayoutParams lavParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            animContainer.addView(animationView, lavParams);
            rootLayout.addView(animContainer, containerParams);
        }
        // An earlier animation end or reset may have hidden the view with GONE, so it is made
        // visible again here.
        if (animationView.getVisibility() != View.VISIBLE) {
            animationView.setVisibility(View.VISIBLE);
        }

        // Asset, start progress and repeat settings are set again on every call, so each tap
        // restarts from progress 0 and plays once.
        animationView.setAnimation("lottie/moments_zan/ButtonAnima_Like_play.json");
        animationView.setImageAssetsFolder("lottie/moments_zan/images");
        animationView.setProgress(0);
        animationView.setRepeatCount(0);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();
        if (likeImage != null) {
            // INVISIBLE rather than GONE keeps the icon's space in layout, so the container
            // aligned to it stays in place while the animation runs.
            likeImage.setVisibility(View.INVISIBLE);
        }
    }

    protected void resetLikeAnimation() {
        // If no tap has created the animation view yet, only the icon is made visible.
        if (animationView != null) {
            animationView.pauseAnimation();
            animationView.setVisibility(View.GONE);
        }
        if (likeImage != null) {
            likeImage.setVisibility(View.VISIBLE);
        }
    }
}

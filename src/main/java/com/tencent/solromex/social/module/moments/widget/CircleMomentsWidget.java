/*
 * Shows the name of the circle an article belongs to as a clickable label, and hides itself when
 * there is no article, no circle config, or the circle is flagged hidden. createLayout builds a
 * YogaLayout from a MomentCircleContainer while the base constructor runs. renderArticle, which
 * the base class calls, looks up the circle config by the article's circleId and either fills the
 * label or collapses the widget. The click handler uses the article kept by the last renderArticle
 * together with the base scene fields.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.sketch.genlayout.MomentCircleContainer;

import solromex.ArticleConf;

/**
 * 圈子组件
 */
public class CircleMomentsWidget extends MomentDisplayPage {

    /**
     * This field has no initializer, so the value createLayout assigns during the base constructor
     * is not overwritten afterwards.
     */
    MomentCircleContainer circleContainer;

    public CircleMomentsWidget(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        YogaLayout yogaLayout = new YogaLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yogaLayout.setLayoutParams(params);
        circleContainer = new MomentCircleContainer();
        yogaLayout.render(circleContainer.rootNode);

        circleContainer.circleView.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object data) {
                boolean shouldOpen = true;
                // A click does nothing when either the scene or the fallback scene is circle_hot
                // or circle_latest; otherwise, if an article is set, the circle detail opens for
                // its circleId.
                if(scene == FeedScene.circle_hot || scene == FeedScene.circle_latest){
                    shouldOpen = false;
                }else if(fallbackScene == FeedScene.circle_hot || fallbackScene == FeedScene.circle_latest){
                    shouldOpen = false;
                }
                if(article != null && shouldOpen) {
                    StartFragment.launchCircleDetail(article.circleId,
                            BaseFragmentActivity.sTopActivity);
                }
            }
        };
        addView(yogaLayout);
    }

    private ArticleDetailModel article;
    @Override
    protected void renderArticle(ArticleDetailModel articleDetail, FeedScene scene) {
        article = articleDetail;
        if (article != null) {
            ArticleConf.ArticleCircleConf articleCircleConf = ArticleConfigUtil.getCircle(article.circleId);
            // Only an isHide value of 0 shows the label; any other value, or a missing config,
            // falls through to the hidden branch below.
            if(articleCircleConf != null && articleCircleConf.getIsHide() == 0) {
                circleContainer.circleNameLabel.text = articleCircleConf.getCircleName();
                circleContainer.circleNameLabel.callYoga();
                circleContainer.rootNode.setVisible(true);
                circleContainer.rootNode.callYoga();
                setVisibility(View.VISIBLE);
                return;
            }
        }

        //没有数据或圈子被隐藏的时候，隐藏该组件
        circleContainer.rootNode.setVisible(false);
        circleContainer.rootNode.callYoga();
        // This goes through the base setVisibility override, which also shrinks the row to 1px
        // inside a RecyclerView.
        this.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {}
}

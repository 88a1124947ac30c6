/*
 * Shows an article's tag as a tappable label. renderArticle writes the tag's name and id into the
 * first child of tagContainer and hides every other child. The shared click listener reads the id
 * back from the tapped view and opens that tag's page.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;

public class MomentsTagAreaWidget extends MomentDisplayPage {

    @Bind(R.id.tag_container)
    LinearLayout tagContainer;

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id comes back as the Integer stored by setTag under R.id.data_tag and is unboxed
            // here.
            int tagId = (int) v.getTag(R.id.data_tag);
            MomentTagGroupFragment.launch(BaseFragmentActivity.sTopActivity, tagId);
        }
    };

    public MomentsTagAreaWidget(Context context) {
        super(context);
    }

    @Override
    protected void createLayout() {
        inflate(getContext(), R.layout.view_moments_card_tag_area, this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void renderArticle(ArticleDetailModel article, FeedScene scene) {
        // A tag id of 0 or below means no tag. Only the container is hidden, not the widget.
        if (article == null || article.tagId <= 0) {
            tagContainer.setVisibility(GONE);
        } else {
            tagContainer.setVisibility(VISIBLE);
            // Every child must be a TextView. For example, with three children and tagId 7, child
            // 0 shows the name for tag 7 and children 1 and 2 are hidden.
            for (int i = 0; i < tagContainer.getChildCount(); i++) {
                TextView textView = (TextView) tagContainer.getChildAt(i);
                if (i == 0 && article.tagId > 0) {
                    textView.setVisibility(VISIBLE);
                    textView.setText(ArticleConfigUtil.getArticleTagName(article.tagId));
                    textView.setTag(R.id.data_tag, article.tagId);
                    textView.setOnClickListener(tagClickListener);
                } else {
                    textView.setVisibility(GONE);
                }
            }
        }
    }
}

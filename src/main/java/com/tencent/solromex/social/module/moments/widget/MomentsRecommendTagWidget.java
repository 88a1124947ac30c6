/*
 * Builds a horizontally scrolling row of topic labels once, in the constructor, from the config's
 * recommended tags; unlike MomentsHotTopicAndCircleWidget it has no method to reload them. Each
 * label's click listener captures its tag and opens that tag's feed when the context is a
 * BaseFragmentActivity.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;

import solromex.ArticleConf;

import java.util.List;

/**
 * Row of the recommended topics from the config; a tap opens the topic's feed. Hidden when there
 * are none.
 */
public class MomentsRecommendTagWidget extends HorizontalScrollView {

    public MomentsRecommendTagWidget(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);

        // The config is read once here; a null list leaves the row empty and therefore hidden.
        List<ArticleConf.ArticleTagConf> tags = ArticleConfigUtil.getRecommendTags(false);
        if (tags != null) {
            // Padding is computed once for all labels: 10dp on the sides and 5dp top and bottom.
            int padding = (int) (10 * VitualDom.getDensity());
            for (final ArticleConf.ArticleTagConf tag : tags) {
                TextView tagView = new TextView(context);
                tagView.setPadding(padding, padding / 2, padding, padding / 2);
                tagView.setTextSize(13);
                tagView.setText("#" + tag.getName());
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof BaseFragmentActivity) {
                            MomentTagGroupFragment.launch((BaseFragmentActivity) getContext(), false, tag.getId());
                        }
                    }
                });
                row.addView(tagView);
            }
        }
        // Checked after the loop, so a null tag list and an empty one both end up GONE.
        setVisibility(row.getChildCount() > 0 ? VISIBLE : GONE);
    }
}

/*
 * Builds one horizontally scrolling line that holds two inner rows, topics first and circles
 * after, and fills them from the article config. loadData clears both rows before refilling, so it
 * can be called again to refresh; initView calls it once during construction. Each item is a
 * padded text view whose click listener captures its config entry and opens the topic feed or the
 * circle page when the context is a BaseFragmentActivity. The whole widget hides when neither row
 * got an item.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.circle.detail.CircleDetailFragment;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;

import solromex.ArticleConf;

import java.util.List;

/**
 * One row on the square: the recommended topics, then the recommended circles from the config.
 * A tap opens the topic's feed or the circle's page. Hidden when the config recommends neither.
 */
public class MomentsHotTopicAndCircleWidget extends LinearLayout {

    /**
     * Both rows sit side by side in the same scrolling line built by addRow, so circles follow the
     * last topic.
     */
    private LinearLayout topicRow;
    private LinearLayout circleRow;

    public MomentsHotTopicAndCircleWidget(Context context) {
        super(context);
        initView();
    }

    public MomentsHotTopicAndCircleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LinearLayout line = addRow();
        topicRow = new LinearLayout(getContext());
        circleRow = new LinearLayout(getContext());
        // The topic row is added first, so topics always sit left of circles.
        line.addView(topicRow);
        line.addView(circleRow);
        // The rows must exist before loadData runs, since it clears and fills them.
        loadData();
    }

    /**
     * Wraps a horizontal LinearLayout in a HorizontalScrollView added full width to this vertical
     * layout and returns the inner row, because the scroll view takes a single child.
     */
    private LinearLayout addRow() {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        scrollView.addView(row);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void loadData() {
        topicRow.removeAllViews();
        circleRow.removeAllViews();

        // A null list from the config skips the topics just as an empty one does.
        List<ArticleConf.ArticleTagConf> tags = ArticleConfigUtil.getRecommendTags(false);
        if (tags != null) {
            for (final ArticleConf.ArticleTagConf tag : tags) {
                // Topic names get a leading hash sign; circle names are shown as they are.
                addItem(topicRow, "#" + tag.getName(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof BaseFragmentActivity) {
                            MomentTagGroupFragment.launch((BaseFragmentActivity) getContext(), false, tag.getId());
                        }
                    }
                });
            }
        }

        List<ArticleConf.ArticleCircleConf> circles = ArticleConfigUtil.getRecommendCircles();
        if (circles != null) {
            for (final ArticleConf.ArticleCircleConf circle : circles) {
                addItem(circleRow, circle.getCircleName(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() instanceof BaseFragmentActivity) {
                            CircleDetailFragment.open(circle.getCircleId(), (BaseFragmentActivity) getContext());
                        }
                    }
                });
            }
        }

        // Decided after both rows are filled: e.g. 0 topics and 2 circles stays visible, while 0
        // and 0 hides the widget.
        setVisibility(topicRow.getChildCount() > 0 || circleRow.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private void addItem(LinearLayout row, String text, OnClickListener listener) {
        TextView itemView = new TextView(getContext());
        // Padding is 10dp on the sides and 5dp top and bottom; at density 3 that is 30px and 15px.
        int padding = (int) (10 * VitualDom.getDensity());
        itemView.setPadding(padding, padding / 2, padding, padding / 2);
        itemView.setTextSize(13);
        itemView.setText(text);
        itemView.setOnClickListener(listener);
        row.addView(itemView);
    }
}

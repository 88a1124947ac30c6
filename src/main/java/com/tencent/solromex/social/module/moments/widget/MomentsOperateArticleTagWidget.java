/*
 * Shows a promotional card for one article tag, built from an OperateArticleTagConf. The
 * constructor inflates and binds the layout and registers this widget as the listener for three
 * views. setOperateArticleTagConf stores the config and tag ids and fills the text and background.
 * Clicks then use those ids: the background opens the tag's page, the publish icon opens the
 * publish screen preset with the tag, and the close icon records the dismissal and posts it on
 * EventBus.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.event.moment.CloseOperateArticleTagEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Article;
import solromex.ArticleConf;

import de.greenrobot.event.EventBus;

public class MomentsOperateArticleTagWidget extends RelativeLayout implements View.OnClickListener {

    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.background_image)
    ImageView backgroundImageView;
    @Bind(R.id.tag_name_text)
    TextView tagNameTextView;
    @Bind(R.id.tag_desc_text)
    TextView tagDescTextView;
    @Bind(R.id.go_publish_image)
    ImageView goPublishImageView;
    @Bind(com.alterex.solromex.R.id.close_image)
    ImageView closeImageView;

    /**
     * Both ids stay 0 until setOperateArticleTagConf runs, and every click uses whatever values
     * were stored last.
     */
    private int confId;
    private int tagId;

    public MomentsOperateArticleTagWidget(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_view_operate_article_tag, this);
        ButterKnife.bind(this, this);
        backgroundImageView.setOnClickListener(this);
        goPublishImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background_image:
                MomentTagGroupFragment.launch(BaseFragmentActivity.sTopActivity, this.tagId);
                break;
            case R.id.go_publish_image:
                // Passes 0 and empty or null values for the other arguments, so the tag id and the
                // operate-topic publish path are the only inputs taken from this card.
                MomentsPublishFragment.launchWithShare(BaseFragmentActivity.sTopActivity, 0, this.tagId,
                        "", null, null,
                        Article.PublishArticlePath.kPublishArticlePathOperateTopic);
                break;
            case com.alterex.solromex.R.id.close_image:
                // Unlike the notice card's timestamp, this stores a boolean flag keyed by conf id,
                // so closing is marked per config rather than per tag.
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_close_operate_article_tag_" + confId, true);
                EventBus.getDefault().post(new CloseOperateArticleTagEvent(confId));
                break;
        }
    }

    public void setOperateArticleTagConf(ArticleConf.OperateArticleTagConf conf) {
        this.confId = conf.getId();
        this.tagId = conf.getTagId();
        // The tag name is shown with a leading "#"; for example, a tag named news shows as #news.
        tagNameTextView.setText("#" + conf.getTagName());
        tagDescTextView.setText(conf.getIntro());
        // Loaded at once with no size override, from a fixed CDN base path plus the config's image
        // name.
        GlideUtils.load("https://cdn.moments.example/business/" + conf.getBgImage())
                .into(backgroundImageView);
    }
}

/*
 * Shows a dismissible notice card built from an ArticleNoticeConf. The constructor inflates the
 * layout into the widget, binds the views and listens on the close icon. setNotice fills the text,
 * remembers the notice id and loads the background. Closing records the time for that id in user
 * preferences and posts the id on EventBus; the widget does not hide itself here.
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
import com.tencent.solromex.social.core.event.moment.CloseArticleNoticeEvent;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.ArticleConf;

import de.greenrobot.event.EventBus;

public class MomentsNoticeWidget extends RelativeLayout implements View.OnClickListener {

    @Bind(R.id.background_image)
    ImageView backgroundImageView;
    @Bind(com.alterex.solromex.R.id.close_image)
    ImageView closeImageView;
    @Bind(R.id.title)
    TextView titleView;
    @Bind(com.alterex.solromex.R.id.desc)
    TextView descView;
    @Bind(R.id.container)
    ViewGroup container;

    /**
     * Stays 0 until setNotice runs, so a close before that is recorded under id 0.
     */
    private int noticeId;

    public MomentsNoticeWidget(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_view_article_notice, this);
        // Binding must come after the inflate, because the views are looked up inside the inflated
        // layout. It must also come before the listener is set, because that step reads
        // closeImageView.
        ButterKnife.bind(this, this);
        closeImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // close_image comes from the com.alterex.solromex R class, the same class the field was bound
        // with.
        if (v.getId() == com.alterex.solromex.R.id.close_image) {
            // The key ends with the notice id, so each notice keeps its own last-close time in
            // milliseconds.
            SharePreferenceManager.getInstance().getUserSP().putLong("article_notice_click_time_" + noticeId, System.currentTimeMillis());
            EventBus.getDefault().post(new CloseArticleNoticeEvent(noticeId));
        }
    }


    public void setNotice(ArticleConf.ArticleNoticeConf notice) {
        this.noticeId = notice.getId();
        titleView.setText(notice.getTitle());
        descView.setText(notice.getText());

        // Posting defers the load, so the widget's width and height are read later rather than
        // now, when they can still be 0 before the first layout. override then sizes the image to
        // the whole widget.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                // The config's image name is appended to a fixed CDN base path.
                GlideUtils.load("https://cdn.moments.example/business/" + notice.getBgImage())
                        .override(getWidth(), getHeight())
                        .into(backgroundImageView);
            }
        });
    }
}

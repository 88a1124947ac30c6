/*
 * Shows a shared news article in chat as a fixed 235 by 110 dp card. A CommonShareView is bound to
 * the article key, wrapped in a RawComponent, and given a rounded background and a click handler
 * through the RawProp. A click opens either a video comment page or the news browser, depending on
 * the news type, and then reports a custom event with the sharer and content ids. While attached,
 * the view listens on the default EventBus for thumbnail-loaded events so it can redraw once the
 * image arrives.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.favorite.CommonShareThumbView;
import com.tencent.solromex.social.module.favorite.CommonShareView;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;

import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class NewsShareMessageView extends BaseMessageView implements ChatMessageView {

    private CommonShareView shareView;

    public NewsShareMessageView(Context context) {
        super(context);
        init();
    }

    private void init() {

        shareView = new CommonShareView(getContext());

    }


    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel userInfo) {
        // Both dimensions are EXACTLY, so the card always measures 235 × 110 dp in pixels; the
        // root below divides them back to dp.
        shareView.measure(MeasureSpec.makeMeasureSpec((int) (235 * VitualDom.getDensity()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (110 * VitualDom.getDensity()), MeasureSpec.EXACTLY));
        final Common.NewsContent newsContent = model.getMsgRecord().getContent().getNewsShareMsg().getNewsContent();
        final Common.ArticleKey articleKey = model.getMsgRecord().getContent().getNewsShareMsg().getArticleKey();

        root = RawComponent.create(0, 0, shareView.getMeasuredWidth() / VitualDom.getDensity(), shareView.getMeasuredHeight() / VitualDom.getDensity());

        RawProp rawProp = PropFactory.createRawProp(shareView);
        // The view's own background is removed and the prop draws it instead, as color_9 with a
        // corner of 10.
        shareView.setBackgroundDrawable(null);
        rawProp.backgroundCorner = 10;
        rawProp.backgroundColor = getContext().getResources().getColor(R.color.color_9);
        rawProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object nativeView) {
                Properties properties = new Properties();
                // The sharer id falls back to 0L when model is null, and the event is still
                // reported.
                properties.put("sharerid", model != null ? model.getSendUid() : 0l);
                // News type 2 opens NewsVideoCommentFragment with the video detail fields and
                // reports classtype "1" with the video content id; any other type opens the news
                // browser and reports classtype "0" with the normal detail content id.
                if (newsContent.getNewsType() == 2) {
                    // Both pages are started on BaseFragmentActivity.sTopActivity, not on this
                    // view's context.
                    NewsVideoCommentFragment.startWithFields(articleKey.getAuthorUid(), articleKey.getArticleId(), newsContent.getNewsId(),
                            newsContent.getVideoDetail().getContentId(), newsContent.getTitle(), newsContent.getThumbnail(),
                            newsContent.getVideoDetail().getVid(), newsContent.getVideoDetail().getVideoHeight(),
                            newsContent.getVideoDetail().getVideoWidth(), newsContent.getVideoDetail().getVideoAuthor(),
                            newsContent.getVideoDetail().getPublishTime(), BaseFragmentActivity.sTopActivity);
                    properties.put("classID", newsContent.getVideoDetail().getContentId());
                    properties.put("classtype", "1");
                } else {
                    StartFragment.launchNewsBrower(articleKey.getAuthorUid(), articleKey.getArticleId(), newsContent, BaseFragmentActivity.sTopActivity);
                    properties.put("classID", newsContent.getNormalDetail().getContentId());
                    properties.put("classtype", "0");
                }
                MtaReporter.trackCustomEvent("toutiao_content_share_click", properties);
            }
        };
        root.setProp(rawProp);
        // Binding happens after the prop is set up, so the card shows this message's article
        // before the root is returned.
        updateArticle(articleKey);
        return root;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
    }


    /**
     * Rebuilds the share message from the article key and binds it to the card.
     */
    public void updateArticle(Common.ArticleKey articleKey) {
        shareView.bind(ArticleShareHelper.buildCommonShareMsg(articleKey));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so only attached
        // cards receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread when a share thumbnail has loaded; redraws so the
     * loaded image can appear.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CommonShareThumbView.ThumbLoadedEvent event) {
        postInvalidate();
    }
}

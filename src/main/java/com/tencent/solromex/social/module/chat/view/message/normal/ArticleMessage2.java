/*
 * Renders a shared-article chat message as a share card measured at 235 by 110 dp and wrapped in a
 * raw virtual-DOM component with a rounded background. The card is filled from cached article
 * details when they exist, or from the article key alone when they do not. bindModel hands the
 * message's article key to an ArticleDetailWatcher, which calls onDetailChanged to rebind the
 * card. A tap opens the moment detail page and, for shared-source messages, reports a click event.
 * The view listens on the default EventBus only while attached, and any thumbnail-loaded event
 * triggers a redraw.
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
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.favorite.CommonShareThumbView;
import com.tencent.solromex.social.module.favorite.CommonShareView;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.detail2.ArticleDetailWatcher;
import com.tencent.solromex.social.module.moments.detail2.ArticleDetailListener;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;

import solromex.Common;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class ArticleMessage2 extends BaseMessageView implements ArticleDetailListener {
    /**
     * Created with this view as its listener; it receives the article key in bindModel and
     * delivers detail updates through onDetailChanged.
     */
    ArticleDetailWatcher articlePresenter;
    /**
     * One card view reused across renders; each createContentComponent call measures and rebinds
     * it.
     */
    private CommonShareView shareView;

    public ArticleMessage2(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        articlePresenter = new ArticleDetailWatcher(this);
        shareView = new CommonShareView(getContext());
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel userModel) {

        float width = 235;
        // The dp sizes are scaled to pixels for an exact measure; at density 3, 235 dp becomes 705
        // px and 110 dp becomes 330 px.
        shareView.measure(MeasureSpec.makeMeasureSpec((int) (width * VitualDom.getDensity()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (110 * VitualDom.getDensity()), MeasureSpec.EXACTLY));

        Common.ArticleKey articleKey = chatModel.getMsgRecord().getContent().getArticleMsg().getArticleKey();
        // The measured pixels are divided back by density so the component is sized in dp; for
        // example, 705 / 3 gives 235.
        root = RawComponent.create(0, 0, shareView.getMeasuredWidth() / VitualDom.getDensity(),
                shareView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp rawProp = PropFactory.createRawProp(shareView);
        // The view's own background is cleared so that the rounded corner-10 background set on
        // rawProp below is the only one drawn.
        shareView.setBackgroundDrawable(null);
        rawProp.backgroundCorner = 10;
        rawProp.backgroundColor = getContext().getResources().getColor(R.color.color_9);
        rawProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object Object) {
                // Uses the article key captured when the component was built, not one read again
                // at click time.
                MomentDetailFragment.open(articleKey.getAuthorUid(), articleKey.getArticleId(), false, BaseFragmentActivity.sTopActivity);
                // The detail is looked up again at click time and can be null; the circle and tag
                // ids are then reported as 0.
                ArticleDetailModel articleDetail = ArticleDataManager.getArticleDetailByKey(articleKey);
                // The source is read from the bound chatModel field, so only share-sourced
                // messages send the event.
                if (getArticleMsgSource() == Message.ArticleMsgSource.kArticleMsgSourceShare) {
                    MtaReporter.trackCustomEvent("viewfeed_details_share_click", new Properties() {
                        {
                            put("articleid", articleKey.getArticleId());
                            put("articleAuthorId", articleKey.getAuthorUid());
                            put("circleid", articleDetail != null ? articleDetail.circleId : 0);
                            put("tagid", articleDetail != null ? articleDetail.tagId : 0);
                            put("sharerid", chatModel != null ? chatModel.getSendUid() : 0L);
                        }
                    });
                }
            }
        };
        root.setProp(rawProp);

        // With no cached detail, the card is built from the key alone and is rebound later through
        // onDetailChanged once the watcher reports a detail.
        ArticleDetailModel articleDetail = ArticleDataManager.getArticleDetailByKey(articleKey);
        if (articleDetail != null) {
            bindArticle(articleDetail);
        } else {
            shareView.bind(ArticleShareHelper.buildCommonShareMsg(articleKey));
        }

        return root;
    }

    private void bindArticle(ArticleDetailModel articleDetail) {
        // The share message is rebuilt from the detail's own key, whether it comes from the cache
        // or from the watcher.
        shareView.bind(ArticleShareHelper.buildCommonShareMsg(articleDetail.getArticleKey()));
    }

    private Message.ArticleMsgSource getArticleMsgSource() {
        return chatModel.getMsgRecord().getContent().getArticleMsg().getArticleMsgSource();
    }

    @Override
    public void bindModel(BaseChatModel chatModel) {
        // The base binding runs before the watcher is pointed at the new message's key.
        super.bindModel(chatModel);
        Common.ArticleKey articleKey = chatModel.getMsgRecord().getContent().getArticleMsg().getArticleKey();

        articlePresenter.setArticleKey(articleKey);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Long press offers forward and delete.
        return new MessageOperation[] {MessageOperation.FORWARD, MessageOperation.DELETE};
    }

    @Override
    public void onDetailChanged(ArticleDetailModel detailModel) {
        bindArticle(detailModel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with window attachment, so events reach the view only while it is
        // on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps the bus from holding detached message views.
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread for every thumbnail load, whichever card it belongs
     * to, and the handler simply redraws.
     */
    public void onEventMainThread(CommonShareThumbView.ThumbLoadedEvent event) {
        postInvalidate();
    }

    /**
     * Long press is switched on for article cards.
     */
    protected boolean isLongPressEnabled() {
        return true;
    }
}

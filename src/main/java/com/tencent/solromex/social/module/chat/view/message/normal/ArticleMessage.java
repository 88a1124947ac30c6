/*
 * Shows a chat message that points to a moments article, using a layout that is inflated
 * off-screen and wrapped in a raw virtual-DOM component. The constructor inflates the layout and
 * binds articleArea. bindModel gives the message's article key to an ArticleDetailWatcher that was
 * built with this view as its listener. createContentComponent sets margins, measures the layout,
 * attaches a click handler that opens the article detail, and fills the layout from the cached
 * article detail through bindSourceText. onDetailChanged runs bindSourceText again, so the same
 * layout is refilled whenever the watcher reports a detail, and the static fillArticleViews picks
 * one display mode per detail.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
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
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.detail2.ArticleDetailListener;
import com.tencent.solromex.social.module.moments.detail2.ArticleDetailWatcher;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Article;
import solromex.Common;
import solromex.Message;

import java.util.Properties;

public class ArticleMessage extends BaseMessageView implements ArticleDetailListener{

    /**
     * Bound by ButterKnife from contentView in initViews. createContentComponent casts its layout
     * params to RelativeLayout.LayoutParams, so its parent in view_chat_article must be a
     * RelativeLayout.
     */
    @Bind(R.id.article_area)
    View          articleArea;
    /**
     * Created in initViews with this view as its ArticleDetailListener; bindModel hands it the
     * article key of each newly bound message.
     */
    ArticleDetailWatcher articlePresenter;

    /**
     * Inflated with no parent, so it never joins the view hierarchy; it is measured by hand and
     * wrapped in a RawProp instead.
     */
    private View contentView;

    private Paint paint=new Paint();
    public ArticleMessage(Context context) {
        super(context);
        initViews();
    }

    /**
     * contentView must be inflated before ButterKnife.bind, because bind looks articleArea up
     * inside it.
     */
    private void initViews(){
        articlePresenter=new ArticleDetailWatcher(this);
        contentView = inflateView(getContext());
        ButterKnife.bind(this,contentView);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel chatModel, AllUserInfoModel toUser) {

        // 分享来源的链接 没有间隔
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) articleArea.getLayoutParams();
        // isShareSource reads the inherited chatModel field, not the parameter, so a model must
        // already be bound. Other sources get 15 dp on each side, truncated to whole pixels: at
        // density 2.75 that is 41.25, stored as 41 px.
        if (isShareSource()) {
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.rightMargin = (int) (VitualDom.getDensity() * 15F);
            layoutParams.leftMargin = (int) (VitualDom.getDensity() * 15F);
        }
        articleArea.setLayoutParams(layoutParams);


        // Margins are set first so that this measurement includes them. Width is unspecified, so
        // the layout takes its natural width, and height is exactly 115 dp (345 px at density 3).
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec((int) (115*VitualDom.getDensity()), View.MeasureSpec.EXACTLY));
        // Read from the chatModel parameter and captured by the click handler, so a click uses the
        // key of the message this component was built for.
        final Common.ArticleKey articleKey = chatModel.getMsgRecord().getContent().getArticleMsg().getArticleKey();
        // Converts the measured pixels back to dp for the component: 345 px at density 3 gives
        // 115.
        root= RawComponent.create(0,0, (float) contentView.getMeasuredWidth()/VitualDom.getDensity(), (float) contentView.getMeasuredHeight()/VitualDom.getDensity());
        RawProp rawProp= PropFactory.createRawProp(contentView);
        // Each click opens the article detail page on the current top activity; an analytics event
        // is sent only for share-source messages.
        rawProp.onClickListener=new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object flashSubContent) {
                MomentDetailFragment.open(articleKey.getAuthorUid(), articleKey.getArticleId(), false, BaseFragmentActivity.sTopActivity);
                // Looked up again at click time, so the event uses whatever detail is cached then;
                // a null detail reports 0 for both circleid and tagid.
                ArticleDetailModel detail = ArticleDataManager.getArticleDetailByKey(articleKey);
                // The source check reads the chatModel field at click time, while sharerid comes
                // from the captured parameter.
                if (getArticleMsgSource() == Message.ArticleMsgSource.kArticleMsgSourceShare) {
                    MtaReporter.trackCustomEvent("viewfeed_details_share_click", new Properties() {
                        {
                            put("articleid", articleKey.getArticleId());
                            put("articleAuthorId", articleKey.getAuthorUid());
                            put("circleid", detail != null ? detail.circleId : 0);
                            put("tagid", detail != null ? detail.tagId : 0);
                            put("sharerid", chatModel != null ? chatModel.getSendUid() : 0L);
                        }
                    });
                }
            }
        };
        root.setProp(rawProp);

        // Null when no detail is cached yet, in which case fillArticleViews shows the loading
        // state.
        ArticleDetailModel detail = ArticleDataManager.getArticleDetailByKey(articleKey);
        bindSourceText(detail);


        return root;
    }

    /**
     * Chooses the label from the message source and refills contentView, passing this view as the
     * layout to redraw once a picture has loaded.
     */
    private void bindSourceText(ArticleDetailModel detail) {
        String fromText = "";
        if (getArticleMsgSource() == Message.ArticleMsgSource.kArticleMsgSourceShare) {
            fromText = "「来自动态分享」";
        } else {
            fromText = "「来自动态私聊」";
        }

        fillArticleViews(getContext(), this, contentView, fromText, detail);
    }

    private Message.ArticleMsgSource getArticleMsgSource() {
        return chatModel.getMsgRecord().getContent().getArticleMsg().getArticleMsgSource();
    }

    protected boolean isShareSource() {
        return getArticleMsgSource() == Message.ArticleMsgSource.kArticleMsgSourceShare;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        Common.ArticleKey articleKey = model.getMsgRecord().getContent().getArticleMsg().getArticleKey();
        articlePresenter.setArticleKey(articleKey);
    }

    /**
     * With a null root the returned view is detached, and the layout_ attributes of its root
     * element are not applied.
     */
    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_chat_article, null);
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        // Builds a new array on each call, with forward and delete as the long-press options.
        return new MessageOperation[]{MessageOperation.FORWARD, MessageOperation.DELETE};
    }

    /**
     * Each branch below sets the visibility of every sub-view it touches, because the same views
     * are refilled for different details and an untouched view keeps its previous state. layout
     * may be null, in which case a loaded picture triggers no redraw.
     */
    public static void fillArticleViews(Context context, final FlashLayout layout, View articleView, String fromText, ArticleDetailModel detail) {
        View articleArea = articleView.findViewById(R.id.article_area);
        TextView articleText = (TextView) articleView.findViewById(R.id.article_content_text);
        ImageView articleImage = (ImageView) articleView.findViewById(R.id.article_image);
        ImageView videoIcon = (ImageView) articleView.findViewById(R.id.article_video_icon);
        ImageView articleImageSub = (ImageView) articleView.findViewById(R.id.article_image_sub);
        TextView  musicText = (TextView) articleView.findViewById(R.id.article_music_time);
        TextView fromTextView = (TextView) articleView.findViewById(R.id.from_text);
        ImageView linkBgView = (ImageView) articleView.findViewById(R.id.link_bg_view);
        ImageView linkImageView = (ImageView) articleView.findViewById(R.id.link_image);

        fromTextView.setText(fromText);

        if (detail != null) {
            // A state of 4 selects the fixed deleted text with the empty-image background; any
            // other state renders the article content.
            boolean isResinDeleted = detail.state == 4;
            if (isResinDeleted) {
                articleText.setText("动态已被删除");
                articleText.setVisibility(View.VISIBLE);
                articleImageSub.setVisibility(View.GONE);
                musicText.setVisibility(View.GONE);
                videoIcon.setVisibility(View.GONE);
                articleImage.setVisibility(View.VISIBLE);
                linkBgView.setVisibility(View.GONE);
                linkImageView.setVisibility(View.GONE);
                articleImage.setBackgroundResource(R.drawable.bg_article_message_empty_image);
                ImageLoadManager.getInstance().loadImage(articleImage, "", R.drawable.transparent_total, R.drawable.transparent_total);
            } else {
                // Removes the empty-image background that the deleted or loading state may have
                // left on this view.
                articleImage.setBackgroundResource(R.drawable.transparent_total);
                String text = detail.text;

                // Branches are tried in order and the first match wins. An article with pictures
                // therefore shows its first picture even if it also has music or audio, which then
                // only adds a badge.
                if (detail.getArticleContent() != null && detail.getArticleContent().getNormalArticle().getPicListCount() > 0) {
                    articleImage.setVisibility(View.VISIBLE);
                    articleText.setVisibility(View.GONE);
                    musicText.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    linkBgView.setVisibility(View.GONE);
                    linkImageView.setVisibility(View.GONE);
                    Article.ArticlePic pic = detail.getArticleContent().getNormalArticle().getPicList(0);
                    // Ratio of the long edge to the short edge. 300×1200 gives 4.0, which is over
                    // 3, so ConfigUtil supplies a size for that ratio; 800×600 gives 1.33 and uses
                    // the default size. One zero edge gives Infinity and takes the sized path, and
                    // two zero edges give NaN and take the default.
                    int minEdge = Math.min(pic.getImgHeight(), pic.getImgWidth());
                    int maxEdge = Math.max(pic.getImgHeight(), pic.getImgWidth());
                    float ratio = (float) maxEdge * 1.0f / (float) minEdge;
                    // 临界很长很窄的图，特殊处理
                    String originPicUrl = pic.getImgUrl();
                    String loadImageUrl = originPicUrl;
                    if (ratio > 3){
                        loadImageUrl = ImageCommonUtil.getImageUrlForFeeds(originPicUrl, ConfigUtil.getArticleImageSize(ratio));
                    }else{
                        loadImageUrl = ImageCommonUtil.getImageUrlForFeedsDefaultSize(originPicUrl);
                    }
                    // RGB_565 uses half the memory per pixel of ARGB_8888 and has no alpha. A
                    // successful load asks the layout to redraw 100 ms later, and a failure does
                    // nothing.
                    ImageLoadManager.getInstance().loadImage(articleImage, loadImageUrl, R.drawable.transparent_total, R.drawable.transparent_total, Bitmap.Config.RGB_565, new ImageLoadManager.ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess() {
                            if (layout != null) {
                                layout.postInvalidateDelayed(100);
                            }
                        }

                        @Override
                        public void onLoadFail() {

                        }
                    });
                    // Badge over the first picture. Music is checked before audio, so a detail
                    // that has both gets the music badge.
                    if (ArticleShareHelper.hasMusicContent(detail)) {
                        articleImageSub.setBackgroundResource(R.drawable.moments_publish_media_bg_music_without_top_coener);
                        articleImageSub.setImageResource(R.drawable.dongtai_icon_shengbo2);
                        articleImageSub.setVisibility(View.VISIBLE);
                    } else if (ArticleShareHelper.hasAudioContent(detail)) {
                        articleImageSub.setImageResource(R.drawable.dongtai_icon_shengbo2);
                        articleImageSub.setBackgroundResource(R.drawable.moments_publish_media_bg_audio_without_top_conner);
                        articleImageSub.setVisibility(View.VISIBLE);
                    } else {
                        articleImageSub.setVisibility(View.GONE);
                    }
                } else if (ArticleShareHelper.hasMusicContent(detail)) {
                    // Divides the duration by 1000 and rounds up: 61500 gives 61.5 and shows 62s,
                    // while exactly 60000 shows 60s.
                    int musicDuration = (int) Math.ceil(detail.getArticleContent().getNormalArticle().getMusicSliceMsg().getDuration() / 1000f);
                    articleImage.setVisibility(View.VISIBLE);
                    articleText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    musicText.setVisibility(View.VISIBLE);
                    linkBgView.setVisibility(View.GONE);
                    linkImageView.setVisibility(View.GONE);
                    musicText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                    FontUtils.setText(BaseAppLike.getGlobalContext(), musicText, musicDuration + "s");
                    articleImage.setImageResource(R.drawable.moments_item_media_bg_music);
                } else if (ArticleShareHelper.hasAudioContent(detail)) {
                    // The stored seconds are shown as they are, with no rounding.
                    int audioDuration = detail.getArticleContent().getNormalArticle().getAudioMsg().getSeconds();
                    articleImage.setVisibility(View.VISIBLE);
                    articleText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.GONE);
                    musicText.setVisibility(View.VISIBLE);
                    linkBgView.setVisibility(View.GONE);
                    linkImageView.setVisibility(View.GONE);
                    musicText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dongtai_icon_shengbo, 0, 0, 0);
                    FontUtils.setText(BaseAppLike.getGlobalContext(), musicText, audioDuration + "s");
                    articleImage.setImageResource(R.drawable.moments_publish_media_bg_audio);
                } else if (ArticleShareHelper.hasVideoContent(detail)) { // 视频贴
                    videoIcon.setVisibility(View.VISIBLE);
                    articleImage.setVisibility(View.VISIBLE);
                    articleText.setVisibility(View.GONE);
                    musicText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    linkBgView.setVisibility(View.GONE);
                    linkImageView.setVisibility(View.GONE);
                    String videoCoverUrl = detail.getArticleContent().getNormalArticle().getVideoMsg().getCoverUrl();
                    ImageLoadManager.getInstance().loadImage(articleImage, ImageCommonUtil.getImageUrlForFeedsDefaultSize(videoCoverUrl));
                } else if (ArticleShareHelper.hasWebpageContent(detail)) {
                    videoIcon.setVisibility(View.GONE);
                    articleImage.setVisibility(View.GONE);
                    articleText.setVisibility(View.VISIBLE);
                    musicText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    linkBgView.setVisibility(View.GONE);
                    linkImageView.setVisibility(View.VISIBLE);
                    // A webpage share shows the page title in place of the article text, beside
                    // the link icon and without the link background.
                    text = detail.getArticleContent().getNormalArticle().getWebpageShareMsg().getTitle();
                } else if (ArticleShareHelper.hasNormalNewsShare(detail)) {
                    videoIcon.setVisibility(View.GONE);
                    articleImage.setVisibility(View.VISIBLE);
                    articleText.setVisibility(View.GONE);
                    musicText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    linkBgView.setVisibility(View.VISIBLE);
                    linkImageView.setVisibility(View.VISIBLE);
                    // The news thumbnail URL is loaded as it is, unlike pictures and video covers,
                    // which go through ImageCommonUtil sizing.
                    String coverUrl = detail.getArticleContent().getNormalArticle().getNewsShareMsg().getNewsContent().getThumbnail();
                    ImageLoadManager.getInstance().loadImage(articleImage, coverUrl);
                } else if (ArticleShareHelper.hasVideoNewsShare(detail)) {
                    // Same as a normal news share, with the video icon added on top.
                    videoIcon.setVisibility(View.VISIBLE);
                    articleImage.setVisibility(View.VISIBLE);
                    articleText.setVisibility(View.GONE);
                    musicText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    linkBgView.setVisibility(View.VISIBLE);
                    linkImageView.setVisibility(View.VISIBLE);
                    String coverUrl = detail.getArticleContent().getNormalArticle().getNewsShareMsg().getNewsContent().getThumbnail();
                    ImageLoadManager.getInstance().loadImage(articleImage, coverUrl);
                } else {
                    // No media matched, so only the article text is shown.
                    articleText.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.GONE);
                    musicText.setVisibility(View.GONE);
                    articleImageSub.setVisibility(View.GONE);
                    articleImage.setVisibility(View.GONE);
                    linkBgView.setVisibility(View.GONE);
                    linkImageView.setVisibility(View.GONE);
                }
                // Runs in every non-deleted branch, even where articleText is hidden; emoji spans
                // are sized to the view's current text size.
                articleText.setText(EmojiCache.buildEmojiSpannable(articleText, text, (int) articleText.getTextSize()));
                // articleArea is made visible only here; the deleted and loading states leave its
                // visibility as it was.
                articleArea.setVisibility(View.VISIBLE);
            }
        } else {
            // detail is null, so the loading state is shown with the same empty-image background
            // as the deleted state.
            videoIcon.setVisibility(View.GONE);
            articleImageSub.setVisibility(View.GONE);
            musicText.setVisibility(View.GONE);
            // No detail yet. The placeholder text is set and the text view is made visible.
            articleText.setText("动态加载中...");
            articleText.setVisibility(View.VISIBLE);
            articleImage.setVisibility(View.VISIBLE);
            linkBgView.setVisibility(View.GONE);
            linkImageView.setVisibility(View.GONE);
            articleImage.setBackgroundResource(R.drawable.bg_article_message_empty_image);
            ImageLoadManager.getInstance().loadImage(articleImage, "", R.drawable.transparent_total, R.drawable.transparent_total);
        }
    }

    @Override
    public void onDetailChanged(ArticleDetailModel detail) {
        // The watcher calls this through ArticleDetailListener; it refills the existing
        // contentView in place rather than building a new component.
        bindSourceText(detail);
    }

    /**
     * Article messages add no bottom margin.
     */
    @Override
    protected float getBottomMarginDp(){
        return 0;
    }
}

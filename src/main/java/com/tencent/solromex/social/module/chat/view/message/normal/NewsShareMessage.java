/*
 * Shows a shared news article or video as a tappable chat card. The constructor inflates the card
 * layout once. createContentComponent fills it through bindNews, measures it and wraps it as a
 * RawComponent. The component's click handler opens the matching reader and reports the tap.
 * inflateView and bindNews are static and locate views by id, so they work on any copy of the
 * layout, not only this message's.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.tencent.solromex.social.module.share.CommonShareDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;

import java.util.Properties;

public class NewsShareMessage extends BaseMessageView implements ChatMessageView {

    @Bind(R.id.video_flag_image)
    ImageView videoFlagImageView;

    @Bind(R.id.thumb_image)
    RoundedImageView thumbImageView;

    @Bind(R.id.title_text)
    TextView titleTextView;

    private View rootView;

    public NewsShareMessage(Context context) {
        super(context);

        // Inflating here keeps one rootView per message view; each createContentComponent call
        // rebinds and remeasures that same view.
        initView();

    }

    private void initView() {
        this.rootView = inflateView(getContext());
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected ViewComponent createContentComponent(final BaseChatModel model, AllUserInfoModel otherInfo) {
        final Common.NewsContent newsContent = model.getMsgRecord().getContent().getNewsShareMsg().getNewsContent();
        final Common.ArticleKey articleKey = model.getMsgRecord().getContent().getNewsShareMsg().getArticleKey();
        bindNews(getContext(), rootView, newsContent);
        // Width is fixed at 270 dp while height is unconstrained, so the card grows with the
        // title. The measured pixels are divided by density to give dp; for example, 540 px at
        // density 2 becomes 270.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 270), View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.root = RawComponent.create(0, 0, rootView.getMeasuredWidth() / VitualDom.getDensity(),
                rootView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(rootView);

        prop.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object param) {
                Properties properties = new Properties();
                properties.put("sharerid", model != null ? model.getSendUid() : 0L);
                // News type 2 takes the video path: it opens the comment page with the video
                // details and tags the report with classtype 1 and the video content id. Any other
                // type opens the news browser and reports classtype 0 with the normal content id.
                // Both paths open on BaseFragmentActivity.sTopActivity.
                if (newsContent.getNewsType() == 2) {
                    NewsVideoCommentFragment.startWithFields(articleKey.getAuthorUid(), articleKey.getArticleId(), newsContent.getNewsId(),
                            newsContent.getVideoDetail().getContentId(), newsContent.getTitle(), newsContent.getThumbnail(),
                            newsContent.getVideoDetail().getVid(), newsContent.getVideoDetail().getVideoHeight(),
                            newsContent.getVideoDetail().getVideoWidth(), newsContent.getVideoDetail().getVideoAuthor(),
                            newsContent.getVideoDetail().getPublishTime(), BaseFragmentActivity.sTopActivity);
                    properties.put("classID", newsContent.getVideoDetail().getContentId());
                    properties.put("classtype", "1");
                } else {
                    StartFragment.launchNewsBrower(articleKey.getAuthorUid(), articleKey.getArticleId(), newsContent,
                            BaseFragmentActivity.sTopActivity);
                    properties.put("classID", newsContent.getNormalDetail().getContentId());
                    properties.put("classtype", "0");
                }
                // Fires after navigation has started, with the sharerid, classID and classtype
                // collected above.
                MtaReporter.trackCustomEvent("toutiao_content_share_click", properties);
            }
        };
        // The prop carries the inflated view and its click handler into the component.
        root.setProp(prop);
        return root;
    }

    @Override
    protected BaseMessageView.MessageOperation[] getLongOperOptions() {
        // Long-press allows forwarding as well as deletion.
        return new BaseMessageView.MessageOperation[]{BaseMessageView.MessageOperation.FORWARD, BaseMessageView.MessageOperation.DELETE};
    }

    public static View inflateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_chat_news_share, null);
        return rootView;
    }

    /**
     * Fills the thumbnail, video badge and title. A null newsContent shows the share dialog's
     * default icon, hides the badge and shows fixed placeholder text.
     */
    public static void bindNews(Context context, View rootView, Common.NewsContent newsContent) {
        RoundedImageView thumbImageView = (RoundedImageView) rootView.findViewById(R.id.thumb_image);
        ImageView videoFlagImageView = (ImageView) rootView.findViewById(R.id.video_flag_image);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.title_text);
        if (newsContent != null) {
            GlideUtils.load(newsContent.getThumbnail()).into(thumbImageView);
            // Only type 2 shows the video badge, matching the video path in the click handler.
            if (newsContent.getNewsType() == 2) {
                videoFlagImageView.setVisibility(View.VISIBLE);
            } else {
                videoFlagImageView.setVisibility(View.GONE);
            }
            titleTextView.setText(newsContent.getTitle());
        } else {
            GlideUtils.load(CommonShareDialog.DEFAULT_ICON_URL).into(thumbImageView);
            videoFlagImageView.setVisibility(View.GONE);
            titleTextView.setText("加载中...");
        }
    }

}

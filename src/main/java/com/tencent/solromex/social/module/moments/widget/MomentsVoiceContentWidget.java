/*
 * Shows a voice post as an optional first picture above one of two voice player views, or hides
 * itself for other posts. The constructors call initViews to build all views, so createLayout is
 * left empty. bindArticle first passes the scene's ordinal to both voice views, then chooses the
 * self or other view using MomentsArticleFilter. Tapping the picture looks the post up again,
 * opens the image viewer from the picture's on-screen rectangle, and stops the visible voice view
 * 300 ms later.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.moments.MomentsArticleFilter;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.sketch.genlayout.MomentCardSingleImage;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.imageviewer.ImageViewerActivity;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Article;

import java.util.ArrayList;
import java.util.List;

public class MomentsVoiceContentWidget extends MomentsContentWidget {

    /**
     * The limits are equal, so bindImage ends at 200 by 200 whatever the picture's width and
     * height are.
     */
    private static float maxImageSize = 200.0F;
    private static float minImageSize = 200.0F;


    private com.tencent.solromex.social.module.moments.widget.voice.SelfVoiceView selfVoiceView;
    private com.tencent.solromex.social.module.moments.widget.voice.OtherVoiceView otherVoiceView;
    private MomentCardSingleImage imageCard;
    private YogaLayout imageLayout;

    public MomentsVoiceContentWidget(Context context) {
        super(context);
        initViews();
    }

    public MomentsVoiceContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MomentsVoiceContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The scene value is passed to both voice views; bindArticle passes the FeedScene ordinal, so
     * reordering FeedScene changes what the views receive.
     */
    public void setPlaySence(int sence){
        // Both views are set, whichever one bindArticle later shows.
        if (selfVoiceView != null) {
            selfVoiceView.setStatus(sence);
        }
        if (otherVoiceView != null){
            otherVoiceView.setStatus(sence);
        }
    }

    private void initViews() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        layout.setOrientation(LinearLayout.VERTICAL);

        imageLayout = new YogaLayout(getContext());
        selfVoiceView = new com.tencent.solromex.social.module.moments.widget.voice.SelfVoiceView(getContext());

        // The sizes are in dp scaled by density: 200×40 with a 17 left margin. At density 3 that
        // is 600×120 px with a 51 px margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (VitualDom.getDensity() * 200), (int) (VitualDom.getDensity() * 40));
        layoutParams.leftMargin = (int) (VitualDom.getDensity() * 17);
        selfVoiceView.setLayoutParams(layoutParams);
        otherVoiceView = new com.tencent.solromex.social.module.moments.widget.voice.OtherVoiceView(getContext());

        LinearLayout.LayoutParams otherLP = new LinearLayout.LayoutParams((int) (VitualDom.getDensity() * 200), (int) (VitualDom.getDensity() * 40));
        otherLP.leftMargin = (int) (VitualDom.getDensity() * 17);
        otherVoiceView.setLayoutParams(otherLP);

        // The picture area is full width and has a fixed height of 200 dp.
        imageLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (VitualDom.getDensity() * 200)));
        imageCard = new MomentCardSingleImage();
        imageCard.imageView.roundCorner = 5.0F;
        // Radius 5 on only the first two of the four corner flags.
        imageCard.imageView.roundCornerSpec = new boolean[]{true, true, false, false};

        imageCard.imageView.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode view, Object userData) {
                // The article is looked up again by userId and articleId at tap time, not
                // taken from bind.
                ArticleDetailModel articleModel = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(userId, articleId));
                if (articleModel != null && articleModel.getArticleContent() != null && articleModel.getArticleContent().getNormalArticle().getPicListCount() >= 0) {
                    // Only the first picture is used. Its screen rectangle is the layout's screen
                    // position plus the node's dp offset in the root, times density. Example:
                    // layout at (0, 500), node at (10, 0) dp, density 2 gives left 20 and top 500.
                    Article.ArticlePic articlePic = articleModel.getArticleContent().getNormalArticle().getPicList(0);
                    int[] location = new int[2];
                    imageLayout.getLocationOnScreen(location);

                    ArrayList<ImageDataBean> imageDataBeans = new ArrayList<>();
                    ImageDataBean imageDataBean = new ImageDataBean();
                    // The preview uses the same 512 variant as the thumbnail from bindImage; the
                    // full image uses 0.
                    imageDataBean.setPreviewUrl(ImageCommonUtil.getImageUrlForFeeds(articlePic.getImgUrl(), 512));
                    imageDataBean.setUrl(ImageCommonUtil.getImageUrlForFeeds(articlePic.getImgUrl(), 0));
                    imageDataBeans.add(imageDataBean);

                    ViewNode.Location loc = imageCard.imageView.getLocationInRootNode();

                    int left = (int) (location[0] + loc.x * VitualDom.getDensity());
                    int top = (int) (location[1] + loc.y * VitualDom.getDensity());
                    ImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, 0, R.drawable.transparent, imageDataBeans, left, top, (int) (imageCard.imageView.getLayoutWidth() * VitualDom.getDensity()), (int) (imageCard.imageView.getLayoutHeight() * VitualDom.getDensity()), "");

                    // Runs after 300 ms on the UI thread. The self view is checked first, so at
                    // most one view is stopped.
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (selfVoiceView != null && selfVoiceView.getVisibility() == VISIBLE){
                                selfVoiceView.stopPlay();
                            }else if(otherVoiceView != null && otherVoiceView.getVisibility() == VISIBLE){
                                otherVoiceView.stopPlay();
                            }
                        }
                    },300);
                }
            }
        };
        // Stacked vertically: picture, then the self voice view, then the other voice view.
        imageLayout.render(imageCard.rootNode);

        layout.addView(imageLayout);
        layout.addView(selfVoiceView);
        layout.addView(otherVoiceView);
        addView(layout);
    }


    @Override
    protected void createLayout() {

    }

    @Override
    protected void clearContent() {

    }

    @Override
    protected void bindArticle(ArticleDetailModel articleDetailModel, MomentDisplayPage.FeedScene source) {
        // Set before the article check, so the scene is passed on even when the widget ends up
        // hidden.
        setPlaySence(source.ordinal());
        if (articleDetailModel != null && articleDetailModel.getArticleContent() != null && (MomentsArticleFilter.isSelfVoiceArticle(articleDetailModel) || MomentsArticleFilter.isOtherVoiceArticle(articleDetailModel))) {
            // Only the first picture is bound; a post with no pictures collapses the picture area
            // with GONE.
            if (articleDetailModel.getArticleContent().getNormalArticle().getPicListCount() > 0) {
                bindImage(articleDetailModel.getArticleContent().getNormalArticle().getPicListList());
                imageCard.rootNode.setVisible(true);
                imageCard.rootNode.callYoga();
                imageLayout.setVisibility(VISIBLE);
            } else {
                imageCard.rootNode.setVisible(false);
                imageCard.rootNode.callYoga();
                imageLayout.setVisibility(GONE);
            }

            // The self check wins when both filters match. Exactly one voice view is visible, and
            // it is the one given the article.
            if (MomentsArticleFilter.isSelfVoiceArticle(articleDetailModel)){
                selfVoiceView.setVisibility(VISIBLE);
                selfVoiceView.setArticle(articleDetailModel);
                otherVoiceView.setVisibility(GONE);
            }else{
                otherVoiceView.setVisibility(VISIBLE);
                otherVoiceView.setArticle(articleDetailModel);
                selfVoiceView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
        } else {
            // A post that is not a voice post hides the card and the whole widget.
            imageCard.rootNode.setVisible(false);
            imageCard.rootNode.callYoga();
            setVisibility(GONE);
        }
    }

    /**
     * Reads picList.get(0), so the list must be non-empty; bindArticle calls this only when the
     * count is above 0.
     */
    private void bindImage(List<Article.ArticlePic> picList) {
        // 100 remains only when a side is zero and no ratio is worked out, and the minimum check
        // then raises it to 200. Example: 0×0 takes the first branch (0 >= 0), so width is 200,
        // height stays 100 and is raised to 200.
        float width = 100, height = 100;
        Article.ArticlePic pic = picList.get(0);
        if (pic.getImgWidth() >= pic.getImgHeight()) {
            width = pic.getImgWidth();
            if (width > maxImageSize) {
                width = maxImageSize;
            } else if (width < minImageSize) {
                width = minImageSize;
            }
            // The longer side is clamped to the range first, and the other side follows the aspect
            // ratio. Example: 400×100 gives width 200, height 50, which is raised to 200.
            if (pic.getImgWidth() > 0 && pic.getImgHeight() > 0) {
                height = width * pic.getImgHeight() / pic.getImgWidth();
            }
            if (height < minImageSize) {
                height = minImageSize;
            }
        } else if (pic.getImgWidth() < pic.getImgHeight()) {
            height = pic.getImgHeight();
            if (height > maxImageSize) {
                height = maxImageSize;
            } else if (height < minImageSize) {
                height = minImageSize;
            }
            if (pic.getImgWidth() > 0 && pic.getImgHeight() > 0) {
                width = height * pic.getImgWidth() / pic.getImgHeight();
            }
            if (width < minImageSize) {
                width = minImageSize;
            }
        }
        imageCard.imageView.setWidth(width);
        imageCard.imageView.setHeight(height);
        // The same 512 variant the viewer uses as its preview. The placeholder drawable shows
        // until the image loads.
        imageCard.imageView.url = ImageCommonUtil.getImageUrlForFeeds(pic.getImgUrl(), 512);
        imageCard.imageView.defaultDrawable = UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT;
        imageCard.imageView.callYoga();
    }
}

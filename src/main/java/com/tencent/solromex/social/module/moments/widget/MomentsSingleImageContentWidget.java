/*
 * Shows the picture of a moment that has exactly one image, as a thumbnail that keeps the
 * picture's proportions within configured limits. initViews builds the MomentCardSingleImage node
 * tree and its tap handler once. bindArticle shows the widget only for a single-picture article
 * that MomentsArticleFilter does not mark as special. bindImage computes the wrapper size from the
 * picture's dimensions and the thumbnail limits in the image display config. Tapping opens the
 * image viewer on that picture, starting from the thumbnail's on-screen rectangle.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.GameConfigManager;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.moments.MomentsArticleFilter;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.sketch.genlayout.MomentCardSingleImage;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.imageviewer.ImageViewerActivity;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;

import solromex.Article;
import solromex.UploadImage;

import java.util.ArrayList;
import java.util.List;

public class MomentsSingleImageContentWidget extends MomentsContentWidget {
    /**
     * Thumbnail bounds in layout units, shared by all instances and recomputed at the start of
     * every bindImage.
     */
    private static float maxThumbSize = 200;
    private static float minThumbSize = 100;
    /**
     * Shared URL size, rewritten by bindImage before each use.
     */
    private static int imageUrlSize = 512;
    private MomentCardSingleImage singleImageCard;

    public MomentsSingleImageContentWidget(Context context) {
        super(context);
        initViews();
    }

    public MomentsSingleImageContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MomentsSingleImageContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        YogaLayout layout = new YogaLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        singleImageCard = new MomentCardSingleImage();
        singleImageCard.imageView.roundCorner = 5;
        singleImageCard.imageView.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object data) {
                // Re-reads the article at tap time by its combined author and article id; nothing
                // happens if the record, its content or its picture list is missing.
                ArticleDetailModel articleDetail = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(userId, articleId));
                if (articleDetail != null && articleDetail.getArticleContent() != null && articleDetail.getArticleContent().getNormalArticle().getPicListCount() > 0) {
                    Article.ArticlePic imageUrl = articleDetail.getArticleContent().getNormalArticle().getPicList(0);
                    int[] loc = new int[2];
                    layout.getLocationOnScreen(loc);
                    ArrayList<ImageDataBean> imageList = new ArrayList<>();
                    ImageDataBean imageDataBean = new ImageDataBean();
                    String previewUrl = ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), getPreviewUrlSize(imageUrl));
                    imageDataBean.setPreviewUrl(previewUrl);
                    imageDataBean.setUrl(ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), 0));
                    imageList.add(imageDataBean);
                    ViewNode.Location logicOffset = singleImageCard.imageView.getLocationInRootNode();
                    // Screen position of the thumbnail: the layout's screen origin plus the node's
                    // offset scaled by density.
                    int[] offset = new int[]{(int) (loc[0] + logicOffset.x * VitualDom.getDensity()), (int) (loc[1] + logicOffset.y * VitualDom.getDensity())};
                    ImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, 0, R.drawable.transparent, imageList, offset[0], offset[1], (int) (singleImageCard.imageView.getLayoutWidth() * VitualDom.getDensity()), (int) (singleImageCard.imageView.getLayoutHeight() * VitualDom.getDensity()), "");
                }
            }
        };
        layout.render(singleImageCard.rootNode);
        addView(layout);
    }

    /**
     * Empty; the node tree is built by initViews instead.
     */
    @Override
    protected void createLayout() {

    }

    @Override
    protected void clearContent() {

    }

    @Override
    protected void bindArticle(ArticleDetailModel articleDetail, MomentDisplayPage.FeedScene feedSource) {
        // Needs exactly one picture and neither a special-image nor a special-content article;
        // otherwise the widget goes GONE so the card reserves no space for it.
        if (articleDetail != null && articleDetail.getArticleContent() != null && articleDetail.getArticleContent().getNormalArticle().getPicListCount() == 1
                && !MomentsArticleFilter.isSpecialImageArticle(articleDetail) && !MomentsArticleFilter.isSpecialContentArticle(articleDetail)) {
            bindImage(articleDetail.getArticleContent().getNormalArticle().getPicListList());
            singleImageCard.rootNode.setVisible(true);
            singleImageCard.rootNode.callYoga();
            this.setVisibility(View.VISIBLE);
        } else {
            singleImageCard.rootNode.setVisible(false);
            singleImageCard.rootNode.callYoga();
            this.setVisibility(View.GONE);
        }
    }

    private static int getPreviewUrlSize(Article.ArticlePic pic) {
        if (pic.getImgWidth() > 0 && pic.getImgHeight() > 0) {
            // Long side over short side; e.g. 1200x300 gives 4.0, which GameConfigManager maps to
            // a URL size, while a zero or negative dimension falls back to 512.
            float ratio = Math.max(pic.getImgWidth(), pic.getImgHeight()) / (float) Math.min(pic.getImgWidth(), pic.getImgHeight());
            return GameConfigManager.getImageSizeForRatio(ratio);
        }
        return 512;
    }

    private void bindImage(List<Article.ArticlePic> images) {
        Article.ArticlePic imageUrl = images.get(0);
        float imageWidth;
        float imageHeight;

        UploadImage.ImageDisplayConf imageDisplayConf = GameConfigManager.getImageDisplayConf();
        if (imageDisplayConf != null) {
            // Config ratios are divided by 1000 and then scaled by 750/2; e.g. a max ratio of 400
            // gives 400/1000*750/2 = 150 units.
            maxThumbSize = imageDisplayConf.getArticleThumbMaxRatio() / 1000f * 750f / 2f;
            minThumbSize = imageDisplayConf.getArticleThumbMinRatio() / 1000f * 750f / 2f;
        } else {
            maxThumbSize = 200f;
            minThumbSize = 100f;
        }


        imageUrlSize = getPreviewUrlSize(imageUrl);

        // The long side is clamped into the min..max range, the short side follows the aspect
        // ratio but never drops below the minimum; with the 200/100 defaults, 800x400 gives 200
        // wide by 100 high, and 300x900 gives 100 wide by 200 high after the width is raised from
        // 66.7.
        if (imageUrl.getImgWidth() >= imageUrl.getImgHeight()) {
            imageWidth = imageUrl.getImgWidth();
            if (imageWidth > maxThumbSize) {
                imageWidth = maxThumbSize;
            } else if (imageWidth < minThumbSize) {
                imageWidth = minThumbSize;
            }

            // Used when either dimension is not positive; e.g. a 0x0 picture ends as 100x100
            // because its width is raised to the minimum.
            imageHeight = 100;
            if (imageUrl.getImgWidth() > 0 && imageUrl.getImgHeight() > 0) {
                imageHeight = ((float) imageUrl.getImgHeight()) * imageWidth / ((float) imageUrl.getImgWidth());
            }
            if (imageHeight < minThumbSize) {
                imageHeight = minThumbSize;
            }
        } else if (imageUrl.getImgWidth() < imageUrl.getImgHeight()) {
            imageHeight = imageUrl.getImgHeight();
            if (imageHeight > maxThumbSize) {
                imageHeight = maxThumbSize;
            } else if (imageHeight < minThumbSize) {
                imageHeight = minThumbSize;
            }

            imageWidth = 100;
            if (imageUrl.getImgWidth() > 0 && imageUrl.getImgHeight() > 0) {
                imageWidth = ((float) imageUrl.getImgWidth()) * imageHeight / ((float) imageUrl.getImgHeight());
            }
            if (imageWidth < minThumbSize) {
                imageWidth = minThumbSize;
            }
        } else {
            imageWidth = imageHeight = 100f;
        }
        singleImageCard.imageWrapper.setWidth(imageWidth);
        singleImageCard.imageWrapper.setHeight(imageHeight);
        // The long-picture icon is decided from the original dimensions, not from the clamped
        // thumbnail size.
        singleImageCard.longImageIcon.setVisible(ImageUtils.isLongPic(imageUrl.getImgWidth(), imageUrl.getImgHeight()));
        singleImageCard.imageView.url = ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), imageUrlSize);
        singleImageCard.imageView.defaultDrawable = UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT;
        singleImageCard.imageView.callYoga();
    }
}

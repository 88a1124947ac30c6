/*
 * Shows the picture grid of a moment that has two or more images. initViews builds nine
 * FeedImageView cells once and keeps their image nodes and long-picture icons in two index-aligned
 * lists. bindArticle decides whether the widget shows, and bindImages reuses the cells: it fills
 * the first ones and takes the rest out of the flow, with a separate 2x2 arrangement for exactly
 * four images. Tapping a cell rebuilds the full picture list from ArticleDataManager and opens the
 * image viewer at the tapped index, starting from the cell's on-screen rectangle. The thumbnail
 * size passed to the image URL helper lives in one static field that updateThumbSize rewrites
 * before each use.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.NetImageNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.GameConfigManager;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.sketch.genlayout.FeedImageView;
import com.tencent.solromex.social.sketch.genlayout.MomentCardMultiImage;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.imageviewer.ImageViewerActivity;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;

import solromex.Article;

import java.util.ArrayList;
import java.util.List;

public class MomentsMultiImageContentWidget extends MomentsContentWidget {
    /**
     * Static, so it is shared by all instances; updateThumbSize overwrites it right before every
     * URL is built, so its value only matters for that one call.
     */
    private static int imageUrlSize = 512;
    private MomentCardMultiImage multiImageCard;
    /**
     * Number of cells created; an article with more pictures shows only the first nine.
     */
    private int maxImageCount = 9;
    /**
     * imageNodes.get(i) and longImageIcons.get(i) always belong to the same cell i.
     */
    private ArrayList<NetImageNode> imageNodes = new ArrayList<>(maxImageCount);
    private ArrayList<ViewNode> longImageIcons = new ArrayList<>(maxImageCount);

    public MomentsMultiImageContentWidget(Context context) {
        super(context);
        initViews();
    }

    public MomentsMultiImageContentWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MomentsMultiImageContentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        YogaLayout layout = new YogaLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        multiImageCard = new MomentCardMultiImage();
        layout.render(multiImageCard.rootNode);
        // Cells are created once per widget; later binds only show, hide or repoint them.
        for (int i = 0; i < maxImageCount; i++) {
            FeedImageView imageView = new FeedImageView();
            multiImageCard.imageContainer.addChild(imageView.rootNode);
            imageView.imageView.setAspectRatio(1.0f);
            imageView.imageView.roundCorner = 5f;
            // Every cell shares one listener, which tells cells apart by the picture index stored
            // in their data field during binding.
            imageView.imageView.onClickListener = imageClickListener;
            imageNodes.add(imageView.imageView);
            longImageIcons.add(imageView.longImageIcon);
        }
        addView(layout);
    }

    @Override
    protected void clearContent() {
    }

    /**
     * Left empty; the node tree is built by initViews from the constructors instead.
     */
    @Override
    protected void createLayout() {

    }

    @Override
    protected void bindArticle(ArticleDetailModel articleDetail, MomentDisplayPage.FeedScene feedSource) {
        // Only articles with more than one picture use this widget; a single picture or missing
        // content hides it with GONE, so it takes no space in the card.
        if (articleDetail != null && articleDetail.getArticleContent() != null && articleDetail.getArticleContent().getNormalArticle().getPicListCount() > 1) {
            bindImages(articleDetail.getArticleContent().getNormalArticle().getPicListList());
            multiImageCard.rootNode.setVisible(true);
            multiImageCard.rootNode.callYoga();
            this.setVisibility(View.VISIBLE);
        } else {
            multiImageCard.rootNode.setVisible(false);
            multiImageCard.rootNode.callYoga();
            this.setVisibility(View.GONE);
        }
    }

    private void bindImages(List<Article.ArticlePic> images) {
        // The count picks the branch: exactly four pictures take the 2x2 path, and any other count
        // fills cells in order.
        if (images.size() != 4) {
            for (int i = 0; i < maxImageCount; i++) {
                NetImageNode imageNode = imageNodes.get(i);
                // Cell i shows picture i; e.g. with 6 pictures, cells 0 to 5 show and cells 6 to 8
                // are hidden.
                if (images.size() > i) {
                    Article.ArticlePic imageUrl = images.get(i);
                    imageNode.setVisible(true);
                    imageNode.setPositionType(YogaPositionType.RELATIVE);
                    updateThumbSize(imageUrl);
                    imageNode.url = ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), imageUrlSize);
                    imageNode.defaultDrawable = UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT;
                    // Index of the picture, read back by imageClickListener as the viewer's start
                    // position.
                    imageNode.data = i;
                    longImageIcons.get(i).setVisible(ImageUtils.isLongPic(imageUrl.getImgWidth(), imageUrl.getImgHeight()));
                    imageNode.callYoga();
                } else {
                    longImageIcons.get(i).setVisible(false);
                    imageNode.setVisible(false);
                    // Absolute positioning takes hidden cells out of the flex flow so they reserve
                    // no space.
                    imageNode.setPositionType(YogaPositionType.ABSOLUTE);
                    imageNode.callYoga();

                }
            }
        } else {
            // four images are laid out as a 2x2 grid, skipping the third cell of each row
            for (int i = 0; i < maxImageCount; i++) {
                NetImageNode imageNode = imageNodes.get(i);
                Article.ArticlePic imageUrl = null;
                // Cells 0, 1, 3 and 4 receive pictures 0 to 3; cell 2 and cells 5 to 8 keep
                // imageUrl null and are hidden below.
                switch (i) {
                    case 0: {
                        imageUrl = images.get(0);
                        imageNode.data = 0;
                        break;
                    }
                    case 1: {
                        imageUrl = images.get(1);
                        imageNode.data = 1;
                        break;
                    }
                    case 3: {
                        imageUrl = images.get(2);
                        imageNode.data = 2;
                        break;
                    }
                    case 4: {
                        imageUrl = images.get(3);
                        imageNode.data = 3;
                        break;
                    }
                }
                if (imageUrl != null) {
                    imageNode.setVisible(true);
                    imageNode.setPositionType(YogaPositionType.RELATIVE);
                    updateThumbSize(imageUrl);
                    imageNode.url = ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), imageUrlSize);
                    imageNode.defaultDrawable = UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT;
                    longImageIcons.get(i).setVisible(ImageUtils.isLongPic(imageUrl.getImgWidth(), imageUrl.getImgHeight()));
                    imageNode.callYoga();
                } else {
                    longImageIcons.get(i).setVisible(false);
                    imageNode.setVisible(false);
                    // The skipped third cell stays in the flow so it keeps its grid slot.
                    imageNode.setPositionType(i == 2 ? YogaPositionType.RELATIVE : YogaPositionType.ABSOLUTE);
                    imageNode.callYoga();

                }
            }
        }

    }

    private ViewNode.OnClickListener imageClickListener = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode node, Object data) {
            // The article is looked up again at tap time by its combined author and article id, so
            // the viewer lists the pictures as they are currently cached.
            ArticleDetailModel articleDetail = ArticleDataManager.getArticleDetailById(ArticleDetailModel.makeUpId(userId, articleId));
            if (articleDetail != null && articleDetail.getArticleContent().getNormalArticle().getPicListCount() >= 0) {
                int[] loc = new int[2];
                getLocationOnScreen(loc);
                ArrayList<ImageDataBean> imageList = new ArrayList<>();
                // Every picture goes into the list, each with a preview URL at its ratio-based
                // size and a full URL requested with size 0.
                for (Article.ArticlePic imageUrl : articleDetail.getArticleContent().getNormalArticle().getPicListList()) {
                    ImageDataBean imageDataBean = new ImageDataBean();
                    updateThumbSize(imageUrl);
                    String previewUrl = ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), imageUrlSize);
                    imageDataBean.setPreviewUrl(previewUrl);
                    imageDataBean.setUrl(ImageCommonUtil.getImageUrlForFeeds(imageUrl.getImgUrl(), 0));
                    imageList.add(imageDataBean);
                }
                ViewNode.Location logicOffset = node.getLocationInRootNode();
                // Node layout values are in density-independent units, so they are scaled by
                // density and added to the widget's screen position; e.g. a widget at (0, 500), a
                // node offset of (10, 20) and density 3 give (30, 560).
                int[] offset = new int[]{(int) (loc[0] + logicOffset.x * VitualDom.getDensity()), (int) (loc[1] + logicOffset.y * VitualDom.getDensity())};
                // data is the index stored on the cell during binding, so the viewer opens on the
                // tapped picture.
                ImageViewerActivity.launchEx(getContext(), ExtImageViewerActivity.class, (Integer) data, R.drawable.transparent, imageList, offset[0], offset[1], (int) (node.getLayoutWidth() * VitualDom.getDensity()), (int) (node.getLayoutHeight() * VitualDom.getDensity()), "");
            }
        }
    };

    private void updateThumbSize(Article.ArticlePic image) {
        // Resets to 512 first, so a picture without two positive dimensions does not inherit the
        // previous picture's size.
        imageUrlSize = 512;
        if (image.getImgWidth() > 0 && image.getImgHeight() > 0) {
            // Long side over short side; e.g. 1080x1920 gives about 1.78, which GameConfigManager
            // maps to a URL size.
            float ratio = Math.max(image.getImgWidth(), image.getImgHeight()) / (float) Math.min(image.getImgWidth(), image.getImgHeight());
            imageUrlSize = GameConfigManager.getImageSizeForRatio(ratio);
        }
    }

}

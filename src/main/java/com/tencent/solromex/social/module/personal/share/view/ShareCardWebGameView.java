/*
 * Builds a share card for a web game. It shows a background image, a grade icon and a grade name
 * taken from the game and ladder config in ShareCardData, and adds a landing scheme to the share
 * URL. bindViews must run before bindData, because bindData writes into the views that bindViews
 * looks up. For cards that are not fixed size, bindViews posts a single layout pass. That pass
 * shrinks the grade block when the background is shorter than its 400-unit design height.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class ShareCardWebGameView extends ShareCardView {
    private ImageView bgImage;
    private ImageView gradeImage;
    private TextView gradeText;
    private ViewGroup gradeContainer;

    public static ShareCardView create(Context context, boolean isLandspace) {
        return new ShareCardWebGameView(context, isLandspace);
    }

    public ShareCardWebGameView(Context context, boolean isLandspace) {
        super(context, isLandspace);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        bgImage = (ImageView) contentView.findViewById(R.id.bg_image);
        gradeImage = (ImageView) contentView.findViewById(R.id.grade_image);
        gradeText = (TextView) contentView.findViewById(R.id.grade_text);
        gradeContainer = (ViewGroup) contentView.findViewById(R.id.grade_container);
        // The post is scheduled at most once per instance. The flag is set before posting and this
        // class never clears it, so repeated bindViews calls do not schedule again, nor does a run
        // that stopped on a zero height.
        if (!this.isFixedSize() && !scaleScheduled) {
            scaleScheduled = true;
            // Posting reads the height on a later UI-thread turn instead of during binding, when
            // the background may not be measured yet.
            gradeImage.post(new Runnable() {
                @Override
                public void run() {
                    int bottomBgHeight = bgImage.getHeight();
                    // A zero height leaves nothing to scale against, so the run just ends and the
                    // grade block stays at full size.
                    if (bottomBgHeight == 0) {
                        return;
                    }
                    float pixel = VitualDom.getPixel(400.0F);
                    float spareVertical = pixel - (float) bottomBgHeight;
                    float threshold = VitualDom.getPixel(5.0F);
                    // Scaling happens only when the gap is larger than the 5-unit threshold.
                    // Example: if getPixel(400) gives 1200 and the background is 900 px tall, the
                    // gap is 300, the ratio is 0.75, both scales become 0.75 and the top margin
                    // becomes getPixel(81).
                    if (spareVertical > threshold) {
                        // shrink the grade block to the visible part of the background
                        float visibleRatio = bottomBgHeight / pixel;
                        if (gradeContainer != null) {
                            gradeContainer.setScaleX(visibleRatio);
                            gradeContainer.setScaleY(visibleRatio);

                            ((RelativeLayout.LayoutParams) gradeContainer.getLayoutParams()).topMargin = (int) VitualDom.getPixel(108 * visibleRatio);
                            // Setting the same params object again requests a new layout, so the
                            // changed top margin takes effect.
                            gradeContainer.setLayoutParams(gradeContainer.getLayoutParams());
                        }

                    }
                }
            });
        }
    }

    /**
     * Guards the one-time scale pass in bindViews.
     */
    boolean scaleScheduled = false;

    @Override
    public void clearState() {
        super.clearState();

    }

    @Override
    public void bindData(ShareCardData shareCardData) {
        // If any of these configs is missing, the method returns and the views keep whatever they
        // showed before.
        if (shareCardData == null
                || shareCardData.gameConf == null
                || shareCardData.gameConf.gameListConf == null
                || shareCardData.gameConf.ladderConf == null) {
            return;
        }
        // Big cards use the big grade image and attach the load listener to both image loads.
        // Small cards use the small image and load without a listener.
        String pic = CDNConstant.getCompleteUrl(isBigCard ? shareCardData.gameConf.gameListConf.getBigGradeShareImg() : shareCardData.gameConf.gameListConf.getSmallGradeShareImg());
        ImageLoadManager.getInstance().loadImage(bgImage, pic, -1, getBgImageSize(), isBigCard ? getLoadListener() : null);

        pic = CDNConstant.getCompleteUrl(shareCardData.gameConf.ladderConf.getBigIcon());
        ImageLoadManager.getInstance().loadImage(gradeImage, pic, -1, -1, isBigCard ? getLoadListener() : null);

        String gradeTextStr = shareCardData.gameConf.ladderConf.getGradeName();
        gradeText.setText(gradeTextStr);

        onDataBound();
        if (shareUrlBuilder != null) {
            // The default scheme opens the entertainment room list. When
            // ConfigUtil.isSingleGameModeOnly holds for this game id, the scheme points at
            // matchGame with that id instead. Nothing is appended when there is no
            // shareUrlBuilder.
            String scheme = "solromex://landing?P=entertainmentRoomList&subIndex=2";
            if (ConfigUtil.isSingleGameModeOnly(shareCardData.gameConf.gameListConf.getGameId())) {
                scheme = "solromex://landing?P=matchGame&gameId=" + shareCardData.gameConf.gameListConf.getGameId();
            }
            shareUrlBuilder.appendParam("scheme", scheme);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_web_game_view;
    }

    @Override
    public int getResultLayoutId() {
        return R.layout.item_share_card_web_game_view_share_result;
    }
}

/*
 * Card for the player's ladder grade: a background and a grade-title banner chosen by the logical
 * grade level, plus the grade emblem for the raw level. In share mode each image load is counted,
 * so the base card saves the image only after all of them finish.
 */
package com.tencent.solromex.social.module.personal.share.card;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class GradeShareCard extends ShareCard {
    private ImageView bgImage;
    private ImageView gradeTextImage;
    private ImageView gradeImage;

    public GradeShareCard(Context context, boolean shareMode) {
        super(context, shareMode);
    }

    @Override
    public void onInitViews() {
        bgImage = (ImageView) view.findViewById(R.id.bg_image);
        gradeTextImage = (ImageView) view.findViewById(R.id.grade_text_iv);
        gradeImage = (ImageView) view.findViewById(R.id.grade_iv);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public static ShareCard create(Context context, boolean shareMode) {
        return new GradeShareCard(context, shareMode);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_share_card_grade_view;
    }

    @Override
    public int getShareLayoutRes() {
        return R.layout.item_share_card_grade_view_share_result;
    }

    @Override
    public void fillData(SharePageAdapter.PageData pageData) {
        if (pageData != null && pageData.roleInfo != null) {
            // The background is looked up by logical grade level and varies with share mode.
            String url = ShareConfigUtil.getGradeShareImageUrl(ConfigUtil.getLogicGradeLevel(pageData.roleInfo.grade_level), isShareMode());
            if (!TextUtils.isEmpty(url)) {
                ImageLoadManager.getInstance().loadImage(bgImage, url, -1, -1, shareMode ? acquireImageCallback() : null);
            }

            // The banner lookup has no share-mode variant.
            url = ShareConfigUtil.getGradeShareBannerUrl(ConfigUtil.getLogicGradeLevel(pageData.roleInfo.grade_level));
            if (!TextUtils.isEmpty(url)) {
                ImageLoadManager.getInstance().loadImage(gradeTextImage, url, -1, -1, shareMode ? acquireImageCallback() : null);

                // Looked up only when a banner exists, and it uses the raw grade_level rather than
                // the logical level.
                url = ConfigUtil.getLadderGradeImageUrl(pageData.roleInfo.grade_level, false);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoadManager.getInstance().loadImage(gradeImage, url, -1, -1, shareMode ? acquireImageCallback() : null);
                }
            }

            // Ready regardless of which URLs were found.
            markReady();
        }
    }
}

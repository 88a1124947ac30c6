/*
 * Fills a share card with the player's ranked grade, using the role info from the share data. The
 * raw grade level is mapped to a logic grade, which selects the background and the grade-text
 * banner. The grade icon is looked up from the raw level instead. bindViews must run before
 * bindData, which ends by adding a personal-page landing scheme and calling onBindDone.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class GradeCardView extends ShareCardView {

    private ImageView bgImage;
    private ImageView gradeTextIv;
    private ImageView gradeIv;

    public GradeCardView(Context context, boolean interactive) {
        super(context, interactive);
    }


    @Override
    public void bindViews() {
        bgImage = root.findViewById(R.id.bg_image);
        gradeTextIv = root.findViewById(R.id.grade_text_iv);
        gradeIv = root.findViewById(R.id.grade_iv);
    }

    @Override
    public void release() {
        super.release();
    }

    public static ShareCardView create(Context context, boolean interactive) {
        return new GradeCardView(context, interactive);
    }

    @Override
    public void bindData(SharePageManager.ShareCardData shareCardData) {
        // Without role info nothing is loaded and onBindDone is not called.
        if (shareCardData == null || shareCardData.roleInfo == null) {
            return;
        }
        // The background and banner URLs are keyed by this mapped level, not by the raw
        // grade_level.
        int graduelevel = ConfigUtil.getLogicGradeLevel(shareCardData.roleInfo.grade_level);
        String url = ShareConfigUtil.getGradeShareImageUrl(graduelevel, isForShare());
        if (!TextUtils.isEmpty(url)) {
            ImageLoadManager.getInstance().loadImage(bgImage, url, -1,getPlaceholderResId(), interactive ? getLoadCallback(): null);
        }

        String gradeTextUrl = ShareConfigUtil.getGradeShareBannerUrl(graduelevel);
        // The grade icon is loaded only when a banner URL exists, so a grade with no banner shows
        // neither image.
        if (!TextUtils.isEmpty(gradeTextUrl)) {
            ImageLoadManager.getInstance().loadImage(gradeTextIv, gradeTextUrl, -1, -1, interactive ? getLoadCallback(): null);
            // This lookup uses the raw grade level rather than the mapped one, with false as its
            // second argument.
            String iconUrl = ConfigUtil.getLadderGradeImageUrl(shareCardData.roleInfo.grade_level, false);
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoadManager.getInstance().loadImage(gradeIv, iconUrl, -1, -1, interactive ? getLoadCallback(): null);
            }
        }

        if (landingParam != null) {
            String scheme = "solromex://landing?P=personalPage&userId=" + AccountManager.getInstance().getUserId2() + "&subIndex=" + 1;
            landingParam.appendParam("scheme", scheme);
        }
        onBindDone();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_grade_view;
    }

    @Override
    public int getShareLayoutId() {
        return R.layout.item_share_card_grade_view_share_result;
    }
}

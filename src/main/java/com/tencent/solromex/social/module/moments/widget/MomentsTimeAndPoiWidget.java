/*
 * Fills a post's information card with its time, its location text and a visibility note, and
 * shows a recommend button. createLayout builds the card and restyles its three labels;
 * bindArticle then writes the labels and lays each one out again. The button is shown only when
 * the account can recommend and the post is marked recommended.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.drararen.layout.YogaLayout;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.sketch.genlayout.MomentCardAdditionInfo;
import com.zennoren.lib.utils.TimeUtils;

public class MomentsTimeAndPoiWidget extends MomentsContentWidget {


    public MomentsTimeAndPoiWidget(Context context) {
        super(context);
    }

    public MomentsTimeAndPoiWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MomentsTimeAndPoiWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private MomentCardAdditionInfo infoCard;

    @Override
    protected void createLayout() {
        YogaLayout layout = new YogaLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));

        infoCard = new MomentCardAdditionInfo();
        // The card's words are dimmed white, made for a dark ground; the post's page is light.
        infoCard.timeLabel.textColor = infoCard.lbsLabel.textColor = infoCard.privateLabel.textColor = 0xff83859e;
        // Opaque, so the replaced colour is drawn at full strength on all three labels.
        infoCard.timeLabel.alpha = infoCard.lbsLabel.alpha = infoCard.privateLabel.alpha = 255;
        layout.render(infoCard.rootNode);
        addView(layout);
    }

    @Override
    protected void clearContent() {

    }

    @Override
    protected void bindArticle(ArticleDetailModel articleDetailModel, MomentDisplayPage.FeedScene source) {
        if (articleDetailModel != null) {
            // time is multiplied by 1000L, so the product is long; in int, any value above
            // 2,147,483 seconds would overflow. The third argument is true only on the detail
            // page.
            infoCard.timeLabel.text = TimeUtils.formatDateString(getContext(), articleDetailModel.time * 1000L, source == MomentDisplayPage.FeedScene.detail);
            infoCard.timeLabel.callYoga();
            infoCard.lbsLabel.text = articleDetailModel.poi;
            infoCard.lbsLabel.callYoga();
            String privateText = null;
            // recommendType 1 on feedInfo takes priority over openType. Otherwise openType 2 and 3
            // each give a note. Any other value leaves privateText null, which clears a note left
            // from an earlier bind.
            if (feedInfo != null && feedInfo.recommendType == 1) {
                privateText = "附近的动态";
            } else {
                switch (articleDetailModel.openType) {
                    case 2:
                        privateText = "仅黑友和粉丝可见";
                        break;
                    case 3:
                        privateText = "仅自己可见";
                        break;
                    default:
                        break;
                }
            }
            infoCard.privateLabel.text = privateText;
            infoCard.privateLabel.callYoga();
        }
        // Worked out even when the article is null, in which case the button is hidden.
        boolean isRecommend = articleDetailModel != null && articleDetailModel.isRecommend;
        infoCard.recommendBtn.setVisible(AccountManager.getInstance().canRecommend() && isRecommend);
    }
}

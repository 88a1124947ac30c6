/*
 * Builds a share card for a consecutive-win count, drawing the number as a row of digit images
 * over a configured background. bindData loads the background from the share image config and
 * splits continueWinNum into decimal digits. It then adds one overlapping ImageView per digit to
 * winNumContainer. For the non-interactive share rendering, adjustWinNumPosition moves that digit
 * row by fractions of the container size once layout is done. getCardWidth and getCardHeight fix
 * the card at 370 by 667 density-independent units.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class ContinueWinCardView extends ShareCardView {

    private ImageView bgImage;
    private LinearLayout winNumContainer;

    public ContinueWinCardView(Context context, boolean interactive) {
        super(context, interactive);
    }

    public static ShareCardView create(Context context, boolean interactive) {
        return new ContinueWinCardView(context, interactive);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        bgImage = root.findViewById(R.id.bg_image);
        winNumContainer = root.findViewById(R.id.win_num_container);
    }


    @Override
    public void release() {
        super.release();
    }

    /**
     * At density 3 this gives 1110 pixels wide, and the height below gives 2001.
     */
    @Override
    public int getCardWidth() {
        return (int) (370* VitualDom.getDensity());
    }

    @Override
    public int getCardHeight() {
        return (int) (667* VitualDom.getDensity());
    }

    /**
     * Acts only for the non-interactive share rendering; the interactive card keeps the margins
     * from its layout.
     */
    @Override
    public void adjustWinNumPosition(View shareCardContainer, boolean forShare) {
        if (shareCardContainer == null || !forShare || interactive) {
            return;
        }
        // Posted so the margins are computed after the container has been measured, since before
        // that the measured size can be zero.
        shareCardContainer.post(new Runnable() {
            @Override
            public void run() {
                if (winNumContainer != null) {
                    ViewGroup.LayoutParams lp = winNumContainer.getLayoutParams();
                    if (lp instanceof RelativeLayout.LayoutParams) {
                        // The right margin is 55.2% of the width and the top margin 6% of the
                        // height: a 740 by 1334 container gives 408 and 80 pixels.
                        float x = shareCardContainer.getMeasuredWidth() * 0.552f;
                        float y = shareCardContainer.getMeasuredHeight() * 0.060f;
                        ((RelativeLayout.LayoutParams) lp).rightMargin = (int) x;
                        ((RelativeLayout.LayoutParams) lp).topMargin = (int) y;
                        // Setting the layout params again asks for a new layout pass with the
                        // changed margins.
                        winNumContainer.setLayoutParams(winNumContainer.getLayoutParams());
                    }
                }
            }
        });
    }

    @Override
    public void bindData(SharePageManager.ShareCardData shareCardData) {
        if (shareCardData == null || shareCardData.card == null || shareCardData.card.continueWinData == null) {
            return;
        }

        ConfigUtil.getGameWinShareImgConfs();

        // The interactive card uses the full share image, and the preview uses the preview image.
        if (shareCardData.card.continueWinData.shareImgConf != null) {
            GameConf.GameWinShareImgConf imgConf = shareCardData.card.continueWinData.shareImgConf;
            String url = CDNConstant.getCompleteUrl(interactive ? imgConf.getShareImg() : imgConf.getSharePreviewImg());
            ImageLoadManager.getInstance().loadImage(bgImage, url, -1, getPlaceholderResId(), interactive ? getLoadCallback(): null);
        }

        // Clears the digits from any earlier bind so that rebinding does not append a second
        // number.
        winNumContainer.removeAllViews();
        int numberLength = shareCardData.card.continueWinData.continueWinNum;

        List<Integer> numList = new ArrayList<>();
        // Takes digits from the least significant end and inserts each at the front, so 123
        // becomes [1, 2, 3]; a count of 0 or less gives an empty list and no digits.
        for (; numberLength > 0; ) {
            numList.add(0, numberLength % 10);
            numberLength /= 10;
        }


        for (int i = 0; i < numList.size(); i++) {
            ImageView numImage = new ImageView(winNumContainer.getContext());
            numImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Drawable drawable = getDigitDrawable(numList.get(i));
            // Height is 60 units when interactive and 40 otherwise. The interactive width keeps
            // the drawable's intrinsic width unscaled, while the preview scales the width by the
            // same ratio as the height. For example, a digit with a 100 by 150 intrinsic size at
            // density 2 is 80 high and 53 wide in the preview.
            int imageHeight = (int) ((interactive ? 120 : 80) / 2 * VitualDom.getDensity());
            float scale = imageHeight * 1.0f / drawable.getIntrinsicHeight();
            int imageWidth = (int) (drawable.getIntrinsicWidth() * (interactive? 1 : scale));
            LinearLayout.LayoutParams numImageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

            if (i != 0) {
                // The negative left margin makes each digit after the first overlap its left
                // neighbour, by 6 units when interactive and 4 otherwise.
                numImageLayoutParams.leftMargin = (int) ((interactive ? -6 : -4) * VitualDom.getDensity());
            }
            numImage.setImageDrawable(drawable);
            numImage.setLayoutParams(numImageLayoutParams);
            winNumContainer.addView(numImage);
        }

        if (landingParam != null) {
            String scheme = "solromex://landing?P=";
            // Single-mode types land on that game's match page; other types land on the room list
            // with sub index 2.
            if (ConfigUtil.isSingleGameModeOnly(shareCardData.type)) {
                scheme += "matchGame&gameId=" + shareCardData.type;
            } else {
                scheme += "entertainmentRoomList&subIndex=" + 2;
            }
            landingParam.appendParam("scheme", scheme);
        }
        onBindDone();
    }

    /**
     * Maps a single digit to its image; values outside 0 to 9 fall back to the zero image.
     */
    private Drawable getDigitDrawable(int num) {
        switch (num) {
            case 0:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_0);
            case 1:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_1);
            case 2:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_2);
            case 3:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_3);
            case 4:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_4);
            case 5:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_5);
            case 6:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_6);
            case 7:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_7);
            case 8:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_8);
            case 9:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_9);
            default:
                return VitualDom.getDrawable(R.drawable.yunyouxi_liansheng_fengxiangsuzi_0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_game_continue_win_view;
    }

    @Override
    public int getShareLayoutId() {
        return R.layout.item_share_card_game_continue_win_view_share_result;
    }
}

/*
 * Shows an image that arrives as base64 inside the share parameters. bindData calls prepareImage
 * and then decodes the image on a background thread. On the UI thread it sizes the card from the
 * bitmap, shows it, loads the QR code from the struct message URL and calls onImageReady.
 * getForcedWidth and getForcedHeight return those sizes once they are set, and fall back to the
 * base class before that.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;

import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;

/**
 * 第三方游戏图片分享卡片
 */

public class ThirdPartyShareView extends ShareCardView {
    private ImageView bgImageView;

    public static ShareCardView create(Context context, boolean interactive) {
        ThirdPartyShareView cardView = new ThirdPartyShareView(context, interactive);

        return cardView;
    }

    public ThirdPartyShareView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        bgImageView = rootView.findViewById(R.id.bg_image);
    }

    /**
     * A value of -1 means not yet known; both values are set only after a successful decode.
     */
    private int forcedWidth = -1;
    private int forcedHeight = -1;

    @Override
    public int getForcedWidth() {
        if(forcedWidth > 0) {
            return forcedWidth;
        }
        return super.getForcedWidth();
    }

    @Override
    public int getForcedHeight() {
        if(forcedHeight > 0) {
            return forcedHeight;
        }
        return super.getForcedHeight();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void bindData(ShareCardData shareData) {
        final ShareImageOrStructMessageParam shareParam = shareData.shareParam;

        // The preview shows the image view only when the parameters request an image preview; the
        // interactive card keeps the layout's visibility.
        if (!interactive && shareParam.needImagePreview) {
            bgImageView.setVisibility(View.VISIBLE);
        }

        // prepareImage is paired with onImageReady, which both the success and failure paths below
        // call.
        prepareImage();

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the UI thread, so the first layout pass may run before the
                // forced sizes exist.
                final Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(shareParam.image);
                // A null or zero-sized bitmap shows an error toast and still calls onImageReady,
                // so the pair started by prepareImage is always closed.
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    CustomToastView.showToastView("图片错误");

                    onImageReady();
                    return;
                }

                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // half the bitmap size, scaled by density
                        forcedWidth = (int)(bitmap.getWidth() / 2  * VitualDom.getDensity());
                        // Integer halving happens before the density scaling. For example, a
                        // 600x401 bitmap at density 3 gives width 300*3=900 and image height
                        // 200*3=600; the forced height adds the bottom dimension to that.
                        int bgImageHeight = (int)(bitmap.getHeight() / 2  * VitualDom.getDensity());
                        forcedHeight = bgImageHeight + context.getResources().getDimensionPixelSize(R.dimen.thirdparty_console_game_share_bottom_height);

                        bgImageView.setImageBitmap(bitmap);

                        if(interactive) {
                            // Only the interactive card resizes the image view. The cast assumes
                            // the view sits in a RelativeLayout.
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
                            lp.height = bgImageHeight;
                            bgImageView.setLayoutParams(lp);
                        }

                        if(interactive && qrCodeView != null) {
                            // Only the interactive card loads the QR code, and it uses the struct
                            // message URL.
                            qrCodeView.loadQrCode(shareParam.structMessage.url);
                        }

                        // A new layout is requested after the sizes and the bitmap change.
                        rootView.requestLayout();

                        onImageReady();
                    }
                });
            }
        });
        // This runs right after the decode is posted, before the bitmap exists; image readiness is
        // signalled separately through onImageReady.
        notifyShareDataChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_thirdparty_view;
    }

    @Override
    public int getResultLayoutId() {
        return R.layout.item_share_card_thirdparty_console_game_result;
    }
}

/*
 * Builds a console game share card from a server-described layout. bindData picks the big variants
 * of the background, text list and image list when the card is interactive, and the small variants
 * for the preview. It turns the text and image entries into draw items for a text view and an
 * image container, then loads every image through ImageLoadManager. It also applies optional hex
 * colors and a deep-link scheme to the QR code view and ends with notifyShareDataChanged. bindData
 * uses the views that bindViews looks up, so bindViews must run first.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class ConsoleGameShareView extends ShareCardView {

    private ImageView                  bgImageView;
    private DrawTextView               drawTextView;
    private DrawImageContainerView     drawImageContainer;


    /**
     * Returns the card typed as the base class, so callers can pick the card kind through a
     * factory method alone.
     */
    public static ShareCardView create(Context context, boolean interactive) {
        ShareCardView cardView = new ConsoleGameShareView(context, interactive);

        return cardView;
    }

    public ConsoleGameShareView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // These lookups fill the fields that bindData later writes to; until bindViews runs they
        // stay null.
        bgImageView = rootView.findViewById(R.id.bg_image);
        drawTextView = rootView.findViewById(R.id.draw_text);
        drawImageContainer = rootView.findViewById(R.id.draw_image_container);
    }

    @Override
    public void onShow() {
        super.onShow();
    }


    boolean imageReady = false;

    @Override
    public void bindData(ShareCardData shareData) {
        // A missing card returns before notifyShareDataChanged, so the listener hears nothing for
        // empty data.
        if (shareData == null || shareData.card == null) {
            return;
        }

        // 设置背景图
        String bgImageUrl = CDNConstant.getCompleteUrl(interactive ? shareData.card.bgImageBig : shareData.card.bgImageSmall);
        // 设置文字描述

        List<WebShareParam.TextStyle> textListBig = null;
        // The interactive card uses the big text list and the preview uses the small one; the same
        // choice is made again below for images.
        if (interactive) {
            textListBig = shareData.card.textListBig;
        } else {
            textListBig = shareData.card.textListSmall;
        }
        if (textListBig != null) {
            List<DrawTextView.TextItem> textItems = new ArrayList<>();

            // Each TextStyle is copied field by field: startX and endX become the left and right
            // ratios, and startY the top ratio. No bottom is given, so height comes from the font
            // size.
            for (int i = 0; i < textListBig.size(); i++) {
                WebShareParam.TextStyle item = textListBig.get(i);
                DrawTextView.TextItem textItem = new DrawTextView.TextItem();
                textItem.text = item.text;
                textItem.leftRatio = item.startX;
                textItem.rightRatio = item.endX;
                textItem.fontSize = item.fontSize;
                textItem.textColor = item.fontColor;
                textItem.align = item.gravity;
                textItem.topRatio = item.startY;
                textItem.fontFamily = item.fontFamily;
                textItems.add(textItem);
            }

            // setData is reached only for a non-null list, so a card with no text list keeps
            // whatever the text view already held.
            drawTextView.setData(textItems);
        }

        List<WebShareParam.ImageStyle>  imageListBig = null;
        if (interactive) {
            imageListBig = shareData.card.imageListBig;
        } else {
            imageListBig = shareData.card.imageListSmall;
        }
        if(imageListBig != null) {
            List<DrawImageContainerView.ImageItem> imageItems = new ArrayList<>();
            for(int i = 0; i < imageListBig.size(); i++) {
                imageItems.add(new DrawImageContainerView.ImageItem(imageListBig.get(i)));
            }

            // Items are handed over first so the holders read back next match the new list; each
            // URL is then taken from holder.item rather than from the input list.
            drawImageContainer.setData(imageItems);
            ArrayList<DrawImageContainerView.ImageViewHolder> holderList = drawImageContainer.getImageViewList();

            // Only the interactive card attaches load callbacks; preview loads pass null and
            // report nothing.
            boolean needImageLoadCallback = interactive;
            for(int i = 0; i < holderList.size(); i++) {
                DrawImageContainerView.ImageViewHolder holder = holderList.get(i);
                String itemUrl  = CDNConstant.getCompleteUrl(holder.item.url);
                ImageLoadManager.getInstance().loadImage(holder.imageView, itemUrl, -1, -1, needImageLoadCallback?createLoadCallback():null);
            }
        }

        // An empty resolved background URL skips the load entirely, leaving the layout's own
        // background in place.
        if (!TextUtils.isEmpty(bgImageUrl)) {
            ImageLoadManager.getInstance().loadImage(bgImageView, bgImageUrl, -1, getPlaceholderId(), interactive?createLoadCallback():null);
        }



        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the catch
        // logs it and keeps the view's current color. For example, "#FF8800" parses and "orange!"
        // is logged and ignored.
        if (qrCodeView != null) {//判断qrCodeView是否存在，否则回报空指针
            if (!TextUtils.isEmpty(shareData.card.nameTextColor)) {
                try {
                    int color = Color.parseColor(shareData.card.nameTextColor);
                    qrCodeView.setNameTextColor(color);
                } catch (Exception e) {
                    Logger.e("Logger", "illegal nameTextColor");
                }
            }
        }
        if (qrCodeView != null) {
            if (!TextUtils.isEmpty(shareData.card.uidTextColor)) {
                try {
                    int color = Color.parseColor(shareData.card.uidTextColor);
                    qrCodeView.setUidTextColor(color);
                } catch (Exception e) {
                    Logger.e("Logger", "illegal uidTextColor");
                }
            }
        }
        if (qrCodeView != null) {
            if (!TextUtils.isEmpty(shareData.card.qrCodeDescTextColor)) {
                try {
                    int color = Color.parseColor(shareData.card.qrCodeDescTextColor);
                    qrCodeView.setQrCodeTextColor(color);
                } catch (Exception e) {
                    Logger.e("Logger", "illegal qrCodeDescTextColor");
                }
            }
        }
        if (qrCodeView != null) {
            String scheme = "solromex://landing?P=entertainmentRoomList";
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(shareData.type);
            if (gameConf != null && gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME) {
                scheme = "solromex://landing?P=consoleGame&gameId=" + shareData.type;
            } else if (gameConf != null && (gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME || gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME)) {
                if (ConfigUtil.isSingleGameModeOnly(shareData.type)) {
                    scheme = "solromex://landing?P=matchGame&gameId=" + shareData.type;
                } else {
                    scheme = "solromex://landing?P=entertainmentRoomList&subIndex=2";
                }

            }
            qrCodeView.appendParam("scheme", scheme);
        }
        // This runs once the synchronous setup is done; image loads started above may still be
        // pending.
        notifyShareDataChanged();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for the on-screen card; getResultLayoutId below supplies the separate
        // result layout.
        return R.layout.item_share_card_console_game_view;
    }

    @Override
    public int getResultLayoutId() {
        return R.layout.item_share_card_console_game_view_share_result;
    }
}

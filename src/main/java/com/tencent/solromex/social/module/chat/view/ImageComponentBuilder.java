/*
 * Builds a virtual-DOM view tree for one chat image message from values set through chained
 * setters before buildView is called. buildView always creates a rounded network image. It adds a
 * corner label when ImageUtils judges the size to be a long picture. While the state listener
 * reports sending, it also adds a mask, a spinning icon and a percentage text driven by
 * progressUpdateListener. That percentage is stored in the Outbox singleton under chatId, and the
 * animation callback reads it, advances it with simulated steps and finally clears it. Depending
 * on circleGameId and singleGameId, the image is wrapped with a circle tag or a play strip below
 * it; otherwise the bare image is returned.
 */
package com.tencent.solromex.social.module.chat.view;

import android.graphics.drawable.Drawable;
import android.text.Layout;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.Prop.OnAnimationUpdateListener;
import com.melbelor.vitualdom.component.view.Prop.OnClickListener;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.outbox.Outbox;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.ArticleConf;
import solromex.GameConf;

import java.util.HashMap;

public class ImageComponentBuilder {
    private String imageUrl;
    /**
     * imageWidth and imageHeight are only used to decide whether the long-picture label is shown;
     * the drawn size comes from the buildView arguments.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * A value above zero makes buildView look up a circle for this game; zero or less skips the
     * circle tag.
     */
    private int circleGameId;
    /**
     * A value above zero enables the play strip in buildView and the non-zero click offset in
     * innerClickListener.
     */
    private int singleGameId;
    /**
     * Key for every Outbox progress read, write and cleanup done by the animation callback.
     */
    private long chatId;
    /**
     * Receives an Integer vertical offset as its data argument, not the component's own data; see
     * innerClickListener.
     */
    private OnClickListener clickListener;
    private OnClickListener circleClickListener;
    private OnClickListener playClickListener;
    /**
     * Queried once when the view is built and again on every animation update; null is handled
     * everywhere as "not sending".
     */
    private ImageMsgListener stateListener;

    /**
     * Gap above the play strip and the strip's height, in layout units; together they give the
     * 35-unit extra height and the click offset.
     */
    private int topMargin = 5;
    private int bottomHeight = 30;

    /**
     * Kept as a field so the single-game branch can remove the image's click listener after moving
     * it to the wrapping container.
     */
    private NetImageProp netImageProp;

    public ImageComponentBuilder setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        return this;
    }

    public ImageComponentBuilder setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public ImageComponentBuilder setCircleGameId(int gameId) {
        this.circleGameId = gameId;
        return this;
    }

    public ImageComponentBuilder setSingleGameId(int gameId) {
        this.singleGameId = gameId;
        return this;
    }

    public ImageComponentBuilder setChatId(long chatId) {
        this.chatId = chatId;
        return this;
    }

    public ImageComponentBuilder setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ImageComponentBuilder setCircleClickListener(OnClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
        return this;
    }

    public ImageComponentBuilder setPlayClickListener(OnClickListener playClickListener) {
        this.playClickListener = playClickListener;
        return this;
    }

    public ImageComponentBuilder setStateListener(ImageMsgListener ImageMsgListener) {
        this.stateListener = ImageMsgListener;
        return this;
    }

    //外部监听图片消息状态的listener，必须实现isSending方法，通过这个状态决定是否展示上传进度
    public interface ImageMsgListener {
        boolean isSending();

        long getStartTime();
    }

    /**
     * Forwards taps to clickListener, replacing the data with how much taller the message is than
     * the image, so the receiver can account for the game strip.
     */
    private OnClickListener innerClickListener = new OnClickListener() {
        @Override
        public void onClick(ViewComponent view, Object data) {
            if (clickListener != null) {
                //调用外部点击回调，传递数据扩充游戏背景的情况
                int offset = 0;
                // Offset example: with singleGameId 7 and a single-game config found, offset = 5 +
                // 30 = 35; with no id or no config it stays 0. This uses getSingleGameConf, while
                // buildView uses getGameConfCached.
                if (singleGameId > 0) {
                    if (ConfigUtil.getSingleGameConf(singleGameId) != null) {
                        offset = topMargin + bottomHeight;
                    }
                }
                clickListener.onClick(view, offset);
            }
        }
    };

    /**
     * Runs on each animation update of imageRoot, which is only hooked up while sending. It spins
     * the loading icon, advances a simulated upload percentage, and redraws the percentage text.
     */
    private OnAnimationUpdateListener progressUpdateListener = new OnAnimationUpdateListener() {

        @Override
        public boolean onUpdate(ViewComponent view, Object data) {
            ImageComponent imageComponent = (ImageComponent) view.findViewById("imageState");
            if (imageComponent != null) {
                // Adds 24 degrees per update and wraps at 360, e.g. 348 becomes 12.
                imageComponent.prop.degrees = (imageComponent.prop.degrees + 24) % 360;
            }

            TextComponent progressView = (TextComponent) view.findViewById("imageProgress");
            if (progressView != null) {
                // 是否需要模拟进度
                boolean needSimulate = Outbox.getInstance().getChatImgUploading(chatId);
                // This map is the one placed on the progress text in buildView; its "time" key
                // holds the millisecond time of the last simulated step.
                HashMap<String, Object> kv = (HashMap<String, Object>) ((TextProp) progressView.prop).data;
                // 网络可用且处于发送的状态
                if (NetworkUtil.isNetworkAvailable() && needSimulate) {
                    int progress = Outbox.getInstance().getChatImgUploadProgress(chatId);
                    long time = (long) kv.get("time");

                    // 到达定时时间，增加模拟的进度
                    if (System.currentTimeMillis() - time > 500) {
                        int simulationProgress = 0;
                        // Steps slow down as progress grows: below 50 add 0 to 19, from 50 to 69
                        // add 0 to 29, and otherwise 0 or 1. Example: progress 60 with random 0.5
                        // gives 60 + 15 = 75.
                        if (progress < 50) {
                            simulationProgress = (int) (Math.random() * 20);
                        } else if (progress < 70) {
                            simulationProgress = (int) (Math.random() * 30);
                        } else {
                            simulationProgress = (int) (Math.random() * 2);
                        }
                        progress += simulationProgress;
                        // Simulation is capped at 99, so reaching 100% depends on whatever else
                        // writes the Outbox progress.
                        progress = Math.min(progress, 99);
                        kv.put("time", System.currentTimeMillis());

                        Outbox.getInstance().setChatImgProgress(chatId, progress);
                    }
                }
                ((TextProp) progressView.prop).text = Outbox.getInstance().getChatImgUploadProgress(chatId) + "%";

                // Once the message is no longer sending, the Outbox entry for this chat is removed
                // so a later upload starts fresh.
                if (stateListener == null || !stateListener.isSending()) {
                    Outbox.getInstance().cleanUploadingProgress(chatId);
                }
            }


            // Returns true exactly when the same not-sending condition used for the cleanup above
            // holds.
            return (stateListener == null || !stateListener.isSending());
        }
    };

    private Drawable loadingDrawable;
    private Drawable failedDrawable;

    private ImageComponent imageRoot;

    /**
     * Drawables are loaded once per builder; the loading drawable's bounds later set the spinner
     * size.
     */
    public ImageComponentBuilder() {
        loadingDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);
        failedDrawable = VitualDom.getDrawable(R.drawable.chat_state_resend);
    }

    /**
     * width and containerWidth are used as the image's width and height. Every element placed
     * below the image is positioned at y = containerWidth.
     */
    public ViewComponent buildView(float x, float y, float width, float containerWidth) {

        /**************************下载的图片消息**************************/
        imageRoot = ImageComponent.create(0f, 0f, width, containerWidth);

        netImageProp = PropFactory.createNetImageProp(imageUrl);
        netImageProp.roundCorner = 5f;
        netImageProp.backgroundColor = 0xffcbcddc;
        netImageProp.backgroundCorner = 5f;
        // 图片发送中的状态，增加白色的画线
        if (stateListener != null && stateListener.isSending()) {
            netImageProp.lineWeight = 1;
            netImageProp.lineColor = 0x0dffffff;
        }
        netImageProp.onClickListener = innerClickListener;
        // The ids "image_msg_root", "imageState" and "imageProgress" are what findViewById lookups
        // match on; the last two must stay in step with progressUpdateListener.
        netImageProp.id = "image_msg_root";

        imageRoot.setProp(netImageProp);

        if (ImageUtils.isLongPic(imageWidth, imageHeight)) {
            TextProp longProp = PropFactory.createTextProp("长图", 10f, 0xffffffff, TextProp.Align.CENTER);
            longProp.backgroundColor = 0xff6a63de;
            longProp.backgroundCorner = 2f;
            // A 25 x 13 label pinned to the bottom-right corner, e.g. for a 120 x 120 image at x
            // 95 and y 107.
            TextComponent long_indicator = TextComponent.create(width - 25, containerWidth - 13, 25, 13);
            imageRoot.addView(long_indicator.setProp(longProp));
        }

        // 正在发送的状态，加上显示的蒙层
        if (stateListener != null && stateListener.isSending()) {
            Prop maskProp = PropFactory.createProp();
            maskProp.backgroundColor = 0x77000000;
            maskProp.backgroundCorner = 5;
            ViewComponent maskView = ViewComponent.create(0, 0, width, containerWidth);
            imageRoot.addView(maskView.setProp(maskProp));

            // Drawable bounds are in pixels; dividing by density gives layout units. Example: a
            // 120 x 120 mask and a 24 x 24 icon place it at x 48 and y 42, since it is lifted 6
            // above centre.
            float loadingW = loadingDrawable.getBounds().width() / VitualDom.getDensity();
            float loadingH = loadingDrawable.getBounds().height() / VitualDom.getDensity();
            ImageComponent imageComponent = ImageComponent.create((maskView.width - loadingW) / 2, (maskView.height - loadingH) / 2 - 6, loadingW
                    , loadingH);
            ImageProp imageProp = PropFactory.createImageProp(loadingDrawable);
            imageProp.id = "imageState";
            imageRoot.addView(imageComponent.setProp(imageProp));


            TextProp progressProp = PropFactory.createTextProp("0%", 15, 0xffffffff, TextProp.Align.CENTER);
            progressProp.id = "imageProgress";
            progressProp.data = new HashMap<String, Object>() {
                {
                    // Seeds the time read by the animation. The start time is multiplied by 1000
                    // so it can be compared with currentTimeMillis.
                    put("time", stateListener != null ? stateListener.getStartTime() * 1000 : System.currentTimeMillis());
                }
            };
            // Shifts the percentage text down by 5 density-scaled units so it does not sit on the
            // spinning icon.
            progressProp.offsetY = VitualDom.getDensity() * 5;
            TextComponent progressComponent = TextComponent.create(0, 0, width, containerWidth);
            imageRoot.addView(progressComponent.setProp(progressProp));

            // The animation listener is attached only in the sending state, so finished messages
            // never touch Outbox progress.
            imageRoot.prop.onAnimationUpdateListener = progressUpdateListener;
        }
        /************************下载的图片消息**************************/

        /**************************分享到圈子节点**************************/
        if (circleGameId > 0) {
            GameConf.GameListConf gameInfo = ConfigUtil.getGameConfCached(circleGameId);
            if (gameInfo != null && gameInfo.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME) {
                ArticleConf.ArticleCircleConf circleInfo = ArticleConfigUtil.getCircle(gameInfo.getCircleId());
                if (circleInfo != null) {
                    TextProp textProp = PropFactory.createTextProp(circleInfo.getCircleName(), 11f, 0xffffffff,
                            TextProp.Align.CENTER);

                    //为了不换行，计算一下字符串的单行最大宽度给设置进去
                    Layout layout = TextTools.getTextLayout(textProp, Integer.MAX_VALUE, false);
                    float textWidth = layout.getWidth() / VitualDom.getDensity();

                    float textCompWidth = textWidth + 1;//1px余量防换行
                    TextComponent textComponent = TextComponent.create(23, 5, textCompWidth, 12);
                    textComponent.setProp(textProp);

                    Drawable drawable = VitualDom.getDrawable(R.drawable.xiaoxi_icon_quanzi);
                    ImageProp imageProp = PropFactory.createImageProp(drawable);
                    ImageComponent imageComponent = ImageComponent.create(5, 4, 14, 14);
                    imageComponent.setProp(imageProp);

                    float dividing = 5;
                    // The tag starts 5 below the image and is 22 high. The container is circleY +
                    // 23 tall, e.g. containerWidth 120 gives circleY 125 and height 148.
                    float circleY = containerWidth + dividing;
                    float circleH = 22;
                    // Tag width covers the 24-unit icon area, the text, and a 5-unit end gap.
                    ViewComponent circleComponent = ViewComponent.create(0, circleY, 24 + textWidth + dividing, circleH);
                    Prop circleProp = PropFactory.createProp();
                    circleProp.onClickListener = circleClickListener;
                    circleProp.backgroundColor = 0xffd7d9e8;
                    circleProp.backgroundCorner = 5;
                    circleComponent.setProp(circleProp);

                    circleComponent.addView(imageComponent);
                    circleComponent.addView(textComponent);

                    ViewComponent resultViewContainer = ViewComponent.create(0, 0, width, circleY + 23);
                    resultViewContainer.addView(imageRoot);
                    resultViewContainer.addView(circleComponent);
                    resultViewContainer.setProp(PropFactory.createProp());

                    return resultViewContainer;
                }
            }
        }
        /************************分享到圈子节点**************************/


        /**************************单机游戏玩一把 start**************************/
        if (singleGameId > 0) {
            GameConf.GameListConf gameInfo = ConfigUtil.getGameConfCached(singleGameId);
            if (gameInfo == null || (gameInfo != null && gameInfo.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME)) {
                ImageProp imageProp = PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.common_bg_color_2_3_gradient_corner_5));
                //height: containerWidth + 5(TOP_MARGIN) + 30 (BOTTOM_HEIGHT)
                ImageComponent imageComponent = ImageComponent.create(0f, (containerWidth + topMargin),
                        width, bottomHeight);
                imageComponent.setProp(imageProp);

                Prop prop = PropFactory.createProp();
                prop.onClickListener = playClickListener;
                ViewComponent overImageComponent = ViewComponent.create(0f, (containerWidth + topMargin),
                        width, bottomHeight);
                overImageComponent.setProp(prop);

                //显示控件宽度
                TextProp textProp = PropFactory.createTextProp("玩一把", 12f, 0xffffffff);
                textProp.align = TextProp.Align.CENTER;
                Layout layout = TextTools.getTextLayout(textProp, Integer.MAX_VALUE, false);
                float textW = layout.getWidth() / VitualDom.getDensity();

                Drawable wan_drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_wanyiwan);
                ImageProp iconProp = PropFactory.createImageProp(wan_drawable);
                iconProp.gravity = ImageProp.Gravity.CENTER;
                float iconW = wan_drawable.getIntrinsicWidth() / VitualDom.getDensity();
                int padding = 5;
                // Centres the icon, the padding and the text as one group. Example: width 200,
                // iconW 16, textW 36 gives x = (200 - 16 - 36 - 5) / 2 = 71.5, and the text starts
                // at 92.5.
                float overImageX = (width - iconW - textW - padding) / 2;

                ImageComponent overIconComponent = ImageComponent.create(overImageX, 0, iconW, bottomHeight);
                overIconComponent.setProp(iconProp);

                TextComponent textComponent = TextComponent.create(overImageX + iconW + padding, 0, textW, bottomHeight);
                textComponent.setProp(textProp);

                overImageComponent.addView(overIconComponent);
                overImageComponent.addView(textComponent);

                // Total height is the image plus 35, matching the offset innerClickListener
                // reports.
                ViewComponent resultViewContainer = ViewComponent.create(0, 0, width, containerWidth + topMargin + bottomHeight);
                resultViewContainer.addView(imageRoot);
                resultViewContainer.addView(imageComponent);
                resultViewContainer.addView(overImageComponent);

                Prop containerProp = PropFactory.createProp();
                // The offset-reporting listener moves from the image to the whole container; the
                // strip layer has its own playClickListener.
                netImageProp.onClickListener = null;//抹去ImageProp的click监听
                containerProp.onClickListener = innerClickListener;//这个点击事件将点击位置的偏移量传给外部监听
                resultViewContainer.setProp(containerProp);

                return resultViewContainer;
            }
        }
        /**************************单机游戏玩一把 end**************************/

        return imageRoot;
    }
}

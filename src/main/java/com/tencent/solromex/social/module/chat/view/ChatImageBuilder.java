/*
 * Builds a rounded network-image bubble for a chat message and, while an upload is running, lays a
 * dark overlay, a spinning status icon and a percentage label over it. Callers chain the setters
 * and then call createImageComponent, which reads the URL, click listener and upload listener at
 * that moment. During upload the attached animation listener runs on each update: it turns the
 * icon and advances a simulated progress value kept in Outbox under the message id. It also clears
 * that value once the upload listener no longer reports uploading.
 */
package com.tencent.solromex.social.module.chat.view;

import android.graphics.drawable.Drawable;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.outbox.Outbox;

import java.util.HashMap;

public class ChatImageBuilder {

    private String imageUrl;

    /**
     * Key into Outbox for reading and writing this message's upload progress.
     */
    private long messageId;

    /**
     * Read when the component is built and again on every animation update, so a change in
     * isUploading() is seen by the running animation.
     */
    private UploadStateListener uploadStateListener;

    private Prop.OnClickListener clickListener;

    private ImageComponent imageComponent;

    private NetImageProp netImageProp;

    /**
     * Finds the overlay children by the ids "imageState" and "imageProgress" that
     * createImageComponent assigns, so it only has an effect on components built in the uploading
     * state.
     */
    private Prop.OnAnimationUpdateListener animationListener = new Prop.OnAnimationUpdateListener() {

        @Override
        public boolean onUpdate(ViewComponent updatedNode, Object tag) {
            ImageComponent imageState = (ImageComponent) updatedNode.findViewById("imageState");
            if (imageState != null) {
                // Adds 24 degrees per update and wraps with modulo 360, so the icon makes one full
                // turn every 15 updates.
                imageState.prop.degrees = (imageState.prop.degrees + 24 * 1.0f) % 360;
            }

            TextComponent imageProgress = (TextComponent) updatedNode.findViewById("imageProgress");
            if (imageProgress != null) {
                boolean isChatImgUploading = Outbox.getInstance().getChatImgUploading(messageId);
                // The progress text's data map must hold a Long under "time"; createImageComponent
                // puts it there, and it records when progress was last advanced.
                HashMap data = (HashMap) ((TextProp) imageProgress.prop).data;
                if (NetworkUtil.isNetworkAvailable() && isChatImgUploading) {
                    int currentProgress = Outbox.getInstance().getChatImgUploadProgress(messageId);
                    long time = (long) data.get("time");
                    // Progress moves at most once every 500 ms. The step shrinks as progress
                    // grows: below 50 it is 0–19, from 50 to 69 it is 0–29, and from 70 on it is 0
                    // or 1. Example: 40 may become 59, 69 may reach 98, and 99 plus 1 is capped
                    // back to 99.
                    if (System.currentTimeMillis() - time > 500) {
                        int step;
                        if (currentProgress < 50) {
                            step = (int) (Math.random() * 20);
                        } else if (currentProgress < 70) {
                            step = (int) (Math.random() * 30);
                        } else {
                            step = (int) (Math.random() * 2);
                        }
                        currentProgress += step;
                        // The simulated value stops at 99.
                        currentProgress = Math.min(currentProgress, 99);
                        data.put("time", System.currentTimeMillis());
                        Outbox.getInstance().setChatImgProgress(messageId, currentProgress);
                    }
                }

                ((TextProp) imageProgress.prop).text = Outbox.getInstance().getChatImgUploadProgress(messageId) + "%";
                // With no listener, or once it stops reporting an upload, the stored progress for
                // this message is cleared.
                if (!(uploadStateListener != null && uploadStateListener.isUploading())) {
                    Outbox.getInstance().cleanUploadingProgress(messageId);
                }
            }
            // True exactly when there is no upload listener or it reports no upload in progress.
            return uploadStateListener == null || !uploadStateListener.isUploading();
        }
    };

    private Drawable loadingDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);
    private Drawable failedDrawable = VitualDom.getDrawable(R.drawable.chat_state_resend);

    public ChatImageBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ChatImageBuilder setMessageId(long messageId) {
        this.messageId = messageId;
        return this;
    }

    public ChatImageBuilder setClickListener(Prop.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Each call builds a new component tree and replaces the stored imageComponent and
     * netImageProp. The uploading branch adds three children in order: the overlay, the status
     * icon and the percentage text.
     */
    public ImageComponent createImageComponent(float offsetX, float offsetY, float width, float height) {
        imageComponent = ImageComponent.create(offsetX, offsetY, width, height);
        netImageProp = PropFactory.createNetImageProp(imageUrl);
        netImageProp.roundCorner = 10;
        netImageProp.backgroundColor = 0xffcbcddc;
        netImageProp.backgroundCorner = 10;

        // The thin border is added only in the uploading state.
        if (uploadStateListener != null && uploadStateListener.isUploading()) {
            netImageProp.lineWeight = 1;
            netImageProp.lineColor = 0x0dffffff;
        }
        netImageProp.onClickListener = clickListener;

        imageComponent.setProp(netImageProp);

        if (uploadStateListener != null && uploadStateListener.isUploading()) {
            Prop prop11 = PropFactory.createProp();
            prop11.backgroundColor = 0x77000000;
            prop11.backgroundCorner = 10;
            ViewComponent viewComponent = ViewComponent.create(0, 0, width, height);
            imageComponent.addView(viewComponent.setProp(prop11));

            // The drawable's pixel bounds are divided by density so the icon is sized in the same
            // units as width and height.
            float icWidth = loadingDrawable.getBounds().width() / VitualDom.getDensity();
            float icHeight = loadingDrawable.getBounds().height() / VitualDom.getDensity();
            // Centres the icon in the overlay, then lifts it by 6 so it sits above the percentage
            // text, which is pushed down by 5 dp.
            ImageComponent stateImageComponent = ImageComponent.create((viewComponent.width - icWidth) / 2, (viewComponent.height - icHeight) / 2 - 6, icWidth, icHeight);
            ImageProp imageProp = PropFactory.createImageProp(loadingDrawable);
            imageProp.id = "imageState";
            imageComponent.addView(stateImageComponent.setProp(imageProp));

            TextProp textProp = PropFactory.createTextProp("0%", 15, 0xffffffff, TextProp.Align.CENTER);
            textProp.id = "imageProgress";

            textProp.data = new HashMap<String, Object>() {{
                // Seeds the throttle time with the upload start time scaled by 1000, so it can be
                // compared with System.currentTimeMillis().
                put("time", uploadStateListener != null ? (uploadStateListener.getStartTime() * 1000) : System.currentTimeMillis());
            }};
            textProp.offsetY = 5 * VitualDom.getDensity();
            TextComponent imageProgress = TextComponent.create(0, 0, width, height);
            imageComponent.addView(imageProgress.setProp(textProp));

            imageComponent.prop.onAnimationUpdateListener = animationListener;
        }

        return imageComponent;
    }


    public ChatImageBuilder setUploadStateListener(UploadStateListener uploadStateListener) {
        this.uploadStateListener = uploadStateListener;
        return this;
    }

    public interface UploadStateListener {
        boolean isUploading();
        long getStartTime();
    }

}

/*
 * A fixed square picture with a centered mark icon drawn over it. bindShareMsg loads the item's
 * image URL, if any, and picks the mark: a play mark for videos, a link mark for links without a
 * picture, and none otherwise. resetShareMsg clears the picture and shows the link mark.
 * whiteLinkIcon and linkIconShown record which link drawable to use and whether it is on screen,
 * so useWhiteLinkIcon can swap a mark that is already showing. Each successful load posts a
 * ThumbLoadedEvent on the default EventBus.
 */
package com.tencent.solromex.social.module.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.core.ImageLoaderCore;

import de.greenrobot.event.EventBus;
import solromex.Common;

/**
 * Thumbnail of a shared item (Common.CommonShareMsg): its picture, with a link or play mark for
 * links and videos. Each picture that finishes loading posts a ThumbLoadedEvent, so the chat rows
 * drawing share cards can redraw.
 */
public class CommonShareThumbView extends FrameLayout {

    private ImageView thumbImage;
    private ImageView markImage;
    private boolean whiteLinkIcon = false;
    /**
     * True only after showLinkIcon and false after the video mark. The hide branch leaves it
     * unchanged, which is why useWhiteLinkIcon also checks visibility.
     */
    private boolean linkIconShown = false;

    public CommonShareThumbView(Context context) {
        super(context);
        initView();
    }

    public CommonShareThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        int size = VitualDom.getPixelInt(60);
        thumbImage = new ImageView(getContext());
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImage, new LayoutParams(size, size));
        markImage = new ImageView(getContext());
        addView(markImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void bindShareMsg(Common.CommonShareMsg msg) {
        if (msg == null) {
            resetShareMsg();
            return;
        }
        // A message without an image part gives an empty URL, which takes the clearing branch
        // below.
        String url = msg.hasImgMsg() ? msg.getImgMsg().getImgUrl() : "";
        if (TextUtils.isEmpty(url)) {
            // Clearing keeps a reused view from showing the previous item's picture.
            thumbImage.setImageDrawable(null);
        } else {
            ImageLoadManager.getInstance().loadImage(thumbImage, url, 0, 0, ImageLoaderCore.defaultConfig,
                    new ImageLoadManager.ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess() {
                            // Posted only on success. A failed load posts nothing and leaves the
                            // view blank.
                            EventBus.getDefault().post(new ThumbLoadedEvent());
                        }

                        @Override
                        public void onLoadFail() {

                        }
                    });
        }
        if (msg.getType() == Common.CommonShareType.kCommonShareTypeVideo) {
            markImage.setVisibility(VISIBLE);
            markImage.setImageResource(R.drawable.icon_bofang_video);
            linkIconShown = false;
        } else if (msg.getType() == Common.CommonShareType.kCommonShareTypeLink && TextUtils.isEmpty(url)) {
            showLinkIcon();
        } else {
            markImage.setVisibility(GONE);
        }
    }

    /**
     * No picture: only the link mark (a deleted or unknown item).
     */
    public void resetShareMsg() {
        thumbImage.setImageDrawable(null);
        showLinkIcon();
    }

    public void setImageClickable(boolean clickable) {
        thumbImage.setClickable(clickable);
        setClickable(clickable);
    }

    /**
     * The white link mark, for cards on a dark background.
     */
    public void useWhiteLinkIcon() {
        whiteLinkIcon = true;
        // Swaps only a link mark that is currently shown. Otherwise the flag takes effect at the
        // next showLinkIcon.
        if (markImage.getVisibility() == VISIBLE && linkIconShown) {
            showLinkIcon();
        }
    }

    private void showLinkIcon() {
        markImage.setVisibility(VISIBLE);
        // White drawable once useWhiteLinkIcon was called, grey otherwise.
        markImage.setImageResource(whiteLinkIcon ? R.drawable.tongyong_icon_lianjie : R.drawable.icon_lianjie_hui);
        linkIconShown = true;
    }

    /**
     * A thumbnail finished loading.
     */
    public static class ThumbLoadedEvent {
    }
}

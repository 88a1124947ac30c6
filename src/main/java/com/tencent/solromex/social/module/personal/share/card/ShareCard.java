/*
 * Base for the share cards: inflates a preview or share layout and coordinates turning a filled
 * card into a saved JPEG. In share mode, each image load a subclass starts through
 * acquireImageCallback raises a pending counter, and each finish lowers it. The image is saved
 * once the counter is zero, markReady has been called and bind has supplied a result callback,
 * whichever of these happens last. bind first reuses a file saved under the same page, two-minute
 * slot and mask flag, and the callback receives the path, or an empty string if saving threw.
 */
package com.tencent.solromex.social.module.personal.share.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.personal.share.SharePageAdapter;
import com.tencent.solromex.social.module.personal.share.ShareImageHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.util.ImageUtils;
import com.tencent.solromex.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

abstract public class ShareCard {
    protected Context context;
    protected boolean shareMode;
    protected boolean showMask;
    protected LayoutInflater inflater;
    protected View view;
    private AvatarRoundImageView avatarView;
    private AvatarTextView nameView;
    private TextView uidView;
    private AvatarSexImageView sexView;
    private ImageView qrCodeView;
    private TextView qrCodeTextView;
    private ImageCallback imageCallback;
    /**
     * Count of share-mode image loads that have started but not yet finished.
     */
    private AtomicInteger pendingLoads = new AtomicInteger(0);
    private SharePageAdapter.PageData pageData;
    private ShareCard.ResultCallback callback;
    private int pageIndex = -1;
    /**
     * Set by a subclass's fillData once it has set its views; saving waits for it.
     */
    private boolean readyToShare = false;

    /**
     * The view lookups run inside this constructor, so subclass view fields are assigned before
     * the subclass's own field initializers run. Giving those fields an initializer would
     * overwrite them.
     */
    public ShareCard(Context context, boolean shareMode) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(shareMode ? getShareLayoutRes() : getLayoutRes(), null, false);

        this.shareMode = shareMode;
        // Only share mode gets the profile header and an image callback. Preview cards leave
        // imageCallback null, so their loads are never counted.
        if (shareMode) {
            this.imageCallback = new ImageCallback();
            initViews();
        } else {
            onInitViews();
        }
    }

    public void onInitViews() {

    }

    /**
     * The subclass's onInitViews runs first, then the common header views are bound to the current
     * account.
     */
    public void initViews() {
        onInitViews();

        avatarView = (AvatarRoundImageView) view.findViewById(R.id.avatar);
        nameView = (AvatarTextView) view.findViewById(R.id.name_tv);
        sexView = (AvatarSexImageView) view.findViewById(R.id.sex_tv);
        uidView = (TextView) view.findViewById(R.id.uid_tv);
        qrCodeView = (ImageView) view.findViewById(R.id.qr_code);
        qrCodeTextView = (TextView) view.findViewById(R.id.qr_code_text);

        // The avatar, name and sex views are given the user id to load from.
        long userId = AccountManager.getInstance().getUserId();
        avatarView.setUserId(userId);
        nameView.setUserId(userId);
        sexView.setUserId(userId);
        uidView.setText("黑友号: " + userId);
    }

    public void markReady() {
        readyToShare = true;
    }

    public boolean isReady() {
        return readyToShare;
    }

    public int getPendingLoads() {
        return pendingLoads.get();
    }

    /**
     * Hides the QR code and its label when the mask is off. Call this only on share-mode cards,
     * since preview cards never look these views up.
     */
    public void setShowMask(boolean showMask) {
        this.showMask = showMask;

        if (!showMask) {
            qrCodeView.setVisibility(View.INVISIBLE);
            qrCodeTextView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShareMode() {
        return shareMode;
    }

    abstract public int getLayoutRes();

    abstract public int getShareLayoutRes();

    abstract public void fillData(SharePageAdapter.PageData pageData);

    public View getView() {
        return view;
    }

    /**
     * Each call adds one pending load, so call it once per load and pass the result to that load.
     * In preview mode it returns null and counts nothing.
     */
    public ImageCallback acquireImageCallback() {
        if (this.imageCallback != null) {
            this.incrementPending();
        }

        return this.imageCallback;
    }

    // Changes every two minutes, so cached share images expire
    private int getTimeSlot() {
        // Integer division of milliseconds, first by 1000 and then by 120, so every time from 960
        // s to 1079 s gives slot 8.
        return (int) (System.currentTimeMillis() / 1000 / 120);
    }

    private void incrementPending() {
        pendingLoads.incrementAndGet();
    }

    private void decrementPending() {
        pendingLoads.decrementAndGet();

        // Saving also needs a bind callback. If the loads finish before bind, nothing happens here
        // and bind saves instead.
        if (pendingLoads.get() == 0 && this.isReady()) {
            saveShareImage();
        }
    }

    /**
     * position is the page type passed by SharePageAdapter; together with the time slot and mask
     * flag it names the cache file.
     */
    public void bind(final SharePageAdapter.PageData pageData, final int position, ResultCallback callback) {
        this.callback = callback;
        this.pageData = pageData;
        this.pageIndex = position;

        if (pageData != null) {
            // Type 2, slot 8 and mask on give the key "2_8_true"; a file already saved under that
            // name is returned without re-rendering.
            String localPath = ShareImageHelper.getFilterImageName(pageData.roleInfo, position + "_" + getTimeSlot() + "_" + this.showMask);
            if (ImageHelper.isLocalUrlAndFileExist(localPath)) {
                if (callback != null) {
                    callback.onResult(localPath);
                }
            } else {
                // If loads are still pending, the save happens in decrementPending when the last
                // one finishes.
                if (this.isReady()) {
                    if (getPendingLoads() == 0) {
                        saveShareImage();
                    }
                }
            }
        }
    }

    /**
     * The callback is cleared afterwards, so each bind yields at most one result.
     */
    private void saveShareImage() {
        if (callback != null) {
            String path = "";
            try {
                // Lays the view out at 375 by 666.66 density-independent units; at density 3 that
                // is 1125 by 1999 pixels, with 1999.98 truncated.
                int width = (int) (375 * VitualDom.getDensity());
                int height = (int) (VitualDom.getDensity() * 666.66);
                view.layout(0, 0, width, height);
                Bitmap bitmap = ImageUtils.getViewBitmap(view);

                // Saved as a JPEG at quality 90 under the same name bind checks for.
                path = ImageUtils.saveBitmap(bitmap, ShareImageHelper.getFilterImageName(pageData.roleInfo, pageIndex + "_" + getTimeSlot() + "_" + this.showMask), Bitmap.CompressFormat.JPEG, 90);
            } catch (Exception e) {
                Logger.e("HistryShare", e.getMessage());
            } finally {
                // Runs even after an exception, reporting the empty path so the caller is not left
                // waiting.
                callback.onResult(path);
                callback = null;
                pageData = null;
                pageIndex = -1;
            }
        }
    }

    public interface ResultCallback {
        void onResult(String path);
    }

    /**
     * Counts both success and failure as finished, so a failed image still lets the card be saved.
     */
    private class ImageCallback implements ImageLoadManager.ImageLoadCallback {
        @Override
        public void onLoadSuccess() {
            decrementPending();
        }

        @Override
        public void onLoadFail() {
            decrementPending();
        }
    }
}

/*
 * Supplies bitmaps to a Lottie animation on request, putting two users' avatars and name labels
 * with a sex icon in place of certain image assets. The constructor binds the first two uids to
 * img_2.png and img_5.png with a default avatar, fetches their user info, and loadAvatars and
 * loadAvatar then load round 190x190 avatars with Glide. fetchBitmap answers Lottie and stores
 * each asset by file name, so an avatar that arrives later goes straight into that asset through
 * applyAvatarToAsset. Files not handled here are decoded from a base64 data URI or from the images
 * folder in the app assets.
 */
package com.tencent.solromex.social.module.lbsmatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melbelor.vitualdom.component.image.ImageTools;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.glide.transformation.CircleTransform;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.paint.CanvasUtils;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lottie calls fetchBitmap once per image asset, and the bitmap it returns is drawn in place of
 * that asset.
 */
public class MatchAnimationHelper implements ImageAssetDelegate {
    private final Context context;
    private final String imagesFolder;

    /**
     * Fallback avatar decoded from the app assets and resized to 190x190; if decoding throws, it
     * becomes placeholderBitmap.
     */
    private Bitmap defaultAvatar = null;
    /**
     * Bitmap of the transparent drawable, shown when a user's info is not cached locally; it stays
     * null if the drawable is not a BitmapDrawable.
     */
    private Bitmap placeholderBitmap = null;
    //缓存查询过的asset
    private HashMap< String, LottieImageAsset> assetsByFileName = new HashMap<>();
    /**
     * Current avatar per uid: it starts as defaultAvatar and is overwritten by the Glide result.
     */
    private HashMap< Long, Bitmap> avatarBitmaps = new HashMap<>();
    /**
     * Together with uidsByFileName this forms a two-way map between avatar file names and uids,
     * and bindFileNameToUid keeps the two in step.
     */
    private HashMap< Long, String> fileNamesByUid = new HashMap<>();
    private HashMap< String, Long> uidsByFileName = new HashMap<>();

    /**
     * Index 0 and 1 choose whose name is drawn for img_3.png and img_6.png.
     */
    private List<Long> uids = new ArrayList<>();

    /**
     * Number of code points kept when a name longer than 10 characters is shortened.
     */
    private int maxNameLength = 5;

    /**
     * Expects at least two uids: entry 0 feeds img_2.png and img_3.png, and entry 1 feeds
     * img_5.png and img_6.png.
     */
    public MatchAnimationHelper(Context context, List<Long> uids, String imagesFolder) {
        this.context = context;
        this.imagesFolder = imagesFolder;

        Drawable drawable = ResUtils.getDrawable(R.drawable.transparent_total);
        if (drawable instanceof BitmapDrawable) {
            placeholderBitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        // With inScaled and an inDensity of 160 the decoder scales the asset to the screen
        // density, and it is then resized to exactly 190x190.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDensity = 160;
        InputStream is = null;
        try {
            is = this.context.getAssets().open("lottie/tongyong_morentouxiang.png");
            this.defaultAvatar = BitmapFactory.decodeStream(is, null, opts);
            if (this.defaultAvatar != null) {
                this.defaultAvatar = Bitmap.createScaledBitmap(this.defaultAvatar, 190, 190, true);
            }
        } catch (Exception e) {
            // If opening or decoding fails, the transparent placeholder stands in as the default
            // avatar.
            this.defaultAvatar = this.placeholderBitmap;
            Logger.e("Logger", e.toString(), e);
        }

        // Binding before the fetch lets fetchBitmap show the default avatar at once, before any
        // user info arrives.
        this.bindFileNameToUid("img_2.png", uids.get(0));
        this.avatarBitmaps.put(uids.get(0), this.defaultAvatar);

        this.bindFileNameToUid("img_5.png", uids.get(1));
        this.avatarBitmaps.put(uids.get(1), this.defaultAvatar);

        if (uids != null) {
            this.uids = uids;
        }
        // The result arrives asynchronously and starts the Glide loads; onError does nothing, so
        // the default avatars stay.
        UserInfoManager.fetchUserInfoList(this.uids, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleUserInfos((List<AllUserInfoModel>) result);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            public void handleUserInfos(List<AllUserInfoModel> userInfos) {
                loadAvatars(userInfos);
            }
        });

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in three tiers: an avatar for a bound file name, then a drawn label for img_3.png or
     * img_6.png, then a decode of the asset itself. For example, img_2.png maps to uids[0] and
     * returns its loaded avatar, or defaultAvatar until one arrives; a uid of 0 or less skips the
     * avatar tier.
     */
    @Nullable
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        if (asset != null) {
            String fileName = asset.getFileName();
            Bitmap bitmap = null;
            Long uid = this.uidsByFileName.get(fileName);
            if (uid != null && uid > 0) {
                bitmap = this.avatarBitmaps.get(uid);
                if (bitmap == null)
                    bitmap = this.defaultAvatar;
            }

            if (bitmap == null) {
                String showName = null;
                int sex = -1;
                Canvas canvas = null;
                switch (fileName) {
                    case "img_3.png":
                        AllUserInfoModel model_1 = UserInfoManager.getLocalUserInfo(uids.get(0));
                        if (model_1 != null) {
                            bitmap = Bitmap.createBitmap(274, 34, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmap);
                            showName = model_1.getShowName();
                            // A name longer than 10 characters keeps its first maxNameLength code
                            // points plus "...", so a 12-character name becomes 5 characters
                            // followed by "...".
                            if (!TextUtils.isEmpty(showName) && showName.length() > 10) {
                                showName = showName.substring(showName.offsetByCodePoints(0, 0), showName.offsetByCodePoints(0, this.maxNameLength)) + "...";
                            }
                            // White text of size 28, centred horizontally at the top of the 274x34
                            // label.
                            CanvasUtils.drawText(showName, 28, Color.WHITE, 0, 0, CanvasUtils.TextType.CENTER_X_TOP, canvas, new Paint() {{
                                setAntiAlias(true);
                            }});
                            sex = model_1.sex;
                        } else {
                            // No locally cached info, so a transparent image stands in and the
                            // label is left out.
                            bitmap = placeholderBitmap;
                        }
                        break;
                    case "img_6.png":
                        AllUserInfoModel model_2 = UserInfoManager.getLocalUserInfo(uids.get(1));
                        if (model_2 != null) {
                            bitmap = Bitmap.createBitmap(274, 34, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmap);
                            showName = model_2.getShowName();
                            if (!TextUtils.isEmpty(showName) && showName.length() > 10) {
                                showName = showName.substring(showName.offsetByCodePoints(0, 0), showName.offsetByCodePoints(0, this.maxNameLength)) + "...";
                            }
                            CanvasUtils.drawText(showName, 28, Color.WHITE, 0, 0, CanvasUtils.TextType.CENTER_X_TOP, canvas, new Paint() {{
                                setAntiAlias(true);
                            }});
                            sex = model_2.sex;
                        } else {
                            bitmap = placeholderBitmap;
                        }
                        break;
                }
                // The canvas is set only when a label was drawn, so the icon goes only next to a
                // drawn name.
                if (canvas != null) {
                    Drawable drawable = ResUtils.getSexDrawable(sex);
                    if (drawable != null) {
                        float h = 28;
                        // Fits the icon into a 28x28 box while keeping its proportions; a 56x40
                        // icon gives min(0.5, 0.7) = 0.5.
                        float scale = Math.min(h / drawable.getIntrinsicWidth(), h / drawable.getIntrinsicHeight());
                        // The icon starts 10 px to the right of the centred text: the centre 137,
                        // plus half the text width, plus 10. For a text 100 px wide that gives 137
                        // + 50 + 10 = 197.
                        int left = (int) ((274 / 2f + StaticLayout.getDesiredWidth(showName, new TextPaint() {{
                            setTextSize(28);
                        }}) / 2) + 10);
                        Bitmap sexBitmap = ImageTools.drawableToBitmap(drawable);
                        // Vertically the icon is centred 3 px below the middle of the 34 px
                        // height: the top is (34 - scaled height) / 2 + 3 and the bottom is 17 + 3
                        // + half the scaled height.
                        canvas.drawBitmap(sexBitmap, null, new RectF(left, (34 - sexBitmap.getHeight() * scale) / 2 + 3, left + sexBitmap.getWidth() * scale, 34 * 0.5f + 3 + sexBitmap.getHeight() * scale * 0.5f), new Paint(){{setAntiAlias(true);}});
                    }
                }
            }

            // Reached for file names not matched above, or when the label case left the bitmap
            // null.
            if (bitmap == null) {
                bitmap = decodeAssetBitmap(asset);
            }
            Logger.i("Logger", "fetchBitmap  fileName:" + fileName + " uid:" + this.uidsByFileName.get(fileName) + " headHash:"+(bitmap == null ? "" : bitmap.hashCode()));
            // Storing the asset lets an avatar that finishes loading later be set on it directly.
            this.assetsByFileName.put(asset.getFileName(), asset);
            return bitmap;
        }
        return null;
    }

    /**
     * A load starts only when a user has no real avatar yet, meaning null, the placeholder or the
     * default, so avatars already loaded are not fetched again.
     */
    public void loadAvatars(List<AllUserInfoModel> userList) {
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                AllUserInfoModel info = userList.get(i);
                if (info != null) {
                    Bitmap avatarBitmap = this.avatarBitmaps.get(info.uid);
                    if (avatarBitmap == null || avatarBitmap == this.placeholderBitmap || avatarBitmap == this.defaultAvatar)
                        this.loadAvatar(info.uid, ImageCommonUtil.getImageUrlForAvatar(info.headUrl));
                }
            }
        }
    }

    /**
     * Requests a circle-cropped 190x190 bitmap at immediate priority into a preload target; the
     * listener stores the result and pushes it into the matching Lottie asset.
     */
    private void loadAvatar(final long uid, final String url) {
        final GlideRequests glide = GlideApp.with(context);
        glide
                .asBitmap()
                .override(190,190)
                .transform(new CircleTransform(true))
                .addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        Logger.i( "Logger", "loadImage onLoadFailed uid:" + uid + " , url:" + url);
                        // Returning false lets Glide continue its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady((Bitmap)resource, model, (Target<Bitmap>)target, dataSource, isFirstResource);
                    }

                    public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        avatarBitmaps.put(uid, resource);
                        applyAvatarToAsset(uid, resource);
                        // Returning false lets Glide still deliver the resource to the preload
                        // target.
                        return false;
                    }
                })
                .priority(Priority.IMMEDIATE)
                .load(url)
                .cdnStrategy(url)
                .into(new FixedPreloadTarget(glide, 190, 190));
    }

    private void bindFileNameToUid(String key, long uid) {
        this.fileNamesByUid.put(uid, key);
        this.uidsByFileName.put(key, uid);
    }

    /**
     * If Lottie has not asked for this file yet, no asset is stored and nothing changes here;
     * fetchBitmap reads avatarBitmaps when it does ask.
     */
    private void applyAvatarToAsset(long uid, Bitmap bitmap) {
        String key = this.fileNamesByUid.get(uid);
        if (!TextUtils.isEmpty(key)) {
            LottieImageAsset asset = this.assetsByFileName.get(key);
            if (asset != null)
                asset.setBitmap(bitmap);
        }
    }

    /**
     * Tries, in order, a bitmap already set on the asset, an inline base64 data URI, and finally
     * the file in the images folder, scaled to the asset's declared size.
     */
    @Nullable
    public Bitmap decodeAssetBitmap(LottieImageAsset asset) {
        Bitmap bitmap = asset.getBitmap();
        if (bitmap != null) {
            return bitmap;
        }

        String filename = asset.getFileName();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.inDensity = 160;
        Context context = this.context;
        // indexOf > 0 requires "base64," to appear after the start of the name, and the payload is
        // everything after the first comma.
        if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
            // Contents look like a base64 data URI, with the format data:image/png;base64,<data>.
            byte[] data;
            try {
                data = Base64.decode(filename.substring(filename.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Logger.e("Logger", "data URL did not have correct base64 format.", e);
                return null;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }

        InputStream is = null;
        try {
            // This throws IllegalStateException, which the IOException catch does not handle, so
            // it reaches the caller.
            if (TextUtils.isEmpty(this.imagesFolder)) {
                throw new IllegalStateException(
                        "You must set an images folder before loading an image."
                                + " Set it with LottieComposition#setImagesFolder"
                                + " or LottieDrawable#setImagesFolder");
            }
            is = context.getAssets().open(imagesFolder + filename);
        } catch (IOException e) {
            Logger.e("Logger", "Unable to open asset.", e);
            return null;
        }

        Bitmap decodedBitmap = BitmapFactory.decodeStream(is, null, opts);
        // Resizes the decoded image to the width and height that the animation declares for the
        // asset.
        Bitmap scaledBitmap = scaleBitmap(decodedBitmap, asset.getWidth(), asset.getHeight());

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return scaledBitmap;
    }

    /**
     * Returns the input unchanged when it already has the requested size; otherwise it returns a
     * scaled copy and recycles the input, so the caller must not use the bitmap it passed in
     * afterwards. For example, 300x300 to 190x190 gives a new bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap.getWidth() == newWidth && bitmap.getHeight() == newHeight) {
            return bitmap;
        }
        int prevWidth = bitmap.getWidth();
        int prevHeight = bitmap.getHeight();
        Bitmap result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        bitmap.recycle();
        return result;
    }
}

/*
 * Supplies Lottie with the bitmaps an emoji animation refers to, loading each image from the same
 * base location as that emoji's animation JSON. fetchBitmap builds the path from the emoji's
 * animation directory plus the asset's folder and file name. It reads the image from APK assets or
 * the file system, and returns null when opening or decoding fails.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.tinker.BaseAppLike;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EmojiImageDelegate implements ImageAssetDelegate{

    public int emojiId;

    public EmojiImageDelegate(int emojiId) {
        this.emojiId = emojiId;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset imageAsset) {

        String fileName = ResourceProxy.getEmojiAnimationPath(emojiId) + imageAsset.getDirName() + imageAsset.getFileName();

        Bitmap btp = null;
        InputStream is = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for a mutable ARGB_8888 bitmap, four bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        try {
            if (fileName.startsWith("file:///android_asset/")) {
                String value = "file:///android_asset/";
                is = BaseAppLike.getGlobalContext().getAssets().open(fileName.substring(value.length(), fileName.length()));
            } else {
                is = new FileInputStream(fileName);
            }
            try {
                btp = BitmapFactory.decodeStream(is, null, options);
            } catch (Error error) {
                Logger.e("ImageLoadManager", error.toString(), error);
            }
        } catch (Exception e) {
            Logger.e("AniEmojiDelegate", "load image failed", e);

        } finally {
            // The stream is closed whether decoding worked, failed or never started.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return btp;
    }
}

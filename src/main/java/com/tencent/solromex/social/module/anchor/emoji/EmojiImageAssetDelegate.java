/*
 * Gives Lottie the bitmaps an emoji animation refers to by reading them from files under that
 * emoji's animation directory. Lottie calls fetchBitmap for each image asset. The path joins
 * ResourceProxy's animation path for emojiId with the asset's directory and file name, and any
 * failure returns null instead of a bitmap.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.tencent.solromex.social.module.resource.ResourceProxy;
import com.tencent.solromex.log.Logger;

import java.io.FileInputStream;
import java.io.IOException;

public class EmojiImageAssetDelegate implements ImageAssetDelegate {
    public int emojiId;

    public EmojiImageAssetDelegate(int emojiId) {
        this.emojiId = emojiId;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        Bitmap result = null;
        final String path = ResourceProxy.getEmojiAnimationPath(emojiId) + asset.getDirName() + asset.getFileName();
        FileInputStream inputStream = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        //ARGB_8888模式图片质量最高
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoded bitmaps are mutable.
        options.inMutable = true;

        try {
            inputStream = new FileInputStream(path);

            try {
                result = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Error error) {
                Logger.e("ImageLoadManager", error.toString(), error);
            }

        } catch (Exception e) {
            Logger.e(EmojiImageAssetDelegate.class.getSimpleName(), "load image failed", e);
        } finally {
            // The stream is closed on every path, including a failed decode.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}

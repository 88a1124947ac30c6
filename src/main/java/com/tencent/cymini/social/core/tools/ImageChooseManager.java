/*
 * Configures the GalleryFinal image picker in one call: a default theme, the camera option turned
 * on, thumbnails loaded through the app's ImageLoadManager, and camera shots stored in the
 * take-photo folder from EnvironmentUtil. Everything is built here and handed to
 * GalleryFinal.init, so these settings apply only to picker use after init has run.
 */
package com.tencent.cymini.social.core.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.tencent.cymini.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;

public class ImageChooseManager {

    public static void init(Context context) {

        ThemeConfig theme = new ThemeConfig.Builder().build();
        FunctionConfig function = new FunctionConfig.Builder().setEnableCamera(true).build();
        ImageLoader imageloader = new ImageLoader() {

            @Override
            public void displayImage(Activity activity, String path, GFImageView iv, Drawable defaultDrawable, int width, int height) {
                // Both drawable arguments are the transparent resource. The gallery's
                // defaultDrawable and activity are not passed on, and width and height are
                // forwarded unchanged.
                ImageLoadManager.getInstance().loadImage(iv, path, R.drawable.transparent, R.drawable.transparent, width, height, null, null);
            }

            @Override
            public void clearMemoryCache() {
            }

        };

        final CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, theme)
                .setFunctionConfig(function).setAnimation(0).setTakePhotoFolder(new File(EnvironmentUtil.getTakePhotoFolderPath())).build();
        GalleryFinal.init(coreConfig);

    }


}

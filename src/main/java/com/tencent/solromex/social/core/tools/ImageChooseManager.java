/*
 * Sets up the GalleryFinal image picker with a default theme, camera capture enabled, animation
 * set to 0 and a photo folder taken from EnvironmentUtil. The picker's thumbnails are drawn by
 * ImageLoadManager through an inline ImageLoader, and everything is passed to GalleryFinal.init in
 * one CoreConfig.
 */
package com.tencent.solromex.social.core.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.tencent.solromex.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;

public class ImageChooseManager {
    public static void init(Context context){
        ThemeConfig theme = new ThemeConfig.Builder().build();
        FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(true).build();
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable,
                                     int resizeWidth, int resizeHeight) {
                // The default drawable and resize sizes supplied by the picker are ignored; a
                // transparent drawable is used as both placeholder and error image, and
                // ImageLoadManager decides the decoded size.
                ImageLoadManager.getInstance().loadImage(imageView, path, R.drawable.transparent, R.drawable.transparent,
                        null);
            }

            // Left empty, so the picker's requests to clear memory caches do nothing here.
            @Override
            public void clearMemoryCache() {
                //清理内存缓存的时候调用的方法
            }
        };
        CoreConfig coreConfig = new CoreConfig.Builder(context, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setAnimation(0)
                .setTakePhotoFolder(new File(EnvironmentUtil.getTakePhotoFolderPath()))
                .build();
        GalleryFinal.init(coreConfig);
    }

}

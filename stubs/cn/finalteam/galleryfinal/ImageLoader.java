// Stand-in for cn.finalteam.galleryfinal.ImageLoader of the GalleryFinal library fork (not served
// by any registry): the app supplies it (CoreConfig) and the picker draws its thumbnails with it.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}

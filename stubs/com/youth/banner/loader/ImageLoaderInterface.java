// Stand-in for com.youth.banner.loader.ImageLoaderInterface of the Banner library (not served by any
// registry): the app creates each page's view and draws the page's image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageLoaderInterface<T extends View> {

    T createImageView(Context context);

    void displayImage(Context context, Object path, T view, int realIndex, ImageView.ScaleType scaleType);
}

// Stand-in for cn.finalteam.galleryfinal.CoreConfig of the GalleryFinal library fork (not served by
// any registry): the picker's set-up made once by the app (context, image loader, theme, default
// function config, item animation, camera folder).
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.widget.AbsListView;

import java.io.File;

public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final int animation;
    private final File takePhotoFolder;
    private final AbsListView.OnScrollListener pauseOnScrollListener;

    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        animation = builder.animation;
        takePhotoFolder = builder.takePhotoFolder;
        pauseOnScrollListener = builder.pauseOnScrollListener;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    /**
     * An animation resource for grid items, or 0 for none.
     */
    public int getAnimation() {
        return animation;
    }

    public File getTakePhotoFolder() {
        return takePhotoFolder;
    }

    /**
     * May be null (then the grids keep their own scrolling behaviour).
     */
    public AbsListView.OnScrollListener getPauseOnScrollListener() {
        return pauseOnScrollListener;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private int animation;
        private File takePhotoFolder;
        private AbsListView.OnScrollListener pauseOnScrollListener;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        public Builder setTakePhotoFolder(File folder) {
            takePhotoFolder = folder;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}

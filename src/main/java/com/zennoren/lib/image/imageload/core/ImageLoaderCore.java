/*
 * Abstract entry point for loading network images into views. The convenience overloads supply
 * defaults — zero max and display sizes, the class-wide default config and a null callback — and
 * all of them end in the abstract eight-argument loadImage that subclasses implement. get is the
 * listener-based variant. The constructor keeps the Volley loader and its cache for subclass use.
 */
package com.zennoren.lib.image.imageload.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.zennoren.lib.image.ImageViewerGlobalAppFacade;
import com.zennoren.lib.image.imageload.ImageLoadManager;

/**
 * 
 * 加载网络图片Core类对外屏蔽细节
 * 
 */
public abstract class ImageLoaderCore {

	protected Context mContext;
	protected ImageLoader.ImageCache mVolleyImageCache;
	protected ImageLoader mVolleyImageLoader;
	/**
	 * Public and mutable; the overloads without a config read it at call time, so changing it
	 * affects later calls on every instance.
	 */
	public static Bitmap.Config defaultConfig = ImageLoader.defaultConfig;
	
	/**
	 * imageLoader must be non-null, since its cache is read immediately.
	 */
	public ImageLoaderCore(ImageLoader imageLoader) {
		super();
		mContext = ImageViewerGlobalAppFacade.getContext();
		mVolleyImageLoader = imageLoader;
		mVolleyImageCache = imageLoader.getCache();
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView view, String netUrl) {
		// Zero max width and height are passed through unchanged; what zero means is decided by
		// the subclass implementation.
		loadImage(view, netUrl, 0, 0, defaultConfig, null);
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView view, String netUrl, Bitmap.Config decodeConfig) {
		loadImage(view, netUrl, 0, 0, decodeConfig, null);
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView view, String netUrl, int maxWidth, int maxHeight, Bitmap.Config decodeConfig) {
		loadImage(view, netUrl, maxWidth, maxHeight, decodeConfig, null);
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView view, String netUrl, int maxWidth, int maxHeight) {
		loadImage(view, netUrl, maxWidth, maxHeight, defaultConfig, null);
	}

	/**
	 * width and height fill the display-size slots while the max sizes stay zero, and the config
	 * passed is null rather than defaultConfig.
	 */
	public void loadImageWidthWH(ImageView view, String netUrl, int width, int height) {
		loadImage(view, netUrl, 0, 0, width, height, null, null);
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView view, String netUrl, int maxWidth, int maxHeight,
			ImageLoadManager.ImageLoadCallback callback) {
		loadImage(view, netUrl, maxWidth, maxHeight, defaultConfig, callback);
	}

	/**
	 * 加载图片
	 */
	public void loadImage(ImageView view, String netUrl, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, ImageLoadManager.ImageLoadCallback callback) {
		// Every six-argument call passes zero display width and height.
		loadImage(view, netUrl, maxWidth, maxHeight, 0, 0, decodeConfig, callback);
	}

	/**
	 * 加载图片
	 */
	public abstract void loadImage(ImageView view, String netUrl, int maxWidth, int maxHeight, int displayWidth,
								   int displayHeight, Bitmap.Config decodeConfig,
								   ImageLoadManager.ImageLoadCallback callback);
	/**
	 * 获取Bitmap图片
	 */
	public abstract void get(String netUrl, ImageLoader.ImageListener listener,
			int maxWidth, int maxHeight, ImageView.ScaleType scaleType,
			Bitmap.Config decodeConfig);

}

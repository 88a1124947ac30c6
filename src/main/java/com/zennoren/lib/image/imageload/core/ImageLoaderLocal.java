/*
 * Loads images from local files or local videos off the main thread, decodes them down-sampled to
 * a target size, stores them in the shared Volley memory cache and hands results to listeners on
 * the main thread. get checks the memory cache first. On a miss it posts work to the thread pool,
 * which decodes the file or, for a video with no saved cover, extracts a thumbnail and writes the
 * PNG cover on a separate, lazily created handler thread. loadImage works out the target size and
 * binds the result to an ImageView through get, and findBestSampleSize chooses the power-of-two
 * decode scale.
 */
package com.zennoren.lib.image.imageload.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zennoren.lib.R;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.DQueue.SimpleDQueue;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.monitor.ImageMonitorTracker;
import com.zennoren.lib.image.ImageViewerGlobalAppFacade;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.ScreenUtils;
import com.zennoren.lib.utils.VideoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoaderLocal extends ImageLoaderCore {

    private final static String backgroundHandlerName = "thread_load_image";
    private final static String backgroundVideoHandlerName = "thread_load_video";
    
    
    /**
     * Listener callbacks from pool threads are posted through this handler so they run on the main
     * looper.
     */
    private Handler uiHandler;
    /**
     * Created on first use by ensureVideoThread; cover writes run one at a time on its single
     * thread, in the order they were posted.
     */
    private Handler backgroundVideoHandler;
    
    
	public ImageLoaderLocal(ImageLoader loader) {
		super(loader);
		uiHandler = new Handler(Looper.getMainLooper());
	}

		
	/**
	 * synchronized so that two pool threads missing covers at the same time cannot both create a
	 * HandlerThread; getLooper blocks until the started thread has its looper.
	 */
	private synchronized void ensureVideoThread() {
        if (backgroundVideoHandler == null) {
            HandlerThread backgroundThread = new HandlerThread(backgroundVideoHandlerName);
            backgroundThread.start();
            backgroundVideoHandler = new Handler(backgroundThread.getLooper());
        }
    }
	
	/**
	 * Errors raised on a worker thread are delivered on the main thread, the same thread that
	 * receives successful responses.
	 */
	private void postError(final ImageLoader.ImageListener listener, final VolleyError error) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onErrorResponse(error);
			}
		});
	}
	
	private Handler getVideoHandler(){
		ensureVideoThread();
		return backgroundVideoHandler;
	}
	
	@Override
	public void get(final String url, final ImageLoader.ImageListener listener, final int maxWidth,
            final int maxHeight, final ImageView.ScaleType scaleType, final Bitmap.Config decodeConfig) {
		// The key is built from the URL, requested size, scale type and config, so the same file
		// requested at two sizes is cached as two separate entries.
		final String cacheKey = ImageLoader.getCacheKey(url, maxWidth, maxHeight,
                scaleType, decodeConfig);
		Bitmap cacheBmp = mVolleyImageCache.getBitmap(cacheKey);
		boolean hitMemCache = cacheBmp != null;
		ImageMonitorTracker.reportMemoryCacheResult(hitMemCache);
		if (hitMemCache){
			if (listener != null) {
                // A cache hit is answered synchronously on the caller's thread with isImmediate
                // true.
                listener.onResponse(mVolleyImageLoader.newImageContainerWithBitmap(cacheBmp, url), true);
            }
		}
		else{
			RunnableOptions runnableOptions = new RunnableOptions(true);
			ThreadPool.post(new Runnable() {
				@Override
				public void run() {
					FileInputStream fis1 = null;
					FileInputStream fis2 = null;
					Bitmap bitmap = null;
					try {
						String fullPath = url;
						if(ImageHelper.isLocalVideoAndFileExist(url)){
							fullPath = VideoUtils.getVideoCoverFullPath(url);
							final File coverFile = new File(fullPath);	
							// If the cover file already exists, fullPath keeps pointing at it and
							// the cover is decoded below like an ordinary image.
							if(!coverFile.exists()){
								final long startTime = System.currentTimeMillis();
								bitmap = VideoUtils.getVideoThumbBitmap(url);
								final long getThumbTime = System.currentTimeMillis() - startTime;
								if (bitmap != null){
									final Bitmap bitmap1 = bitmap;
									// The PNG compress and write are moved off this thread so the
									// listener is not delayed by them; the same bitmap still goes
									// on to the cache and the listener.
									getVideoHandler().post(new Runnable() {
										@Override
										public void run() {
											FileOutputStream fos = null;
											try {
												fos = new FileOutputStream(coverFile);
												bitmap1.compress(Bitmap.CompressFormat.PNG, 100, fos);
												fos.flush();
											} catch (Exception e) {
												Logger.e("ImageLoadManager", "save video cover error", e);
											}
											finally{
												if (fos != null){
													try{
														fos.close();
													}catch(Exception e){
														e.printStackTrace();
													}
												}												
											}
											// saveFileTime is measured from startTime, so it also
											// includes thumbnail extraction and the wait in the
											// video thread's queue, not just the write.
											long saveFileTime = System.currentTimeMillis() - startTime;
											Logger.i("ImageLoadManager", "handle video cover time, getThumbTime1 = " + getThumbTime + ", saveFileTime = " + saveFileTime);
										}
										
									});
									// the generated thumbnail is used directly, the cover file is written in the background
									fullPath = "";
								}
								else{
									// No thumbnail could be produced, so the empty path skips
									// decoding, bitmap stays null and the listener receives an
									// error.
									fullPath = "";
								}
							}
						}
						// An empty path here means either the thumbnail is already in bitmap or
						// there is nothing to decode.
						if (!TextUtils.isEmpty(fullPath)){
							fis1 = new FileInputStream(fullPath);
							BitmapFactory.Options bitmapShareOption = new BitmapFactory.Options();
							// This first pass reads only the dimensions. It uses up fis1, which is
							// why a second stream is opened for the real decode.
							bitmapShareOption.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(fis1, null, bitmapShareOption);
							
							int oriWidth = bitmapShareOption.outWidth;
							int oriHeight = bitmapShareOption.outHeight;
							int orientation = ImageCommonUtil.getImageOrientation(fullPath);
							// EXIF orientations 6 and 8 are 90-degree rotations, so width and
							// height are swapped before they are compared with the target size.
							if(orientation == 6 || orientation == 8){
									oriWidth = bitmapShareOption.outHeight;
									oriHeight = bitmapShareOption.outWidth;
							}
							
							int inSampleSize = findBestSampleSize(oriWidth, oriHeight, maxWidth, maxHeight);//两个等比的，就选满足目标view大小中的最大值
							BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
							bitmapOptions.inSampleSize = inSampleSize;
							bitmapOptions.inPreferredConfig = decodeConfig;	
							// The decoded bitmap is made mutable so that it can later serve as an
							// inBitmap target for another decode.
							bitmapOptions.inMutable = true;
							// reuse a cached bitmap for decoding if possible
							Bitmap reuse = ((SimpleDQueue)ImageLoadManager.getInstance().getVolleyImageCache()).getBitmapFromReusableSet(bitmapOptions);  							
							// The lookup depends on the manager's cache being a SimpleDQueue; if
							// no reusable bitmap fits these options, the decoder allocates a new
							// one.
							if(reuse!=null)
							{
								bitmapOptions.inBitmap = reuse;
							}							
							
							fis2 = new FileInputStream(fullPath);
							bitmap = null;
							try
							{
								// Any Error thrown here, OutOfMemoryError included, is logged and
								// swallowed. bitmap then stays null, so the listener gets the
								// "finalBmp is null" error rather than going through the OOM
								// branch below.
								bitmap = BitmapFactory.decodeStream(fis2, null, bitmapOptions);   
								bitmap = ImageCommonUtil.rotateByExifOrientation(bitmap, orientation);
								
							}
							catch(java.lang.Error e){
								Logger.e("ImageLoadManager", e.toString(), e);
							}
						}
						
						// Only non-null results are cached, so a failed load is tried again on the
						// next call.
						if (url != null && bitmap != null)	{
							mVolleyImageCache.putBitmap(cacheKey, bitmap);				
						}
						
						final Bitmap finalBmp = bitmap;
						// Both success and failure reach the listener on the main thread, with
						// isImmediate false.
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (finalBmp != null)
								{
									if (listener != null)
									{
										ImageLoader.ImageContainer container = mVolleyImageLoader.newImageContainerWithBitmap(finalBmp, url);
										listener.onResponse(container, false);
									}
								}
								else
								{
									if (listener != null)
									{
										listener.onErrorResponse(new VolleyError("finalBmp is null:" + url));
									}
								}
							}
						});
					} catch (FileNotFoundException e) {
						Logger.e("ImageLoadManager", "FileNotFoundException - " + url, e);
						if (listener != null){
							postError(listener, new VolleyError(e.toString(), e));
						}
					}catch (OutOfMemoryError e) {
						// Reached only for an OutOfMemoryError thrown outside the inner decode
						// try, for example during thumbnail extraction, because the inner try
						// catches Error itself.
						Logger.e("ImageLoadManager", "oom when load:" + url, e);
						if (listener != null)
							postError(listener, new VolleyError(e.toString(), e));
						
					}finally{
						// Both streams are closed whether decoding succeeded or threw; either one
						// can still be null if its path was never reached.
						if (fis1 != null){
							try {
								fis1.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (fis2 != null){
							try {
								fis2.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}, runnableOptions);
		}
	}
	
	@Override
	public void loadImage(final ImageView imgView, final String imgUrl, final int maxWidth, final int maxHeight, int targetWidth, int targetHeight,
			final Bitmap.Config decodeConfig, final ImageLoadManager.ImageLoadCallback callback) {
		// Falls back from the display size to the max size, then to the measured view size, then to
		// a third of the screen width. The height uses the screen width too, giving a square target.
		if (targetWidth <= 0){
			// For example, with targetWidth 0, maxWidth 0 and a view not yet measured, a screen
			// 1080 pixels wide gives a target of 360.
			targetWidth = maxWidth > 0 ? maxWidth : imgView.getMeasuredWidth();
		}
		if (targetWidth <= 0){
			targetWidth = ScreenUtils.getScreenWidth(ImageViewerGlobalAppFacade.getContext())/3;
		}
		if (targetHeight <= 0){
			targetHeight = maxHeight > 0 ? maxHeight : imgView.getMeasuredHeight();
		}
		if (targetHeight <= 0){
			targetHeight = ScreenUtils.getScreenWidth(ImageViewerGlobalAppFacade.getContext())/3;
		}
		 get(imgUrl, new ImageLoader.ImageListener() {
		        @Override
		        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		            if (imageContainer != null)
		            {
		            	if (imageContainer.getBitmap() != null)
		            	{
		            		// If the view's local_image_url tag no longer equals imgUrl, for
		            		// instance because the view was rebound to another image, the bitmap
		            		// is dropped and neither callback runs.
		            		Object url = imgView.getTag(R.id.local_image_url);
		            		if (url instanceof String && url.equals(imgUrl))
		            		{
		            			if( imgView instanceof NetworkImageView )
		            			{
		            				((NetworkImageView)imgView).setImageBitmapWithoutUrl(imageContainer.getBitmap());
		            			}
		            			else
		            			{
		            				imgView.setImageBitmap(imageContainer.getBitmap());
		            			}	
		            			ImageMonitorTracker.setImgMaskIfMemoryCacheHit(imgView);
		            			if (callback != null){
		            				callback.onLoadSuccess();
		            			}
		            		}
		            	}
		            }
		        }

		        @Override
		        public void onErrorResponse(VolleyError error) {
		        	// Failures call onLoadFail whatever the view's tag is, unlike successes.
		        	if (callback != null){
        				callback.onLoadFail();
        			}
		        }
		    }, targetWidth, targetHeight, imgView.getScaleType(), decodeConfig);
	}
	
	/**
	 * Computes one power-of-two size from the smaller scale ratio and one from the larger. Each is
	 * also raised until neither decoded side exceeds 4096. The result is the smaller size, or
	 * twice it when the larger one is bigger.
	 */
	public static int findBestSampleSize(int oriWidth, int oriHeight, int maxWidth, int maxHeight) {
		double widthRatio = 1.0d;
		double heightRatio = 1.0d;

		// A non-positive target leaves that ratio at 1, so that side adds no down-sampling beyond
		// the 4096 cap.
		if (maxWidth <= 0) {
			Logger.e("ImageLoadManager", "findBestSampleSize error!desiredWidth is " + maxWidth);
		} else {
			widthRatio = oriWidth / (double) maxWidth;
		}

		if (maxHeight <= 0) {
			Logger.e("ImageLoadManager", "findBestSampleSize error!desiredHeight is " + maxHeight);
		} else {
			heightRatio = oriHeight / (double) maxHeight;
		}

		// keep doubling while the ratio allows it or the decoded size would exceed 4096
		double minRatio = Math.min(widthRatio, heightRatio);
		float n1 = 1.0f;
		while ((n1 * 2 <= minRatio) || (oriWidth / n1) > 4096f || oriHeight / n1 > 4096f) {
			n1 *= 2;
		}
		int minSize = (int) n1;

		double maxRatio = Math.max(widthRatio, heightRatio);
		float n2 = 1.0f;
		while ((n2 * 2 <= maxRatio) || (oriWidth / n2) > 4096f || (oriHeight / n2) > 4096f) {
			n2 *= 2;
		}
		int maxSize = (int) n2;

		// Example: a 4000x3000 image with a 1000x300 target gives ratios 4 and 10, minSize 4 and
		// maxSize 8, so the result is 8. With ratios 2 and 8 the sizes are 2 and 8 and the result
		// is 4, which lies between them.
		int result = minSize;
		if (maxSize > minSize) {
			if (minSize * 2 <= maxSize) {
				result = minSize * 2;
			} else {
				result = minSize;
			}
		}
		return result;
	}
}

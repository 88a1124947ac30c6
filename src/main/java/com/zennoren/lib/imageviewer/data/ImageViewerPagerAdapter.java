/*
 * Supplies ViewPager pages that each show one ImageDataBean in a CustomPhotoView, using the
 * configured size limits, default resource, zoom and click-to-finish flags. A long press opens an
 * action sheet holding a save item plus any items a registered callback adds. Saving runs on the
 * thread pool: it picks a source file (a local file, then the Glide cache for the full url, then
 * the same for the preview url) and copies it into the saved directory under a per-url name. It
 * then sends a media-scan broadcast and shows a toast. setDataList with POSITION_NONE rebuilds
 * every page, and onDestroy drops the list and context. Static helpers read Volley DiskBasedCache
 * entries by skipping the header and reading the body.
 */
package com.zennoren.lib.imageviewer.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.toolbox.DiskBasedCache;
import com.tencent.solromex.glide.GlideUtils;
import com.zennoren.lib.R;
import com.zennoren.lib.image.ImageViewerGlobalPath;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.imageviewer.view.CustomPhotoView;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.melbelor.viewpool.ReflectionUtils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageViewerPagerAdapter extends PagerAdapter {
    private ImageAdapterCallback imageAdapterCallback;
    /**
     * The adapter owns this list. The constructor and setDataList copy the elements in, so later
     * changes to the caller's list appear only after another setDataList.
     */
    private List<ImageDataBean> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mtaPageName;
    private boolean mZoomable;
    private boolean mClickableFinish;
    private int mDefaultResId;
    /**
     * Both limits are passed to loadImage for every page.
     */
    private final int maxImageWidth;
    private final int maxImageHeight;

    /**
     * dataList must be non-null, because ArrayList.addAll throws NullPointerException on null.
     */
    public ImageViewerPagerAdapter(Context c, List<ImageDataBean> dataList, boolean zoomable, boolean clickableFinish, int defaultRes, int imgWidth, int imgHeight) {
        mContext = c;
        mZoomable = zoomable;
        mClickableFinish = clickableFinish;
        mDefaultResId = defaultRes;
        maxImageWidth = imgWidth;
        maxImageHeight = imgHeight;
        mDataList.clear();
        mDataList.addAll(dataList);
        mLayoutInflater = LayoutInflater.from(c);
    }

    /**
     * With getItemPosition returning POSITION_NONE, this notify makes the pager destroy and
     * re-instantiate every existing page, not only the changed ones.
     */
    public void setDataList(List<ImageDataBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public int getCount() {
        // mDataList is null after onDestroy, so the count then falls back to 0.
        return mDataList != null ? mDataList.size() : 0;
    }

    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page's root view itself.
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // A position at or past the end adds no view and returns null.
        if (getCount() > position) {
            View pageView = mLayoutInflater.inflate(R.layout.zennoren_lib_imageviewer_item, null, false);
            View waitProgress = pageView.findViewById(R.id.loading_progress);

            final CustomPhotoView imageView = (CustomPhotoView) pageView.findViewById(R.id.imageview_content);

            final ImageDataBean imageDataBean = mDataList.get(position);
            // Both urls are captured as finals, so a later long press saves this page's image even
            // if the list has since been replaced.
            final String thumbUrl = imageDataBean.getPreviewUrl();
            final String imageUrl = imageDataBean.getUrl();
            imageView.setTag(R.id.photourl,imageUrl);
            imageView.loadImage(imageDataBean, mDefaultResId, mDefaultResId, maxImageWidth, maxImageHeight, true);

            imageView.setZoomEnabled(mZoomable);
            imageView.setClickableFinish(mClickableFinish);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unhandled when the activity is already
                    // finishing.
                    if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                        return false;
                    }
                    final ArrayList<AbstractActionSheetDialog.ActionSheetItem> itemList = new ArrayList<>();
                    // The built-in save item carries Integer data 1, which onItemClick switches
                    // on. The callback may add to or change the list before the sheet is built.
                    itemList.add(new AbstractActionSheetDialog.ActionSheetItem("保存图片", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 1));
                    if (null != imageAdapterCallback) {
                        imageAdapterCallback.onCreateLongClickItem(itemList);
                    }
                    ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder();
                    builder.create(mContext, itemList, "", "", new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int which, AbstractActionSheetDialog.ActionSheetItem item) {
                            // Every item's data must be an Integer: any other type throws
                            // ClassCastException, and null throws NullPointerException on
                            // unboxing.
                            int actionType = (Integer) item.data;
                            switch (actionType) {
                                // The callback is notified before the save task is queued.
                                case 1:
                                    if (null != imageAdapterCallback) {
                                        imageAdapterCallback.onSaveImageClick();
                                    }
                                    saveImageToGallery(thumbUrl, imageUrl);
                                    break;
                                // Any action type other than 1 goes only to the callback, together
                                // with the context.
                                default:
                                    if (null != imageAdapterCallback) {
                                        imageAdapterCallback.onLongClickItemSelected(mContext, actionType);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }).show();

                    // True consumes the long press.
                    return true;
                }
            });

            // The page was inflated without a parent, so it is added here with -1, -1, which is
            // MATCH_PARENT for both width and height.
            container.addView(pageView, -1, -1);
            return pageView;
        }
        return null;
    }

    public int getItemPosition(Object object) {
        // Always reporting POSITION_NONE means no page is ever kept across a data change.
        return POSITION_NONE;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * A save still running on the pool afterwards reads a null mContext, so it skips the media
     * scan and the fallback toast.
     */
    public void onDestroy() {
        if (null != mDataList) {
            mDataList.clear();
            mDataList = null;
        }

        mContext = null;
    }

    public void setImageAdapterCallback(ImageAdapterCallback imageAdapterCallback) {
        this.imageAdapterCallback = imageAdapterCallback;
    }

    /**
     * 保存指定位置的图片到本地
     */
    public void saveImgByIndex(int position) {
        // Out-of-range positions are ignored silently.
        if (position >= 0 && position < mDataList.size()) {
            saveImageToGallery(mDataList.get(position).getPreviewUrl(), mDataList.get(position).getUrl());
        }
    }

    /**
     * The map is static, so it is shared by every adapter for the life of the process. Saving one
     * url twice reuses the same base name and targets the same path.
     */
    private static HashMap<String, String> sSavedUrlPath = new HashMap<>();

    /**
     * Example: a url whose hashCode is 42, first saved when the clock reads 1000, gets "42_1000",
     * and every later call returns that name. The method is synchronized because worker threads
     * call it. url must be non-null for hashCode.
     */
    public static synchronized String generateSaveImgName(String url) {
        if (!TextUtils.isEmpty(sSavedUrlPath.get(url))) {
            return sSavedUrlPath.get(url);
        }
        String fileName = String.valueOf(url.hashCode()) + "_" + System.currentTimeMillis();
        sSavedUrlPath.put(url, fileName);
        return fileName;
    }

    /**
     * Saving does file I/O, so it runs on the thread pool rather than the UI thread. The toast at
     * the end is therefore requested from that worker thread; the plain fallback toast is posted
     * to the main thread.
     */
    private void saveImageToGallery(final String previewUrl, final String url) {
        // Each call posts its own task; repeated taps queue repeated saves.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                doSaveImageToGallery(previewUrl, url);
            }
        });
    }

    private void doSaveImageToGallery(String previewUrl, String url) {
        File file = new File(ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY);
        if (!file.exists()) {
            file.mkdir();
        }
        // The base path has no extension yet; one is appended once the source's type is known.
        String imageSavePath = ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY + "/" + generateSaveImgName(url);
        String srcPath = null;

        // Source priority is the full url as a local file, then its Glide cache file, then the
        // preview url in the same two forms. Only existence is checked at each step.
        if (ImageHelper.isLocalUrlAndFileExist(url)) {
            srcPath = url;
            if (srcPath.startsWith("file://")) {
                srcPath = srcPath.substring("file://".length());
            }
        } else {
            String imageUrl = url;
            File cacheFile = new File(GlideUtils.getGlideCachePath(imageUrl));
            if (cacheFile.exists()) {
                srcPath = cacheFile.getAbsolutePath();
            } else if (!TextUtils.isEmpty(previewUrl)){
                // registers a name for the preview url; the save path keeps the original url's name
                generateSaveImgName(previewUrl);
                if (ImageHelper.isLocalUrlAndFileExist(previewUrl)) {
                    srcPath = previewUrl;
                    if (srcPath.startsWith("file://")) {
                        srcPath = srcPath.substring("file://".length());
                    }
                } else {
                    cacheFile = new File(GlideUtils.getGlideCachePath(previewUrl));
                    if (cacheFile.exists()) {
                        srcPath = cacheFile.getAbsolutePath();
                    }
                }
            }
        }
        // The defaults assume success and are replaced only when no source was found or the copy
        // failed.
        String iconName = "duitishi";
        String title = "保存成功";
        boolean success = false;
        // 优先取源文件
        if (!TextUtils.isEmpty(srcPath)) {
            // The enum constant's name becomes the extension; for example, webp gives ".webp". An
            // unknown type gets ".png" but the bytes are copied unchanged.
            ImageUtils.ImageType type = ImageUtils.getImageType(srcPath);
            if (type != ImageUtils.ImageType.unknown) {
                imageSavePath = imageSavePath + "." + type.name();
            } else {
                imageSavePath = imageSavePath + ".png";
            }
            success = FileUtils.copyFile(srcPath, imageSavePath);
        }
        if (!success) {
            title = "保存失败，请稍后重试~";
            iconName = "gantanhao";
        } else {
            // mContext is read once into a local, so the null check and the use see the same value
            // even if onDestroy runs meanwhile.
            Context context = mContext;
            if (context != null) {
                scanImgFile(context, imageSavePath);
            }
        }
        // A toast is shown on both success and failure.
        showCustomToast(iconName, title);

    }

    private void showCustomToast(String iconName, final String message) {
        try {
            // The toast class is looked up by name at runtime. If the lookup or the static call
            // throws, the catch posts a plain Toast to the UI thread with the same message;
            // iconName is not used there.
            Class CustomToastViewClass = Class.forName("com.tencent.solromex.social.core.widget.CustomToastView");
            ReflectionUtils.invokeStaticMethod(CustomToastViewClass, "showToastView", new Class<?>[]{String.class, String.class}, new Object[]{iconName, message});
        } catch (Exception e) {
            e.printStackTrace();
            final Context context = mContext;
            if (context != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public static void scanImgFile(Context context, String path) {

        Uri data = Uri.parse("file://" + path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    /**
     * A webp entry is decoded and re-encoded as PNG at quality 100 into dstFileName plus ".png".
     * Any other type is written byte for byte with its type name as the extension. Any Throwable,
     * such as compress on a null bitmap from undecodable data, leaves the result false.
     */
    public static boolean copyImgCacheToDstPath(File cacheFile, String dstFileName, ImageUtils.ImageType imageType) {
        File dstFile;
        boolean result = false;
        String imageSavePath;
        if (imageType == ImageUtils.ImageType.webp) {
            imageSavePath = dstFileName + ".png";
        } else {
            imageSavePath = dstFileName + "." + imageType.name();
        }
        dstFile = new File(imageSavePath);
        DiskBasedCache.CountingInputStream cis = null;
        OutputStream os = null;
        try {
            // The file length is given so bytesRemaining can compute the body size after the
            // header is read.
            cis = new DiskBasedCache.CountingInputStream(new BufferedInputStream(DiskBasedCache.createInputStream(cacheFile)), cacheFile.length());
            // Reading the header advances the stream, so the bytes read next are the cached body
            // only.
            DiskBasedCache.CacheHeader header = DiskBasedCache.CacheHeader.readHeader(cis);
            byte[] data = DiskBasedCache.streamToBytes(cis, cis.bytesRemaining());
            if (imageType == ImageUtils.ImageType.webp) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                os = new FileOutputStream(dstFile);
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } else {
                os = new BufferedOutputStream(DiskBasedCache.createOutputStream(dstFile));
                os.write(data);
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads only the first 12 body bytes after the header, enough for getImageType to inspect the
     * signature. Any exception yields unknown.
     */
    private ImageUtils.ImageType getVolleyCacheImageType(String cacheFilePath) {
        File cacheFile = new File(cacheFilePath);
        DiskBasedCache.CountingInputStream cis = null;
        try {
            cis = new DiskBasedCache.CountingInputStream(new BufferedInputStream(DiskBasedCache.createInputStream(cacheFile)), cacheFile.length());
            DiskBasedCache.CacheHeader header = DiskBasedCache.CacheHeader.readHeader(cis);
            byte[] data = DiskBasedCache.streamToBytes(cis, 12);
            return ImageUtils.getImageType(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cis != null) {
                try {
                    cis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return ImageUtils.ImageType.unknown;
    }

    /**
     * onCreateLongClickItem gets the mutable list before each sheet is built.
     * onLongClickItemSelected handles action types other than 1. onSaveImageClick fires just
     * before a save is queued.
     */
    public interface ImageAdapterCallback {
        void onCreateLongClickItem(ArrayList<AbstractActionSheetDialog.ActionSheetItem> itemList);

        void onLongClickItemSelected(Context context, int actionType);

        void onSaveImageClick();
    }

}

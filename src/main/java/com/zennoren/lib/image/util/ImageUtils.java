/*
 * Static bitmap and image-file helpers that mostly stand alone. saveBitmap turns a plain name into
 * a path through ImageHelper. blurBitmap scales with scaleBitmap before blurring. The callback
 * form of getImageSize runs the blocking form on ThreadPool. The type of an image is taken from
 * the text as a mime type when it starts with "image/"; otherwise up to 12 header bytes are read
 * from the file and matched against format signatures. Most failures return a fallback value
 * instead of throwing: the source bitmap, null, "", ImageType.unknown or a 0 x 0 size, depending
 * on the method.
 */
package com.zennoren.lib.image.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Bitmap helpers: sizes and types of image files, scaling, splicing, blurring, drawing views into
 * bitmaps and saving bitmaps to files or to the gallery.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * A picture whose height is more than three times its width counts as a long picture.
     */
    private static final float LONG_PIC_RATIO = 3f;

    /**
     * The jpeg to bmp constants match the sub-types that getImageType accepts, with "jpg" also
     * mapped to jpeg; unknown covers everything else, including empty input and unreadable files.
     */
    public enum ImageType {
        jpeg,
        png,
        gif,
        webp,
        bmp,
        unknown
    }

    /**
     * Mutable width and height in pixels; 0 x 0 means the size could not be read.
     */
    public static class ImageSize {
        public int width;
        public int height;

        public ImageSize() {
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called on a bitmap of unknown state;
     * the bitmap must not be drawn afterwards.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * A scaled copy; the source itself when the scale is 1 or the copy cannot be made.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0 || scale == 1f) {
            return bitmap;
        }
        // Each side is rounded and kept at least 1, because a bitmap cannot have a zero side: a 10
        // x 10 bitmap at scale 0.01 gives 0.1, which rounds to 0 and is raised to 1 x 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "scaleBitmap oom", e);
            return bitmap;
        }
    }

    /**
     * Puts the second bitmap under the first one, both left aligned, into a new bitmap as wide as
     * the wider one; the uncovered part stays transparent. A missing bitmap gives the other one.
     */
    public static Bitmap spliceVertical(Bitmap top, Bitmap bottom) {
        // The other input itself is returned, not a copy, so a caller that recycles the result
        // also recycles that input.
        if (top == null || top.isRecycled()) {
            return bottom;
        }
        if (bottom == null || bottom.isRecycled()) {
            return top;
        }
        // Example: a 100 x 50 top over an 80 x 30 bottom gives 100 x 80, with the bottom drawn
        // from y = 50.
        int width = Math.max(top.getWidth(), bottom.getWidth());
        int height = top.getHeight() + bottom.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    public static Bitmap getViewBitmap(View view) {
        return getViewBitmap(view, Color.TRANSPARENT);
    }

    /**
     * Draws the view into a bitmap over the given background colour. A view that was not laid out
     * yet is measured at its layout size (wrap content otherwise) first. Null when it has no size.
     */
    public static Bitmap getViewBitmap(View view, int backgroundColor) {
        if (view == null) {
            return null;
        }
        // Both specs start as UNSPECIFIED, which lets the view take its wanted size; only positive
        // layout sizes are fixed, because match_parent and wrap_content are negative constants.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (view.getLayoutParams() != null) {
                if (view.getLayoutParams().width > 0) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY);
                }
                if (view.getLayoutParams().height > 0) {
                    heightSpec = View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY);
                }
            }
            view.measure(widthSpec, heightSpec);
            // Laying out at the origin gives the view its measured size, so getWidth and getHeight
            // below are set; a view that is already laid out skips this and keeps its current
            // size.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Transparent is skipped because drawing it over the bitmap would change no pixel.
            if (backgroundColor != Color.TRANSPARENT) {
                canvas.drawColor(backgroundColor);
            }
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "getViewBitmap oom", e);
            return null;
        }
    }

    public static String getImagePathFromUrl(String url) {
        return ImageHelper.getImagePathFromUrl(url);
    }

    public static String saveBitmap(Bitmap bitmap, String name) {
        return saveBitmap(bitmap, name, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Writes the bitmap to the given absolute path, or for a plain name to the shared image folder
     * (see ImageHelper.getImagePathFromUrl). Returns the file path, "" when writing failed.
     */
    public static String saveBitmap(Bitmap bitmap, String name, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(name)) {
            return "";
        }
        // A leading separator marks an absolute path: "/data/x.jpg" is used as is, while "x.jpg"
        // goes through getImagePathFromUrl.
        String path = name.startsWith(File.separator) ? name : getImagePathFromUrl(name);
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created; if that fails, opening the stream throws and the
        // method returns "".
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress reports failure by returning false rather than throwing, so it is checked
            // here; the finally block still closes the stream in that case.
            if (!bitmap.compress(format, quality, out)) {
                Logger.e(TAG, "saveBitmap compress failed, path = " + path);
                return "";
            }
            out.flush();
            return path;
        } catch (Exception e) {
            Logger.e(TAG, "saveBitmap error, path = " + path, e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Saves a bitmap chosen for sharing under a name made from the time; returns its path.
     */
    public static String saveShareBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(bitmap, "share_" + System.currentTimeMillis());
    }

    /**
     * Adds the bitmap to the device's picture gallery; returns the content uri as text, or null
     * when it could not be saved.
     */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Any format other than PNG and JPEG is named and typed as WebP, so every WebP variant
        // gets .webp and image/webp.
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        String mime = format == Bitmap.CompressFormat.PNG ? "image/png" : format == Bitmap.CompressFormat.JPEG ? "image/jpeg" : "image/webp";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, mime);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        OutputStream out = null;
        try {
            // The gallery entry is inserted first to get the uri whose stream then receives the
            // compressed bytes; null from either step returns null.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return null;
            }
            bitmap.compress(format, quality, out);
            out.flush();
            return uri.toString();
        } catch (Exception e) {
            Logger.e(TAG, "saveBitmapToGallery error", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix.
     */
    public static Bitmap decodeBase64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            String data = base64;
            // Only text that starts with "data:" and contains a comma loses everything up to and
            // including the first comma, e.g. "data:image/png;base64,<data>" becomes "<data>"; any
            // other text is decoded whole.
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma >= 0) {
                data = data.substring(comma + 1);
            }
            // Invalid base64 throws and is caught below as null; bytes that are not an image make
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger.e(TAG, "decodeBase64ToBitmap error", e);
            return null;
        }
    }

    /**
     * Scales the bitmap down by scale and blurs it with the radius (1..25); the source when
     * nothing can be done.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, float scale) {
        if (bitmap == null || bitmap.isRecycled() || radius <= 0) {
            return bitmap;
        }
        try {
            // A scale outside (0, 1) becomes 1, which makes scaleBitmap return the source itself.
            Bitmap small = scaleBitmap(bitmap, scale > 0 && scale < 1 ? scale : 1f);
            // When no scaled copy was made, a mutable ARGB_8888 copy is blurred instead, because
            // the blur is allowed to reuse its input and would otherwise write into the caller's
            // bitmap.
            Bitmap input = small == bitmap ? small.copy(Bitmap.Config.ARGB_8888, true) : small;
            Bitmap blurred = FastBlur.blur(input, Math.min(radius, 25), true);
            return blurred != null ? blurred : bitmap;
        } catch (Throwable e) {
            Logger.e(TAG, "blurBitmap error", e);
            return bitmap;
        }
    }

    public static boolean isLongPic(int width, int height) {
        // The test is strictly greater: 100 x 301 is long, 100 x 300 is not, and a side of zero or
        // less is never long.
        return width > 0 && height > 0 && height > width * LONG_PIC_RATIO;
    }

    /**
     * Type from a mime type ("image/png") or else from the signature of the file at the path.
     */
    public static ImageType getImageType(String pathOrMimeType) {
        if (TextUtils.isEmpty(pathOrMimeType)) {
            return ImageType.unknown;
        }
        String lower = pathOrMimeType.toLowerCase();
        if (lower.startsWith("image/")) {
            // Takes the sub-type after "image/" and cuts it at any parameter: "image/JPEG; q=1" is
            // lowercased and becomes "jpeg".
            String subType = lower.substring("image/".length());
            int semicolon = subType.indexOf(';');
            if (semicolon >= 0) {
                subType = subType.substring(0, semicolon).trim();
            }
            switch (subType) {
                case "jpeg":
                case "jpg":
                    return ImageType.jpeg;
                case "png":
                    return ImageType.png;
                case "gif":
                    return ImageType.gif;
                case "webp":
                    return ImageType.webp;
                case "bmp":
                    return ImageType.bmp;
                default:
                    return ImageType.unknown;
            }
        }
        String path = lower.startsWith("file://") ? pathOrMimeType.substring("file://".length()) : pathOrMimeType;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Twelve bytes cover the longest signature, WebP's. The whole array is passed, not
            // only the bytes read, so a shorter file leaves 0 in the rest, and 0 matches none of
            // the letter checks.
            byte[] header = new byte[12];
            int read = in.read(header);
            if (read <= 0) {
                return ImageType.unknown;
            }
            return getImageType(header);
        } catch (Exception e) {
            return ImageType.unknown;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Type from the first bytes of image data.
     */
    public static ImageType getImageType(byte[] data) {
        // Two bytes suffice for the JPEG and BMP checks; each longer format checks a minimum
        // length before reading further bytes.
        if (data == null || data.length < 2) {
            return ImageType.unknown;
        }
        // Bytes are masked with 0xff because Java bytes are signed; unmasked, 0xff would read as
        // -1.
        if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return ImageType.jpeg;
        }
        if (data.length >= 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return ImageType.png;
        }
        if (data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
            return ImageType.gif;
        }
        // WebP is a RIFF container: bytes 0-3 spell RIFF, bytes 4-7 hold a size that is skipped,
        // and bytes 8-11 spell WEBP.
        if (data.length >= 12 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return ImageType.webp;
        }
        if (data[0] == 'B' && data[1] == 'M') {
            return ImageType.bmp;
        }
        return ImageType.unknown;
    }

    /**
     * Pixel size of the image file without decoding it; with considerExifOrientation the sides
     * are swapped for images stored turned by 90 or 270 degrees. 0 x 0 when it cannot be read.
     */
    public static ImageSize getImageSize(String path, boolean considerExifOrientation) {
        ImageSize size = new ImageSize(0, 0);
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        String filePath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels; on failure
        // they are -1, which the max calls below turn into 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        size.width = Math.max(options.outWidth, 0);
        size.height = Math.max(options.outHeight, 0);
        // EXIF is read only when the bounds decode found a width, so unreadable files skip it.
        if (considerExifOrientation && size.width > 0) {
            try {
                int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Each of these four orientations turns the picture a quarter turn, two of them
                // with a mirror, so the sides swap: a 4000 x 3000 file tagged ROTATE_90 reports
                // 3000 x 4000.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                        || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                    int width = size.width;
                    size.width = size.height;
                    size.height = width;
                }
            } catch (Exception e) {
                Logger.e(TAG, "getImageSize exif error, path = " + path, e);
            }
        }
        return size;
    }

    /**
     * Reads the size on a worker thread and answers on the main thread; data is never null.
     */
    public static void getImageSize(final String path, final boolean considerExifOrientation, final ICallback<ImageSize> callback) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final ImageSize size = getImageSize(path, considerExifOrientation);
                if (callback != null) {
                    // Posting through a Handler on the main looper moves the callback onto the
                    // main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs both sides positive and gives code 0 and ""; otherwise
                            // the code is -1 with a message, and the 0 x 0 size is still passed.
                            boolean success = size.width > 0 && size.height > 0;
                            callback.onCallback(success, success ? 0 : -1, success ? "" : "read image size failed", size);
                        }
                    });
                }
            }
        });
    }
}

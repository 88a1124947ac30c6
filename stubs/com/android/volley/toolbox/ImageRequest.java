// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// ImageRequest: downloads an image and decodes it, scaled down to fit the maximum size (for the
// scale type) in the given bitmap config; decoding is done one image at a time.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

public class ImageRequest extends Request<Bitmap> {

    private static final Object DECODE_LOCK = new Object();

    private final Response.Listener<Bitmap> listener;
    private final Bitmap.Config decodeConfig;
    private final int maxWidth;
    private final int maxHeight;
    private final ScaleType scaleType;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ScaleType scaleType,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        // The stub leaves the base Request's retry policy and priority in place. Volley's
        // ImageRequest sets a 1000 ms timeout with two retries and a backoff of 2, and reports
        // Priority.LOW.
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.decodeConfig = decodeConfig;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        synchronized (DECODE_LOCK) {
            try {
                Bitmap bitmap = decode(response.data);
                if (bitmap == null) {
                    return Response.error(new ParseError(response));
                }
                return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
            } catch (OutOfMemoryError e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        if (maxWidth == 0 && maxHeight == 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        int desiredWidth = resize(maxWidth, maxHeight, actualWidth, actualHeight);
        int desiredHeight = resize(maxHeight, maxWidth, actualHeight, actualWidth);
        options.inJustDecodeBounds = false;
        int sample = 1;
        while (desiredWidth > 0 && desiredHeight > 0
                && actualWidth / (sample * 2) >= desiredWidth && actualHeight / (sample * 2) >= desiredHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded != null && desiredWidth > 0 && desiredHeight > 0
                && (decoded.getWidth() > desiredWidth || decoded.getHeight() > desiredHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, desiredWidth, desiredHeight, true);
            if (scaled != decoded) {
                decoded.recycle();
            }
            return scaled;
        }
        return decoded;
    }

    /**
     * The size along the primary side that keeps the aspect ratio inside the maximums (and, for
     * CENTER_CROP, covers them).
     */
    private int resize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        if (actualPrimary <= 0 || actualSecondary <= 0) {
            return 0;
        }
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        if (scaleType == ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }
        double ratio = (double) actualSecondary / actualPrimary;
        if (maxPrimary == 0) {
            return (int) (maxSecondary / ratio);
        }
        if (maxSecondary == 0) {
            return maxPrimary;
        }
        int resized = maxPrimary;
        if (scaleType == ScaleType.CENTER_CROP) {
            if (resized * ratio < maxSecondary) {
                resized = (int) (maxSecondary / ratio);
            }
            return resized;
        }
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }
}

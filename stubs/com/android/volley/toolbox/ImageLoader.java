// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// ImageLoader (modified): images by URL through the RequestQueue, kept in the app's memory
// ImageCache under a key of URL, size, scale type and bitmap config. A cached bitmap is answered
// at once (isImmediate true); otherwise the listener first gets an empty container at once, then
// the loaded bitmap; requests for the same key share one download. newImageContainerWithBitmap
// wraps a bitmap loaded elsewhere.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {

    /** The bitmap config used when a caller names none. */
    public static Bitmap.Config defaultConfig = Bitmap.Config.ARGB_8888;

    public interface ImageCache {
        Bitmap getBitmap(String url);

        Bitmap getBitmap(String url, boolean isCheckAllSize);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    private final RequestQueue requestQueue;
    private final ImageCache cache;
    private final Map<String, BatchedRequest> inFlight = new HashMap<>();

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        requestQueue = queue;
        cache = imageCache;
    }

    public ImageCache getCache() {
        return cache;
    }

    public static String getCacheKey(String url, int maxWidth, int maxHeight, ScaleType scaleType, Bitmap.Config config) {
        return "#W" + maxWidth + "#H" + maxHeight + "#S" + (scaleType == null ? -1 : scaleType.ordinal())
                + "#C" + (config == null ? "" : config.name()) + url;
    }

    public ImageContainer newImageContainerWithBitmap(Bitmap bitmap, String requestUrl) {
        return new ImageContainer(bitmap, requestUrl, null, null);
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        return get(requestUrl, listener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
    }

    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight, ScaleType scaleType) {
        return get(requestUrl, listener, maxWidth, maxHeight, scaleType, defaultConfig);
    }

    /**
     * This stub does not check that it is called on the main thread, unlike Volley, which throws
     * when it is not; inFlight is a plain HashMap.
     */
    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight, ScaleType scaleType,
                              Bitmap.Config config) {
        final Bitmap.Config decodeConfig = config == null ? defaultConfig : config;
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight, scaleType, decodeConfig);
        Bitmap cached = cache == null ? null : cache.getBitmap(cacheKey);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl, null, null);
            if (listener != null) {
                listener.onResponse(container, true);
            }
            return container;
        }
        ImageContainer container = new ImageContainer(null, requestUrl, cacheKey, listener);
        if (listener != null) {
            listener.onResponse(container, true);
        }
        BatchedRequest batched = inFlight.get(cacheKey);
        if (batched != null) {
            batched.containers.add(container);
            return container;
        }
        Request<Bitmap> request = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, decodeConfig, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        });
        requestQueue.add(request);
        batched = new BatchedRequest(request);
        batched.containers.add(container);
        inFlight.put(cacheKey, batched);
        return container;
    }

    private void onGetImageSuccess(String cacheKey, Bitmap bitmap) {
        if (cache != null) {
            cache.putBitmap(cacheKey, bitmap);
        }
        BatchedRequest batched = inFlight.remove(cacheKey);
        if (batched == null) {
            return;
        }
        // Each waiting listener is called at once on a successful load. Volley instead batches the
        // responses and delivers them through a main-thread Handler after a short delay, by
        // default 100 ms; errors in Volley go through the same delay.
        for (ImageContainer container : batched.containers) {
            container.bitmap = bitmap;
            if (container.listener != null) {
                container.listener.onResponse(container, false);
            }
        }
    }

    private void onGetImageError(String cacheKey, VolleyError error) {
        BatchedRequest batched = inFlight.remove(cacheKey);
        if (batched == null) {
            return;
        }
        for (ImageContainer container : batched.containers) {
            if (container.listener != null) {
                container.listener.onErrorResponse(error);
            }
        }
    }

    private void cancel(ImageContainer container) {
        BatchedRequest batched = inFlight.get(container.cacheKey);
        if (batched != null) {
            batched.containers.remove(container);
            if (batched.containers.isEmpty()) {
                batched.request.cancel();
                inFlight.remove(container.cacheKey);
            }
        }
    }

    private static final class BatchedRequest {
        final Request<Bitmap> request;
        final List<ImageContainer> containers = new ArrayList<>();

        BatchedRequest(Request<Bitmap> request) {
            this.request = request;
        }
    }

    /**
     * One caller's request: its bitmap once there, and its URL.
     */
    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private final String cacheKey;
        private final ImageListener listener;

        ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
            if (listener != null && cacheKey != null) {
                ImageLoader.this.cancel(this);
            }
        }
    }
}

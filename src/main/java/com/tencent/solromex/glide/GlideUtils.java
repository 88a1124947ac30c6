package com.tencent.solromex.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.tencent.solromex.glide.cache.SolromexImageDiskCache;

import java.io.File;
import java.security.MessageDigest;

/**
 * Entry points around Glide: the context requests are made with, the CDN cache signature, a
 * memory-cache-only lookup and the path of an image's source file in Glide's disk cache.
 */
public final class GlideUtils {

    private static final String SP_KEY_CDN_SIGNATURE = "cdn_signature";

    private static Context sContext;
    private static ISpProvider sSpProvider;
    private static volatile Key sCdnSignature;
    private static final SafeKeyGenerator sSafeKeyGenerator = new SafeKeyGenerator();

    private GlideUtils() {
    }

    public static void init(Context context, ISpProvider spProvider) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sSpProvider = spProvider;
    }

    public static Context getContext() {
        return sContext;
    }

    public static GlideRequest<Drawable> load(String url) {
        return GlideApp.with(sContext).load(url).cdnStrategy(url);
    }

    /**
     * CDN images keep their URL when their content is replaced, so their cache entries carry a
     * signature as well. It is made once per install and kept in the glide preferences.
     */
    public static boolean isCdnUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.startsWith("cdn.") || host.contains(".cdn."));
    }

    public static Key genCdnSignature() {
        if (sCdnSignature == null) {
            synchronized (GlideUtils.class) {
                if (sCdnSignature == null) {
                    sCdnSignature = new ObjectKey(readCdnSignature());
                }
            }
        }
        return sCdnSignature;
    }

    private static String readCdnSignature() {
        SharedPreferences sp = sSpProvider != null ? sSpProvider.getSp() : null;
        if (sp == null) {
            return "cdn";
        }
        String signature = sp.getString(SP_KEY_CDN_SIGNATURE, null);
        if (signature == null) {
            signature = String.valueOf(System.currentTimeMillis());
            sp.edit().putString(SP_KEY_CDN_SIGNATURE, signature).apply();
        }
        return signature;
    }

    /**
     * Returns the bitmap only when Glide holds it in memory for this url and size; nothing is read
     * from disk or network. Glide answers a memory hit synchronously, which needs the main
     * thread; elsewhere this returns null.
     */
    @Nullable
    public static Bitmap loadFromMemoryCache(Context context, String url, int width, int height) {
        if (TextUtils.isEmpty(url) || context == null || Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }
        final BitmapHolder holder = new BitmapHolder();
        int w = width > 0 ? width : Target.SIZE_ORIGINAL;
        int h = height > 0 ? height : Target.SIZE_ORIGINAL;
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>(w, h) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                holder.bitmap = resource;
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        GlideRequests requests = GlideApp.with(context.getApplicationContext());
        requests.asBitmap().load(url).cdnStrategy(url).onlyRetrieveFromCache(true).skipMemoryCache(false).into(target);
        Bitmap bitmap = holder.bitmap;
        requests.clear(target);
        return bitmap;
    }

    /**
     * Path of the file in which Glide's disk cache keeps the downloaded source of url (the file
     * exists only once the image has been loaded). Local paths are returned as they are.
     */
    public static String getGlideCachePath(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        Key signature = isCdnUrl(url) ? genCdnSignature() : null;
        String safeKey = sSafeKeyGenerator.getSafeKey(new SourceCacheKey(new GlideUrl(url), signature));
        return new File(SolromexImageDiskCache.getGlideImageCache(), safeKey + ".0").getAbsolutePath();
    }

    /**
     * Same disk cache key as Glide's own for source data: the source key followed by the
     * signature (an empty signature adds nothing).
     */
    private static final class SourceCacheKey implements Key {
        private final Key sourceKey;
        private final Key signature;

        SourceCacheKey(Key sourceKey, Key signature) {
            this.sourceKey = sourceKey;
            this.signature = signature;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            sourceKey.updateDiskCacheKey(messageDigest);
            if (signature != null) {
                signature.updateDiskCacheKey(messageDigest);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SourceCacheKey)) {
                return false;
            }
            SourceCacheKey other = (SourceCacheKey) o;
            return sourceKey.equals(other.sourceKey)
                    && (signature == null ? other.signature == null : signature.equals(other.signature));
        }

        @Override
        public int hashCode() {
            return 31 * sourceKey.hashCode() + (signature != null ? signature.hashCode() : 0);
        }
    }
}

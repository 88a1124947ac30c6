/*
 * Application-wide Glide configuration: a disk cache in the directory from SolromexImageDiskCache,
 * a bitmap pool that keeps nothing and stamps the screen density, and network loading of GlideUrl
 * models through one shared OkHttp client with its own HTTP response cache. Glide calls
 * applyOptions while building its instance and registerComponents afterwards.
 */
package com.tencent.solromex.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.tencent.solromex.glide.cache.SolromexImageDiskCache;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;

@GlideModule
public class CustomerGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 400 * 1024 * 1024 is 419,430,400 bytes, the disk cache limit.
        builder.setDiskCache(new DiskLruCacheFactory(SolromexImageDiskCache.getGlideImageCache(), 400 * 1024 * 1024));

        // 不回收 Bitmap 的池，并为取出的 Bitmap 设置屏幕 density
        builder.setBitmapPool(new BitmapPoolFix(new BitmapPoolAdapter() {
            // Discarding returned bitmaps means the adapter's get allocates a new bitmap on each
            // request, which BitmapPoolFix then stamps.
            @Override
            public void put(Bitmap bitmap) {

            }
        }, context.getResources().getDisplayMetrics().densityDpi));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        File cacheDir = new File(SolromexImageDiskCache.getHttpImageCache(), "responses");
        // 100 MiB for OkHttp's on-disk HTTP cache, separate from Glide's own 400 MiB disk cache.
        int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(cacheDir, cacheSize);

        // Built once and shared by every loader the factory builds, so connections and the
        // response cache are shared.
        final OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // replace drops Glide's default GlideUrl to InputStream loaders and registers this factory
        // in their place.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new OkHttpUrlLoaderWrapper(client);
            }

            @Override
            public void teardown() {

            }
        });
    }

    public static class OkHttpUrlLoaderWrapper implements ModelLoader<GlideUrl, InputStream> {
        private final Call.Factory client;

        public OkHttpUrlLoaderWrapper(Call.Factory client) {
            this.client = client;
        }

        @Nullable
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
            // The GlideUrl itself is the cache key with no alternate keys; width, height and
            // options are not used to fetch.
            return new LoadData<>(model, new CustomerOkHttpStreamFetcher(client, model));
        }

        @Override
        public boolean handles(@NonNull GlideUrl model) {
            return true;
        }
    }
}

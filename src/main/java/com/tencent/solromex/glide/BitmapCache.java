/*
 * In-memory LRU cache of bitmaps held through soft references, so the garbage collector can
 * reclaim them under memory pressure while the cache still counts their byte size. Entries whose
 * reference was cleared are noted when LruCache measures them and dropped by trimRecycled at the
 * next lookup or put.
 */
package com.tencent.solromex.glide;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * 缓存已经创建的Bitmap（以软引用持有）
 */
public class BitmapCache<KEY> {

    private LruCache<KEY, BitmapWrapper<KEY>> mMemoryCache;
    private LinkedList<KEY> shouldRemove = new LinkedList<>();
    private ReferenceQueue<Bitmap> queue = new ReferenceQueue<>();
    private final int maxCacheBitmapSize;

    public BitmapCache(int maxMemorySize, int maxCacheBitmapSize) {
        this.maxCacheBitmapSize = maxCacheBitmapSize;
        mMemoryCache = new LruCache<KEY, BitmapWrapper<KEY>>(maxMemorySize) {
            @Override
            protected int sizeOf(KEY key, BitmapWrapper<KEY> bitmap) {
                // 软引用已被清除的条目，记下来稍后移除
                if (bitmap.bitmap.get() == null) {
                    shouldRemove.add(key);
                }
                // The size is fixed when the wrapper is built, so LruCache sees a constant size
                // per entry even after the bitmap is reclaimed, keeping its running total
                // consistent.
                return bitmap.size;
            }
        };
    }

    /**
     * @param key
     * @return 如果key关联的bitmap已经被回收，返回null，表示还没有被put进来
     */
    public Bitmap findByKey(KEY key) {
        trimRecycled();
        BitmapWrapper<KEY> result = mMemoryCache.get(key);
        if (result == null) {
            return null;
        }
        Bitmap bitmap = result.bitmap.get();
        // A reclaimed reference yields null but leaves the entry for a later trim.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            // bitmap 已被回收，需要remove掉
            mMemoryCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void put(KEY key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        trimRecycled();
        // A non-positive maxCacheBitmapSize disables this limit; with a limit of 4,194,304, a
        // 1080x1920 ARGB_8888 bitmap of 8,294,400 bytes is not cached.
        if (maxCacheBitmapSize > 0 && sizeOf(bitmap) > maxCacheBitmapSize) {
            // 过大的图片，不进行缓存;
            return;
        }
        if (bitmap.isRecycled()) {
            // 进入Cache之前，bitmap已经被回收，不再进行缓存
            return;
        }
        mMemoryCache.put(key, new BitmapWrapper<>(key, bitmap, queue));
    }

    private void trimRecycled() {
        if (shouldRemove.size() == 0) {
            return;
        }
        while (true) {
            KEY key = shouldRemove.poll();
            if (key == null) {
                break;
            }
            BitmapWrapper<KEY> current = mMemoryCache.get(key);
            // The key may have been put again with a live bitmap since it was noted, so only an
            // entry that is still cleared is removed.
            if (current != null && current.bitmap.get() == null) {
                mMemoryCache.remove(key);
            }
        }
    }

    public void clear() {
        mMemoryCache.evictAll();
    }

    private static int sizeOf(Bitmap data) {
        return data.getByteCount();
    }

    private static class BitmapWrapper<KEY> {
        private KEY key;
        private int size;
        private SoftReference<Bitmap> bitmap;

        private BitmapWrapper(KEY key, Bitmap bitmap, ReferenceQueue<Bitmap> queue) {
            this.key = key;
            this.size = sizeOf(bitmap);
            this.bitmap = new SoftReference<>(bitmap, queue);
        }
    }
}

/*
 * Caches pinyin conversions of strings in a process-wide singleton that holds an LRU cache of up
 * to 300 entries. getPinyinOfValue looks the value up and, on a miss, converts it through
 * PinYinUtil and stores the result. destroy clears PinYinUtil's own state, empties the cache and
 * drops the singleton, so the next getInstance builds a fresh one.
 */
package com.tencent.solromex.social.core.manager;

import androidx.collection.LruCache;

import com.zennoren.lib.utils.PinYinUtil;

public class SocialCacheManager {

    private static SocialCacheManager sInstance;

    private SocialCacheManager() {

    }

    public static SocialCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new SocialCacheManager();
        }
        return sInstance;
    }

    public static void destroy() {
        releasePinyin();

        if (sInstance != null) {
            sInstance.clearAll();
            sInstance = null;
        }
    }

    /**
     * Nulls the map after emptying it, so this instance cannot serve lookups afterwards; destroy
     * drops the singleton reference right after calling this.
     */
    private void clearAll() {
        sPinyinMap.clear();
        sPinyinMap = null;
    }

    public static void releasePinyin() {
        PinYinUtil.clearAll();
    }


    ///////////////////////// 加载拼音缓存相关 start  ///////////////////
    // 拼音map cache
    private CustomLruCache sPinyinMap = new CustomLruCache(PINYIN_MAP_CAPACITY);
    private static final int PINYIN_MAP_CAPACITY = 300;


    /**
     * A repeated value costs one conversion while it stays among the 300 most recently used; the
     * 301st distinct value evicts the least recently used entry, and that entry is converted again
     * on its next request.
     */
    public String getPinyinOfValue(String value) {
        Object pingyin = sPinyinMap.get(value);
        if (pingyin == null) {
            pingyin = PinYinUtil.convertToPinYin(value, " ");
            sPinyinMap.put(value, pingyin);
        }

        return (String) pingyin;
    }

    public static class CustomLruCache {
        private LruCache<Object, Object> mMemoryCache;

        public CustomLruCache(int maxSize) {

            // Every entry counts as 1, so maxSize is the number of entries.
            final int cacheSize = maxSize;

            mMemoryCache = new LruCache<Object, Object>(cacheSize) {
                @Override
                protected int sizeOf(Object key, Object value) {
                    int size = 1;
                    return size;
                }
            };
        }

        public Object get(Object key) {
            return mMemoryCache.get(key);
        }

        public void put(Object key, Object value) {
            // Keeps the first value stored for a key; a later put with the same key is ignored
            // instead of replacing it.
            if (this.get(key) == null) {
                mMemoryCache.put(key, value);
            }
        }

        public void remove(Object key) {
            if (key != null) {
                mMemoryCache.remove(key);
            }
        }

        public void clear() {
            mMemoryCache.evictAll();
        }
    }
}

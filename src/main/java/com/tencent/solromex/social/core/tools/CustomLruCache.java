package com.tencent.solromex.social.core.tools;

import androidx.collection.LruCache;

/**
 * Keeps at most maxSize entries, whatever their memory size, and drops the least recently used
 * entry first.
 */
public class CustomLruCache {
    private LruCache<Object, Object> mMemoryCache;

    /**
     * 构造函数
     *
     * @param maxSize 最大缓存数量
     */
    public CustomLruCache(int maxSize) {
        // 初始化LruCache
        mMemoryCache = new LruCache<Object, Object>(maxSize) {
            // 具体存放数量的计算方式
            // 即：显示地告诉系统缓存1个值（size 默认值 = 1）
            @Override
            protected int sizeOf(Object key, Object value) {
                // Every entry counts as 1, so maxSize is an entry count. For example, maxSize 20
                // keeps the 20 most recently used values.
                return 1;
            }
        };
    }

    /**
     * 从缓存中获取一个值
     *
     * @param key 键
     * @return value
     */
    public Object get(Object key) {
        // androidx LruCache rejects null keys and values, so get and put throw on null. Only
        // remove guards against it.
        return mMemoryCache.get(key);
    }

    /**
     * 从缓存中添加一个值
     *
     * @param key   键
     * @param value 值
     */
    public void put(Object key, Object value) {
        mMemoryCache.put(key, value);
    }

    /**
     * 从缓存中删除一个值
     *
     * @param key 键
     */
    public void remove(Object key) {
        if (key != null) {
            mMemoryCache.remove(key);
        }

    }

    /**
     * 清空缓存
     */
    public void clear() {
        mMemoryCache.evictAll();
    }
}

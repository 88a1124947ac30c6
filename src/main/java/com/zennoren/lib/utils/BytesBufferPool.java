/*
 * Hands out fixed-size byte arrays with an offset and length, reusing recycled ones in last-in
 * first-out order under the pool's lock.
 */
package com.zennoren.lib.utils;

import java.util.ArrayList;

/**
 * Keeps up to poolSize byte buffers of bufferSize bytes for reuse; get makes a new one when none
 * is free.
 */
public class BytesBufferPool {

    public static class BytesBuffer {
        public byte[] data;
        public int offset;
        public int length;

        private BytesBuffer(int capacity) {
            this.data = new byte[capacity];
        }
    }

    private final int mPoolSize;
    private final int mBufferSize;
    private final ArrayList<BytesBuffer> mList;

    public BytesBufferPool(int poolSize, int bufferSize) {
        mList = new ArrayList<>(poolSize);
        mPoolSize = poolSize;
        mBufferSize = bufferSize;
    }

    public synchronized BytesBuffer get() {
        int n = mList.size();
        return n > 0 ? mList.remove(n - 1) : new BytesBuffer(mBufferSize);
    }

    public synchronized void recycle(BytesBuffer buffer) {
        // Buffers of another size are dropped so every pooled one stays bufferSize long; a full
        // pool drops further ones too, e.g. with poolSize 2 a third recycled buffer is left to
        // garbage collection.
        if (buffer == null || buffer.data.length != mBufferSize) {
            return;
        }
        if (mList.size() < mPoolSize) {
            buffer.offset = 0;
            buffer.length = 0;
            mList.add(buffer);
        }
    }

    public synchronized void clear() {
        mList.clear();
    }
}

/*
 * Reuses prop instances: recycle resets a prop before storing it and obtain resets it again, so
 * reused props start from their reset state. An empty pool falls back to createInstance, which
 * subclasses override.
 */
package com.melbelor.vitualdom.pool;

import androidx.core.util.Pools;
import com.melbelor.vitualdom.component.view.Prop;

public class PropPool<T> {

    private final Pools.SimplePool<T> sPool;

    public PropPool() {
        sPool = new Pools.SimplePool<>(50);
    }

    public PropPool(int poolCount) {
        sPool = new Pools.SimplePool<>(poolCount);
    }

    public T obtain() {
        T instance = sPool.acquire();
        if (null != instance) {
            ((Prop) instance).reset();
        } else {
            instance = createInstance();
        }
        return instance;
    }

    public void recycle(T component) {
        ((Prop) component).reset();
        sPool.release(component);
    }

    protected T createInstance() {
        return null;
    }
}

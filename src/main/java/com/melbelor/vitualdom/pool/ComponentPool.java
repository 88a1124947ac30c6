/*
 * Keeps released instances for reuse. When the pool has an instance, obtain hands it back with new
 * bounds; when it is empty, obtain returns whatever the overriding createInstance builds, and the
 * base createInstance gives null.
 */
package com.melbelor.vitualdom.pool;

import androidx.core.util.Pools;
import com.melbelor.vitualdom.component.view.ViewComponent;

public class ComponentPool<T> {
    private final Pools.SimplePool<T> sPool;

    public ComponentPool() {
        sPool = new Pools.SimplePool<>(50);
    }

    public ComponentPool(int poolCount) {
        sPool = new Pools.SimplePool<>(poolCount);
    }

    public T obtain(float left, float top, float width, float height) {
        T instance = sPool.acquire();
        // The cast requires every pooled T to be a ViewComponent.
        if (null != instance) {
            ((ViewComponent) instance).reset(left, top, width, height);
        } else {
            instance = createInstance(left, top, width, height);
        }
        return instance;
    }

    public void recycle(T component) {
        sPool.release(component);
    }

    protected T createInstance(float left, float top, float width, float height) {
        return null;
    }
}

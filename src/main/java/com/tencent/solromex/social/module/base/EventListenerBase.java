/*
 * Registers every instance with the DestroyableRegistry singleton from the base constructor,
 * before any subclass constructor body has run.
 */
package com.tencent.solromex.social.module.base;

import com.tencent.solromex.social.module.lifecycle.Destroyable;
import com.tencent.solromex.social.module.lifecycle.DestroyableRegistry;

/**
 * 创建时注册到DestroyableRegistry
 */

public abstract class EventListenerBase implements Destroyable {

    public EventListenerBase(String tag) {
        DestroyableRegistry.getInstance().register(this);
    }


}

/*
 * A Destroyable base whose constructor registers each new instance with the DestroyManager
 * singleton. Registration happens in the super constructor, before a subclass's own fields are
 * set.
 */
package com.tencent.solromex.social.module.base;

import com.tencent.solromex.social.module.lifecycle.DestroyManager;
import com.tencent.solromex.social.module.lifecycle.Destroyable;

/**
 * 功能描述: 构造时向DestroyManager注册自身的Listener基类
 */

public abstract class RegisteredListenerBase implements Destroyable {


    public RegisteredListenerBase(){

        DestroyManager.getInstance().register(this);
    }
}

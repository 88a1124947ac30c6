/*
 * Callback for a page being shown, hidden and released.
 */
package com.tencent.solromex.social.module.base.listener;

public interface PageLifecycleListener {

    void onShow();

    void onHide();

    void onRelease();
}

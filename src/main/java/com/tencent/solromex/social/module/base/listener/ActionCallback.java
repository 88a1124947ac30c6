/*
 * A callback with one no-argument method, onAction, for signalling an action.
 */
package com.tencent.solromex.social.module.base.listener;

public interface ActionCallback {

    void onAction();

}

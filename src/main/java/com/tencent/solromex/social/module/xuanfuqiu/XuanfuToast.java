/*
 * Contract for showing toast text, optionally running a callback once its animation ends.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

/**
 * Toast弹窗
 */
public interface XuanfuToast {
    void showToast(String text);

    void showToast(String text, Runnable onAnimationEndRunnable);
}

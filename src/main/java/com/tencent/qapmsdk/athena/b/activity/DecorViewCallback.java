/*
 * A callback that receives a resumed activity's decor view so it can be hooked.
 */
package com.tencent.qapmsdk.athena.b.activity;

import android.view.View;

/**
 * Decor View回调
 */
public interface DecorViewCallback {
    void onDecorViewReady(View decorView);
}

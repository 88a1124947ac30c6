package com.cynovio.game.runtimebase.player;

public enum PlayerInnerImplType {
    /**
     * 腾讯 x5 webView
     */
    x5WebView,
    /**
     * 安卓系统自带的 WebView
     */
    webView,
}

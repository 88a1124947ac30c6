package com.tencent.solromex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alterex.solromex";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "rdm";
    public static final int VERSION_CODE = 1075;
    public static final String VERSION_NAME = "0.0.340.11075";
    public static final String PLATFORM = "all";
    public static final String MESSAGE = "I am the base apk";
    public static final Integer WEEX_DEBUG_ENABLE = 0;
    public static final String WEEX_DEBUG_IP = "10.73.9.51:8088";
    public static final Integer WATERMARK_ENABLE = 1;
    public static final String APPKEY_TXPLAYER_OLD = "YOUR_TXPLAYER_APPKEY_OLD";
    public static final String APPKEY_TXPLAYER = "YOUR_TXPLAYER_APPKEY";
    public static final String TINKER_ID = "0.0.340.11075";
}

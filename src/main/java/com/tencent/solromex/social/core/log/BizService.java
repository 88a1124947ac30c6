package com.tencent.solromex.social.core.log;

import android.content.Context;

import com.tencent.cos.COSClient;

/**
 * Holder of the legacy COS client that QCloudUtil uploads log and trace archives with, and of the
 * upload signature that goes with it.
 */
public class BizService {

    private static BizService sInstance;

    public COSClient cosClient;
    private String sign;

    public static synchronized BizService instance() {
        if (sInstance == null) {
            sInstance = new BizService();
        }
        return sInstance;
    }

    private BizService() {
    }

    public void init(Context context) {
        if (cosClient == null) {
            cosClient = new COSClient();
        }
    }

    /**
     * The signature the COS upload is authorised with; none is held until one is issued.
     */
    public String getSign() {
        return sign;
    }
}

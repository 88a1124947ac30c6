/*
 * Fetches a dynamic logo description from a fixed URL and passes the parsed result to a listener.
 * request starts an asynchronous GET with a 15 second timeout through the shared TVKHttpClient. On
 * success the body is decoded with the platform default charset and parsed by
 * TVKLogoUtils.parseJson. A parse exception or an I/O failure goes to onError.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;
import com.tencent.qqlive.tvkplayer.plugin.logo.utils.TVKLogoUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHttpClient;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.io.IOException;

/**
 * 动态水印信息下载
 */
public class TVKDynamicLogoInfoDownload {

    private final String                    mUrl;
    private final String                    TAG = "[DynamicsLogoMgr]TVKDynamicLogoInfoDownload";

    public TVKDynamicLogoInfoDownload(String url) {
        mUrl = url;
    }

    public void request(final IDownloadListener lis) throws IllegalArgumentException {
        // A null listener or an empty URL throws before any request is made.
        if (lis == null || TextUtils.isEmpty(mUrl)) {
            throw new IllegalArgumentException();
        }

        TVKHttpClient.getInstance().getAsync(mUrl, null, 15 * 1000,
                new ITVKHttpProcessor.ITVKHttpCallback() {
                    @Override
                    public void onSuccess(ITVKHttpProcessor.HttpResponse resp) {
                        TVKLogoCommonDefine.DynamicLogoInfo ret;
                        try {
                            String json = new String(resp.mData);
                            ret = TVKLogoUtils.parseJson(json);
                        } catch (Exception e) {
                            TVKLogUtil.e(TAG, e);
                            lis.onError(e);
                            return;
                        }

                        // A null parse result calls neither listener method, so the caller gets no
                        // callback at all.
                        if (ret != null) {
                            lis.onResponse(ret);
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        lis.onError(exception);
                    }
                });
    }

    interface IDownloadListener {
        void onResponse(TVKLogoCommonDefine.DynamicLogoInfo ret);
        void onError(Exception e);
    }
}

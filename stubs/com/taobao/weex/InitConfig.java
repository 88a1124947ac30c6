// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

/** Engine setup: image loader and JS-exception adapters. */
public class InitConfig {
    private final IWXImgLoaderAdapter imgAdapter;
    private final IWXJSExceptionAdapter jsExceptionAdapter;

    InitConfig(Builder builder) {
        this.imgAdapter = builder.imgAdapter;
        this.jsExceptionAdapter = builder.jsExceptionAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;
        private IWXJSExceptionAdapter jsExceptionAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            this.imgAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            this.jsExceptionAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}

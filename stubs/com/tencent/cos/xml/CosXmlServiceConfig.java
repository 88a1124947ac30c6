// Stand-in for Tencent COS cloud-storage SDK (not served): only the members this project calls, written from its callers.
package com.tencent.cos.xml;

/** Region and endpoint of a COS service. */
public class CosXmlServiceConfig {
    private final String appid;
    private final String region;
    private final String endpointSuffix;

    CosXmlServiceConfig(Builder builder) {
        this.appid = builder.appid;
        this.region = builder.region;
        this.endpointSuffix = builder.endpointSuffix;
    }

    public static class Builder {
        private String appid;
        private String region;
        private String endpointSuffix;
        private boolean debuggable;

        public Builder setAppidAndRegion(String appid, String region) {
            this.appid = appid;
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setEndpointSuffix(String endpointSuffix) {
            this.endpointSuffix = endpointSuffix;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}

// Stand-in for the Aliyun VOD upload SDK's VodHttpClientConfig: retry count and timeouts of the upload requests.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
    public int maxRetryCount = 2, connectionTimeout = 15000, socketTimeout = 15000;

    public static class Builder {
        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int count) {
            config.maxRetryCount = count;
            return this;
        }

        public Builder setConnectionTimeout(int ms) {
            config.connectionTimeout = ms;
            return this;
        }

        public Builder setSocketTimeout(int ms) {
            config.socketTimeout = ms;
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}

// Stand-in for the Pangle ad SDK's TTAdConfig: the settings given to the SDK (here only the data JSON).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public final String data;

    private TTAdConfig(String data) {
        this.data = data;
    }

    public static class Builder {
        private String data;

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(data);
        }
    }
}

/*
 * Stand-in for FastBle's BleScanRuleConfig (FastBle is not served by any registry): which devices
 * a scan reports.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private String mDeviceMac;

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public static class Builder {
        private String mDeviceMac;

        public Builder setDeviceMac(String mac) {
            mDeviceMac = mac;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mDeviceMac = mDeviceMac;
            return config;
        }
    }
}

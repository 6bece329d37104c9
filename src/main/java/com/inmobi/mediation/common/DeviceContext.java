/*
 * Device details sent in config and rule requests: the ODIN-1 id and an SDK version, both null
 * until set.
 */
package com.inmobi.mediation.common;

public class DeviceContext {

    private String odin1;
    private String sdkVersion;

    public void setOdin1(String odin1) {
        this.odin1 = odin1;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}

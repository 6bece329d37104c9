/*
 * Settings of one ad network from the app config: its numeric id, the SDK that serves it and a
 * timeout in milliseconds. The id is the key that SlotConfig's shadow slot map uses.
 */
package com.inmobi.mediation.common;

public class NetworkConfig {

    private long networkId;
    private String underlyingSdk;
    private long timeoutMs;

    public long getNetworkId() {
        return networkId;
    }

    public void setNetworkId(long networkId) {
        this.networkId = networkId;
    }

    /**
     * @return the name of the SDK that serves this network, as the android config names it
     */
    public String getUnderlyingSdk() {
        return underlyingSdk;
    }

    public void setUnderlyingSdk(String underlyingSdk) {
        this.underlyingSdk = underlyingSdk;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}

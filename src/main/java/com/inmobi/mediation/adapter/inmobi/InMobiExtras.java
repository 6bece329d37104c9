/*
 * Carries a map of extra request parameters for the InMobi adapter; the setter keeps the map
 * reference as given, and the field stays null until it is set.
 */
package com.inmobi.mediation.adapter.inmobi;

import com.inmobi.mediation.adapters.IMAdMNetworkExtras;

import java.util.Map;

/**
 * Extra request parameters for the InMobi network, sent with every request built from an
 * IMAdMRequest that carries them.
 */
public class InMobiExtras implements IMAdMNetworkExtras {

    private Map<String, String> requestParams;

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}

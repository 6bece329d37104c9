/*
 * Server answer that lists the networks the Android library can mediate to, each as an
 * AdapterConfig; the list stays null until set.
 */
package com.inmobi.mediation.common;

import java.util.List;

public class GetAndroidConfigResponse {

    private List<AdapterConfig> adapterConfigList;

    public List<AdapterConfig> getAdapterConfigList() {
        return adapterConfigList;
    }

    public void setAdapterConfigList(List<AdapterConfig> adapterConfigList) {
        this.adapterConfigList = adapterConfigList;
    }
}

/*
 * Adapters that implement this take the ad server url as a plain string.
 */
package com.inmobi.mediation.internal.abstraction;

/**
 * An adapter that can be pointed at another ad server.
 */
public interface IInternalAdapter {

    void setAdServerUrl(String adServerUrl);
}

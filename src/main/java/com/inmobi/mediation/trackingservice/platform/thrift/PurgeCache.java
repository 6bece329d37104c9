/*
 * Carries one time in milliseconds, which reads 0 if never set.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

/**
 * Asks for everything cached before the server's last refresh to be fetched anew.
 */
public class PurgeCache {

    private long lastRefreshTimeMillis;

    public long getLastRefreshTimeMillis() {
        return lastRefreshTimeMillis;
    }
}

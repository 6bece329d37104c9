/*
 * Holds one PurgeCache command that is only read, null if never filled.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

/**
 * Commands the tracking server sends back with a ping response.
 */
public class PiggyBackCommands {

    private PurgeCache purgeCache;

    public PurgeCache getPurgeCache() {
        return purgeCache;
    }
}

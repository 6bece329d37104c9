/*
 * The server's reply to a ping; its commands are null if unset.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public class PingResponse {

    private PiggyBackCommands commands;

    public PiggyBackCommands getCommands() {
        return commands;
    }
}

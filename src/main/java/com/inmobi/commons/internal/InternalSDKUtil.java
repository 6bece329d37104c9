/*
 * Reads the user agent from the http.agent system property, which is null when that property is
 * unset.
 */
package com.inmobi.commons.internal;

import android.content.Context;

public final class InternalSDKUtil {

    /**
     * The user agent of the platform's HTTP stack, as sent in pings and click tracking.
     */
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }
}

/*
 * Lets a rule processor report the start of processing, either succeeded with the processor or
 * failed with an Error, and read the test flag, the refresh cause and the location.
 */
package com.inmobi.mediation.internal.abstraction;

import android.location.Location;

/**
 * The side of the mediation round that a rule processor reports to and asks about the request.
 */
public interface IRuleProcessorProvider {

    boolean isTestMode();

    boolean didLastAdRequestRefreshDueToTimer();

    void onStartRuleProcessingSucceeded(IRuleProcessor processor);

    void onStartRuleProcessingFailure(IRuleProcessor processor, Error error);

    Location getLocation();
}

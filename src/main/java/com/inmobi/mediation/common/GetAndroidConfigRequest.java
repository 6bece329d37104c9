package com.inmobi.mediation.common;

/**
 * Asks the mediation server for the Android configuration; it carries no parameters.
 */
public class GetAndroidConfigRequest {
}

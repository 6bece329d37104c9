/*
 * Keeps the two version strings exactly as given, with no parsing; either is null until its setter
 * runs.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

/**
 * The app's version: its versionCode as the major part, its versionName as the minor.
 */
public class PropertyVersion {

    private String major;
    private String minor;

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }
}

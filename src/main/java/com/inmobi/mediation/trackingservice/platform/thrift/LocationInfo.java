/*
 * Device position sent with a ping as latitude, longitude and accuracy, all doubles that stay 0
 * until set.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public class LocationInfo {

    private double latitude;
    private double longitude;
    private double accuracy;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}

package com.britelor.soulsapp.Utils;

/**
 * A latitude and longitude pair, as read from a last known location.
 */
public class LocationPoint {

    public double latitude;
    public double longitude;

    public LocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

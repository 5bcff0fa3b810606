// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.core;

/** A point in AMap (GCJ-02) coordinates. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

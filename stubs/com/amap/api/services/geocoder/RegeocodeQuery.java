// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** A point to describe and the radius in metres within which places near it are listed. */
public class RegeocodeQuery {
    private LatLonPoint point;
    private float radius;

    /** latLonType: the app always gives GeocodeSearch.AMAP, the coordinates the place list is in. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** The app always gives GeocodeSearch.AMAP, the coordinates the place list is in. */
    public void setLatLonType(String latLonType) {
    }
}

// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

/**
 * Reverse geocoding from the place list: the nearest listed place gives the point's city and
 * district. The answer comes on the main thread with rCode 1000, as the SDK does.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int SUCCESS = 1000;
    /** Beyond this many metres from every listed place, a point's address is unknown. */
    private static final int NEAR_LIMIT_M = 50000;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PlaceList.Place nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        List<PoiItem> pois = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.all()) {
            int distance = PlaceList.distance(point, place.point);
            if (distance < nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
            if (distance <= query.getRadius()) {
                pois.add(place.toPoiItem(distance));
            }
        }
        pois.sort(Comparator.comparingInt(PoiItem::getDistance));
        if (nearestDistance > NEAR_LIMIT_M) {
            nearest = null;
        }
        final RegeocodeResult result = new RegeocodeResult(
                new RegeocodeAddress(nearest, nearestDistance <= query.getRadius(), pois));
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onRegeocodeSearched(result, SUCCESS);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}

// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.geocoder;

/** Named by OnGeocodeSearchListener only: the app asks for no forward geocoding, so none is made. */
public class GeocodeResult {
}

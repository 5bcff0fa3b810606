// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.core;

/** One place of a search answer, made from an entry of places.json (see PlaceList). */
public class PoiItem {
    private final String poiId;
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String provinceCode;
    private final String cityName;
    private final String cityCode;
    private final String adName;
    private final String adCode;
    private final int distance;

    PoiItem(PlaceList.Place place, int distance) {
        this.poiId = place.id;
        this.title = place.name;
        this.snippet = place.address;
        this.latLonPoint = place.point;
        this.provinceName = place.province;
        this.provinceCode = place.provinceCode;
        this.cityName = place.city;
        this.cityCode = place.cityCode;
        this.adName = place.district;
        this.adCode = place.adCode;
        this.distance = distance;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    /** The street address. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    /** AMap's city code: the telephone area code, e.g. 0531. */
    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    /** Metres from the centre of the search bound, or -1 when the search had no bound. */
    public int getDistance() {
        return distance;
    }

    /** The place list has no business areas. */
    public String getBusinessArea() {
        return "";
    }

    /** The place list has no directions. */
    public String getDirection() {
        return "";
    }

    /** The place list has no e-mail addresses. */
    public String getEmail() {
        return "";
    }

    /** The place list has no entrance points. */
    public LatLonPoint getEnter() {
        return null;
    }

    /** The place list has no exit points. */
    public LatLonPoint getExit() {
        return null;
    }
}

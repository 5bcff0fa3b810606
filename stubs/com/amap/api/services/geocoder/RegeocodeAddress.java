// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

/**
 * The address of a point, taken from the nearest listed place: its city and district, its street
 * when that place is within the query's radius. Empty fields when no listed place is near.
 */
public class RegeocodeAddress {
    private final String city;
    private final String cityCode;
    private final String district;
    private final String formatAddress;
    private final String building;
    private final List<PoiItem> pois;

    /** nearest: null when no place is near; within: whether it lies within the query's radius. */
    RegeocodeAddress(PlaceList.Place nearest, boolean within, List<PoiItem> pois) {
        this.city = nearest == null ? "" : nearest.city;
        this.cityCode = nearest == null ? "" : nearest.cityCode;
        this.district = nearest == null ? "" : nearest.district;
        if (nearest == null) {
            this.formatAddress = "";
        } else if (within) {
            this.formatAddress = nearest.regionAddress() + nearest.name;
        } else {
            this.formatAddress = nearest.province + nearest.city + nearest.district;
        }
        this.building = nearest != null && within ? nearest.name : "";
        this.pois = pois;
    }

    public String getCity() {
        return city;
    }

    /** AMap's city code: the telephone area code, e.g. 0531. */
    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /** The place list has no townships. */
    public String getTownship() {
        return "";
    }

    public String getBuilding() {
        return building;
    }

    /** The place list has no road network. */
    public List<String> getRoads() {
        return new ArrayList<>();
    }

    /** The listed places within the query's radius, nearest first. */
    public List<PoiItem> getPois() {
        return pois;
    }
}

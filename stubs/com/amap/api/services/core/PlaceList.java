// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: the place list it answers from.
package com.amap.api.services.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The places of /com/amap/api/services/places.json, loaded once. */
public final class PlaceList {
    private static final String RESOURCE = "/com/amap/api/services/places.json";
    private static final double EARTH_RADIUS_M = 6371008.8;
    private static List<Place> places;

    private PlaceList() {
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** Great-circle distance in whole metres. */
    public static int distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    private static List<Place> load() {
        try (InputStream in = PlaceList.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + RESOURCE);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray cities = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8))
                    .getJSONArray("cities");
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                JSONArray entries = city.getJSONArray("places");
                for (int j = 0; j < entries.length(); j++) {
                    list.add(new Place(city, entries.getJSONObject(j)));
                }
            }
            return list;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String province;
        public final String provinceCode;
        public final String city;
        public final String cityAdCode;
        public final String cityCode;
        public final String district;
        public final String adCode;
        public final LatLonPoint point;

        Place(JSONObject city, JSONObject place) throws JSONException {
            this.id = place.getString("id");
            this.name = place.getString("name");
            this.address = place.getString("address");
            this.province = city.getString("province");
            this.provinceCode = city.getString("provinceCode");
            this.city = city.getString("city");
            this.cityAdCode = city.getString("cityAdCode");
            this.cityCode = city.getString("cityCode");
            this.district = place.getString("district");
            this.adCode = place.getString("adCode");
            this.point = new LatLonPoint(place.getDouble("lat"), place.getDouble("lng"));
        }

        /** Province, city, district and street address, e.g. 山东省济南市历下区泺源大街. */
        public String regionAddress() {
            return province + city + district + address;
        }

        /**
         * How well the keyword names this place: 0 the name starts with it, 1 the name contains
         * it, 2 the address contains it or it names the place (an empty keyword matches every
         * place with 2), -1 no match.
         */
        public int match(String keyword) {
            String k = keyword == null ? "" : keyword.trim();
            if (k.isEmpty()) {
                return 2;
            }
            if (name.startsWith(k)) {
                return 0;
            }
            if (name.contains(k)) {
                return 1;
            }
            if ((regionAddress() + name).contains(k) || k.contains(name) || k.contains(regionAddress())) {
                return 2;
            }
            return -1;
        }

        /**
         * Whether the place lies in the given city, which may be empty (any city), AMap's city
         * code, the city's or the district's adcode, or the city name with or without 市.
         */
        public boolean inCity(String value) {
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
            String v = value.trim();
            return v.equals(cityCode) || v.equals(cityAdCode) || v.equals(adCode)
                    || v.equals(city) || (v + "市").equals(city);
        }

        public PoiItem toPoiItem(int distance) {
            return new PoiItem(this, distance);
        }
    }
}

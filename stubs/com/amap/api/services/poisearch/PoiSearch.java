// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.poisearch;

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
 * Searches the place list by keyword and city, or by keyword around a point (SearchBound), and
 * answers one page on the main thread with rCode 1000, as the SDK does.
 */
public class PoiSearch {
    private static final int SUCCESS = 1000;

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(search(query, bound));
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onPoiSearched(result, SUCCESS);
            }
        });
    }

    /**
     * With a bound, the places within its range (the city is not consulted, as in AMap's
     * around search), nearest first when it asks for distance sorting; without one, the places in
     * the query's city. Otherwise ordered by how well the keyword names them.
     */
    private static ArrayList<PoiItem> search(Query query, SearchBound bound) {
        String keyword = query == null ? "" : query.getQueryString();
        String city = query == null ? "" : query.getCity();
        List<Hit> hits = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.all()) {
            int rank = place.match(keyword);
            if (rank < 0) {
                continue;
            }
            int distance = -1;
            if (bound != null) {
                distance = PlaceList.distance(bound.getCenter(), place.point);
                if (distance > bound.getRange()) {
                    continue;
                }
            } else if (!place.inCity(city)) {
                continue;
            }
            hits.add(new Hit(place.toPoiItem(distance), rank));
        }
        if (bound != null && bound.isDistanceSort()) {
            hits.sort(Comparator.comparingInt(h -> h.item.getDistance()));
        } else {
            hits.sort(Comparator.comparingInt(h -> h.rank));
        }
        int pageSize = query == null ? 20 : query.getPageSize();
        int pageNum = query == null ? 1 : Math.max(1, query.getPageNum());
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < hits.size() && page.size() < pageSize; i++) {
            page.add(hits.get(i).item);
        }
        return page;
    }

    private static final class Hit {
        final PoiItem item;
        final int rank;

        Hit(PoiItem item, int rank) {
            this.item = item;
            this.rank = rank;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword, category (not used by the place list) and city; pages count from 1. */
    public static class Query {
        private final String queryString;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;
        private String extensions = "base";

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** "all" asks for the extended fields; every field the place list has is always given. */
        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    /** A circle around a point, radius in metres; distance sorting is on unless turned off. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this(center, radiusInMeters, true);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.range = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}

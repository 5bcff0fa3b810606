// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.core;

/** The search SDK's result codes. */
public class AMapException extends Exception {
    /** The code a search callback gets when the search succeeded. */
    public static final int CODE_AMAP_SUCCESS = 1000;
}

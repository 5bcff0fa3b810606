// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.help;

/** Named by InputtipsListener only: the app never requests input tips, so none are made. */
public class Tip {
}

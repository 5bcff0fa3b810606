// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.help;

/** Declared as a field type only: the app never requests input tips. */
public class InputtipsQuery {
}

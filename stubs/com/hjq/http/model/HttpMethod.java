// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.model;

/** The methods a download can use. */
public enum HttpMethod {
    GET,
    POST
}

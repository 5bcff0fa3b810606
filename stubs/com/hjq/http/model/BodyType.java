// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.model;

/** How POST/PUT parameters are sent: a form (multipart when a File is among them) or a JSON object. */
public enum BodyType {
    FORM,
    JSON
}

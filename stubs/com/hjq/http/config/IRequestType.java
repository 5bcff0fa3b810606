// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

/** Implemented by an api that chooses how its POST/PUT parameters are sent. */
public interface IRequestType {

    BodyType getType();
}

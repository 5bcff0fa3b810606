// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.config;

/** A request: its path (relative to the configured server, may carry a query); its fields are the parameters. */
public interface IRequestApi {

    String getApi();
}

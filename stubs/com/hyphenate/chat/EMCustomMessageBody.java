// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** A message the app defines itself: an event name and string parameters. */
public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<>() : params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite;

import java.util.Map;

public class SavedRevision {
    private final Map<String, Object> properties;

    SavedRevision(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }
}

/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): one emitted row of a view.
 */
package com.couchbase.lite;

import java.util.Map;

public class QueryRow {
    final Object key;
    final String documentId;
    private final Map<String, Object> properties;

    QueryRow(Object key, Map<String, Object> properties) {
        this.key = key;
        this.documentId = (String) properties.get("_id");
        this.properties = properties;
    }

    public Document getDocument() {
        return new Document(properties);
    }
}

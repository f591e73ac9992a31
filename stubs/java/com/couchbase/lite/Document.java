/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): a document as it was when its row was read.
 */
package com.couchbase.lite;

import java.util.Map;

public class Document {
    private final Map<String, Object> properties;

    Document(Map<String, Object> properties) {
        this.properties = properties;
    }

    public SavedRevision getCurrentRevision() {
        return new SavedRevision(properties);
    }
}

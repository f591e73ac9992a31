/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}

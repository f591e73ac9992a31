/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}

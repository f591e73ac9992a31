/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    public CouchbaseLiteException(String message) {
        super(message);
    }
}

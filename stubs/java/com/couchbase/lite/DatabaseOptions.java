/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite;

public class DatabaseOptions {
    private boolean create;

    public void setCreate(boolean create) {
        this.create = create;
    }

    boolean isCreate() {
        return create;
    }
}

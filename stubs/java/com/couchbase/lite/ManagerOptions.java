/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): the type of Manager.DEFAULT_OPTIONS.
 */
package com.couchbase.lite;

public class ManagerOptions {
}

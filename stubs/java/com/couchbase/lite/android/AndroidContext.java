/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite.android;

import android.content.Context;

public class AndroidContext {
    public AndroidContext(Context context) {
    }
}

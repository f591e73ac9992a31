/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): a small working replacement of the members
 * the app calls. Documents live in memory for the life of the process.
 */
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens databases; close() stops their replications and live queries.
 */
public class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();
    private final List<Database> databases = new ArrayList<>();

    public Manager(AndroidContext context, ManagerOptions options) {
    }

    public Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        Database database = new Database(name, options.isCreate());
        databases.add(database);
        return database;
    }

    public void close() {
        for (Database database : databases) {
            database.close();
        }
        databases.clear();
    }
}

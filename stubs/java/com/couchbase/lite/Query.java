/*
 * Stand-in for Couchbase Lite 1.x (not to be had here).
 */
package com.couchbase.lite;

import java.util.Collections;
import java.util.List;

public class Query {
    final Database database;
    private final View view;
    private int limit = Integer.MAX_VALUE;
    private int skip;
    private boolean descending;

    Query(Database database, View view) {
        this.database = database;
        this.view = view;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    /**
     * The view's rows in key order (reversed when descending), less the first skip rows, at most
     * limit of them.
     */
    public QueryEnumerator run() throws CouchbaseLiteException {
        List<QueryRow> rows = view.index();
        if (descending) {
            Collections.reverse(rows);
        }
        int from = Math.min(skip, rows.size());
        int to = (int) Math.min((long) from + limit, rows.size());
        return new QueryEnumerator(rows.subList(from, to));
    }

    public LiveQuery toLiveQuery() {
        return new LiveQuery(database, view);
    }
}

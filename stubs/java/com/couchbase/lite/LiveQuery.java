/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): reports its rows when started and again
 * after each change to its database, until it is stopped or the database's manager closes.
 */
package com.couchbase.lite;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveQuery extends Query {
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    LiveQuery(Database database, View view) {
        super(database, view);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void start() {
        database.liveQueries.add(this);
        update();
    }

    public void stop() {
        database.liveQueries.remove(this);
    }

    void update() {
        try {
            ChangeEvent event = new ChangeEvent(run());
            for (ChangeListener listener : listeners) {
                listener.changed(event);
            }
        } catch (CouchbaseLiteException e) {
            android.util.Log.e("LiveQuery", "query failed", e);
        }
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final QueryEnumerator rows;

        ChangeEvent(QueryEnumerator rows) {
            this.rows = rows;
        }

        public QueryEnumerator getRows() {
            return rows;
        }
    }
}

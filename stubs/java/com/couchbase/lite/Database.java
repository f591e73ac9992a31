/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): a named local database whose documents are
 * kept in memory, per name, for the life of the process.
 */
package com.couchbase.lite;

import com.couchbase.lite.replicator.Replication;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Database {
    private static final Map<String, TreeMap<String, Map<String, Object>>> STORES = new HashMap<>();
    private final TreeMap<String, Map<String, Object>> documents;
    private final Map<String, View> views = new HashMap<>();
    private final List<Replication> replications = new ArrayList<>();
    final List<LiveQuery> liveQueries = new CopyOnWriteArrayList<>();

    Database(String name, boolean create) throws CouchbaseLiteException {
        synchronized (STORES) {
            if (!STORES.containsKey(name)) {
                if (!create) {
                    throw new CouchbaseLiteException("database not found: " + name);
                }
                STORES.put(name, new TreeMap<String, Map<String, Object>>());
            }
            documents = STORES.get(name);
        }
    }

    public View getView(String name) {
        View view = views.get(name);
        if (view == null) {
            view = new View(this);
            views.put(name, view);
        }
        return view;
    }

    public Replication createPullReplication(URL remote) {
        Replication replication = new Replication(this, remote);
        replications.add(replication);
        return replication;
    }

    /**
     * The documents in id order, each as stored.
     */
    List<Map<String, Object>> getDocuments() {
        synchronized (documents) {
            return new ArrayList<>(documents.values());
        }
    }

    /**
     * Stores each document by its _id, removes those marked _deleted, then lets every started live
     * query report its rows again. Called by the pull replication.
     */
    public void applyChanges(List<Map<String, Object>> changed) {
        synchronized (documents) {
            for (Map<String, Object> document : changed) {
                String id = (String) document.get("_id");
                if (Boolean.TRUE.equals(document.get("_deleted"))) {
                    documents.remove(id);
                } else {
                    documents.put(id, document);
                }
            }
        }
        for (LiveQuery query : liveQueries) {
            query.update();
        }
    }

    void close() {
        for (Replication replication : replications) {
            replication.stop();
        }
        liveQueries.clear();
    }
}

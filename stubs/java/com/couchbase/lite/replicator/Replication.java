/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): a pull replication that reads a CouchDB
 * database's _changes feed (with include_docs) on a thread of its own and stores each document in
 * the local database, removing deleted ones.
 */
package com.couchbase.lite.replicator;

import com.couchbase.lite.Database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * ACTIVE while it fetches and stores changes, IDLE once it has caught up, OFFLINE while the server
 * can't be reached. Listeners hear of each change of status and count. A continuous pull keeps
 * following the feed (long polling) until its manager closes.
 */
public class Replication {
    private final Database database;
    private final URL remote;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final CountDownLatch listening = new CountDownLatch(1);
    private boolean continuous;
    private volatile boolean stopped;
    private volatile ReplicationStatus status = ReplicationStatus.REPLICATION_STOPPED;
    private volatile int changesCount, completedChangesCount;

    public Replication(Database database, URL remote) {
        this.database = database;
        this.remote = remote;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
        listening.countDown();
    }

    public ReplicationStatus getStatus() {
        return status;
    }

    public int getChangesCount() {
        return changesCount;
    }

    public int getCompletedChangesCount() {
        return completedChangesCount;
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                pull();
            }
        }, "pull " + remote);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the pull, within a long poll's read timeout, without telling the listeners; the manager
     * calls this when it closes.
     */
    public void stop() {
        stopped = true;
    }

    private void pull() {
        String since = "0";
        boolean caughtUp = false;
        try {
            // start() returns at once; a listener added just after it (up to a second) hears
            // every change.
            listening.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            return;
        }
        setStatus(ReplicationStatus.REPLICATION_ACTIVE);
        while (!stopped) {
            try {
                JSONObject feed = fetch(since, caughtUp);
                JSONArray results = feed.getJSONArray("results");
                if (results.length() > 0 && !stopped) {
                    setStatus(ReplicationStatus.REPLICATION_ACTIVE);
                    changesCount += results.length();
                    notifyListeners();
                    List<Map<String, Object>> documents = new ArrayList<>();
                    for (int i = 0; i < results.length(); i++) {
                        documents.add(toMap(results.getJSONObject(i).getJSONObject("doc")));
                    }
                    database.applyChanges(documents);
                    completedChangesCount += results.length();
                }
                since = feed.get("last_seq").toString();
                caughtUp = true;
                setStatus(ReplicationStatus.REPLICATION_IDLE);
                if (!continuous) {
                    break;
                }
            } catch (SocketTimeoutException e) {
                // A long poll that saw no change for a while: ask again, unless stopped.
            } catch (IOException | JSONException e) {
                if (stopped) {
                    break;
                }
                setStatus(ReplicationStatus.REPLICATION_OFFLINE);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException interrupted) {
                    break;
                }
            }
        }
        status = ReplicationStatus.REPLICATION_STOPPED;
    }

    /**
     * One read of the feed: everything since the given sequence, or, once caught up, a long poll
     * that answers at the next change.
     */
    private JSONObject fetch(String since, boolean longPoll) throws IOException, JSONException {
        String query = "/_changes?include_docs=true&since=" + URLEncoder.encode(since, "UTF-8")
                + (longPoll ? "&feed=longpoll&timeout=1500" : "");
        HttpURLConnection http = (HttpURLConnection) new URL(remote + query).openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(longPoll ? 2000 : 20000);
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            http.disconnect();
        }
    }

    private void setStatus(ReplicationStatus newStatus) {
        if (status != newStatus && !stopped) {
            status = newStatus;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        ChangeEvent event = new ChangeEvent();
        for (ChangeListener listener : listeners) {
            listener.changed(event);
        }
    }

    /**
     * JSON objects become LinkedHashMaps and arrays ArrayLists; whole numbers stay Integers.
     */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    public enum ReplicationStatus {
        REPLICATION_STOPPED, REPLICATION_OFFLINE, REPLICATION_IDLE, REPLICATION_ACTIVE
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
    }
}

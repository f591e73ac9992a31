/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): a view runs its current map over the
 * documents each time it is queried.
 */
package com.couchbase.lite;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class View {
    private static final Collator COLLATOR = Collator.getInstance(Locale.ENGLISH);
    private final Database database;
    private Mapper mapper;

    View(Database database) {
        this.database = database;
    }

    public void setMap(Mapper mapper, String version) {
        this.mapper = mapper;
    }

    public Query createQuery() {
        return new Query(database, this);
    }

    /**
     * Every emitted row, ordered by key in CouchDB's collation, then by document id.
     */
    List<QueryRow> index() {
        final List<QueryRow> rows = new ArrayList<>();
        for (final Map<String, Object> document : database.getDocuments()) {
            mapper.map(document, new Emitter() {
                @Override
                public void emit(Object key, Object value) {
                    rows.add(new QueryRow(key, document));
                }
            });
        }
        Collections.sort(rows, new Comparator<QueryRow>() {
            @Override
            public int compare(QueryRow a, QueryRow b) {
                int order = collate(a.key, b.key);
                return order != 0 ? order : a.documentId.compareTo(b.documentId);
            }
        });
        return rows;
    }

    /**
     * CouchDB's order of keys: null, false, true, numbers, strings (by Unicode collation), arrays
     * element by element (a shorter prefix first), then objects.
     */
    static int collate(Object a, Object b) {
        int rankA = rank(a), rankB = rank(b);
        if (rankA != rankB) {
            return rankA - rankB;
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return COLLATOR.compare(a, b);
            case 4:
                List<?> listA = (List<?>) a, listB = (List<?>) b;
                for (int i = 0; i < Math.min(listA.size(), listB.size()); i++) {
                    int order = collate(listA.get(i), listB.get(i));
                    if (order != 0) {
                        return order;
                    }
                }
                return listA.size() - listB.size();
            default:
                return 0;
        }
    }

    private static int rank(Object key) {
        if (key == null) {
            return 0;
        } else if (key instanceof Boolean) {
            return 1;
        } else if (key instanceof Number) {
            return 2;
        } else if (key instanceof String) {
            return 3;
        } else if (key instanceof List) {
            return 4;
        }
        return 5;
    }
}

// Stand-in for the query manager (query group) snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query;

import java.util.ArrayList;
import java.util.List;

public class QueryManagerSnapshot {
    private String id;
    private boolean active;
    private String defaultQueryComponentId;
    private final List<QuerySnapshot> querySnapshots = new ArrayList<QuerySnapshot>();

    public static QueryManagerSnapshot getInstance() {
        return new QueryManagerSnapshot();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<QuerySnapshot> getQuerySnapshots() {
        return querySnapshots;
    }

    public QuerySnapshot getQuerySnapshotById(String queryId) {
        for (QuerySnapshot snapshot : querySnapshots) {
            if (snapshot.getId().equals(queryId)) {
                return snapshot;
            }
        }
        return null;
    }

    public void setDefaultQueryComponentId(String defaultQueryComponentId) {
        this.defaultQueryComponentId = defaultQueryComponentId;
    }
}

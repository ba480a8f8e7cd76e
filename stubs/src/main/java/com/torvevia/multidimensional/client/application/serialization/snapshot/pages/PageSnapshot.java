// Stand-in for the page snapshot of the multidimensional client workspace model; pages sort by ordinal.
package com.torvevia.multidimensional.client.application.serialization.snapshot.pages;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.QueryManagerSnapshot;

public class PageSnapshot implements Comparable<PageSnapshot> {
    private String id;
    private String name;
    private int ordinal;
    private QueryManagerSnapshot queryManagerSnapshot;

    public static PageSnapshot getInstance() {
        return new PageSnapshot();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQueryManagerSnapshot(QueryManagerSnapshot queryManagerSnapshot) {
        this.queryManagerSnapshot = queryManagerSnapshot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public int compareTo(PageSnapshot other) {
        return Integer.compare(ordinal, other.ordinal);
    }
}

// Stand-in for the page manager snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.pages;

import java.util.ArrayList;
import java.util.List;

public class PageManagerSnapshot {
    private int activePageIndex;
    private int nextId;
    private final List<PageSnapshot> pageSnapshots = new ArrayList<PageSnapshot>();

    public static PageManagerSnapshot getInstance() {
        return new PageManagerSnapshot();
    }

    public void setActivePageIndex(int activePageIndex) {
        this.activePageIndex = activePageIndex;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public List<PageSnapshot> getPageSnapshots() {
        return pageSnapshots;
    }
}

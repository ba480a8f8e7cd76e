// Stand-in for the value sort snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.sort;

import com.torvevia.multidimensional.client.application.serialization.snapshot.query.MemberDescriptorSnapshot;
import com.torvevia.multidimensional.sdk.framework.query.descriptor.QueryComponentAxisType;
import com.torvevia.multidimensional.sdk.framework.query.sort.SortType;
import java.util.ArrayList;
import java.util.List;

public class ValueSortSnapshot {
    private String name;
    private QueryComponentAxisType axis;
    private boolean ascending;
    private boolean breakHierarchy;
    private SortType sortType;
    private final List<MemberDescriptorSnapshot> tuple = new ArrayList<MemberDescriptorSnapshot>();

    public static ValueSortSnapshot getInstance() {
        return new ValueSortSnapshot();
    }

    public QueryComponentAxisType getAxis() {
        return axis;
    }

    public void setAxis(QueryComponentAxisType axis) {
        this.axis = axis;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean isBreakHierarchy() {
        return breakHierarchy;
    }

    public void setBreakHierarchy(boolean breakHierarchy) {
        this.breakHierarchy = breakHierarchy;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public List<MemberDescriptorSnapshot> getTuple() {
        return tuple;
    }

    public void setName(String name) {
        this.name = name;
    }
}

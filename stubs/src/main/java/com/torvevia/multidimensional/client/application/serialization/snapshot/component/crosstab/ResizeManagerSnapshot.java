// Stand-in for the crosstab resize manager snapshot of the multidimensional client workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.component.crosstab;

import java.util.ArrayList;
import java.util.List;

public class ResizeManagerSnapshot {
    private final List<ResizeSpecificationSnapshot> rowAxisWidthSnapshots = new ArrayList<ResizeSpecificationSnapshot>();
    private final List<ResizeSpecificationSnapshot> rowAxisHeightSnapshots = new ArrayList<ResizeSpecificationSnapshot>();
    private final List<ResizeSpecificationSnapshot> columnAxisWidthSnapshots = new ArrayList<ResizeSpecificationSnapshot>();
    private final List<ResizeSpecificationSnapshot> columnAxisHeightSnapshots = new ArrayList<ResizeSpecificationSnapshot>();

    public List<ResizeSpecificationSnapshot> getRowAxisWidthSnapshots() {
        return rowAxisWidthSnapshots;
    }

    public List<ResizeSpecificationSnapshot> getRowAxisHeightSnapshots() {
        return rowAxisHeightSnapshots;
    }

    public List<ResizeSpecificationSnapshot> getColumnAxisWidthSnapshots() {
        return columnAxisWidthSnapshots;
    }

    public List<ResizeSpecificationSnapshot> getColumnAxisHeightSnapshots() {
        return columnAxisHeightSnapshots;
    }
}

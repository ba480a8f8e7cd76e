// Stand-in for the hierarchy info snapshot (hierarchy and its axis) of the multidimensional client
// workspace model.
package com.torvevia.multidimensional.client.application.serialization.snapshot.query.hierarchy;

import com.torvevia.multidimensional.sdk.framework.query.descriptor.QueryComponentAxisType;

public class HierarchyInfoSnapshot {
    private String hierarchyUniqueName;
    private QueryComponentAxisType axis;

    public static HierarchyInfoSnapshot getInstance() {
        return new HierarchyInfoSnapshot();
    }

    public void setAxis(QueryComponentAxisType axis) {
        this.axis = axis;
    }

    public void setHierarchyUniqueName(String hierarchyUniqueName) {
        this.hierarchyUniqueName = hierarchyUniqueName;
    }
}

// Stand-in for the ODA dimension of the multidimensional services SDK (in-memory cube, see Cube).
package com.torvevia.multidimensional.data.metadata;

import java.util.ArrayList;
import java.util.List;

public class Dimension {
    private final Cube cube;
    private final String uniqueName;
    private final boolean measures;
    private final List<Hierarchy> hierarchies = new ArrayList<Hierarchy>();

    Dimension(Cube cube, String uniqueName, boolean measures) {
        this.cube = cube;
        this.uniqueName = uniqueName;
        this.measures = measures;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public List<Hierarchy> getHierarchies() {
        return hierarchies;
    }

    public Hierarchy getHierarchy(String hierarchyUniqueName) {
        for (Hierarchy hierarchy : hierarchies) {
            if (hierarchy.getUniqueName().equals(hierarchyUniqueName)) {
                return hierarchy;
            }
        }
        throw new IllegalArgumentException("Unknown hierarchy " + hierarchyUniqueName + " in " + uniqueName);
    }

    public Cube getCube() {
        return cube;
    }

    boolean isMeasures() {
        return measures;
    }
}

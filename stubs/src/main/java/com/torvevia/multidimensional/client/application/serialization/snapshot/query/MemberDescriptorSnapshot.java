// Stand-in for the member descriptor snapshot of the multidimensional client workspace model
// (compared by identity).
package com.torvevia.multidimensional.client.application.serialization.snapshot.query;

public class MemberDescriptorSnapshot {
    private String hierarchyUniqueName;
    private String uniqueName;

    public static MemberDescriptorSnapshot getInstance() {
        return new MemberDescriptorSnapshot();
    }

    public String getHierarchyUniqueName() {
        return hierarchyUniqueName;
    }

    public void setHierarchyUniqueName(String hierarchyUniqueName) {
        this.hierarchyUniqueName = hierarchyUniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }
}

// Stand-in for the MDAS member descriptor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class MemberDescriptor {
    private final String hierarchyId;
    private final String memberId;

    public MemberDescriptor(String hierarchyId, String memberId) {
        this.hierarchyId = hierarchyId;
        this.memberId = memberId;
    }

    public String getHierarchyId() {
        return hierarchyId;
    }

    public String getMemberId() {
        return memberId;
    }
}

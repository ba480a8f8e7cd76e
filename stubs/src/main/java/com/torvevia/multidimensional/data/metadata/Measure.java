// Stand-in for the ODA measure of the multidimensional services SDK: a member of the measures
// dimension of the in-memory cube (see Cube).
package com.torvevia.multidimensional.data.metadata;

public class Measure {
    private final Member member;

    Measure(Member member) {
        this.member = member;
    }

    public Hierarchy getHierarchy() {
        return member.getHierarchy();
    }
}

// Stand-in for the MDAS structure member identifier of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class StructureMemberIdentifier {
    public static final StructureMemberIdentifier EMPTY_STRUCTURE_MEMBER = new StructureMemberIdentifier("", "");

    private final String structureUniqueName;
    private final String structureMemberUniqueName;

    public StructureMemberIdentifier(String structureUniqueName, String structureMemberUniqueName) {
        this.structureUniqueName = structureUniqueName;
        this.structureMemberUniqueName = structureMemberUniqueName;
    }

    public String getStructureUniqueName() {
        return structureUniqueName;
    }

    public String getStructureMemberUniqueName() {
        return structureMemberUniqueName;
    }
}

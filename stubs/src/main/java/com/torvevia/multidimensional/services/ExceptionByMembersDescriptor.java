// Stand-in for the MDAS exception (conditional highlight) descriptor of the multidimensional
// analysis services client.
package com.torvevia.multidimensional.services;

import java.util.List;

public class ExceptionByMembersDescriptor {
    private final StructureMemberIdentifier measure;
    private final StructureMemberIdentifier structure;
    private final List<ExceptionRule> rules;
    private final MemberDescriptor[] members;

    public ExceptionByMembersDescriptor(StructureMemberIdentifier measure, StructureMemberIdentifier structure,
            List<ExceptionRule> rules, MemberDescriptor[] members) {
        this.measure = measure;
        this.structure = structure;
        this.rules = rules;
        this.members = members;
    }

    public StructureMemberIdentifier getMeasure() {
        return measure;
    }

    public StructureMemberIdentifier getStructure() {
        return structure;
    }

    public List<ExceptionRule> getRules() {
        return rules;
    }

    public MemberDescriptor[] getMembers() {
        return members;
    }
}

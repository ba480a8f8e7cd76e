// Stand-in for the ODA level of the multidimensional services SDK (in-memory cube, see Cube).
package com.torvevia.multidimensional.data.metadata;

import com.torvevia.multidimensional.data.query.CreateSet;
import com.torvevia.multidimensional.data.query.MemberSet;
import java.util.ArrayList;
import java.util.List;

public class Level {
    private final Hierarchy hierarchy;
    private final int index;
    private final String uniqueName;

    Level(Hierarchy hierarchy, int index, String uniqueName) {
        this.hierarchy = hierarchy;
        this.index = index;
        this.uniqueName = uniqueName;
    }

    public int getIndex() {
        return index;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public MemberSet createMemberSet(CreateSet createSet) {
        List<Member> levelMembers = new ArrayList<Member>();
        for (Member member : hierarchy.getMembers()) {
            if (member.getLevel() == index) {
                levelMembers.add(member);
            }
        }
        return MemberSet.create(hierarchy, levelMembers, createSet);
    }
}

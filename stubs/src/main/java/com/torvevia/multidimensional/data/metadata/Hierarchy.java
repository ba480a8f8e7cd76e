// Stand-in for the ODA hierarchy of the multidimensional services SDK (in-memory cube, see Cube).
package com.torvevia.multidimensional.data.metadata;

import com.torvevia.multidimensional.data.query.CreateSet;
import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.multidimensional.data.query.SetExpression;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Hierarchy {
    private final Dimension dimension;
    private final String uniqueName;
    private final List<Level> levels = new ArrayList<Level>();
    private final Map<String, Member> members = new LinkedHashMap<String, Member>();

    Hierarchy(Dimension dimension, String uniqueName) {
        this.dimension = dimension;
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public Dimension getDimension() {
        return dimension;
    }

    public List<Level> getLevels() {
        return levels;
    }

    /** @throws IllegalArgumentException for a name that is not a member of this hierarchy */
    public Member getMember(String memberUniqueName) {
        Member member = members.get(memberUniqueName);
        if (member == null) {
            throw new IllegalArgumentException("Unknown member " + memberUniqueName + " in " + uniqueName);
        }
        return member;
    }

    public Member getDefaultMember() {
        return members.values().iterator().next();
    }

    /** All members in hierarchy order (each parent before its children). */
    public List<Member> getMembers() {
        return new ArrayList<Member>(members.values());
    }

    public MemberSet createMemberSet(CreateSet createSet) {
        return MemberSet.create(this, getMembers(), createSet);
    }

    public MemberSet createMemberSetFromExpression(SetExpression expression) {
        if (expression.getHierarchy() != this) {
            throw new IllegalArgumentException("Expression is on " + expression.getHierarchy().getUniqueName());
        }
        MemberSet set = new MemberSet(this);
        for (Member member : members.values()) {
            if (expression.matches(member)) {
                set.addMember(member);
            }
        }
        return set;
    }

    void addMember(Member member) {
        if (member.getLevel() >= levels.size()) {
            throw new IllegalStateException("No level " + member.getLevel() + " for " + member.getUniqueName());
        }
        members.put(member.getUniqueName(), member);
    }
}

// Stand-in for the ODA member set of the multidimensional services SDK: member-set algebra over one
// hierarchy of the in-memory cube (see Cube).
package com.torvevia.multidimensional.data.query;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.data.result.MemberResultSet;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MemberSet {
    private final Hierarchy hierarchy;
    private final Set<Member> members = new LinkedHashSet<Member>();
    private final MemberSort memberSort = new MemberSort();

    public MemberSet(Hierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    /** A set of the given members: all of them, their leaves, or none. */
    public static MemberSet create(Hierarchy hierarchy, List<Member> candidates, CreateSet createSet) {
        MemberSet set = new MemberSet(hierarchy);
        for (Member member : candidates) {
            if (createSet == CreateSet.ALL || (createSet == CreateSet.LEAF_MEMBERS && !member.hasChildren())) {
                set.members.add(member);
            }
        }
        return set;
    }

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    public void addMember(Member member) {
        members.add(member);
    }

    public void addMember(String uniqueName) {
        members.add(hierarchy.getMember(uniqueName));
    }

    public void removeMember(Member member) {
        members.remove(member);
    }

    public void addMembers(MemberSet set) {
        members.addAll(set.members);
    }

    public void removeMembers(MemberSet set) {
        members.removeAll(set.members);
    }

    /**
     * Adds the descendants of each member of the set down to the given number of generations (-1:
     * all); with keepIntermediates the generations in between too, else only the last (for -1, the
     * leaves).
     */
    public void addDescendants(MemberSet set, int generations, boolean keepIntermediates) {
        for (Member member : new ArrayList<Member>(set.members)) {
            addDescendants(member, generations, keepIntermediates);
        }
    }

    public void addDescendants(Member member, int generations, boolean keepIntermediates) {
        members.addAll(descendants(member, generations, keepIntermediates));
    }

    public void removeDescendants(MemberSet set, int generations, boolean keepIntermediates) {
        for (Member member : new ArrayList<Member>(set.members)) {
            removeDescendants(member, generations, keepIntermediates);
        }
    }

    public void removeDescendants(Member member, int generations, boolean keepIntermediates) {
        members.removeAll(descendants(member, generations, keepIntermediates));
    }

    /** Like addDescendants, upwards: the last generation is the root for -1. */
    public void addAncestors(MemberSet set, int generations, boolean keepIntermediates) {
        for (Member member : new ArrayList<Member>(set.members)) {
            addAncestors(member, generations, keepIntermediates);
        }
    }

    public void addAncestors(Member member, int generations, boolean keepIntermediates) {
        members.addAll(ancestors(member, generations, keepIntermediates));
    }

    public void removeAncestors(MemberSet set, int generations, boolean keepIntermediates) {
        for (Member member : new ArrayList<Member>(set.members)) {
            removeAncestors(member, generations, keepIntermediates);
        }
    }

    public void removeAncestors(Member member, int generations, boolean keepIntermediates) {
        members.removeAll(ancestors(member, generations, keepIntermediates));
    }

    /** Removes the ancestors of the set's own members. */
    public void removeAncestors(int generations, boolean keepIntermediates) {
        removeAncestors(duplicate(), generations, keepIntermediates);
    }

    public void clear() {
        members.clear();
    }

    public void invert() {
        Set<Member> inverted = new LinkedHashSet<Member>(hierarchy.getMembers());
        inverted.removeAll(members);
        members.clear();
        members.addAll(inverted);
    }

    /** Keeps the members that lie between start and end (inclusive) in hierarchy order. */
    public void subset(Member start, Member end) {
        List<Member> order = hierarchy.getMembers();
        int from = order.indexOf(start);
        int to = order.indexOf(end);
        if (from > to) {
            int swap = from;
            from = to;
            to = swap;
        }
        members.retainAll(order.subList(Math.max(from, 0), to + 1));
    }

    public MemberSet duplicate() {
        MemberSet copy = new MemberSet(hierarchy);
        copy.members.addAll(members);
        memberSort.copyTo(copy.memberSort);
        return copy;
    }

    public MemberSort getMemberSort() {
        return memberSort;
    }

    /** The members in hierarchy order, or in the order of the active member sort. */
    public MemberResultSet query() throws ServerException {
        if (hierarchy.getDimension().getCube().isClosed()) {
            throw new ServerException("The cube is closed");
        }
        List<Member> result = memberSort.order(hierarchy.getMembers());
        result.retainAll(members);
        return new MemberResultSet(result);
    }

    private static List<Member> descendants(Member member, int generations, boolean keepIntermediates) {
        List<Member> result = new ArrayList<Member>();
        collectDescendants(member, 1, generations, keepIntermediates, result);
        return result;
    }

    private static void collectDescendants(Member member, int depth, int generations, boolean keepIntermediates,
            List<Member> result) {
        for (Member child : member.getChildren()) {
            boolean last = generations < 0 ? !child.hasChildren() : depth == generations;
            if (last || keepIntermediates) {
                result.add(child);
            }
            if (generations < 0 || depth < generations) {
                collectDescendants(child, depth + 1, generations, keepIntermediates, result);
            }
        }
    }

    private static List<Member> ancestors(Member member, int generations, boolean keepIntermediates) {
        List<Member> result = new ArrayList<Member>();
        int depth = 1;
        for (Member parent = member.getParent(); parent != null && (generations < 0 || depth <= generations);
                parent = parent.getParent(), depth++) {
            boolean last = generations < 0 ? parent.getParent() == null : depth == generations;
            if (last || keepIntermediates) {
                result.add(parent);
            }
        }
        return result;
    }
}

// Stand-in for the ODA member sort of the multidimensional services SDK; applied by MemberSet.query().
package com.torvevia.multidimensional.data.query;

import com.torvevia.multidimensional.data.metadata.Member;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MemberSort {
    private boolean breakingHierarchy;
    private MemberSortAttribute sortAttribute = MemberSortAttribute.NONE;
    private SortDirection sortDirection = SortDirection.ASCENDING;
    private boolean active;

    public void setBreakingHierarchy(boolean breakingHierarchy) {
        this.breakingHierarchy = breakingHierarchy;
    }

    public void setSortAttribute(MemberSortAttribute sortAttribute) {
        this.sortAttribute = sortAttribute;
    }

    public void setSortDirection(SortDirection sortDirection) {
        this.sortDirection = sortDirection;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    void copyTo(MemberSort other) {
        other.breakingHierarchy = breakingHierarchy;
        other.sortAttribute = sortAttribute;
        other.sortDirection = sortDirection;
        other.active = active;
    }

    /**
     * Orders the members of a hierarchy (given in hierarchy order): unsorted keeps that order; a
     * breaking sort orders them all; otherwise siblings are ordered under their parent.
     */
    List<Member> order(List<Member> hierarchyMembers) {
        List<Member> result = new ArrayList<Member>(hierarchyMembers);
        if (!active || sortAttribute == MemberSortAttribute.NONE || sortDirection == null) {
            return result;
        }
        Comparator<Member> comparator = Comparator.comparing(this::key);
        if (sortDirection == SortDirection.DESCENDING) {
            comparator = comparator.reversed();
        }
        if (breakingHierarchy) {
            result.sort(comparator);
            return result;
        }
        List<Member> roots = new ArrayList<Member>();
        for (Member member : hierarchyMembers) {
            if (member.getParent() == null) {
                roots.add(member);
            }
        }
        result.clear();
        addSorted(roots, comparator, result);
        return result;
    }

    private void addSorted(List<Member> siblings, Comparator<Member> comparator, List<Member> result) {
        List<Member> sorted = new ArrayList<Member>(siblings);
        sorted.sort(comparator);
        for (Member member : sorted) {
            result.add(member);
            addSorted(member.getChildren(), comparator, result);
        }
    }

    private String key(Member member) {
        switch (sortAttribute) {
            case UNIQUE_NAME:
                return member.getUniqueName();
            case NAME:
                String uniqueName = member.getUniqueName();
                return uniqueName.substring(uniqueName.lastIndexOf('[') + 1).replace("]", "");
            default:
                return member.getCaption();
        }
    }
}

// Stand-in for the ODA member of the multidimensional services SDK (in-memory cube, see Cube).
package com.torvevia.multidimensional.data.metadata;

import java.util.ArrayList;
import java.util.List;

public class Member {
    private final Hierarchy hierarchy;
    private final String uniqueName;
    private final String caption;
    private final Member parent;
    private final List<Member> children = new ArrayList<Member>();

    Member(Hierarchy hierarchy, String uniqueName, String caption, Member parent) {
        this.hierarchy = hierarchy;
        this.uniqueName = uniqueName;
        this.caption = caption;
        this.parent = parent;
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getCaption() {
        return caption;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    /** Index of the member's level in getHierarchy().getLevels(). */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public Member getParent() {
        return parent;
    }

    public List<Member> getChildren() {
        return children;
    }
}

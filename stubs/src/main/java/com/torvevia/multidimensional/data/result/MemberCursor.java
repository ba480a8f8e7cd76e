// Stand-in for the ODA member cursor of the multidimensional services SDK.
package com.torvevia.multidimensional.data.result;

import com.torvevia.multidimensional.data.metadata.Member;
import java.util.List;

public class MemberCursor {
    private final MemberSequence sequence;
    private final List<Member> members;
    private int position = -1;

    MemberCursor(MemberSequence sequence, List<Member> members) {
        this.sequence = sequence;
        this.members = members;
    }

    public boolean next() throws DataAccessException {
        if (sequence.isClosed()) {
            throw new DataAccessException("The member sequence is closed");
        }
        return ++position < members.size();
    }

    public String getUniqueName() {
        return current().getUniqueName();
    }

    public boolean isLeaf() {
        return !current().hasChildren();
    }

    public String getHierarchyUniqueName() {
        return current().getHierarchy().getUniqueName();
    }

    public String getLevelUniqueName() {
        Member member = current();
        return member.getHierarchy().getLevels().get(member.getLevel()).getUniqueName();
    }

    private Member current() {
        if (position < 0 || position >= members.size()) {
            throw new IllegalStateException("The cursor is not on a member");
        }
        return members.get(position);
    }
}

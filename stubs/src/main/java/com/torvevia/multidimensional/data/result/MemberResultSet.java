// Stand-in for the ODA member result set of the multidimensional services SDK (see MemberSet.query()).
package com.torvevia.multidimensional.data.result;

import com.torvevia.multidimensional.data.metadata.Member;
import java.util.List;

public class MemberResultSet {
    private final List<Member> members;

    public MemberResultSet(List<Member> members) {
        this.members = members;
    }

    public int getCount() {
        return members.size();
    }

    public MemberSequence getSequence() {
        return new MemberSequence(members);
    }
}

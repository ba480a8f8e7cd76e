// Stand-in for the ODA member sequence of the multidimensional services SDK.
package com.torvevia.multidimensional.data.result;

import com.torvevia.multidimensional.data.metadata.Member;
import java.util.List;

public class MemberSequence {
    private final List<Member> members;
    private boolean closed;

    MemberSequence(List<Member> members) {
        this.members = members;
    }

    public MemberCursor getCursor() {
        return new MemberCursor(this, members);
    }

    public void close() {
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }
}

// Stand-in for the vendor's repackaged ORB: SystemException for a server that cannot be reached now.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class TRANSIENT extends SystemException {
    public TRANSIENT() {
        this("");
    }

    public TRANSIENT(String reason) {
        this(reason, 0, CompletionStatus.COMPLETED_NO);
    }

    public TRANSIENT(String reason, int minor, CompletionStatus completed) {
        super(reason, minor, completed);
    }
}

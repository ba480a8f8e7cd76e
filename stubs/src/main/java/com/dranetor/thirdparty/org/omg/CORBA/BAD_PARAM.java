// Stand-in for the vendor's repackaged ORB: SystemException for an argument or a narrow to the wrong interface.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class BAD_PARAM extends SystemException {
    public BAD_PARAM() {
        this("");
    }

    public BAD_PARAM(String reason) {
        this(reason, 0, CompletionStatus.COMPLETED_NO);
    }

    public BAD_PARAM(String reason, int minor, CompletionStatus completed) {
        super(reason, minor, completed);
    }
}

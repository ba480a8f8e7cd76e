// Stand-in for the vendor's repackaged ORB: SystemException for an operation or Any extraction that does not fit.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class BAD_OPERATION extends SystemException {
    public BAD_OPERATION() {
        this("");
    }

    public BAD_OPERATION(String reason) {
        this(reason, 0, CompletionStatus.COMPLETED_NO);
    }

    public BAD_OPERATION(String reason, int minor, CompletionStatus completed) {
        super(reason, minor, completed);
    }
}

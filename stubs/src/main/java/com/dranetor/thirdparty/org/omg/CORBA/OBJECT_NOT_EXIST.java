// Stand-in for the vendor's repackaged ORB: SystemException for a reference whose servant is gone.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class OBJECT_NOT_EXIST extends SystemException {
    public OBJECT_NOT_EXIST() {
        this("");
    }

    public OBJECT_NOT_EXIST(String reason) {
        this(reason, 0, CompletionStatus.COMPLETED_NO);
    }

    public OBJECT_NOT_EXIST(String reason, int minor, CompletionStatus completed) {
        super(reason, minor, completed);
    }
}

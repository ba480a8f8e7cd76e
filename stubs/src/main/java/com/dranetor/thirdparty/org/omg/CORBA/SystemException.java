// Stand-in for the vendor's repackaged ORB: base of the unchecked ORB exceptions.
package com.dranetor.thirdparty.org.omg.CORBA;

public abstract class SystemException extends RuntimeException {
    public int minor;
    public CompletionStatus completed;

    protected SystemException(String reason, int minor, CompletionStatus completed) {
        super(reason);
        this.minor = minor;
        this.completed = completed;
    }
}

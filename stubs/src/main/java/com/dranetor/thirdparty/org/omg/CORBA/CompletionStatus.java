// Stand-in for the vendor's repackaged ORB: whether an operation completed before a SystemException.
package com.dranetor.thirdparty.org.omg.CORBA;

/**
 * Keeps the three statuses by code, without the public class's from_int lookup.
 */
public final class CompletionStatus {
    public static final int _COMPLETED_YES = 0;
    public static final int _COMPLETED_NO = 1;
    public static final int _COMPLETED_MAYBE = 2;
    public static final CompletionStatus COMPLETED_YES = new CompletionStatus(_COMPLETED_YES);
    public static final CompletionStatus COMPLETED_NO = new CompletionStatus(_COMPLETED_NO);
    public static final CompletionStatus COMPLETED_MAYBE = new CompletionStatus(_COMPLETED_MAYBE);

    private final int value;

    private CompletionStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

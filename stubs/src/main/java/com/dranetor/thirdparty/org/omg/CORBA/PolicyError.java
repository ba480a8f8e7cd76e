// Stand-in for the vendor's repackaged ORB: raised by ORB.create_policy for an unusable value.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class PolicyError extends UserException {
    public short reason;

    public PolicyError() {
    }

    public PolicyError(short reason) {
        this.reason = reason;
    }
}

// Stand-in for the vendor's repackaged ORB: how Object._set_policy_override combines policies.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class SetOverrideType {
    public static final SetOverrideType ADD_OVERRIDE = new SetOverrideType();

    private SetOverrideType() {
    }
}

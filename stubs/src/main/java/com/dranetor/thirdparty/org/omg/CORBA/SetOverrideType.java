// Stand-in for the vendor's repackaged ORB: how Object._set_policy_override combines policies.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class SetOverrideType {
    public static final int _SET_OVERRIDE = 0;
    public static final int _ADD_OVERRIDE = 1;
    public static final SetOverrideType SET_OVERRIDE = new SetOverrideType(_SET_OVERRIDE);
    public static final SetOverrideType ADD_OVERRIDE = new SetOverrideType(_ADD_OVERRIDE);

    private final int value;

    private SetOverrideType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

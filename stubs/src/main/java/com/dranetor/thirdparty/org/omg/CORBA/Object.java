// Stand-in for the vendor's repackaged ORB: a CORBA object reference. All references are in-process servants.
package com.dranetor.thirdparty.org.omg.CORBA;

public interface Object {
    boolean _is_a(String repositoryId);

    boolean _non_existent();

    Object _set_policy_override(Policy[] policies, SetOverrideType setAdd);
}

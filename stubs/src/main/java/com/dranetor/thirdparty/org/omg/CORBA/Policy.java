// Stand-in for the vendor's repackaged ORB: a policy object (kept, never enforced in-process).
package com.dranetor.thirdparty.org.omg.CORBA;

public interface Policy extends Object {
}

// Stand-in for the vendor's repackaged ORB: holder of an out/inout int parameter.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class IntHolder {
    public int value;

    public IntHolder() {
    }

    public IntHolder(int initial) {
        value = initial;
    }
}

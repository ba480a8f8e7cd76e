// Stand-in for the vendor's repackaged ORB: holder of an out/inout boolean parameter.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class BooleanHolder {
    public boolean value;

    public BooleanHolder() {
    }

    public BooleanHolder(boolean initial) {
        value = initial;
    }
}

// Stand-in for the vendor's repackaged ORB: holder of an out/inout String parameter.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class StringHolder {
    public String value;

    public StringHolder() {
    }

    public StringHolder(String initial) {
        value = initial;
    }
}

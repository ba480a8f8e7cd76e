// Stand-in for the vendor's repackaged ORB: one member of a struct type code.
package com.dranetor.thirdparty.org.omg.CORBA;

public final class StructMember {
    public String name;
    public TypeCode type;

    public StructMember() {
    }

    public StructMember(String name, TypeCode type) {
        this.name = name;
        this.type = type;
    }
}

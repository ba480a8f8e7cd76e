// Stand-in for the vendor's repackaged ORB: an IDL type description, made by the ORB's create_*_tc methods.
package com.dranetor.thirdparty.org.omg.CORBA;

import java.util.Objects;

public final class TypeCode {
    private final TCKind kind;
    private final String id;
    private final String name;
    private final StructMember[] members;
    private final TypeCode content;

    TypeCode(TCKind kind, String id, String name, StructMember[] members, TypeCode content) {
        this.kind = kind;
        this.id = id;
        this.name = name;
        this.members = members;
        this.content = content;
    }

    /** Same kind, same repository id where the kind has one, and equivalent element types. */
    public boolean equivalent(TypeCode other) {
        if (other == this)
            return true;
        if (other == null || other.kind != kind || !Objects.equals(id, other.id))
            return false;
        return content == null ? other.content == null : content.equivalent(other.content);
    }
}

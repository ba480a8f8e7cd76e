// Stand-in for the vendor's repackaged ORB: the kinds of IDL type codes.
package com.dranetor.thirdparty.org.omg.CORBA;

/**
 * Defines only ten of the kinds and no from_int lookup, unlike the public TCKind.
 */
public final class TCKind {
    public static final TCKind tk_long = new TCKind(3);
    public static final TCKind tk_ulong = new TCKind(5);
    public static final TCKind tk_double = new TCKind(7);
    public static final TCKind tk_boolean = new TCKind(8);
    public static final TCKind tk_objref = new TCKind(14);
    public static final TCKind tk_struct = new TCKind(15);
    public static final TCKind tk_string = new TCKind(18);
    public static final TCKind tk_sequence = new TCKind(19);
    public static final TCKind tk_alias = new TCKind(21);
    public static final TCKind tk_except = new TCKind(22);

    private final int value;

    private TCKind(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

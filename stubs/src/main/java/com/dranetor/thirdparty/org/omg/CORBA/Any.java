// Stand-in for the vendor's repackaged ORB: a typed value, kept as the values its helper wrote (no byte encoding in-process).
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

import java.util.ArrayList;
import java.util.List;

public class Any {
    private TypeCode type = ORB.init().get_primitive_tc(TCKind.tk_long);
    private List<java.lang.Object> values = new ArrayList<>();
    private java.io.Serializable boxed;

    public TypeCode type() {
        return type;
    }

    public void type(TypeCode t) {
        type = t;
        values = new ArrayList<>();
        boxed = null;
    }

    public OutputStream create_output_stream() {
        return new OutputStream();
    }

    public InputStream create_input_stream() {
        return new InputStream(values);
    }

    /** Takes the rest of the stream as this Any's value of type t. */
    public void read_value(InputStream in, TypeCode t) {
        type(t);
        values = in.remaining();
    }

    public void insert_ulong(int v) {
        type(ORB.init().get_primitive_tc(TCKind.tk_ulong));
        values.add(v);
    }

    /** Keeps an IDL struct or exception value as it is (helpers insert and extract it with its type code). */
    public void insert_Value(java.io.Serializable v, TypeCode t) {
        type(t);
        boxed = v;
    }

    public java.io.Serializable extract_Value() {
        if (boxed == null)
            throw new BAD_OPERATION("no value");
        return boxed;
    }
}

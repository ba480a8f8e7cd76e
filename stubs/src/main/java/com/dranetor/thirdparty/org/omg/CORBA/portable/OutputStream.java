// Stand-in for the vendor's repackaged ORB: a marshalling stream, kept as the list of values written.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike an ORB's stream, which encodes CDR bytes, this stub keeps each written value as an object
 * in a list.
 */
public class OutputStream {
    final List<Object> m_values = new ArrayList<>();

    public InputStream create_input_stream() {
        return new InputStream(new ArrayList<>(m_values));
    }

    public void write_long(int v) {
        m_values.add(v);
    }

    public void write_ulong(int v) {
        m_values.add(v);
    }

    public void write_double(double v) {
        m_values.add(v);
    }

    public void write_boolean(boolean v) {
        m_values.add(v);
    }

    public void write_string(String v) {
        m_values.add(v);
    }

    public void write_octet_array(byte[] v, int off, int len) {
        for (int i = off; i < off + len; i++)
            m_values.add(v[i]);
    }

    public void write_double_array(double[] v, int off, int len) {
        for (int i = off; i < off + len; i++)
            m_values.add(v[i]);
    }

    public void write_Object(com.dranetor.thirdparty.org.omg.CORBA.Object v) {
        m_values.add(v);
    }
}

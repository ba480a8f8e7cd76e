// Stand-in for the vendor's repackaged ORB: reads back, in order, the values an OutputStream took.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns held values in write order by cast rather than decoding bytes, so a mismatched read
 * throws ClassCastException; remaining() has no public counterpart.
 */
public class InputStream {
    private final List<Object> m_values;
    private int m_pos;

    public InputStream(List<Object> values) {
        m_values = values;
    }

    private Object next() {
        if (m_pos >= m_values.size())
            throw new BAD_OPERATION("end of stream");
        return m_values.get(m_pos++);
    }

    /** The values not read yet (the stream is then at its end). */
    public List<Object> remaining() {
        List<Object> rest = new ArrayList<>(m_values.subList(m_pos, m_values.size()));
        m_pos = m_values.size();
        return rest;
    }

    public int read_long() {
        return (Integer) next();
    }

    public int read_ulong() {
        return (Integer) next();
    }

    public double read_double() {
        return (Double) next();
    }

    public boolean read_boolean() {
        return (Boolean) next();
    }

    public String read_string() {
        return (String) next();
    }

    public void read_octet_array(byte[] v, int off, int len) {
        for (int i = off; i < off + len; i++)
            v[i] = (Byte) next();
    }

    public void read_double_array(double[] v, int off, int len) {
        for (int i = off; i < off + len; i++)
            v[i] = (Double) next();
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object read_Object() {
        return (com.dranetor.thirdparty.org.omg.CORBA.Object) next();
    }
}

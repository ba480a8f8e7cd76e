/*
 * Parses the packed text with a cursor, one entry per next(): a counted name, decimal flags up to
 * ';', a type letter and then the value in that type's form. The entry is returned with its flags
 * and the property id from IDHelper.define. Malformed input surfaces where it is met, as
 * IllegalArgumentException, NumberFormatException or an index exception.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyFactory;

import java.util.Base64;
import java.util.Date;
import java.util.NoSuchElementException;

/**
 * Reads the wire form written by {@link WireOb3Packer}, from a char[] or a String. A nested bag
 * is handed on as its text, with its container flag, for a new WireOb3Unpacker to read.
 */
public class WireOb3Unpacker implements IBagUnpacker
{
    /**
     * Each nested bag gets a fresh instance, because the read position lives in the instance.
     */
    private static final IBagUnpacker.IBagUnpackerFactory s_factory = new IBagUnpacker.IBagUnpackerFactory()
    {
        public IBagUnpacker makeUnpacker()
        {
            return new WireOb3Unpacker();
        }
    };

    private String m_text = "";
    private int m_pos;

    /**
     * Resets the position so one instance can be reused; null reads as empty text, which yields no
     * entries.
     */
    public void initialize(Object source)
    {
        if (source instanceof char[])
            m_text = new String((char[]) source);
        else
            m_text = source == null ? "" : source.toString();
        m_pos = 0;
    }

    public IBagUnpacker.IBagUnpackerFactory getNestedUnpackerFactory()
    {
        return s_factory;
    }

    public boolean isLazy()
    {
        return false;
    }

    public Object unpackRawValue(Object rawValue, int type, IPropertyFactory bag)
    {
        throw new UnsupportedOperationException("values are read whole");
    }

    public boolean hasNext()
    {
        return m_pos < m_text.length();
    }

    public Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        String name = counted();
        int flags = Integer.parseInt(upTo(';'));
        char type = m_text.charAt(m_pos++);
        Object value;
        switch (type)
        {
        case 'N':
            value = null;
            break;
        case 'S':
        case 'P':
            value = counted();
            break;
        case 'I':
            value = Integer.valueOf(upTo(';'));
            break;
        case 'J':
            value = Long.valueOf(upTo(';'));
            break;
        case 'H':
            value = Short.valueOf(upTo(';'));
            break;
        case 'D':
            value = Double.valueOf(upTo(';'));
            break;
        case 'F':
            value = Float.valueOf(upTo(';'));
            break;
        case 'Z':
            // Any character other than '1' reads as false.
            value = m_text.charAt(m_pos++) == '1' ? Boolean.TRUE : Boolean.FALSE;
            break;
        case 'T':
            value = new Date(Long.parseLong(upTo(';')));
            break;
        case 'B':
            value = Base64.getDecoder().decode(counted());
            break;
        default:
            // The reported position is that of the type letter.
            throw new IllegalArgumentException("unknown type '" + type + "' at " + (m_pos - 1));
        }
        return new IBagUnpacker.Output(IDHelper.define(name), value, flags);
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Leaves the position just past the delimiter.
     */
    private String upTo(char end)
    {
        int at = m_text.indexOf(end, m_pos);
        if (at < 0)
            throw new IllegalArgumentException("'" + end + "' expected after " + m_pos);
        String s = m_text.substring(m_pos, at);
        m_pos = at + 1;
        return s;
    }

    /**
     * The length prefix lets the value hold ':' and ';' freely; if fewer than len characters
     * remain, substring throws StringIndexOutOfBoundsException.
     */
    private String counted()
    {
        int len = Integer.parseInt(upTo(':'));
        String s = m_text.substring(m_pos, m_pos + len);
        m_pos += len;
        return s;
    }
}

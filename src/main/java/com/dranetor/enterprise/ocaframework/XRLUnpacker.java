/*
 * Reads a string made of a fixed prefix followed by '&'-separated entries of the form
 * name=value,flag,type, and returns one IBagUnpacker.Output per entry through the iterator
 * methods. initialize must be called first: it stores the string and puts the cursor just past the
 * prefix. Each next call parses the entry at the cursor and moves the cursor past the following
 * '&'. Values are converted as they are read, so the unpacker is not lazy, and nested bags get a
 * new unpacker from the shared factory.
 */
package com.dranetor.enterprise.ocaframework;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyFactory;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.URLDecoder;

public class XRLUnpacker implements IBagUnpacker
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.enterprise.ocaframework.XRLUnpacker");
    /**
     * One factory instance, with no fields, is shared by all unpackers and hands out a new
     * unpacker on each call.
     */
    private static final IBagUnpacker.IBagUnpackerFactory s_bagUnpackerFactory = new XRLUnpackerFactory();

    protected static final String XRL_PREFIX = "wireob01://";

    private String m_xrl;
    /**
     * Cursor into m_xrl at the index where the next entry's name starts; only initialize and next
     * move it, and only forward.
     */
    private int m_offset;

    public XRLUnpacker()
    {
        super();
        m_xrl = null;
    }

    public void initialize(Object src)
    {
        LOG.assertTrue(src instanceof String, "initialize(): source must be string");
        String xrl = (String) src;

        LOG.assertTrue(xrl.startsWith(XRL_PREFIX), "initialize(): this should really an XRL");
        m_xrl = xrl;
        m_offset = XRL_PREFIX.length();
    }

    public IBagUnpacker.IBagUnpackerFactory getNestedUnpackerFactory()
    {
        return s_bagUnpackerFactory;
    }

    public boolean isLazy()
    {
        return false;
    }

    public Object unpackRawValue(Object rawValue, int type, IPropertyFactory bag)
            throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException(
                "This IBagUnpacker is not lazy. Operation not supported");
    }

    public boolean hasNext()
    {
        LOG.assertNotNull(m_xrl, "m_xrl is null.");
        // After the last entry, next sets the cursor one past the end, which turns this false.
        return m_offset < m_xrl.length();
    }

    public Object next()
    {
        if (!hasNext())
            return null;

        int eq = m_xrl.indexOf('=', m_offset);
        LOG.assertTrue(eq != -1, "next(): must have non-empty value");
        int comma1 = m_xrl.indexOf(',', eq + 1);
        LOG.assertTrue(comma1 != -1, "next(): there should always be 3 parts to the value");
        int comma2 = m_xrl.indexOf(',', comma1 + 1);
        int amp = m_xrl.indexOf('&', comma2);
        if (amp == -1)
            amp = m_xrl.length();

        String name = m_xrl.substring(m_offset, eq);
        // Only the value is URL-decoded, so a comma or '&' inside a value must arrive encoded; the
        // name, flag and type are used as written.
        String valueStr = URLDecoder.decode(m_xrl.substring(eq + 1, comma1));
        String flagStr = m_xrl.substring(comma1 + 1, comma2);
        String typeStr = m_xrl.substring(comma2 + 1, amp);

        int flag = Integer.parseInt(flagStr);
        int type = Integer.parseInt(typeStr);
        Object value = null;

        switch (type)
        {
        case Property.TYPE_BOOLEAN:
            value = (Integer.parseInt(valueStr) != 0) ? Boolean.TRUE : Boolean.FALSE;
            break;
        case Property.TYPE_SHORT:
        case Property.TYPE_INT:
            value = Integer.valueOf(valueStr);
            break;
        case Property.TYPE_DATE:
            // flag bit 0x10000000 marks a variant date stored as a double
            if ((flag & 0x10000000) != 0)
            {
                double date = Double.parseDouble(valueStr);
                value = DateConversion.convertVariantDate(date, null);
            }
            else
                value = Double.valueOf(valueStr);
            break;
        case Property.TYPE_STRING:
        case 27:
            value = valueStr;
            break;
        case Property.TYPE_LONG:
            value = Long.valueOf(valueStr);
            break;
        // An unrecognised type leaves the value null but still yields an entry.
        default:
            break;
        }

        Integer id = IDHelper.nameToID(name);
        m_offset = amp + 1;
        return new IBagUnpacker.Output(id, value, flag);
    }

    public void remove()
    {
        // don't need to support this
        return;
    }

    // name: XRLUnpackerFactory
    // desc: a simple factory that makes XRL unpacker objects.
    private static class XRLUnpackerFactory implements IBagUnpacker.IBagUnpackerFactory
    {
        public IBagUnpacker makeUnpacker()
        {
            return new XRLUnpacker();
        }
    }
}

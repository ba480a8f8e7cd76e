package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Base64;
import java.util.Date;
import java.util.Iterator;

/**
 * Writes a bag in the wire form that {@link WireOb3Unpacker} reads. Each property is written as
 * its name (see IDHelper), its flags, a type letter and its value, lengths first, so that every
 * value, flag and nested bag comes back as it was:
 * <pre>
 *   entry = len ':' name flags ';' type value
 *   type  = 'N' (null) | 'S' len ':' text | 'I' int ';' | 'J' long ';' | 'H' short ';'
 *         | 'D' double ';' | 'F' float ';' | 'Z' ('0' | '1') | 'T' millis ';'
 *         | 'B' len ':' base64 | 'P' len ':' nested bag
 * </pre>
 * Deleted properties are written too, with their DELETED flag and no value, so that the reader
 * removes them.
 */
public class WireOb3Packer implements IBagPacker
{
    public String pack(PropertyBag bag, int includeMask, int excludeMask, boolean whole)
    {
        return pack(bag, includeMask, excludeMask, whole, 0, 0);
    }

    public String pack(PropertyBag bag, int includeMask, int excludeMask, boolean whole, int clearMask, int setMask)
    {
        StringBuilder out = new StringBuilder();
        write(out, bag, includeMask, excludeMask, clearMask, setMask);
        return out.toString();
    }

    public char[] packToChar(PropertyBag bag, int includeMask, int excludeMask, boolean whole, int clearMask, int setMask)
    {
        return pack(bag, includeMask, excludeMask, whole, clearMask, setMask).toCharArray();
    }

    private static void write(StringBuilder out, PropertyBag bag, int includeMask, int excludeMask, int clearMask, int setMask)
    {
        if (bag == null)
            return;
        for (Iterator<Property> it = bag.allIterator(); it.hasNext();)
        {
            Property p = it.next();
            int flags = p.getFlags();
            if (includeMask != 0 && includeMask != -1 && (flags & includeMask) == 0)
                continue;
            if ((flags & excludeMask) != 0)
                continue;
            String name = IDHelper.idToName(p.getID());
            out.append(name.length()).append(':').append(name);
            out.append((flags & ~clearMask) | setMask).append(';');
            Object value = p.isDeleted() ? null : p.getValue();
            if (value == null)
                out.append('N');
            else if (value instanceof PropertyBag)
            {
                StringBuilder nested = new StringBuilder();
                write(nested, (PropertyBag) value, includeMask, excludeMask, clearMask, setMask);
                out.append('P').append(nested.length()).append(':').append(nested);
            }
            else if (value instanceof Integer)
                out.append('I').append(value).append(';');
            else if (value instanceof Long)
                out.append('J').append(value).append(';');
            else if (value instanceof Short || value instanceof Byte)
                out.append('H').append(value).append(';');
            else if (value instanceof Double)
                out.append('D').append(value).append(';');
            else if (value instanceof Float)
                out.append('F').append(value).append(';');
            else if (value instanceof Boolean)
                out.append('Z').append(((Boolean) value) ? '1' : '0');
            else if (value instanceof Date)
                out.append('T').append(((Date) value).getTime()).append(';');
            else if (value instanceof byte[])
            {
                String b64 = Base64.getEncoder().encodeToString((byte[]) value);
                out.append('B').append(b64.length()).append(':').append(b64);
            }
            else
            {
                String s = value instanceof char[] ? new String((char[]) value) : value.toString();
                out.append('S').append(s.length()).append(':').append(s);
            }
        }
    }
}

package com.dranetor.celib.properties;

import java.util.NoSuchElementException;

/**
 * Reads a URL-encoded bag: "name=value[,flags]" entries joined by '&amp;', name and value
 * URL-encoded. Values are text; an entry whose flags hold the container flag is a nested bag,
 * given as its text to an unpacker of getNestedUnpackerFactory() (by default another URLUnpacker).
 */
public class URLUnpacker implements IBagUnpacker
{
    private static final IBagUnpacker.IBagUnpackerFactory s_factory = new IBagUnpacker.IBagUnpackerFactory()
    {
        public IBagUnpacker makeUnpacker()
        {
            return new URLUnpacker();
        }
    };

    private String[] m_entries = new String[0];
    private int m_next;

    public void initialize(Object source)
    {
        String text = source instanceof char[] ? new String((char[]) source) : (source == null ? "" : source.toString());
        m_entries = text.length() == 0 ? new String[0] : text.split("&");
        m_next = 0;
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
        return m_next < m_entries.length;
    }

    public Object next()
    {
        if (!hasNext())
            throw new NoSuchElementException();
        String entry = m_entries[m_next++];
        int eq = entry.indexOf('=');
        String name = URLDecoder.decode(eq < 0 ? entry : entry.substring(0, eq));
        String rest = eq < 0 ? "" : entry.substring(eq + 1);
        int comma = rest.indexOf(',');
        int flags = comma < 0 ? 0 : Integer.parseInt(rest.substring(comma + 1));
        String value = URLDecoder.decode(comma < 0 ? rest : rest.substring(0, comma));
        return new IBagUnpacker.Output(IDHelper.nameToID(name), value, flags);
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}

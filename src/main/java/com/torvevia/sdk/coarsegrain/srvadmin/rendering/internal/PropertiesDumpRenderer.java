/*
 * Turns nested group and entry calls into flat properties lines. Each open group pushes a key
 * segment onto m_path, each entry writes the whole path joined by dots followed by its own segment
 * and value, and endSubGroup pops the last segment. Calls must nest: endSubGroup with no open
 * group makes removeLast throw NoSuchElementException. close writes nothing, so the output is just
 * what toString returns.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

import java.util.LinkedList;

/**
 * Renders a dump as properties lines "key=value": the key joins the strict names of the enclosing
 * groups and of the entry with dots; a name taken from the data follows its strict name.
 */
public class PropertiesDumpRenderer implements IDumpRenderer
{
    private final StringBuilder m_out = new StringBuilder();
    private final LinkedList<String> m_path = new LinkedList<String>();

    public void startSubGroup(String strictName, String friendlyName)
    {
        startSubGroup(strictName, friendlyName, false);
    }

    public void startSubGroup(String strictName, String friendlyName, boolean isName)
    {
        m_path.addLast(segment(strictName, friendlyName, isName));
    }

    public void writeEntry(String strictName, String friendlyName, String value)
    {
        writeEntry(strictName, friendlyName, value, false);
    }

    public void writeEntry(String strictName, String friendlyName, String value, boolean isName)
    {
        for (String s : m_path)
            m_out.append(s).append('.');
        // String.valueOf writes a null value as "null". For example, group "servers" with the data
        // name "a b" and then entry "cpu" with value 5 gives "servers.a\ b.cpu=5".
        m_out.append(segment(strictName, friendlyName, isName)).append('=').append(escape(String.valueOf(value), false))
            .append('\n');
    }

    public void endSubGroup()
    {
        m_path.removeLast();
    }

    public void close()
    {
    }

    public String toString()
    {
        return m_out.toString();
    }

    private static String segment(String strictName, String friendlyName, boolean isName)
    {
        return isName ? strictName + '.' + escape(friendlyName, true) : strictName;
    }

    private static String escape(String s, boolean key)
    {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray())
        {
            // Spaces are escaped only in keys, since a space inside a key would end it.
            if (c == '\\' || c == '=' || c == ':' || c == '#' || c == '!' || (key && c == ' '))
                b.append('\\');
            // A newline becomes the two characters \n, so each entry stays on one line.
            b.append(c == '\n' ? "\\n" : String.valueOf(c));
        }
        return b.toString();
    }
}

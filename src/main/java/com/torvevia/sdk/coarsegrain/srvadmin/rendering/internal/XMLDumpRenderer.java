/*
 * Writes XML straight into a buffer that already holds the declaration and the open dump element.
 * m_open is a stack of the strict names of open groups, so endSubGroup and close can write
 * matching end tags. close ends any groups still open and then the dump element; m_closed makes
 * later calls do nothing.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

import java.util.LinkedList;

/**
 * Renders a dump as an XML document under a dump element: a group is an element named by its
 * strict name, an entry an element holding the value; a name taken from the data goes in a name
 * attribute.
 */
public class XMLDumpRenderer implements IDumpRenderer
{
    private final StringBuilder m_out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dump>\n");
    private final LinkedList<String> m_open = new LinkedList<String>();
    private boolean m_closed = false;

    public void startSubGroup(String strictName, String friendlyName)
    {
        startSubGroup(strictName, friendlyName, false);
    }

    public void startSubGroup(String strictName, String friendlyName, boolean isName)
    {
        indent();
        m_out.append(startTag(strictName, friendlyName, isName)).append('\n');
        m_open.addLast(strictName);
    }

    public void writeEntry(String strictName, String friendlyName, String value)
    {
        writeEntry(strictName, friendlyName, value, false);
    }

    public void writeEntry(String strictName, String friendlyName, String value, boolean isName)
    {
        indent();
        m_out.append(startTag(strictName, friendlyName, isName)).append(escape(String.valueOf(value)))
            .append("</").append(strictName).append(">\n");
    }

    public void endSubGroup()
    {
        // Throws NoSuchElementException if no group is open. The name is popped before indent(),
        // so the end tag lines up with its start tag.
        String name = m_open.removeLast();
        indent();
        m_out.append("</").append(name).append(">\n");
    }

    public void close()
    {
        if (!m_closed)
        {
            while (!m_open.isEmpty())
                endSubGroup();
            m_out.append("</dump>\n");
            m_closed = true;
        }
    }

    public String toString()
    {
        return m_out.toString();
    }

    private void indent()
    {
        // Writes one level per open group plus one for the dump element, so top-level groups get
        // two spaces and children of one open group get four.
        for (int i = 0; i <= m_open.size(); i++)
            m_out.append("  ");
    }

    private static String startTag(String strictName, String friendlyName, boolean isName)
    {
        // Only the friendly name goes through escape; the strict name is written as the tag name
        // unchanged.
        return "<" + strictName + (isName ? " name=\"" + escape(friendlyName) + "\">" : ">");
    }

    private static String escape(String s)
    {
        // The ampersand is replaced first so that the entities added after it are not escaped a
        // second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

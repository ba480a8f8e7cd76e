package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

/**
 * Renders a dump as indented text: a group as its label followed by a colon, an entry as
 * "label: value", two spaces more per level.
 */
public class PlainTextDumpRenderer implements IDumpRenderer
{
    private final StringBuilder m_out = new StringBuilder();
    private String m_indent = "";

    public void startSubGroup(String strictName, String friendlyName)
    {
        startSubGroup(strictName, friendlyName, false);
    }

    public void startSubGroup(String strictName, String friendlyName, boolean isName)
    {
        m_out.append(m_indent).append(friendlyName).append(":\n");
        m_indent += "  ";
    }

    public void writeEntry(String strictName, String friendlyName, String value)
    {
        writeEntry(strictName, friendlyName, value, false);
    }

    public void writeEntry(String strictName, String friendlyName, String value, boolean isName)
    {
        m_out.append(m_indent).append(friendlyName).append(": ").append(value).append('\n');
    }

    public void endSubGroup()
    {
        m_indent = m_indent.substring(2);
    }

    public void close()
    {
    }

    public String toString()
    {
        return m_out.toString();
    }
}

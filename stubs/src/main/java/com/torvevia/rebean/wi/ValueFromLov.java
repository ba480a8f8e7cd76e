// Stand-in for the web-document report engine SDK (another product), which no registry serves: only
// the members the project calls. Prompts are held in memory.
package com.torvevia.rebean.wi;

/**
 * A prompt value taken from a list of values, with its row index in the list ("" when not known).
 */
public class ValueFromLov
{
    private final String rowIndex;
    private final String value;

    public ValueFromLov(String rowIndex, String value)
    {
        this.rowIndex = rowIndex;
        this.value = value;
    }

    public String getRowIndex()
    {
        return rowIndex;
    }

    public String getValue()
    {
        return value;
    }
}

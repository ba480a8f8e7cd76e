// Stand-in for the web-document report engine SDK (another product), which no registry serves: only
// the members the project calls. Prompts are held in memory.
package com.torvevia.rebean.wi;

/**
 * A data provider (query) of a document.
 */
public class DataProvider
{
    private final String id;
    private final String name;

    public DataProvider(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}

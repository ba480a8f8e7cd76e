// Stand-in for the web-document report engine SDK (another product), which no registry serves: only
// the members the project calls. Prompts are held in memory.
package com.torvevia.rebean.wi;

/**
 * A prompt of a document: its ID, question, the data providers it filters, and the values entered.
 */
public class Prompt
{
    private final String id;
    private final String name;
    private final DataProvider[] dataProviders;
    private ValueFromLov[] currentValues;

    public Prompt(String id, String name, DataProvider[] dataProviders)
    {
        this.id = id;
        this.name = name;
        this.dataProviders = dataProviders.clone();
    }

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public DataProvider[] getDataProviders()
    {
        return dataProviders.clone();
    }

    /**
     * The entered values, or null before any were entered.
     */
    public ValueFromLov[] getCurrentValuesFromLov()
    {
        return currentValues == null ? null : currentValues.clone();
    }

    /**
     * Replaces the entered values.
     *
     * @throws IllegalArgumentException for a null list or value
     */
    public void enterValues(ValueFromLov[] values)
    {
        if (values == null)
        {
            throw new IllegalArgumentException("no values");
        }
        for (ValueFromLov value : values)
        {
            if (value == null || value.getValue() == null)
            {
                throw new IllegalArgumentException("null value for prompt " + id);
            }
        }
        currentValues = values.clone();
    }
}

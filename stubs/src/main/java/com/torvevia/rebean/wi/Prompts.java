// Stand-in for the web-document report engine SDK (another product), which no registry serves: only
// the members the project calls. Prompts are held in memory.
package com.torvevia.rebean.wi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The prompts of a document.
 */
public class Prompts
{
    private final List<Prompt> prompts;

    public Prompts(Prompt... prompts)
    {
        this.prompts = new ArrayList<Prompt>(Arrays.asList(prompts));
    }

    public int getCount()
    {
        return prompts.size();
    }

    public Prompt getItem(int index)
    {
        return prompts.get(index);
    }

    /**
     * @throws IllegalArgumentException when no prompt has this ID
     */
    public Prompt getItemByID(String id)
    {
        for (Prompt prompt : prompts)
        {
            if (prompt.getID().equals(id))
            {
                return prompt;
            }
        }
        throw new IllegalArgumentException("no prompt " + id);
    }
}

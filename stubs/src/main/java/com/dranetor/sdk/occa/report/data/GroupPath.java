// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The path of a group in the group tree, one number per level; its text form is "a-b-c".
 */
public class GroupPath implements IGroupPath
{
    private final List<Integer> levels = new ArrayList<Integer>();

    public void add(Number level)
    {
        levels.add(Integer.valueOf(level.intValue()));
    }

    /**
     * Replaces the levels with those of the text form; an empty text gives the root path.
     */
    public void fromString(String path)
    {
        levels.clear();
        if (path != null && path.length() > 0)
        {
            for (String level : path.split("-"))
            {
                levels.add(Integer.valueOf(level.trim()));
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder text = new StringBuilder();
        for (Integer level : levels)
        {
            if (text.length() > 0)
            {
                text.append('-');
            }
            text.append(level);
        }
        return text.toString();
    }
}

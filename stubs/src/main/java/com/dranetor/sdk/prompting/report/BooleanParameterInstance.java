// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

/**
 * A boolean parameter that belongs to a group of flags, at most one of which is set if the group is exclusive.
 */
public class BooleanParameterInstance extends ParameterInstance
{
    private int groupNumber;
    private boolean exclusive;

    public int getGroupNumber()
    {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber)
    {
        this.groupNumber = groupNumber;
    }

    public boolean getExclusive()
    {
        return exclusive;
    }

    public void setExclusive(boolean exclusive)
    {
        this.exclusive = exclusive;
    }
}

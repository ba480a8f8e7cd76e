// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.data;

/**
 * The direction of a sort; its code is value().
 */
public enum SortDirection
{
    ascendingOrder, descendingOrder;

    public int value()
    {
        return ordinal();
    }

    public static SortDirection from_int(int value)
    {
        if (value < 0 || value >= values().length)
        {
            throw new IllegalArgumentException("sort direction " + value);
        }
        return values()[value];
    }
}

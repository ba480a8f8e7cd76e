package com.dranetor.sdk.occa.infostore;

/**
 * The order of a finder's result (by name).
 */
public class SortType
{
    public SortType()
    {
    }

    public SortType(SortType sortType)
    {
    }
}

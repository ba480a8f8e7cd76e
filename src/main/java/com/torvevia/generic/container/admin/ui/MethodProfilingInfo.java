/*
 * Holds one method's profiling figures: its path as a string array, the minimum, maximum, average
 * and cumulative times, a count, and an array of values. All are fixed at construction and there
 * are no setters.
 */
package com.torvevia.generic.container.admin.ui;

/**
 * Utility class holding profiling information for a method.
 */

public class MethodProfilingInfo
{
    private String[]   _methodPath = null;
    private double     _minTime    = 0.0;
    private double     _maxTime    = 0.0;
    private double     _avgTime    = 0.0;
    private double     _cumulTime  = 0.0;
    private int        _count      = 0;
    private double[]   _values     = null;

    /**
     * Package-private, so only classes in this package create instances; both arrays are kept by
     * reference, not copied.
     */
    MethodProfilingInfo(String[] aMethodPath, double aMinTime, double aMaxTime, double anAvgTime, double aCumulTime,
            int aCount, double[] values)
    {
        _methodPath = aMethodPath;
        _minTime = aMinTime;
        _maxTime = aMaxTime;
        _avgTime = anAvgTime;
        _cumulTime = aCumulTime;
        _count = aCount;
        _values = values;
    }

    public String[] getMethodPath()
    {
        return _methodPath;
    }

    public double getMinTime()
    {
        return _minTime;
    }

    public double getMaxTime()
    {
        return _maxTime;
    }

    public double getAvgTime()
    {
        return _avgTime;
    }

    public double getCumulTime()
    {
        return _cumulTime;
    }

    public int getCount()
    {
        return _count;
    }

    /**
     * Returns the stored array itself, so changes a caller makes are visible here.
     */
    public double[] getValues()
    {
        return _values;
    }
}

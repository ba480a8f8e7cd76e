/*
 * Represents one class in a profiling tree: its children are the method entries passed in, and its
 * cumulative time is the value given, not a sum of the children.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;

/**
 * Profiling of a class: its methods' entries (ProfilingEntry) and their cumulative time.
 */
public class ClassProfilingEntry extends AbstractProfilingEntry {
    private double _cumulTime = 0;

    public ClassProfilingEntry(String className, Collection methods, double cumulTime) {
        super(className);
        // The collection is stored as given, not copied, so later changes by the caller show here.
        setChildProfilingEntries(methods);
        _cumulTime = cumulTime;
    }

    public String getClassName() {
        return getEntryName();
    }

    public Collection getProfilingEntries() {
        return getChildProfilingEntries();
    }

    public double getCumulativeTime() {
        return _cumulTime;
    }

    public AbstractProfilingEntry duplicate() {
        // The method entries are copied one by one through duplicateChildren, and the time is
        // carried over.
        return new ClassProfilingEntry(getEntryName(), duplicateChildren(), _cumulTime);
    }
}

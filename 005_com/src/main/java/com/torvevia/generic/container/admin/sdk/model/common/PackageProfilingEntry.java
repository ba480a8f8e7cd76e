package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;

/**
 * Profiling of a package: its classes' entries (ClassProfilingEntry) and their cumulative time.
 */
public class PackageProfilingEntry extends AbstractProfilingEntry {
    private double _cumulTime = 0;

    public PackageProfilingEntry(String packageName, Collection classes, double cumulTime) {
        super(packageName);
        setChildProfilingEntries(classes);
        _cumulTime = cumulTime;
    }

    public String getPackageName() {
        return getEntryName();
    }

    public Collection getClassProfilingEntries() {
        return getChildProfilingEntries();
    }

    public double getCumulativeTime() {
        return _cumulTime;
    }

    public AbstractProfilingEntry duplicate() {
        return new PackageProfilingEntry(getEntryName(), duplicateChildren(), _cumulTime);
    }
}

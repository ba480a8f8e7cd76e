/*
 * Top level of a profiling tree: a package whose children are class entries, with a cumulative
 * time taken as given rather than summed. The static duplicate copies a whole list of packages,
 * and each instance's duplicate copies its class entries through duplicateChildren, which in turn
 * call duplicate on their own children.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Profiling of a package: its classes' entries (ClassProfilingEntry) and their cumulative time.
 */
public class PackageProfilingEntry extends AbstractProfilingEntry {
    private double _cumulTime = 0;

    public PackageProfilingEntry(String packageName, Collection classes, double cumulTime) {
        super(packageName);
        // The collection is stored as given, not copied.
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

    /**
     * @return copies of the given package entries.
     */
    public static Collection duplicate(Collection packages) {
        // Keeps the input order; an empty input gives an empty Vector, and every element must be
        // an AbstractProfilingEntry for the cast.
        Collection dup = new Vector();
        for (Iterator it = packages.iterator(); it.hasNext();) {
            dup.add(((AbstractProfilingEntry) it.next()).duplicate());
        }
        return dup;
    }

    public AbstractProfilingEntry duplicate() {
        return new PackageProfilingEntry(getEntryName(), duplicateChildren(), _cumulTime);
    }
}

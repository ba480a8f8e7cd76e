package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Base of the profiling entries (package, class, method): a name and child entries.
 */
public abstract class AbstractProfilingEntry {
    private String _entryName = null;
    private Collection _children = new Vector();
    /** 1 = current capture only, 2 = in both captures, 3 = previous capture only (0 = not merged). */
    private int _origin = 0;
    /** The same entry in the previous capture, when both captures hold it. */
    private AbstractProfilingEntry _previousObject = null;

    public AbstractProfilingEntry(String entryName) {
        _entryName = entryName;
    }

    public String getEntryName() {
        return _entryName;
    }

    public abstract double getCumulativeTime();

    public void addChildProfilingEntry(AbstractProfilingEntry child) {
        _children.add(child);
    }

    public Collection getChildProfilingEntries() {
        return _children;
    }

    public void addChildProfilingEntries(Collection children) {
        _children.addAll(children);
    }

    public int getOrigin() {
        return _origin;
    }

    public void updateOrigin(int origin) {
        _origin = origin;
    }

    public AbstractProfilingEntry getPreviousObject() {
        return _previousObject;
    }

    public void setPreviousObject(AbstractProfilingEntry previousObject) {
        _previousObject = previousObject;
    }

    public void setChildProfilingEntries(Collection children) {
        _children = children;
    }

    /**
     * @return copies of the child entries.
     */
    public Collection duplicateChildren() {
        Collection dup = new Vector();
        for (Iterator it = _children.iterator(); it.hasNext();) {
            dup.add(((AbstractProfilingEntry) it.next()).duplicate());
        }
        return dup;
    }

    public abstract AbstractProfilingEntry duplicate();

    public String toString() {
        return _entryName;
    }
}

/*
 * Holds the name of an admin interface and the metrics added to it, in the order they were added;
 * toString gives the name.
 */
package com.torvevia.generic.container.admin.sdk.model.common;

import java.util.Collection;
import java.util.Vector;

import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;

/**
 * An admin interface of a server with its metrics.
 */
public class AdminInterface {
    private String _name = null;
    private Collection _metrics = new Vector();

    public AdminInterface(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    /**
     * Duplicates are kept, and getMetrics returns the same collection, so its contents reflect
     * later additions.
     */
    public void addMetric(Metric metric) {
        _metrics.add(metric);
    }

    public Collection getMetrics() {
        return _metrics;
    }

    public String toString() {
        return _name;
    }
}

/*
 * Holds a named group of activity detail properties and a list of nested groups. The
 * package-private constructor fills the properties from a Properties table in sorted key order;
 * the nested list starts empty.
 */
package com.torvevia.generic.container.admin.sdk.model.activities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A named group of activity details: properties and nested groups.
 */
public class DetailPropertyBag implements Serializable {
    private String _name = null;
    private Collection _properties = new Vector();
    private Collection _propertyBags = new Vector();

    public DetailPropertyBag(String name) {
        _name = name;
    }

    /** A group holding the given properties, in name order. */
    DetailPropertyBag(String name, Properties properties) {
        this(name);
        // The TreeMap sorts the keys, so a table holding "b" and "a" yields a then b; every key
        // must be a String for the cast.
        for (Object key : new TreeMap(properties).keySet()) {
            _properties.add(new DetailProperty((String) key, properties.getProperty((String) key)));
        }
    }

    public String getName() {
        return _name;
    }

    /**
     * The collections are returned as they are, so a caller can add to them.
     */
    public Collection getProperties() {
        return _properties;
    }

    public Collection getPropertyBags() {
        return _propertyBags;
    }
}

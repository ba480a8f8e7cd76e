package com.torvevia.generic.container.admin.sdk.model.activities;

import java.io.Serializable;

/**
 * The details of a call in progress: a name (null to show the method name) and a root group.
 */
public class CurrentActivityDetails implements Serializable {
    private String _name = null;
    private DetailPropertyBag _rootPropertyBag = null;

    public CurrentActivityDetails(String name, DetailPropertyBag rootPropertyBag) {
        _name = name;
        _rootPropertyBag = rootPropertyBag;
    }

    public String getName() {
        return _name;
    }

    public DetailPropertyBag getRootPropertyBag() {
        return _rootPropertyBag;
    }
}

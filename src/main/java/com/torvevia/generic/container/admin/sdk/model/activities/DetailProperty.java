/*
 * Holds one name and value pair of an activity's details; DetailPropertyBag builds one of these
 * per key of a Properties table.
 */
package com.torvevia.generic.container.admin.sdk.model.activities;

import java.io.Serializable;

/**
 * A named value in the details of an activity.
 */
public class DetailProperty implements Serializable {
    private String _name = null;
    private String _value = null;

    public DetailProperty(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}

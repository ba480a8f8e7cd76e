/*
 * Copies an ActivityStatus from a container into a serializable object. The plain fields are taken
 * as they are, and the property list, whose names and values are UTF-8 bytes, is decoded into a
 * Properties table. getDetails turns that table into a CurrentActivityDetails with one group named
 * after the class, its properties sorted by name.
 */
package com.torvevia.generic.container.admin.sdk.model.activities;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import com.torvevia.corba.generic.container.GenericContainer.ActivityProperty;
import com.torvevia.corba.generic.container.GenericContainer.ActivityStatus;

/**
 * A call in progress in a container: which entity of which plugin runs which method, since when,
 * and the properties the container attached to it.
 */
public class Activity implements Serializable {
    private int _id = 0;
    private String _pluginName = null;
    private String _entityType = null;
    private String _entityId = null;
    private String _className = null;
    private String _methodName = null;
    private double _startTime = 0;
    private double _elapsedTime = 0;
    /**
     * Starts empty rather than null, so getProperties and getDetails work when the status carried
     * no properties.
     */
    private Properties _properties = new Properties();

    public Activity(ActivityStatus status) throws UnsupportedEncodingException {
        _id = status.id;
        _pluginName = status.pluginType;
        _entityType = status.entityType;
        _entityId = status.entityId;
        _className = status.className;
        _methodName = status.methodName;
        _startTime = status.startTime;
        _elapsedTime = status.elapsedTime;
        ActivityProperty[] props = status.properties;
        // A null property array counts as empty; a name that repeats keeps the value of its last
        // occurrence.
        for (int i = 0; props != null && i < props.length; i++) {
            // UTF-8 is a charset every Java platform supports, so the UnsupportedEncodingException
            // is not raised for this name.
            _properties.setProperty(new String(props[i].name, "UTF-8"), new String(props[i].value, "UTF-8"));
        }
    }

    public int getId() {
        return _id;
    }

    public String getPluginName() {
        return _pluginName;
    }

    public String getEntityType() {
        return _entityType;
    }

    public String getEntityId() {
        return _entityId;
    }

    public String getClassName() {
        return _className;
    }

    public String getMethodName() {
        return _methodName;
    }

    public double getStartTime() {
        return _startTime;
    }

    public double getElapsedTime() {
        return _elapsedTime;
    }

    /**
     * The table itself is handed out, so changes made through it show in later getDetails results.
     */
    public Properties getProperties() {
        return _properties;
    }

    /** The details of the call: its properties, under the class name. */
    public CurrentActivityDetails getDetails() {
        // A fresh group is built from the current properties on each call; the null name leaves
        // the method name to be shown.
        return new CurrentActivityDetails(null, new DetailPropertyBag(_className, _properties));
    }
}

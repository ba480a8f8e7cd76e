/*
 * Copies a PJSServiceActivityInfo into a serializable object, decoding its UTF-8 property names
 * and values into a Properties table. getDetails presents those properties as one group named
 * after the class, sorted by name, inside a CurrentActivityDetails with no name.
 */
package com.torvevia.generic.container.admin.sdk.model.activities;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import com.torvevia.extensions.Monitoring.PJSServiceActivityInfo;

/**
 * A call in progress in a service of a pjs server.
 */
public class ServiceActivityInfo implements Serializable {
    private int _id = 0;
    private String _serviceName = null;
    private String _className = null;
    private String _methodName = null;
    private double _elapsedTime = 0;
    /**
     * Starts empty, so a missing property list leaves an empty table rather than null.
     */
    private Properties _properties = new Properties();

    public ServiceActivityInfo(PJSServiceActivityInfo info) throws UnsupportedEncodingException {
        _id = info.id;
        _serviceName = info.serviceName;
        _className = info.className;
        _methodName = info.methodName;
        _elapsedTime = info.elapsedTime;
        // A null list counts as empty; when a name repeats, its last value is kept.
        for (int i = 0; info.propertyList != null && i < info.propertyList.length; i++) {
            _properties.setProperty(new String(info.propertyList[i].name, "UTF-8"),
                    new String(info.propertyList[i].value, "UTF-8"));
        }
    }

    public int getId() {
        return _id;
    }

    public String getServiceName() {
        return _serviceName;
    }

    public String getClassName() {
        return _className;
    }

    public String getMethodName() {
        return _methodName;
    }

    public double getElapsedTime() {
        return _elapsedTime;
    }

    public Properties getProperties() {
        // The table itself is returned, so changes made through it reach later getDetails calls.
        return _properties;
    }

    /** The details of the call: its properties, under the class name. */
    public CurrentActivityDetails getDetails() {
        // A new group is built from the current properties on each call.
        return new CurrentActivityDetails(null, new DetailPropertyBag(_className, _properties));
    }
}

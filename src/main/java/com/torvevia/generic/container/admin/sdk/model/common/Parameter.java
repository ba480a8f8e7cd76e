package com.torvevia.generic.container.admin.sdk.model.common;

import com.torvevia.generic.container.admin.sdk.model.plugins.Metric;

/**
 * A parameter: a named, typed value (same type codes as Metric) with the name of the service it
 * belongs to.
 */
public class Parameter extends Metric implements IParameter {
    private String _serviceName = null;

    public Parameter(String name, Object value, String serviceName, int rawType) {
        super(name, value, rawType);
        _serviceName = serviceName;
    }

    public String getServiceName() {
        return _serviceName;
    }

    public String toString() {
        return getName();
    }
}

package com.torvevia.sdk.monitoring.probe;

import com.dranetor.celib.properties.PropertyBag;

/**
 * Interface to implement a VirtualMetric object. This interface is backed by a PropertyBag that holds all the data of
 * the VirtualMetric.
 * 
 */
public interface IVirtualMetric
{

    String getName();

    void setName(String name);

    String getDesc();

    void setDesc(String desc);

    /**
     * Untyped; HealthProbeManager stores Integer values, a status code for "passed" and a duration
     * for "executiontime".
     */
    Object getValue();

    void setValue(Object value);

    String getType();

    IVMAssociations getVMAssociations();

    void setVMAssociations(String[] cuids);

    PropertyBag getBag();

    void setUnit(String unit);

    String getUnit();

    String[] getServerKinds();

}

/*
 * Stores a probe's settings and results as named properties of a schedulable info object, reading
 * and writing each one through the inherited property store rather than through fields. Scalar
 * values such as class name, timeout, result and execution time sit in top-level properties. Input
 * parameters and virtual metrics are packed into a nested bag whose SI_TOTAL holds the count and
 * whose entries are numbered sub-bags "1", "2" and so on, so any writer must follow that layout
 * for the getters to read it back. Some getters throw PropertyNotFound when a value is absent,
 * while others fall back to 0, "" or false.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.probe.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObject;
import com.torvevia.sdk.monitoring.probe.IVirtualMetric;
import com.torvevia.sdk.monitoring.probe.IVirtualMetrics;
import com.torvevia.sdk.monitoring.probe.VirtualMetrics;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementation of the Probe InfoObject. Implements the IInfoObject, ISchedulable and IProbeInfoObjectBase properties.
 */
public class ProbeInfoObject extends AbstractSchedulableObject implements IProbeInfoObject
{
    /**
     * Fixes the serialization identity, so changing it makes instances serialized earlier fail to
     * deserialize.
     */
    static final long serialVersionUID = -193218109614466430L;

    /**
     * Holds the last VirtualMetrics built by getVirtualMetrics; it is replaced on each call that
     * finds stored metrics and is not read anywhere else in this class.
     */
    private IVirtualMetrics vMetrics;


    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#getInputParameters()
     */
    public Map<String, Object> getInputParameters() throws SDKException
    {
        // Reads the nested bag written by setInputParameters or setInputProperties; when no such
        // bag exists the result is null rather than an empty map, so callers must check for it.
        PropertyBag inputParamsBag = (PropertyBag) properties().getProperties(PropertyIDs.define("SI_INPUT_PARAMETERS"));

        if (inputParamsBag == null)
            return null;

        // A HashMap, so the order in which parameters were numbered is lost; getInputProperties
        // uses a LinkedHashMap instead.
        Map<String, Object> inputParam = new HashMap<String, Object>();

        Iterator iter = inputParamsBag.allIterator();
        while (iter.hasNext())
        {
            Property prop = (Property) iter.next();

            // Only the numbered sub-bags are containers, so the SI_TOTAL count in the same bag is
            // passed over. For SI_TOTAL=2, "1"={host,a} and "2"={port,80}, the result is {host=a,
            // port=80}; a repeated name keeps the later value.
            if (prop.isContainer())
            {
                PropertyBag bag = prop.getPropertyBag();
                String name = bag.getString(PropertyIDs.SI_NAME);
                Property value = bag.getItem(PropertyIDs.SI_VALUE);

                inputParam.put(name, value.getValue());
            }
        }

        return inputParam;

    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#getProbeClassName()
     */
    public String getProbeClassName() throws SDKException
    {
        IProperty className = properties().getProperty(PropertyIDs.define("SI_CLASSNAME"));

        // An absent class name is an error rather than null, unlike getType, which falls back to
        // "".
        if (className != null)
            return (String) className.getValue();
        throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PropertyIDs.define("SI_CLASSNAME"));
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#getTimeout()
     */
    public long getTimeout() throws SDKException
    {
        IProperty timeout = properties().getProperty(PropertyIDs.define("SI_TIMEOUT"));

        // setTimeout stores the value as an Integer, so it is read as one here and widened back to
        // long.
        if (timeout != null)
            return ((Integer) timeout.getValue()).intValue();
        throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PropertyIDs.define("SI_TIMEOUT"));
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#setInputParameters(java.util.Map)
     */
    public void setInputParameters(Map<String, Object> inputParam) throws SDKException
    {
        // A null map fails here with NullPointerException before anything is written.
        int noOfParam = inputParam.size();
        PropertyBag inputParamBag = new PropertyBag();

        inputParamBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(noOfParam));

        Iterator<String> keyIter = inputParam.keySet().iterator();
        // Entries are numbered from 1 in the map's iteration order, matching the numbered sub-bags
        // the getters walk; a two-entry map yields SI_TOTAL=2 with sub-bags "1" and "2", each
        // holding SI_NAME and SI_VALUE.
        int bagCount = 1;
        while (keyIter.hasNext())
        {
            String paramName = keyIter.next();
            Object value = inputParam.get(paramName);

            PropertyBag paramBag = new PropertyBag();
            paramBag.setProperty(PropertyIDs.SI_NAME, paramName);
            paramBag.setProperty(PropertyIDs.SI_VALUE, value);

            inputParamBag.setProperty(PropertyIDs.define(String.valueOf(bagCount)), paramBag);
            bagCount = bagCount + 1;
        }

        setProperty(PropertyIDs.define("SI_INPUT_PARAMETERS"), inputParamBag);
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#setProbeClassName(java.lang.String)
     */
    public void setProbeClassName(String className) throws SDKException
    {
        IProperty property = getProperty(PropertyIDs.define("SI_CLASSNAME"));

        // A missing property is created with add and the flag value 65536, and an existing one is
        // overwritten with setProperty; the other setters below that check first follow the same
        // pattern.
        if (property == null)
            properties().add(PropertyIDs.define("SI_CLASSNAME"), className, 65536);
        else
            setProperty(PropertyIDs.define("SI_CLASSNAME"), className);
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#setTimeout(long)
     */
    public void setTimeout(long seconds) throws SDKException
    {
        IProperty property = getProperty(PropertyIDs.define("SI_TIMEOUT"));

        // The long is narrowed to int for storage, so values beyond Integer.MAX_VALUE wrap;
        // 3000000000 seconds is stored as -1294967296.
        if (property == null)
            properties().add(PropertyIDs.define("SI_TIMEOUT"), new Integer((int) seconds), 65536);
        else
            setProperty(PropertyIDs.define("SI_TIMEOUT"), new Integer((int) seconds));
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#setProbeResult(java.lang.String)
     */
    public void setProbeResult(String result)
    {
        // Unlike the other setters, this one declares no SDKException.
        IProperty property = getProperty(PropertyIDs.define("SI_RESULT"));

        if (property == null)
            properties().add(PropertyIDs.define("SI_RESULT"), result, 65536);
        else
            setProperty(PropertyIDs.define("SI_RESULT"), result);
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#getProbeResult()
     */
    public String getProbeResult() throws SDKException
    {
        IProperty className = properties().getProperty(PropertyIDs.define("SI_RESULT"));

        // Throws when no result has been recorded yet, instead of returning null.
        if (className != null)
            return (String) className.getValue();
        throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PropertyIDs.define("SI_RESULT"));
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#getProbeExecTime()
     */
    public long getProbeExecTime() throws SDKException
    {
        IProperty timeout = properties().getProperty(PropertyIDs.define("SI_EXECTIME"));

        // Stored as an Integer by setProbeExecTime, which narrows the long the same way setTimeout
        // does.
        if (timeout != null)
            return ((Integer) timeout.getValue()).intValue();
        throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PropertyIDs.define("SI_EXECTIME"));
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#setProbeExecTime(long)
     */
    public void setProbeExecTime(long seconds) throws SDKException
    {
        IProperty property = getProperty(PropertyIDs.define("SI_EXECTIME"));

        if (property == null)
            properties().add(PropertyIDs.define("SI_EXECTIME"), new Integer((int) seconds), 65536);
        else
            setProperty(PropertyIDs.define("SI_EXECTIME"), new Integer((int) seconds));
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#getVirtualMetrics()
     */

    public IVirtualMetrics getVirtualMetrics()
    {

        // Returns null when no metrics are stored. Otherwise it wraps the stored bag in a new
        // VirtualMetrics on every call, so two calls return distinct objects.
        IProperty prop = this.getProperty(PropertyIDs.define("SI_VIRTUAL_METRICS"));
        if (prop == null)
        {
            return null;
        }
        PropertyBag propBag = (PropertyBag) prop.getValue();
        vMetrics = new VirtualMetrics(propBag);

        return vMetrics;
    }

    /**
     * @see com.torvevia.sdk.monitoring.plugin.desktop.probe.IProbeInfoObjectBase#setVirtualMetrics(java.util.Map)
     */
    public void setVirtualMetrics(Map<String, IVirtualMetric> vMetricMap) throws SDKException
    {
        // Only each metric's bag is stored, numbered from 1 in the map's iteration order, and the
        // map keys themselves are discarded. A null map or a null metric raises
        // NullPointerException.
        PropertyBag metricsBag = new PropertyBag();
        metricsBag.setProperty(PropertyIDs.SI_TOTAL, vMetricMap.size());

        int i = 1;
        Iterator<String> iter = vMetricMap.keySet().iterator();
        while (iter.hasNext())
        {
            IVirtualMetric metric = vMetricMap.get(iter.next());
            metricsBag.setProperty(PropertyIDs.define(String.valueOf(i)), metric.getBag());
            i++;
        }
        properties().setProperty(PropertyIDs.define("SI_VIRTUAL_METRICS"), metricsBag);
    }

    public long getHealthProbeExecTime()
    {
        // A missing timestamp reads as 0 rather than throwing.
        IProperty className = properties().getProperty(PropertyIDs.define("SI_HEALTHPROBE_EXECTIME"));

        // The stored value must be a Long, which is how setHealthProbeExecTime writes it.
        if (className != null)
            return ((Long) className.getValue()).longValue();
        return (new Long(0)).longValue();
    }

    public void setHealthProbeExecTime()
    {
        // Records the current wall-clock time in milliseconds since the epoch, not a duration; the
        // method takes no parameter, so callers cannot supply their own time.
        IProperty property = getProperty(PropertyIDs.define("SI_HEALTHPROBE_EXECTIME"));

        if (property == null)
            properties().add(PropertyIDs.define("SI_HEALTHPROBE_EXECTIME"), new Long(System.currentTimeMillis()), 65536);
        else
            setProperty(PropertyIDs.define("SI_HEALTHPROBE_EXECTIME"), new Long(System.currentTimeMillis()));
    }

    public int getVMetricsValidity()
    {
        // A missing validity reads as 0 minutes rather than throwing.
        IProperty className = properties().getProperty(PropertyIDs.define("SI_VMETRICS_VALIDITY"));

        if (className != null)
            return ((Integer) className.getValue()).intValue();
        return (new Integer(0)).intValue();
    }

    public void setVMetricsValidity(int minutes)
    {
        IProperty property = getProperty(PropertyIDs.define("SI_VMETRICS_VALIDITY"));

        if (property == null)
            properties().add(PropertyIDs.define("SI_VMETRICS_VALIDITY"), new Integer(minutes), 65536);
        else
            setProperty(PropertyIDs.define("SI_VMETRICS_VALIDITY"), new Integer(minutes));
    }

    public Map<String, Property> getInputProperties() throws SDKException
    {

        // A LinkedHashMap keeps the order in which the numbered sub-bags are iterated. Whole
        // Property objects, flags included, are returned, while getInputParameters returns only
        // the bare values.
        Map<String, Property> inputParam = new LinkedHashMap<String, Property>();

        PropertyBag inputParamsBag = (PropertyBag) properties().getProperties(PropertyIDs.define("SI_INPUT_PARAMETERS"));

        if (inputParamsBag == null)
            return null;

        Iterator iter = inputParamsBag.allIterator();
        while (iter.hasNext())
        {
            Property prop = (Property) iter.next();

            if (prop.isContainer())
            {
                PropertyBag bag = prop.getPropertyBag();
                String name = bag.getString(PropertyIDs.SI_NAME);
                Property value = bag.getItem(PropertyIDs.SI_VALUE);

                inputParam.put(name, value);
            }
        }

        return inputParam;

    }

    public void setInputProperties(Map<String, Property> inputProps) throws SDKException
    {
        // This is used to save propertyBag of object directly.

        int noOfParam = inputProps.size();
        PropertyBag inputParamBag = new PropertyBag();

        inputParamBag.setProperty(PropertyIDs.SI_TOTAL, new Integer(noOfParam));

        Iterator<String> keyIter = inputProps.keySet().iterator();
        int bagCount = 1;
        while (keyIter.hasNext())
        {
            String paramName = keyIter.next();
            Property prop = inputProps.get(paramName);

            PropertyBag paramBag = new PropertyBag();
            paramBag.setProperty(PropertyIDs.SI_NAME, paramName);
            // A container value is stored as its nested bag. A plain value is copied with addItem,
            // so the source property's flags are kept alongside its value.
            if (prop.isContainer())
            {
                paramBag.setProperty(PropertyIDs.define("SI_VALUE"), prop.getPropertyBag());
            }
            else
            {
                paramBag.addItem(PropertyIDs.SI_VALUE, prop.getValue(), prop.getFlags());
            }
            inputParamBag.setProperty(PropertyIDs.define(String.valueOf(bagCount)), paramBag);
            bagCount = bagCount + 1;
        }

        setProperty(PropertyIDs.define("SI_INPUT_PARAMETERS"), inputParamBag);
    }

    public void setInputPropertyBag(PropertyBag inputParamBag)
    {
        // Stores the caller's bag as it is, without adding SI_TOTAL or numbered entries, so the
        // bag must already follow that layout for the input getters to read it.
        setProperty(PropertyIDs.define("SI_INPUT_PARAMETERS"), inputParamBag);
    }

    public void setIntialized(boolean isInit)
    {
        setProperty(PropertyIDs.define("SI_INITIALIZED"), isInit);
    }

    public String getType()
    {
        // An absent type reads as "" rather than throwing.
        IProperty type = properties().getProperty(PropertyIDs.define("SI_PROBE_TYPE"));
        if (type != null)
            return (String) type.getValue();
        else
            return "";
    }

    public void setType(String type)
    {
        setProperty(PropertyIDs.define("SI_PROBE_TYPE"), type);
    }

    public boolean getIsConfigurable()
    {
        // An absent flag reads as false; a stored value must be a Boolean.
        IProperty isConfigurable = properties().getProperty(PropertyIDs.define("SI_IS_CONFIGURABLE"));
        if (isConfigurable != null)
            return ((Boolean)isConfigurable.getValue()).booleanValue();
        else
            return false;
    }

    public void setIsConfigurable(boolean isConfigurable)
    {
        setProperty(PropertyIDs.define("SI_IS_CONFIGURABLE"), isConfigurable);
    }
}

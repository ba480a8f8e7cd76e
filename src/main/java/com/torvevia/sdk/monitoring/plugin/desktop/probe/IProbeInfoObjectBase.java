package com.torvevia.sdk.monitoring.plugin.desktop.probe;

import com.torvevia.sdk.monitoring.probe.IVirtualMetric;
import com.torvevia.sdk.monitoring.probe.IVirtualMetrics;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;

import java.util.Map;

/**
 * IInfoObject that represents a Probe Info object.
 */
public interface IProbeInfoObjectBase
{

    /**
     * This method will return the input parameters map.
     * 
     * @return The map of input key and value pair.
     * @throws SDKException
     */
    public Map<String, Object> getInputParameters() throws SDKException;


    /**
     * This method will set the input parameters.
     * 
     * @param inputParam
     *        , The input map of key and value.
     * @throws SDKException
     */
    public void setInputParameters(Map<String, Object> inputParam) throws SDKException;


    /**
     * This method will return the Probe classname.
     * 
     * @return The probe class name.
     * @throws SDKException
     */
    public String getProbeClassName() throws SDKException;


    /**
     * This method will set the Probe class name.
     * 
     * @param className
     *        , The probe class name.
     */
    public void setProbeClassName(String className) throws SDKException;


    /**
     * This method will return the probe timeout.
     * 
     * @return The probe timeout.
     * @throws SDKException
     */
    public long getTimeout() throws SDKException;


    /**
     * This method will set the Probe timeout.
     * 
     * @param seconds
     *        , The probe timeout.
     */
    public void setTimeout(long seconds) throws SDKException;


    /**
     * This method will set the Probe result.
     * 
     * @param result
     *        , The probe result.
     */
    public void setProbeResult(String result) throws SDKException;


    /**
     * This method will return the Probe result.
     * 
     * @return The probe result.
     * @throws SDKException
     */
    public String getProbeResult() throws SDKException;


    /**
     * This method will set the probe execution time.
     * 
     * @param seconds
     *        , The probe execution time.
     * @throws SDKException
     */
    public void setProbeExecTime(long seconds) throws SDKException;


    /**
     * This method will return the probe execution time.
     * 
     * @return The probe execution time.
     * @throws SDKException
     */
    public long getProbeExecTime() throws SDKException;


    /**
     * Virtual metrics are read back from the SI_VIRTUAL_METRICS property. ProbeInfoObject returns
     * null only when that property has never been set. Otherwise it builds a new IVirtualMetrics
     * around the stored bag on every call, so two calls give two distinct objects. After
     * setVirtualMetrics with an empty map the result is still non-null, backed by a bag whose
     * SI_TOTAL is 0. Unlike most getters here, no SDKException is declared, so a missing property
     * surfaces as null rather than as PropertyNotFound.
     */
    public IVirtualMetrics getVirtualMetrics();


    /**
     * This method will set the virtual metrics of probe.
     * 
     * @param vMetricMap
     *        , The input map of key and value.
     * @throws SDKException
     */
    public void setVirtualMetrics(Map<String, IVirtualMetric> vMetricMap) throws SDKException;


    /**
     * This method will set the health probe execution time.
     */
    public void setHealthProbeExecTime();


    /**
     * This method will return the validity of Virtual metrics
     * 
     * @return The validity of virtual metrics.
     */
    public int getVMetricsValidity();


    /**
     * This method will set the validity of Virtual metrics
     * 
     * @param minutes
     */
    public void setVMetricsValidity(int minutes);


    /**
     * This method will return the health probe execution time.
     * 
     * @return The health probe execution time.
     */
    public long getHealthProbeExecTime();


    /**
     * This method will return the input parameters map.
     * 
     * @return The map of input key and value pair.
     * @throws SDKException
     */
    public Map<String, Property> getInputProperties() throws SDKException;


    /**
     * This method will set the input parameters.
     * 
     * @param inputParam
     *        , The input map of key and value.
     * @throws SDKException
     */
    public void setInputProperties(Map<String, Property> inputParam) throws SDKException;


    /**
     * This method will set the input parameters.
     * 
     * @param inputParamBag
     *        , The input parameters property bag.
     */
    public void setInputPropertyBag(PropertyBag inputParamBag);


    /**
     * Stores the flag in the SI_INITIALIZED property, replacing any earlier value. This interface
     * declares no matching getter, so code that needs the flag reads SI_INITIALIZED directly.
     * Callers and implementers must use the method name exactly as spelled.
     */
    public void setIntialized(boolean isInit);


    /**
     * @return Probe Type
     */
    public String getType();


    /**
     * This method will set the probe type
     * 
     * @param type
     */
    public void setType(String type);


    /**
     * Does the probe have configuration settings.
     * 
     * @return Whether probe is configurable
     */
    public boolean getIsConfigurable();


    /**
     * @param isConfigurable
     *        Whether probe is configurable
     */
    public void setIsConfigurable(boolean isConfigurable);

}

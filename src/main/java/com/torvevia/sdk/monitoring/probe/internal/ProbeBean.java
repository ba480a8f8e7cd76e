package com.torvevia.sdk.monitoring.probe.internal;

import com.dranetor.celib.properties.PropertyBag;

/**
 * The ProbeBean object represents the properties of a probe
 * 
 */
public class ProbeBean
{

    /**
     * Name of probe
     */
    private String             probeName;

    /**
     * Description of probe
     */
    private String             probeDescription;

    /**
     * User defined timeout
     */
    private Integer            timeout     = 100;

    /**
     * Class name of plug in
     */
    private String             probeClassName;

    /**
     * Property bag of input params
     */
    private PropertyBag inputParams;

    /**
     * Single or multiple
     */
    private String             type        = "hybrid";

    /**
     * Constructor
     */
    public ProbeBean()
    {
        // Bag and description start non-null. probeName and probeClassName stay null until set;
        // timeout defaults to 100 and type to "hybrid".
        inputParams = new PropertyBag();
       probeDescription = "";       
    }

    /**
     * @return the probeName
     */
    public String getProbeName()
    {
        return probeName;
    }

    /**
     * @param probeName
     *            the probeName to set
     */
    public void setProbeName(String probeName)
    {
        this.probeName = probeName;
    }

    /**
     * @return the timeout
     */
    public Integer getTimeout()
    {
        return timeout;
    }

    /**
     * @param timeout
     *            the timeout to set
     */
    public void setTimeout(Integer timeout)
    {
        // Accepts null, so getTimeout may return null afterwards.
        this.timeout = timeout;
    }

    /**
     * @return the probeClassName
     */
    public String getProbeClassName()
    {
        return probeClassName;
    }

    /**
     * @param className
     */
    public void setProbeClassName(String className)
    {
        this.probeClassName = className;

    }

    /**
     * @return the inputParamsBag
     */
    public PropertyBag getInputPropertyBag()
    {
        return inputParams;
    }

    /**
     * @param inputParams
     */
    public void setInputPropertyBag(PropertyBag inputParams)
    {
        // Accepts null, replacing the bag created by the constructor.
        this.inputParams = inputParams;
    }

    /**
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type)
    {
        // A null type is ignored and the previous value, "hybrid" by default, is kept.
        if(type != null)
        {
            this.type = type;
        }
    }

    /**
     * @return the probeDescription
     */
    public String getProbeDescription()
    {
        return probeDescription;
    }

    /**
     * @param probeDescription
     *            the probeDescription to set
     */
    public void setProbeDescription(String probeDescription)
    {
        // A null description is ignored, so the getter never returns null.
        if(probeDescription != null)
        {
            this.probeDescription = probeDescription;
        }
    }
}

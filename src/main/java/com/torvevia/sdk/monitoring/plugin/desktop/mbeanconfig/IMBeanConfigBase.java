package com.torvevia.sdk.monitoring.plugin.desktop.mbeanconfig;

import com.dranetor.sdk.exception.SDKException;

/**
 * Base interface containing the MBean config properties.
 */
public interface IMBeanConfigBase
{
    /**
     * Gets the priority for this MBean
     * 
     * @return priority for this MBean Config object.
     */
    public int getPriority() throws SDKException;

    /**
     * Gets the full qualified name of the class that will be used to serialize attributes for the
     * ObjectName(s) that are returned by the MBean object query.
     * 
     * @return name of the class that will be used to serialize attributes for the ObjectName(s)
     *         that are returned by the MBean object query.
     */
    public String getMBeanClass() throws SDKException;

    /**
     * Gets the query string used to retrieve ObjectName from the mbean server therefore to create
     * the IProperties for those ObjectName(s).
     * 
     * @return query string used to retrieve ObjectName from the mbean server therefore to create
     *         the IProperties for those ObjectName(s).
     */
    public String getManagedEntityQuery() throws SDKException;

    /**
     * Sets the priority for this MBean.
     * 
     * @param priority
     *            priority for that MBean
     */
    public void setPriority( int priority ) throws SDKException;

    /**
     * Sets the full qualified name of the class that will be used to serialize attributes for the
     * ObjectName(s) that are returned by the MBean object query.
     * 
     * @param className
     *            name of class used to serialize attributes for the ObjectName(s) returned by the
     *            MBean object query
     */
    public void setMBeanClass( String className ) throws SDKException;

    /**
     * Sets the query string used to retrieve ObjectName from the mbean server therefore to create
     * the IProperties for those ObjectName(s).
     * 
     * @param query
     *            query string used to retrieve ObjectName from the mbean server therefore to create
     *            the IProperties for those ObjectName(s)
     */
    public void setManagedEntityQuery( String query ) throws SDKException;

    /**
     * Sets the MBean ObjectName domain that the objects that this MBean config object is associated
     * selected from.
     * 
     * @param domain
     *            the domain to be associated with this MBean config object
     * @throws SDKException
     */
    public void setDomain( String domain ) throws SDKException;

    /**
     * Gets the domain that this MBean Config object is associated with.
     * 
     * @return the domain that this MBean Config object is associated with.
     * @throws SDKException
     */
    public String getDomain() throws SDKException;
}

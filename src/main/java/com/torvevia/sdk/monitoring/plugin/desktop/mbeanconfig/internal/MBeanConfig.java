package com.torvevia.sdk.monitoring.plugin.desktop.mbeanconfig.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.mbeanconfig.IMBeanConfig;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/** 
 * Represents a MBean Config info object.
 */
public class MBeanConfig extends AbstractInfoObject implements IMBeanConfig
{
    /**
     * Fixed serial version ID, so serialized instances of this class stay compatible when the
     * class changes.
     */
    static final long serialVersionUID = -2993693526554872899L;

    /**
     * Creates a MBeanConfig.
     */
    public MBeanConfig()
    {
        super();
    }

    /**
     * Gets the priority for this MBean
     * 
     * @return priority for this MBean Config object.
     */
    public int getPriority() throws SDKException
    {
        // A missing SI_PRIORITY raises PropertyNotFound instead of returning a default. The stored
        // value must be an Integer, or the cast below fails.
        IProperty propPriority = getProperty( PropertyIDs.define( "SI_PRIORITY" ) );

        if ( propPriority == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.define( "SI_PRIORITY" ) );
        }
        else
        {
            return ( (Integer)propPriority.getValue() ).intValue();
        }
    }

    /**
     * Gets the full qualified name of the class that will be used to serialize attributes for the
     * ObjectName(s) that are returned by the MBean object query.
     * 
     * @return name of the class that will be used to serialize attributes for the ObjectName(s)
     *         that are returned by the MBean object query.
     */
    public String getMBeanClass() throws SDKException
    {
        // As with priority, a missing SI_MBEAN_CLASS raises PropertyNotFound rather than returning
        // null.
        IProperty propMBeanClass = getProperty( PropertyIDs.define( "SI_MBEAN_CLASS" ) );

        if ( propMBeanClass == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.define( "SI_MBEAN_CLASS" ) );
        }
        else
        {
            return (String)propMBeanClass.getValue();
        }
    }

    /**
     * Gets the query string used to retrieve ObjectName from the mbean server therefore to create
     * the IProperties for those ObjectName(s).
     * 
     * @return query string used to retrieve ObjectName from the mbean server therefore to create
     *         the IProperties for those ObjectName(s).
     */
    public String getManagedEntityQuery() throws SDKException
    {
        IProperty propEntityQuery = getProperty( PropertyIDs.define( "SI_MANAGED_ENTITY_QUERY" ) );

        if ( propEntityQuery == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.define( "SI_MANAGED_ENTITY_QUERY" ) );
        }
        else
        {
            return (String)propEntityQuery.getValue();
        }
    }

    /**
     * Sets the priority for this MBean.
     * 
     * @param priority
     *            priority for that MBean
     */
    public void setPriority( int priority ) throws SDKException
    {
        // When the property is absent, the add already carries the value, so no second set is
        // needed. When present, only the value is replaced.
        IProperty prop = getProperty( PropertyIDs.define( "SI_PRIORITY" ) );

        // If property is null, add it, otherwise replace the value.
        if ( prop == null )
        {
            properties().add( PropertyIDs.define( "SI_PRIORITY" ), new Integer( priority ), 65536 );
        }
        else
        {
            this.setProperty( PropertyIDs.define( "SI_PRIORITY" ), new Integer( priority ) );
        }
    }

    /**
     * Sets the full qualified name of the class that will be used to serialize attributes for the
     * ObjectName(s) that are returned by the MBean object query.
     * 
     * @param className
     *            name of class used to serialize attributes for the ObjectName(s) returned by the
     *            MBean object query
     */
    public void setMBeanClass( String className ) throws SDKException
    {
        // Unlike setPriority, this always calls setProperty. On the absent path the add already
        // holds className, and the set writes the same value again.
        IProperty prop = getProperty( PropertyIDs.define( "SI_MBEAN_CLASS" ) );

        // If property is null, add it, then set the value.
        if ( prop == null )
        {
            properties().add( PropertyIDs.define( "SI_MBEAN_CLASS" ), className, 65536 );
        }

        this.setProperty( PropertyIDs.define( "SI_MBEAN_CLASS" ), className );
    }

    /**
     * Sets the query string used to retrieve ObjectName from the mbean server therefore to create
     * the IProperties for those ObjectName(s).
     * 
     * @param query
     *            query string used to retrieve ObjectName from the mbean server therefore to create
     *            the IProperties for those ObjectName(s)
     */
    public void setManagedEntityQuery( String query ) throws SDKException
    {
        IProperty prop = getProperty( PropertyIDs.define( "SI_MANAGED_ENTITY_QUERY" ) );

        // If property is null, add it, then set the value.
        if ( prop == null )
        {
            properties().add( PropertyIDs.define( "SI_MANAGED_ENTITY_QUERY" ), query, 65536 );
        }

        this.setProperty( PropertyIDs.define( "SI_MANAGED_ENTITY_QUERY" ), query );
    }

    /**
     * Gets the domain that this MBean Config object is associated with.
     * 
     * @return the domain that this MBean Config object is associated with.
     * @throws SDKException
     */
    public String getDomain() throws SDKException
    {
        // A missing SI_DOMAIN raises PropertyNotFound, so callers must set the domain before
        // reading it.
        IProperty propDomain = getProperty( PropertyIDs.define( "SI_DOMAIN" ) );

        if ( propDomain == null )
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.define( "SI_DOMAIN" ) );
        }
        else
        {
            return (String)propDomain.getValue();
        }
    }

    /**
     * Sets the MBean ObjectName domain that the objects that this MBean config object is associated
     * selected from.
     * 
     * @param domain
     *            the domain to be associated with this MBean config object
     * @throws SDKException
     */
    public void setDomain( String domain ) throws SDKException
    {
        // Same add-then-set pattern as setMBeanClass. Any later call only replaces the value.
        IProperty prop = getProperty( PropertyIDs.define( "SI_DOMAIN" ) );

        // If property is null, add it, then set the value.
        if ( prop == null )
        {
            properties().add( PropertyIDs.define( "SI_DOMAIN" ), domain, 65536 );
        }

        this.setProperty( PropertyIDs.define( "SI_DOMAIN" ), domain );
    }
}

package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependency;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * One supported dependency, backed by its own property bag. Nothing is cached, so each getter
 * reads the bag again.
 */
public class SupportedDependency implements ISupportedDependency
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.federation.internal.SupportedDependency");
    PropertyBag     m_bag;
    
    public SupportedDependency(PropertyBag bag)
    {
        m_bag = bag;
    }
    
    /**
     * Returns the description of this SupportedDependency. 
     * 
     * If the description fails to get a property,
     * an error is logged and a PropertyNotFound exception is thrown.
     *
     * @param locale the locale.
     * @return the description.
     * @throws SDKException thrown if the property is not found.
     */
    public String getDescription(Locale locale)
        throws SDKException
    {
        // A missing description bag raises PropertyNotFound rather than returning null.
        PropertyBag descBag = m_bag.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
        if ( descBag == null )
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
        try
        {
            return descBag.getString(locale);
        }
        catch ( Exception e )
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("getDescription() failed to get property SI_ML_DESCRIPTION, msg=" + e.getMessage(),e); //$NON-NLS-1$
            }
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_ML_DESCRIPTION);
        }
    }

    /**
     * Returns the ID of the ISupportedDependency.
     *
     * @return the ID of this ISupportedDependency.
     */
    public int getID()
    {
        // This is the value the enclosing set uses as its key, so the IDs from getIDs match what
        // getSupportedDependency accepts.
        return m_bag.getInt(PropertyIDs.SI_ID);
    }

    /**
     * Returns the relationship direction of the SupportedDependency.
     *
     * @return an integer indicating the relationship direction.
     */
    public int getRelationshipDirection()
    {
        // The direction is returned as the raw stored integer, without conversion.
        return m_bag.getInt(PropertyIDs.SI_RELATIONSHIP_DIRECTION);
    }

}

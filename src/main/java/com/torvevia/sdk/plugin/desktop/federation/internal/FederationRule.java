package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRule;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

/**
 * One federation rule, backed by its own property bag. Nothing is cached, so every getter reads
 * the bag again.
 */
public class FederationRule implements IFederationRule
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.federation.internal.FederationRule");
    PropertyBag     m_bag;
    
    public FederationRule(PropertyBag bag)
    {
        m_bag = bag;
    }
    
    /**
     * Returns the ID of the IFederationRule.
     *
     * @return the ID of this IFederationRule.
     */
    public int getID()
    {
        return m_bag.getInt(PropertyIDs.SI_ID);
    }
    
    /**
     * Returns the FederationRule.
     *
     * @return an integer indicating the FederationRule.
     */
    public int getRule() 
    {
        return m_bag.getInt(PropertyIDs.SI_FEDERATION_RULE);
    }
    
    /**
     * Returns the description of the IFederationRule.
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
}

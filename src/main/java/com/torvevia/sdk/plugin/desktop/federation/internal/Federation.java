package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.torvevia.sdk.plugin.desktop.common.internal.StringProps;
import com.torvevia.sdk.plugin.desktop.federation.IFederation;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRelationshipOption;
import com.torvevia.sdk.plugin.desktop.federation.IFederationRules;
import com.torvevia.sdk.plugin.desktop.federation.IRequiredDependency;
import com.torvevia.sdk.plugin.desktop.federation.ISupportedDependencies;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collection;
import java.util.Map;

/**
 * Federation settings read from this object's properties. Each getter looks up one nested property
 * bag on its first call and keeps the wrapper in a field, so later calls return the same instance
 * without another lookup.
 */
class Federation extends AbstractInfoObject implements IFederation
{ 
    ISupportedDependencies  m_supportedDeps;
    ISDKSet<IRequiredDependency> m_requiredDeps;
    IFederationRules        m_federationRules;
    Collection<String>      m_nonReplicablePlugins;
    ISDKSet<IFederationRelationshipOption> m_relnImportModes;
    Map                     m_stringTable;
    
    /**
     * Gets the supported Dependencies of this Federation.
     *
     * @return the supported Dependencies.
     * @throws SDKException Thrown if no ISupportedDependencies were found.
     */
    public ISupportedDependencies getSupportedDependencies()
        throws SDKException
    {
        // A failed lookup throws before the field is assigned, so the field stays null and the
        // next call tries again.
        if ( m_supportedDeps == null )
        {
            PropertyBag supportedBag = getPropertyBag(PropertyIDs.SI_SUPPORTED_DEPENDENCIES);
            m_supportedDeps = new SupportedDependencies( supportedBag);
        }
        
        return m_supportedDeps;
    }

    /**
     * Gets the federation rules of this Federation.
     *
     * @return the federation rules.
     * @throws SDKException Thrown if the property is not found.
     */

    public IFederationRules getFederationRules()
        throws SDKException
    {
        if ( m_federationRules == null )
        {
            // The rules are read from the SI_DEFAULT_OBJECTS bag.
            PropertyBag rulesBag  = getPropertyBag(PropertyIDs.SI_DEFAULT_OBJECTS);
            m_federationRules     = new FederationRules(rulesBag);
        }
        
        return m_federationRules;        
    }

    /**
     * Gets the required Dependencies of this Federation.
     *
     * @return the required Dependencies.
     * @throws SDKException Thrown if no IRequiredDependencies were found.
     */
    public ISDKSet<IRequiredDependency> getRequiredDependencies()
        throws SDKException
    {
        // Same lazy caching as the other getters, written as an early return.
        if ( m_requiredDeps != null )
            return m_requiredDeps;

        PropertyBag bag = getPropertyBag(PropertyIDs.SI_REQUIRED_DEPENDENCIES);
        m_requiredDeps        = new RequiredDependencies(bag);
        
        return m_requiredDeps;
    }

    /**
     * Gets a list of Non-replicable plugins.
     *
     * @return a list of Non-replicable plugin names.
     * @throws SDKException Thrown if the property is not found.
     */
    public Collection<String> getNonReplicablePlugins() throws SDKException {
        if (m_nonReplicablePlugins == null) {
            // A missing bag throws PropertyNotFound here, so no StringProps is created and nothing
            // is cached.
            final PropertyBag bag = getPropertyBag(PropertyIDs.SI_NON_REPLICABLE_PLUGINS);
            m_nonReplicablePlugins = new StringProps(bag, false);
        }

        return m_nonReplicablePlugins;
    }
    
    /**
     * Returns the relationship import options that allows 
     * the platform to determine how to import objects.
     *
     * @return the relationship options
     * @throws SDKException.PropertyNotFound if the property is not found
     */

    public ISDKSet<IFederationRelationshipOption> getRelationshipOptions()
        throws SDKException
    {
        if ( m_relnImportModes == null )
        {
            PropertyBag bag = getPropertyBag(PropertyIDs.SI_RELATIONSHIP_IMPORT_OPTIONS);
            m_relnImportModes = new RelationshipOptions(bag);
        }
        
        return m_relnImportModes;
    }    
    
    /**
     * Returns the nested bag stored under the given property ID, or throws PropertyNotFound
     * carrying that ID. It never returns null, so each getter either gets a bag to wrap or
     * propagates the exception. This relies on properties() returning a PropertyBag.
     */
    private PropertyBag getPropertyBag(Integer prop) throws SDKException
    {
        PropertyBag mainBag = (PropertyBag)properties();
        PropertyBag propBag = mainBag.getPropertyBag(prop);
        if ( propBag == null )
            throw new SDKException.PropertyNotFound(prop);
        return propBag;
    }
}

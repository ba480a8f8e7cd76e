package com.torvevia.sdk.framework.xsd.pluginmetadata;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.torvevia.sdk.framework.xsd.pluginmetadata.internal.PluginXMLEngine;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * This class is to be used for creating PluginXMLEngine.
 * 
 */
public class PluginXMLEngineFactory
{
    /**
     * Creates a new PluginXMLEngineFactory instance
     * 
     * @return PluginXMLEngineFactory
     */
    public static PluginXMLEngineFactory newInstance()
    {
        // Each call returns a new factory, and this is the only way to get one because the
        // constructor is private.
        return new PluginXMLEngineFactory();
    }

    /**
     * Private constructor
     */
    private PluginXMLEngineFactory()
    {
    }

    /**
     * Creates a new PluginXMLEngine for the given session.
     * 
     * @param enterpriseSession the IEnterpriseSession instance
     * @return PluginXMLEngine
     * @throws XSDException, throws an exception if unable to create the engine
     */
    public PluginXMLEngine makePluginXMLEngine(IEnterpriseSession enterpriseSession) throws XSDException
    {
        PluginXMLEngine XMLSession;

        try
        {
            // An XSDException raised while building the engine is rethrown unchanged, so callers
            // see the engine's own failure type.
            XMLSession = new PluginXMLEngine(enterpriseSession);            
        }
        catch (XSDException ex)
        {
            throw ex;
        }
        return XMLSession;
    }
}

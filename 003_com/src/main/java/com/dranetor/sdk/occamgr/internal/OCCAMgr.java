package com.dranetor.sdk.occamgr.internal;

import com.dranetor.sdk.exception.SDKException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the names of the services a session asks for to the factories that make their client
 * objects. A factory class gives its instance through a static getFactory().
 */
public class OCCAMgr
{
    private static final Map<String, String> s_factories = new HashMap<String, String>();

    static
    {
        s_factories.put("InfoStore", "com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory");
        s_factories.put("InternalInfoStore", "com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory");
        s_factories.put("FileStoreV2", "com.dranetor.sdk.occa.filerepository.internal.FileRepositoryFactory");
        s_factories.put("PluginDistribution", "com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory");
        s_factories.put("SecurityTokenService", "com.dranetor.sdk.occa.security.internal.SecurityTokenServiceFactory");
        s_factories.put("MDAS", "com.torvevia.multidimensional.services.client.MdasServiceFactory");
    }

    private final Map<String, IOCCAFactory> m_cache = new HashMap<String, IOCCAFactory>();

    OCCAMgr()
    {
    }

    public synchronized IOCCAFactory getOCCAFactory(String name) throws SDKException
    {
        IOCCAFactory factory = m_cache.get(name);
        if (factory == null)
        {
            String className = s_factories.get(name);
            if (className == null)
            {
                throw new SDKException.ServiceFailure(name, null, null);
            }
            try
            {
                Method getFactory = Class.forName(className).getMethod("getFactory");
                factory = (IOCCAFactory) getFactory.invoke(null);
            }
            catch (Exception e)
            {
                throw new SDKException.ServiceFailure(name, null, e);
            }
            m_cache.put(name, factory);
        }
        return factory;
    }

    public IOCCAFactory getOCCAFactory2(String name) throws SDKException
    {
        return getOCCAFactory(name);
    }
}

/*
 * Turns a service name into a factory that makes the service's client object for a given server
 * and session, and keeps one factory per name for the life of the manager. Built-in names map
 * directly to factory classes. Any other name is looked up in a properties file on the class path
 * that gives a factory class and an endpoint. The class is loaded by reflection and asked for its
 * factory through a static getFactory(); an Axis2 POJO factory is wrapped so that its endpoint is
 * filled in for each server.
 */
package com.dranetor.sdk.occamgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContextFactory;

import java.io.IOException;
import java.io.InputStream;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Maps the names of the services a session asks for to the factories that make their client
 * objects. A factory class gives its instance through a static getFactory().
 */
public class OCCAMgr
{
    /**
     * Maps fixed names to factory class names. The map is shared by all instances and is only
     * filled here, when the class loads.
     */
    private static final Map<String, String> s_factories = new HashMap<String, String>();

    static
    {
        s_factories.put("InfoStore", "com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory");
        s_factories.put("InternalInfoStore", "com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory");
        s_factories.put("FileStoreV2", "com.dranetor.sdk.occa.filerepository.internal.FileRepositoryFactory");
        s_factories.put("PluginDistribution", "com.dranetor.sdk.occa.pluginmgr.internal.PluginMgrFactory");
        s_factories.put("SecurityTokenService", "com.dranetor.sdk.occa.security.internal.SecurityTokenServiceFactory");
        s_factories.put("MDAS", "com.torvevia.multidimensional.services.client.MdasServiceFactory");
        s_factories.put("RASReportFactory", "com.dranetor.sdk.occa.managedreports.ras.internal.RASReportAppFactory");
        s_factories.put("PSReportSourceFactory", "com.dranetor.sdk.occa.report.application.reportsourcefactory.PSReportSourceFactory");
        s_factories.put("ReportAddService", "com.dranetor.sdk.occa.managedreports.reportadd.internal.ReportAddService");
    }

    /**
     * Keeps each resolved factory so that the class is loaded and getFactory is invoked only once
     * per name.
     */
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
            Properties service = null;
            if (className == null)
            {
                // A web service names its factory and endpoint in META-INF/CrystalEnterprise.Services/<name>.properties.
                service = new Properties();
                try (InputStream in = ClassLoaderHelper.getResourceAsStream("META-INF/CrystalEnterprise.Services/" + name + ".properties"))
                {
                    // A missing resource means the name is unknown, and it is reported as
                    // ServiceFailure with no cause.
                    if (in == null)
                        throw new SDKException.ServiceFailure(name, null, null);
                    service.load(in);
                }
                catch (IOException e)
                {
                    throw new SDKException.ServiceFailure(name, null, e);
                }
                // If the file has no factory key, className is null. Class.forName then throws,
                // and the catch below wraps that as ServiceFailure.
                className = service.getProperty("factory");
            }
            try
            {
                Method getFactory = Class.forName(className).getMethod("getFactory");
                Object made = getFactory.invoke(null);
                if (made instanceof IAxis2ServiceFactory)
                {
                    // An Axis2 factory needs the endpoint template from the properties file, so
                    // the lambda captures both the factory and that template.
                    String epr = service.getProperty("epr");
                    factory = (server, session) -> {
                        try
                        {
                            return ((IAxis2ServiceFactory) made).makePOJO(name, epr.replace("%SERVER%", server),
                                    ConfigurationContextFactory.createEmptyConfigurationContext(), server, session, null);
                        }
                        catch (AxisFault e)
                        {
                            // IOCCAFactory can throw only SDKException, so AxisFault is wrapped as
                            // ServiceFailure naming the server.
                            throw new SDKException.ServiceFailure(name, server, e);
                        }
                    };
                }
                else
                    factory = (IOCCAFactory) made;
            }
            catch (Exception e)
            {
                // Any reflection failure, including ClassCastException for a class that is not an
                // IOCCAFactory, becomes ServiceFailure. Nothing is cached then, so a later call
                // tries again.
                throw new SDKException.ServiceFailure(name, null, e);
            }
            m_cache.put(name, factory);
        }
        return factory;
    }

    /**
     * Behaves exactly like getOCCAFactory, caching included.
     */
    public IOCCAFactory getOCCAFactory2(String name) throws SDKException
    {
        return getOCCAFactory(name);
    }
}

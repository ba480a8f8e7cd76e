/*
 * Finds a plugin factory for a progID by reading a properties resource named after the progID,
 * loading the class named in its "factory" entry and creating an instance of it. getPluginFactory
 * caches each created factory by the thread's context class loader. It also keeps, per loader, a
 * static set of progIDs that failed, so later lookups for them return null at once. getResourceID
 * returns the bundle name worked out during the last successful load, so it is meaningful only
 * after getPluginFactory has returned a factory.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

public class DefaultPluginFactoryResolver implements IPluginFactoryResolver
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.pluginmgr.internal.DefaultPluginFactoryResolver");
    private String m_resourceid = null;
    /**
     * Weak keys let an entry go once its class loader is collected; the key is only the loader,
     * not the progID.
     */
    private Map m_factoryByClassLoader = new WeakHashMap(1);
    /**
     * Static, so a failure recorded by one resolver instance makes every instance return null for
     * that progID under the same context class loader.
     */
    private static Map missingFactories = new WeakHashMap();
    
    public DefaultPluginFactoryResolver(){}

    public IPluginFactory getPluginFactory(String progID, String kind){
        
        // The failure check runs before the cache lookup, so a progID that failed once never
        // triggers another resource read or class load.
        if(missingFactories.containsKey(Thread.currentThread().getContextClassLoader()) && 
                ((Set)missingFactories.get(Thread.currentThread().getContextClassLoader())).contains(progID))
            return null;
        
        IPluginFactory factory = 
            (IPluginFactory) m_factoryByClassLoader.get(Thread.currentThread().getContextClassLoader());
        
        if (factory != null)
        {
            return factory;
        }
        
        try
        {
            Properties infoProperties = getInfoProperties(progID);
            if(infoProperties != null){
                String factoryName= infoProperties.getProperty("factory");
                LOG.assertNotNull(factoryName, "factoryName is null.");
                // A properties file without a "factory" entry falls through past the catch blocks
                // and marks the progID as missing.
                if (factoryName != null)
                {
                    Class clazz = ClassLoaderHelper.loadClass(factoryName);
                    factory = (IPluginFactory)clazz.newInstance();
                    m_factoryByClassLoader.put(Thread.currentThread().getContextClassLoader(), factory);
                    
                    //we need to derive the resource bundle name too, 
                    //which is <PluginPackage><kind>Resources
                    String resourceid = factoryName.replace('.', '/');
                    // Example: factory a.b.MyFactory with kind "Report" becomes a/b/MyFactory, is
                    // cut to a/b/, then gives a/b/ReportResources. A name with no dot has no
                    // slash, so m_resourceid keeps its earlier value.
                    int slashindex = resourceid.lastIndexOf('/');
                    if(slashindex != -1)
                    {
                        resourceid = resourceid.substring(0, slashindex + 1);
                        resourceid = resourceid + kind;
                        resourceid = resourceid + "Resources";
                        if(resourceid != null && resourceid.length() != 0)                  
                        {
                           m_resourceid = resourceid;                   
                        }
                    }
                    
                    return factory;
                }
            }
        }
        catch (ClassNotFoundException x) {
            LOG.error("getPluginFactory(): factory class not found for " + progID, x);
        }
        catch (InstantiationException x) {
            LOG.error("getPluginFactory(): factory could not be instantiated for " + progID, x);
        }
        catch (IllegalAccessException x) {
            LOG.error("initializeFactory(): should never happen", x);
        }
        
        // Reached when the properties file is absent, the factory entry is missing, or one of the
        // caught exceptions occurred.
        if(!missingFactories.containsKey(Thread.currentThread().getContextClassLoader())){
            missingFactories.put(Thread.currentThread().getContextClassLoader(),
                    new HashSet());
        }
        
        ((Set)missingFactories.get(Thread.currentThread().getContextClassLoader())).add(progID);
        
        return null;
    }
    
    public Properties getInfoProperties(String progID)
    {
        // The resource is looked up through ClassLoaderHelper, so for progID X the path is
        // META-INF/CrystalEnterprise.Plugins/X.properties.
        String propFileName = "META-INF/CrystalEnterprise.Plugins/" + progID + ".properties";
        InputStream propertyStream = ClassLoaderHelper.getResourceAsStream(propFileName);
        
        Properties infoProperties = null;
        if (propertyStream != null)
        {
            try
            {
                infoProperties = new Properties();
                infoProperties.load(propertyStream);
                propertyStream.close();
            }
            catch (IOException ex)
            {
                // A read failure is treated like a missing file, so the caller records the progID
                // as missing.
                infoProperties = null;
            }
        }       
        return infoProperties;
    }
    
    public String getResourceID(){
        return m_resourceid;
    }
}

package com.torvevia.sdk.monitoring.probe.common;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;
import com.dranetor.celib.properties.URLDecoder;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used for internationalization of strings used by Probe plug in.
 * It uses the resourcebundle class to get the messages based on the locale
 * passed.
 */
public class ProbeLocHandler
{

    /**
     * The resource bundle to get the messages from.
     */
    private static ResourceBundle   m_resources = null;

    /**
     * The logger class
     */
    private static ILogger           logger      = MonitoringLogger.getLogger();

    /**
     * The Default ClassLoader
     */
    private static ClassLoader      defaultCL    = null;

    /**
     * The name of properties file (without locale and extension) we are looking
     * for.
     * 
     */
    private static String       propLocation          = "com.torvevia.sdk.monitoring.probe.common.ProbeMessages";
    
    /**
     * This is set if no locale is specified during retreiving the message
     */
    private static Locale locale = Locale.ENGLISH;
    
    /**
     * This method reads in the appropriate language properties text file (based
     * upon the locale) and loads it up for translating the language independent
     * strings to language dependent strings.
     * 
     * The order in which a properties file gets discovered and loaded is
     * relatively convoluted as described below:
     * <ol>
     * <li>For a given locale "en_US", Java ResourceBundle first attempts to
     * find a prop file with the suffix "en_US". Resulting in a file named
     * "prop_en_US.properties".</li>
     * <li>If "prop_en_US" prop file is NOT found, it will try to load prop file
     * with the suffix "en". Resulting in a file named "prop_en.properties".</li>
     * <li>If no "prop_en" file is found, java will fail back to "prop" (note
     * that there is NO suffix here!) file. Resulting in a file named
     * "prop.properties".</li>
     * <li>If "prop" is still not found Java will fail back to using
     * "prop_en_US" from the system classloader (eg. in your deployed jar).</li>
     * <li>If "prop_en_US" is still not found Java will attempt individual RB
     * files. "prop_en.properties".</li>
     * <li>If "prop_en" is still not found, java will end the loading process.
     * </li>
     * </ol>
     * 
     * <em>NOTE</em>:
     * Normal Java implementations should fail back to using the default locale
     * as well as the default "prop" (without any suffix) file prior to throwing
     * MissingResourceException.
     * 
     */
    public static void init(Locale requestedLocale)
    {
        boolean isResourceLoaded = false;
        boolean load = false;
        
        // The bundle is loaded on the first call whatever locale is passed. Later calls reuse it
        // unless the check below asks for a reload.
        if (m_resources == null)
        {
            load = true;
        }
        
        // A reload needs a non-null locale whose Locale object is not the very instance held by
        // the loaded bundle. A null locale keeps the current bundle.
        if ((load == false) && (requestedLocale !=null) 
            && (requestedLocale != m_resources.getLocale()) )
        {
            load = true;
        }
        
        if (load)
        {
            try
            {
                // On the first call a null locale makes getBundle throw NullPointerException,
                // which is caught below and leads to the English attempt.
                m_resources = ResourceBundle.getBundle(propLocation,
                                                       requestedLocale,
                                                       getLangPackClassLoader(requestedLocale));
                
                isResourceLoaded = true;
            }
            catch(Exception e)
            {
                isResourceLoaded = false;
                logger.warn("ProbeLocHandler.label() : First attempt to get the bundle failed for locale:"
                   + requestedLocale);
                
                logger.error("ProbeLocHandler.label() :"
                        + MonitoringLogger.getStackTrace(e));
            }
            
            // Fallback order is the requested locale from the language pack loader, which asks the
            // default lookup first, so a language pack is used where the class path holds only the
            // base bundle; then English from the default lookup, then the requested locale then
            // English from the language pack loader. Each step runs only if the one before threw.
            // If all fail, m_resources keeps its earlier value, which may be null.
            if (!isResourceLoaded)
            {
                try
                {
                    m_resources = ResourceBundle.getBundle(propLocation,
                                                           Locale.ENGLISH);
                }
                catch(Exception e)
                {
                    logger.warn("ProbeLocHandler.label() : Second attempt to get the bundle failed for locale English");
                    
                    logger.error("ProbeLocHandler.label() :"
                            + MonitoringLogger.getStackTrace(e));
                    
                    try
                    {
                        ClassLoader cl = getLangPackClassLoader(requestedLocale);
                        m_resources = ResourceBundle.getBundle(propLocation,
                                                               requestedLocale, 
                                                               cl);
                    }
                    catch (Exception e1) 
                    {
                        logger.warn("ProbeLocHandler.label() : First attempt to get the bundle, through class loader failed for locale:"
                               + requestedLocale);
                        logger.error("ProbeLocHandler.label() :"
                               + MonitoringLogger.getStackTrace(e1));
                        // This call sits outside a try, so anything it throws leaves init.
                        ClassLoader cl = getLangPackClassLoader(Locale.ENGLISH);
                        try
                        {

                            m_resources = ResourceBundle.getBundle(propLocation,
                                                                   Locale.ENGLISH,
                                                                   cl);
                        }
                        catch(Exception e2)
                        {
                            logger.warn("ProbeLocHandler.label() : Second attempt to get the bundle, through class loader failed for locale English");
                        
                            logger.error("ProbeLocHandler.label() :"
                                    + MonitoringLogger.getStackTrace(e2));        
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is used for mapping language independent string to language
     * dependent String with the help of the appropriate properties file who's
     * corresponding text file is loaded during init() call.
     * 
     * @param id
     * @return
     */
    public static String label(String id)
    {
        String retVal = null;

        try
        {
            // This overload never calls init. With no bundle loaded, the NullPointerException is
            // caught here and the id is returned.
            retVal = m_resources.getString(id);
            
        }
        catch(Exception e)
        {
            logger.error("ProbeLocHandler.label() :"
                + MonitoringLogger.getStackTrace(e));
        }

        // Missing keys and an unloaded bundle both end here, so a non-null id always yields a
        // non-null result.
        if (retVal == null)
        {
            retVal = id;
        }

        return retVal;

    }
    /**
     * This method is used to format messages by substituting arguments for
     * placeholders. {0},{1}, etc.
     * 
     * @param id
     * @param arguments
     * @return
     */
    public static String label(String id, String[] arguments)
    {
        // Unlike the single-argument label, this loads the English bundle when nothing is loaded
        // yet.
        if(m_resources == null)
        {
            init(locale);
        }
        
        String retVal = null;

        try
        {
            // Placeholders are filled by position, e.g. "{0} took {1}" with {"Ping", "5"} gives
            // "Ping took 5".
            retVal = MessageFormat.format(m_resources.getString(id), arguments);

            if (retVal == null)
            {
                retVal = id;
            }
        }
        catch(Exception e)
        {
            logger.error("ProbeLocHandler.label() :"
                + MonitoringLogger.getStackTrace(e));
        }

        // Returns the id when the key is missing or formatting throws.
        if (retVal == null)
        {
            retVal = id;
        }
        return retVal;

    }
            
    /**
     * Returns Locale of the user
     * 
     * @param session
     * @return
     */
    public static Locale getLocale(IEnterpriseSession session)
    {
        try
        {
            // Only SDKException falls back to the JVM default locale; other exceptions reach the
            // caller.
            return session.getUserInfo().getLocale();
        }
        catch(SDKException ex)
        {
            return Locale.getDefault();
        }
    }
    
    /**
     * Returns Locale of the user
     * 
     * @param session
     * @return
     */
    public static Locale getLocale(ISecuritySession session)
    {
        try
        {
            // Same fallback rule as the IEnterpriseSession overload.
            return session.getUserInfo().getLocale();
        }
        catch(SDKException ex)
        {
            return Locale.getDefault();
        }
    }
    
    /**
     * This method returns the appropriate classloader for the passed in locale.
     * 
     * Language packs are platform and locale dependent. Moreover the bundles are
     * not in classloader paths, so the classloader has to be built here and
     * passed into the bundle.
     * 
     * @param locale -
     *            The locale for which the classloader is desired.
     * 
     * @return
     */
    public static ClassLoader getLangPackClassLoader(Locale locale)
    {
        // use default class loader in case of any problem determined below
        // find code base from location where this class came from
        ClassLoader cl = ProbeLocHandler.class.getClassLoader();

        // The code source path is URL-encoded (spaces as %20), so it is decoded before use as a
        // file name. The first ".jar" is then replaced by "_" plus the locale, e.g. /lib/probe.jar
        // with fr_FR becomes /lib/probe_fr_FR.jar. A path without ".jar" stays unchanged.
        String jarPath = ProbeLocHandler.class.getProtectionDomain()
                
                .getCodeSource().getLocation().getPath();
           // convert to decoded for spaces in filenames
        jarPath= URLDecoder.decode(jarPath);
        
        // bail now if no code base found
        if ((jarPath == null) || (jarPath.length() == 0))
            return cl;
        
        // determine fully qualified name for language pack jar
        jarPath = jarPath.replaceFirst("\\.jar","_" + locale + ".jar");
        
        // get language pack jar
        File thisjar = new File(jarPath);

        // bail now if language pack not found
        if (!thisjar.canRead())
        {
            // A missing or unreadable pack returns this class's loader instead of failing.
            return cl;
        }

        // bail now if we cannot determine path to pack
        URL[] ret = new URL[1];
        try
        {

            // toURI().toURL() escapes characters such as spaces that would be invalid in a URL
            // built from the raw path.
            ret[0] = thisjar.toURI().toURL();
        }
        catch(MalformedURLException e)
        {
            logger.error("ProbeLocHandler.getLangPackClassLoader() :"
                + MonitoringLogger.getStackTrace(e));
            return cl;
        }

        // get our customized class loader
        
        URLClassLoader urlcl = new URLClassLoader(ret, cl);
        // The parent is this class's loader, so lookups that miss the pack reach this
        // application's classpath.
        return urlcl; // will get language properties file position...
    }

}

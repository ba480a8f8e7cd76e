package com.torvevia.sdk.monitoring.common.utils;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.sdk.monitoring.exception.MonitoringLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**
 * To handle the SDK localization related issues such as message key to language-specific message conversion 
 *
 */

public class SDKLocHandler
{
    /**
     * This is appended to a base jar name to find language-pack jars. For example, base
     * "monitoring-sdk" matches "monitoring-sdk_fr.jar" but not "monitoring-sdk.jar".
     */
    final private static String LANG_PACK_JARS_STARTPATTERN_SUFFIX = "_.+[.]jar" ;
    
    private static ResourceBundle m_resources = null ;
    private static ILogger logger = MonitoringLogger.getLogger();
    private final static String CLASS_NAME = SDKLocHandler.class.getName();
    
    private static ClassLoader defaultCL = null ;
    
    private static String propLocation = "META-INF/MonitoringMessages";
    private static String monSdkJarName = "monitoring-sdk.jar" ;
    
     
    /**
     * The fallback order is: the requested locale from the language-pack loader, which asks the
     * default class path first, so a language-pack jar is used where the class path holds only the
     * base bundle. Then English from the default class path. Then the requested locale, then
     * English, from the language-pack loader. Each step runs only if the one before it threw. If
     * all four fail, m_resources keeps its previous value, which may be null.
     */
    private static void init(Locale locale) {
    	
        boolean isResourceLoaded = false;
        
        try{
            m_resources = ResourceBundle.getBundle(propLocation, locale, getLangPackClassLoader()) ;
            isResourceLoaded = true;        
        }catch(Exception e){
            logger.warn("SDKLocHandler.init() : First attempt to get the bundle failed for locale:"+locale);
            logger.error("SDKLocHandler.init() :"+MonitoringLogger.getStackTrace(e));
            isResourceLoaded = false;
        }
        
        if(!isResourceLoaded){
            try{
                m_resources = ResourceBundle.getBundle(propLocation, Locale.ENGLISH) ;            
            }catch(Exception e){
                logger.warn("SDKLocHandler.init() : Second attempt to get the bundle failed for locale English");
                logger.error("SDKLocHandler.init() :"+MonitoringLogger.getStackTrace(e));
                
                try{
                    ClassLoader cl = getLangPackClassLoader() ;
                    m_resources = ResourceBundle.getBundle(propLocation, locale, cl);                                
                }catch(Exception ee){
                    logger.warn("SDKLocHandler.init() : First attempt to get the bundle, through class loader failed for locale:"+locale);
                    logger.error("[" + CLASS_NAME + ":init] " + MonitoringLogger.getStackTrace(ee));
                    
                    try{
                        ClassLoader cl = getLangPackClassLoader() ;
                        m_resources = ResourceBundle.getBundle(propLocation, Locale.ENGLISH, cl);                                
                    }catch(Exception eee){
                        logger.warn("SDKLocHandler.init() : Second attempt to get the bundle, through class loader failed for locale English");
                        logger.error("[" + CLASS_NAME + ":init] " + MonitoringLogger.getStackTrace(eee));                
                    }                
                }
            }
    
        }// end of if(!isResourceLoaded)
    }

    // returns the localized message for the key, or the key itself if none is found
    public static synchronized String label(String id, Locale locale) {
 
    	if(locale != null)
    	{
    		// The locale is compared by reference against the locale the bundle actually resolved
    		// to. An equal but distinct Locale object, or a bundle that fell back to another
    		// locale, causes a reload.
    		if(m_resources == null || locale != m_resources.getLocale() ){
    			init(locale) ;
    		}
    	}
    	else{
    		// A null locale reloads the bundle for the default locale on every call.
    		init(Locale.getDefault());
    	}
    	
        String retVal = null ;
        try {
            // If no bundle was ever loaded, the exception is caught here as well, and the key
            // itself is returned.
            retVal = m_resources.getString(id) ;
        } catch (Exception e) {
        	logger.error("[" + CLASS_NAME + ":label] " + MonitoringLogger.getStackTrace(e));
        }
        
        if( retVal == null )
        {
            retVal = id ;
        }
        
        return retVal ;
    }
    
	
    //returns the required LangPack ClassLoader which is the child of the default ClassLoader	
    public static ClassLoader getLangPackClassLoader(String jarname) {
        //get the default ClassLoader
        ClassLoader cl = SDKLocHandler.class.getClassLoader();
        
        String classpath = System.getProperty("boe.common.dir");
        // boe.common.dir is joined without a separator, so it needs a trailing one. For example,
        // "/opt/lib/" gives dir "/opt/lib/".
        File thisjar = new File(classpath + monSdkJarName) ;
        String dir = thisjar.getParent() ;
        if ( (dir == null) || (dir.length()==0) )
            dir = "./" ;
        else if (!dir.endsWith("/") && !dir.endsWith("\\"))
            dir += '/' ;
        
        if( jarname == null )
            jarname = thisjar.getName() ;
        if( jarname == null )
            return cl ;
        
        if(jarname.endsWith(".jar")){
        	jarname = jarname.substring(0, jarname.length()-".jar".length());
        }
        String regex_pattern = "^" + jarname + LANG_PACK_JARS_STARTPATTERN_SUFFIX + "$" ;          
        final String jarext = ".jar" ;

        // search all the files matches with pattern, put into arraylist
        String[] fileNames = new File(dir).list() ;
        // list() gives null when dir cannot be listed. In that case only the parent loader is
        // used.
        if (fileNames == null) {
            return cl;
        }


        ArrayList<URL> urls = new ArrayList<URL>() ;
        
        for (String fileName: fileNames)
        {
			if( Pattern.matches(regex_pattern, fileName) )
            {                    
                try{
                    //adding the file protocol infront as on unix, when we pass on relative path dir, URLClassLoader is not able to load,
                    //though getResource() on file (which used inturn my ResourceBunder) is able to find the file.
                    String s = "file:" + new File(dir + fileName).getAbsolutePath();    
                    //in windows, file path can have '\\' instead of '/', which would cause URLClassLoader to not load the file
                    s = s.replace('\\', '/');
                    urls.add(new URL(s));
                 }catch(MalformedURLException e){
                     logger.error("[" + CLASS_NAME + ":label] " + MonitoringLogger.getStackTrace(e));
                 }                    
            }
         }
        
        URL[] url_arr = new URL[0] ;
        url_arr = urls.toArray(url_arr) ;
        // The loader is still created when no jar matched, and it then only delegates to its
        // parent.
        URLClassLoader urlcl = new URLClassLoader(url_arr, cl);          
        return urlcl ;        
    }

    
    /**
     * The loader is built once for the default jar name and reused on every later call.
     */
    public static ClassLoader getLangPackClassLoader() {
        if(defaultCL==null){
            defaultCL = getLangPackClassLoader(null);
        }
        return defaultCL ;
    }
}

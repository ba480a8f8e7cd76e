package com.torvevia.sdk.monitoring.plugin.desktop.common;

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

public class PluginLocHandler
{
    private static ResourceBundle m_resources = null;
    private static ILogger logger = MonitoringLogger.getLogger();
    private final static String CLASS_NAME = PluginLocHandler.class.getName();
    private static ClassLoader defaultCL = null;
    private static String propLocation = "META-INF/MonitoringMessages";

    /**
     * Fallback order: bundle for the requested locale through the language pack class loader, which
     * asks the default class path first, so a language pack jar is used where the class path holds
     * only the base bundle; then English; then both again through the language pack class loader.
     * If every attempt fails, m_resources keeps its previous value, which may be null.
     */
    private static void init(Locale l) {
    	boolean isResourceLoaded;
		try {
			m_resources = ResourceBundle.getBundle(propLocation, l, PluginLocHandler.getLangPackClassLoader());
			isResourceLoaded = true;
		} catch (Exception e) {
			logger.warn("PluginLocHandler.init() : First attempt to get the bundle failed for locale: "+l );
			logger.error("PluginLocHandler.init() :"+ MonitoringLogger.getStackTrace(e));
			isResourceLoaded = false;
		}
		if(!isResourceLoaded){
			try {
				m_resources = ResourceBundle.getBundle(propLocation, Locale.ENGLISH);
			} catch (Exception e) {
					logger.warn("PluginLocHandler.init() : Second attempt to get the bundle failed for English locale");
					logger.error("PluginLocHandler.init() :"+ MonitoringLogger.getStackTrace(e));
				try {
					ClassLoader cl = PluginLocHandler.getLangPackClassLoader();
					  m_resources = ResourceBundle.getBundle(propLocation, l, cl);
				} catch (Exception e2) {
					 logger.warn("PluginLocHandler.init() : First attempt to get the bundle, through class loader failed for locale:"+l);
					 logger.error("["+ CLASS_NAME +":init] "+MonitoringLogger.getStackTrace(e2));
					 try {
						ClassLoader cl = PluginLocHandler.getLangPackClassLoader();
						m_resources = ResourceBundle.getBundle(propLocation, Locale.ENGLISH, cl);
					} catch (Exception e3) {
						logger.warn("PluginLocHandler.init() : Second attempt to get the bundle, through class loader failed for locale English");
						logger.error("["+ CLASS_NAME +":init] "+MonitoringLogger.getStackTrace(e3));
					}
				}
			}
		}
    }
    
    public static synchronized String label(String id, Locale locale) {
    	if(locale!=null) { 
    		// Locales are compared by reference, so an equal but distinct Locale instance still
    		// reloads the bundle.
    		if (m_resources == null || locale != m_resources.getLocale()) {
    			init(locale);
    		}
    	}
		else {
			// A null locale reloads the default-locale bundle on every call.
			init(Locale.getDefault());
		}
	    	String retVal = null;
	    	try
	    	{
	    		// A missing key, or no bundle loaded at all, ends in the catch below, so the
	    		// method returns the id.
	    		retVal = m_resources.getString( id);
	    		
	    		if ( retVal == null ) {
	    			retVal = id;
	    		}		
	    	}
		    catch ( Exception e)
		    {
		    	 logger.error("["+ CLASS_NAME +":label] "+MonitoringLogger.getStackTrace(e));
		    	 retVal = id;
		    }
		    
		    return retVal;
    }
    
    private static String monPluginJarName="monitoring-plugins.jar";

    // Builds a class loader over the language pack jars (<jarname>_<suffix>.jar) found next to the plugin jar.
    public static ClassLoader getLangPackClassLoader(String jarname)
	{		
		// Every early return below falls back to this loader, so callers always get a usable
		// loader.
		ClassLoader cl = PluginLocHandler.class.getClassLoader();
		
		String classpath = System.getProperty("com.torvevia.pjs.common.dir") ;
		if(classpath==null || classpath.length()==0)
			return cl;
		String[] jars = classpath.split(java.io.File.pathSeparator);
		if(jars==null || jars.length==0)
			return cl;
		if(jars[0]==null || jars[0].length()==0)
			return cl;

		// The first property entry is the directory of the plugin jar; for example "/opt/lib"
		// gives "/opt/lib/monitoring-plugins.jar".
		File thisjar = new File(jars[0], monPluginJarName);

		String dir = thisjar.getParent();
		if(dir==null || dir.length()==0)
			dir = "./";
		else if(!dir.endsWith("/") && !dir.endsWith("\\"))
			dir += '/';
		
		if(jarname==null)
			jarname = thisjar.getName();

		if(jarname==null)
			return cl;

		String jarext = ".jar";
		if(jarname.endsWith(jarext))
			jarname = jarname.substring(0, jarname.length()-jarext.length());

		// The base name is inserted into the regex as it stands; "monitoring-plugins" matches
		// "monitoring-plugins_fr.jar" but not "monitoring-plugins.jar" itself.
		String regex_pattern = "^"+jarname+"_.+[.]jar$";

		// list() returns null when dir is not a readable directory, so the plain loader is
		// returned.
		String fileNames[] =  (new File(dir)).list();

		if(fileNames==null)
			return cl;

		ArrayList<URL> urls = new ArrayList<URL>();

        for(String fileName : fileNames) 
        {
     		if(Pattern.matches(regex_pattern, fileName))     		
        		try 
        		{           		
        			String s = "file:"+new File(dir+fileName).getAbsolutePath();
        			// Backslashes are turned into forward slashes so Windows paths form a valid
        			// file URL.
        			s = s.replace('\\', '/');
        			urls.add(new URL(s));
        		} 
        		catch (MalformedURLException e) 
        		{
        			logger.error("["+ CLASS_NAME +":label] "+MonitoringLogger.getStackTrace(e));
        		} 
        }

		URL[] url_arr = new URL[0];
        url_arr = urls.toArray(url_arr);
		

		// With no matching jars the array is empty and this loader only delegates to cl.
		return new URLClassLoader(url_arr, cl );
	}

    public static ClassLoader getLangPackClassLoader()
	{
    	// Built once with the default jar name and then reused; the directory is not scanned
    	// again.
    	if(defaultCL==null)
    		defaultCL = getLangPackClassLoader(null);
		return defaultCL;
	}
    
}

package com.torvevia.generic.container.admin.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The configuration manager for GAT.
 */
public class Configuration
{
    /**
     * Property key of the traces viewer path.
     */
    public static final String LOG_VIEWER_PATH = "log.viewer.path";

    private Properties         _props           = null;
    /**
     * Created when the class loads, so the file is read once before the first getInstance call
     * returns.
     */
    private static Configuration _instance        = new Configuration();

    /**
     * Get the configuration instance.
     * 
     * @return The configuration instance
     */
    public static Configuration getInstance()
    {
        return _instance;
    }
    
    /**
     * Default and unique constructor
     */
    private Configuration() 
    {
        super();
        _props = new Properties();
        loadConfiguration();
    }

    /**
     * Get the properties set.
     * 
     * @return The properties set.
     */
    public Properties getProperties()
    {
        return _props;
    }

    /** 
     * Get one property.
     * 
     * @param key The property key.
     * @return    The property value.
     */
    public String getProperty(String key)
    {
        String property = _props.getProperty(key);
        // A missing key yields an empty string, never null.
        return  (property == null) ? "" : property;
    }
    
    /**
     * Set a property value.
     * 
     * @param key   The property key.
     * @param value The property value.
     */
    public void setProperty(String key, String value)
    {
        // Every change rewrites the whole file immediately. Properties rejects a null key or value
        // by throwing NullPointerException.
        _props.put(key, value);
        saveConfiguration();
    }

    /**
     * Load the properties from the property file
     */
    public void loadConfiguration() 
    {
        try 
        {
            // The file lives in the user's home directory and is read as the XML properties
            // format, not key=value lines.
            File file = new File( System.getProperty("user.home") + 
                                  File.separator + "gat.config.properties");
            // With no file yet, the properties stay empty and every lookup returns an empty
            // string.
            if (!file.exists())
                return;
                
            FileInputStream is = new FileInputStream(file);
            try
            {
                _props.loadFromXML(is);
            }
            finally
            {
                is.close();
            }
        } 
        catch (Throwable t) 
        {
            // Load failures are only printed. Whatever entries were read before the failure stay
            // in place.
            t.printStackTrace();
        }
    }

    /**
     * Save the properties to the property file
     */
    public void saveConfiguration() 
    {
        try 
        {
            File file = new File( System.getProperty("user.home") + 
                                  File.separator + "gat.config.properties");
            
            // The previous file is removed and the full property set is written anew, encoded as
            // UTF-8, without a comment.
            if (file.exists())
                file.delete();
            
            FileOutputStream os = new FileOutputStream(file);
            try
            {
                _props.storeToXML(os, null, "UTF-8");
            }
            finally
            {
                os.close();
            }
        } 
        catch (Throwable t) 
        {
            // Save failures are only printed. The caller is not told, and the in-memory value
            // stays set.
            t.printStackTrace();
        }
    }
}

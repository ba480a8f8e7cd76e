/*
 * Supplies per-prefix storage limits and a per-VM temporary directory. Limits come from a
 * properties file loaded once into a static field shared by every instance; on first request for a
 * config prefix they are validated and cached as an immutable Params. The temp directory path is
 * built lazily from the configured TEMP_DIR or the system temp dir plus a VM-unique id. Creating
 * files in that directory and releasing it are both serialized on that static id, and a directory
 * that this code creates is registered with StorageFileCleaner for deletion at shutdown.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.internal.config.ResourceLoader;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.server.UID;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class StorageConfiguration implements Serializable {

    private static final long serialVersionUID = 1;

    private static final String WEBI_PROPERTIES_FILE = "webi.properties";
    /**
     * Property names are looked up as the config prefix followed by these keys; for example,
     * prefix "a." reads "a.STORAGE_TOKEN_STACK_SIZE".
     */
    private static final String STORAGE_TOKEN_STACK_SIZE_KEY = "STORAGE_TOKEN_STACK_SIZE";
    private static final int DFLT_MAX_STACK_SIZE = 10;
    private static final String QUEUE_SIZE_KEY = "FAILOVER_SIZE";
	private static final int DFLT_QUEUE_SIZE = 10;
    private static final String TEMP_STORAGE_KEY = "TEMP_DIR";
   
   
    private static final String TEMP_FOLDER = ".businessobjects14_rebean";
    /**
     * One id per loaded class that makes the directory name distinct per VM; it is also the shared
     * monitor for directory creation and release across all instances.
     */
    private static final UID VM_ID = new UID();
    
	private static final String OVERFLOW_CLEANUP_THRESHOLD_KEY = "storageMgr.memoryCache.overflowCleanup";
    private static final int DFLT_OVERFLOW_CLEANUP_THRESHOLD = 5;

    private static final ILogger LOGGER = LoggerFactory.getLogger(StorageConfiguration.class);

    /**
     * Shared by every instance; when the file cannot be loaded an empty set replaces it, so later
     * lookups never see null.
     */
    private static Properties properties;

    /**
     * Transient, so after deserialization it is null until getTempDir rebuilds it.
     */
    private transient File tempDir;
    
    /**
     * Cache of limits per config prefix; entries passed to the two-argument constructor skip the
     * property validation in getParams.
     */
    private Map<String, Params> paramsMap;

    public StorageConfiguration() {
        if (properties == null) {
            properties = ResourceLoader.getProperties(WEBI_PROPERTIES_FILE,
                    StorageConfiguration.class.getClassLoader());
            if (properties == null) {
                properties = new Properties();
            }
        }
        paramsMap = new HashMap<String, Params>(2);
    }
    
    public StorageConfiguration(String configPrefix, Params parameters) {
    	// Loads the shared static properties like the default constructor, so no instance made
    	// earlier or later loses them.
    	this();
    	paramsMap.put(configPrefix, parameters);
    }

    public int getFailoverSize(String configPrefix) {
        return getParams(configPrefix).getFailoverSize();
    }

    public int getMaxTokenStackSize(String configPrefix) {
        return getParams(configPrefix).getMaxTokenStackSize();
    }
    
    public int getOverflowThreshold(String configPrefix) {
        return getParams(configPrefix).getOverflowThreshold();
    }


    /**
     * The id is appended directly to TEMP_DIR with no separator added. Without TEMP_DIR the path
     * is the system temp dir, a separator, TEMP_FOLDER and the id.
     */
    public File getTempDir() {
        if (tempDir == null) {
            final String vmidStr = PersistHelper.convertToFileName(VM_ID.toString());
            final String tempStrDir = properties.getProperty(TEMP_STORAGE_KEY);
            final String result;
            if (tempStrDir != null && tempStrDir.length() > 0) {
                result = tempStrDir + vmidStr;
            }else{
                result = System.getProperty("java.io.tmpdir")+File.separator+ TEMP_FOLDER + vmidStr;
            }
            tempDir = new File(result);
        }
        return tempDir;
    }

    /**
     * Requires tempDir to be set by getTempDir first. If mkdirs fails but the directory now
     * exists, another creator won the race and no error is raised. Only the call whose mkdirs
     * succeeds registers the directory for shutdown cleanup.
     */
    private void makeTempDir() {
        if(!tempDir.exists()){
            if(!tempDir.mkdirs()){
                if(!tempDir.exists()){
                    LOGGER.log(Level.ERROR, "Could not create directory: " + tempDir);
                    throw new StorageException(Messages.getString("StorageConfiguration.cannotCreateDir", tempDir));
                }
            }else{
                StorageFileCleaner.registerCleanupTarget(tempDir.getAbsolutePath());
            }
        }
    }
    
  
    public File createEmptyFileInTempDir(String filepath, String filename) {
        File t = getTempDir();
        File f;
        // Creating the subdirectory and the file under the VM-wide lock keeps releaseTempDir from
        // deleting directories in between.
        synchronized (VM_ID) {
            makeTempDir();
            if(filepath != null){
                t = new File(t, filepath);
                t.mkdirs();
            }
            f = new File(t, filename);
            try {
                // createNewFile leaves an existing file untouched, so the returned File may name a
                // file that already has content.
                f.createNewFile();
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }
        return f;
    }
    
    public synchronized void releaseTempDir() {
        synchronized (VM_ID) {
            deleteEmptySubDirectoriesAndSelf(tempDir);
        }
    }

    /**
     * Depth-first, so children are handled before their parent. File.delete returns false rather
     * than throwing on a non-empty directory, so directories that hold files stay, and plain files
     * are never deleted.
     */
    private static void deleteEmptySubDirectoriesAndSelf(File d) {
        if (d != null && d.isDirectory()) {
            for (final File c : d.listFiles()) {
                deleteEmptySubDirectoriesAndSelf(c);
            }
            //	don't delete non empty directory
            try {
                d.delete();
            } catch (final Exception e) {
                LOGGER.log(Level.INFO, "Could not delete directory: " + d + ". May be it's not empty");
            }
        }
    }
    
    /**
     * Synchronized so each prefix is computed and cached once. Each value falls back to its
     * default when it is missing, unparsable or negative, and is then capped. Example: a stack
     * size of 4 and a failover size of 10 give a failover size of 4, and the default threshold of
     * 5 is capped to 4 - 4 = 0.
     */
    private synchronized Params getParams(String configPrefix) {
        Params params = paramsMap.get(configPrefix);
        if ( params == null ) {
        	int maxTokenStackSize;
            final String maxSizeStr = properties.getProperty(configPrefix + STORAGE_TOKEN_STACK_SIZE_KEY);
            if (maxSizeStr != null && maxSizeStr.length() > 0) {
                try {
                    maxTokenStackSize = Integer.parseInt(maxSizeStr);
                } catch (final NumberFormatException nfe) {
                    LOGGER.log(Level.WARN, "Invalid config parameter", nfe);
                    maxTokenStackSize = DFLT_MAX_STACK_SIZE;
                }
            } else {
                maxTokenStackSize = DFLT_MAX_STACK_SIZE;
            }
            if (maxTokenStackSize < 0) {
                maxTokenStackSize = DFLT_MAX_STACK_SIZE;
            }

            int failoverSize;
            final String queueSizeStr = properties.getProperty(configPrefix + QUEUE_SIZE_KEY);
            if (queueSizeStr != null && queueSizeStr.length() > 0) {
                try {
                    failoverSize = Integer.parseInt(queueSizeStr);
                } catch (final NumberFormatException nfe) {
                    LOGGER.log(Level.WARN, "Invalid config parameter", nfe);
                    failoverSize = DFLT_QUEUE_SIZE;
                }
            } else {
                failoverSize = DFLT_QUEUE_SIZE;
            }
            if (failoverSize < 0) {
                failoverSize = DFLT_QUEUE_SIZE;
            }
            // A stack size of 0 turns off both caps, leaving failoverSize and the threshold as
            // configured.
            if (maxTokenStackSize != 0 && maxTokenStackSize < failoverSize) {
                // failoverSize should be smaller or equal to maxTokenStackSize
                failoverSize = maxTokenStackSize;
            }

            int overflowThreshold;
            
            final String overflowCleanupStr = properties.getProperty(configPrefix + OVERFLOW_CLEANUP_THRESHOLD_KEY);
            if (overflowCleanupStr != null && overflowCleanupStr.length() > 0) {
                try {
                	overflowThreshold = Integer.parseInt(overflowCleanupStr);
                } catch (final NumberFormatException nfe) {
                    LOGGER.log(Level.WARN, "Invalid config parameter", nfe);
                    overflowThreshold = DFLT_OVERFLOW_CLEANUP_THRESHOLD;
                }
            } else {
            	overflowThreshold = DFLT_OVERFLOW_CLEANUP_THRESHOLD;
            }
            if (overflowThreshold < 0) {
            	overflowThreshold = DFLT_OVERFLOW_CLEANUP_THRESHOLD;
            }
            int diff = maxTokenStackSize - failoverSize;
            if (maxTokenStackSize != 0 && overflowThreshold > diff) {
                // overflowThreshold should be smaller or equal to maxTokenStackSize - failoverSize
            	overflowThreshold = diff;
            }
            LOGGER.log(Level.DEBUG, "Parameters for (" + configPrefix + ") for this instance: " +
            		"maxTokenStackSize=" + maxTokenStackSize + " failoverSize=" + failoverSize +
            		" overflowThreshold=" + overflowThreshold);

            params = new Params(failoverSize, maxTokenStackSize, overflowThreshold);
            paramsMap.put(configPrefix, params);
        }
        return params;
    }
    
    /**
     * Immutable limits for one config prefix; its getters are package-private and are reached
     * through the outer class by prefix.
     */
    public static class Params implements Serializable {

        private static final long serialVersionUID = 1;
        
    	// so all the fields are final in this class and its usage
        private final int failoverSize;
        private final int maxTokenStackSize;
        private final int overflowThreshold;

    	public Params(int failoverSize, int maxTokenStackSize, int overflowThreshold) {
			this.failoverSize = failoverSize;
			this.maxTokenStackSize = maxTokenStackSize;
			this.overflowThreshold = overflowThreshold;
		}
        
        int getFailoverSize() {
        	return failoverSize;
        }
        
        int getMaxTokenStackSize() {
        	return maxTokenStackSize;
        }
        
        int getOverflowThreshold() {
        	return overflowThreshold;

        }
    }
}

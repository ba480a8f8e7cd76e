/*
 * One instance is created and installed as a shutdown hook thread in the static initializer. Paths
 * are added through the static registerCleanupTarget and removed through unregisterCleanupTarget,
 * both synchronized on the shared set that run also locks. At shutdown, run deletes each
 * registered path recursively, directories included, and then empties the set.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Deletes registered temporary storage paths when the VM shuts down.
 */
public final class StorageFileCleaner implements Runnable {
	
	/**
	 * Field initializers run in textual order before the static block, so the hook receives a
	 * non-null runnable.
	 */
	private static StorageFileCleaner instance = new StorageFileCleaner();
	
	private static final ILogger LOGGER = LoggerFactory.getLogger(StorageFileCleaner.class);

    private static final Set<String> toBeCleanup;
    static {
    	try {
            // A failure to add the hook is only logged; paths still register, but nothing deletes
            // them at exit. The set is assigned after the hook is added, which is harmless because
            // the hook runs only at shutdown.
            Runtime.getRuntime().addShutdownHook(new Thread(instance));
    	}
        catch (Exception e) {
        	LOGGER.log(Level.DEBUG, "Could not add shutdown hook.", e);
        }
        toBeCleanup = new HashSet<String>();	
    }
    
	private StorageFileCleaner() {}
	
	public static StorageFileCleaner getInstance() {
	 	return instance;
	}

	public static void registerCleanupTarget(String path) {
		if (path != null) {
			synchronized (toBeCleanup) {
				toBeCleanup.add(path);
			}
		}
	}

	public void unregisterCleanupTarget(String path) {
		if (path != null) {
			synchronized (toBeCleanup) {
				toBeCleanup.remove(path);
			}
		}
	}	
	
    public void run() {
        try {
            synchronized (toBeCleanup) {
                for (final Iterator<String> iter = toBeCleanup.iterator(); iter.hasNext();) {
                    final String path = iter.next();
                    final File file = new File(path);
                    deleteAll(file, true);
                }
                toBeCleanup.clear();
            }
        } catch (final Throwable e) {
        	if( LOGGER.isEnabled(Level.ERROR)) {
        		LOGGER.log(Level.ERROR, "Get error when try to run storage clean up.", e);
        	}
        }
    }

	/**
	 * With delDir false only files are removed and the directory tree stays. Errors are logged per
	 * entry, so one failure does not stop its siblings.
	 */
	static void deleteAll(final File fileOrDir, final boolean delDir) {
		try {
			if (fileOrDir.isFile()) {
				fileOrDir.delete();
			} else if (fileOrDir.isDirectory()) {
				final File[] files = fileOrDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++)
						deleteAll(files[i], delDir);
				}
				if (delDir) {
					fileOrDir.delete();
				}
			}
		} catch (final Throwable e) {
			if( LOGGER.isEnabled(Level.ERROR)) {
				LOGGER.log(Level.ERROR, "Get error when deleting "
						+ fileOrDir.getAbsolutePath(), e);
			}
		}
	}
}

package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;

import java.io.File;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides features lik regiter/unregister a list of files, delete registered file and purge files.
 * 
 */
public class CachedFileManager {
    private static final ILogger LOGGER = LoggerFactory.getLogger(CachedFileManager.class);
    /**
     * Keep track of file to delete
     */
    private final List<String> fileToDelete = new ArrayList<String>();

    /**
     * Storage configuration
     */
    private final StorageConfiguration config;

    /**
     * Constructor
     * 
     * @param config storage configuration
     */
    public CachedFileManager(StorageConfiguration config) {
        this.config = config;
        // The guard avoids building the message when debug logging is off.
        if (LOGGER.isEnabled(Level.DEBUG)) {
            LOGGER.log(Level.DEBUG, "Using temp folder:" + config.getTempDir().getAbsolutePath());
        }
    }

    /**
     * Registers a new path of a file to delete on purge
     * 
     * @param path file path to register
     */
    public void registerFile(String path) {
        // Null and empty paths are ignored. The same path can be registered twice, and
        // unRegisterFile removes only one copy.
        if (path != null && path.length() > 0) {
            synchronized (fileToDelete) {
                fileToDelete.add(path);
            }
        }
    }

    /**
     * Removes a file path from the registered file list.
     * 
     * @param path file path to unregister
     */
    public void unRegisterFile(String path) {
        if (path != null && path.length() > 0) {
            synchronized (fileToDelete) {
                fileToDelete.remove(path);
            }
        }
    }

    /**
     * Try to delete all files previously registered. Files registered are removed
     */
    public void purge() {
        // A file that cannot be deleted now is scheduled for deletion at JVM exit. The list is
        // cleared either way, so a later purge never retries it.
        synchronized (fileToDelete) {
            for (String path : fileToDelete) {
                File f = new File(path);
                try {
                    if (!f.delete()) {
                        // Try on exit delete
                        f.deleteOnExit();
                    }
                } catch (Throwable t) {
                    LOGGER.log(Level.ERROR, "purge() - Can't delete file : " + f.getAbsolutePath(), t);
                }
            }
            fileToDelete.clear();
        }
    }

    /**
     * @return the number of file registered in the file list
     */
    public int getCount() {
        // Read without the lock on fileToDelete, so the count can be stale while other threads
        // register files.
        return fileToDelete.size();
    }

    public File createCachedFile() {
        String fileName = getUniqueFileName();

        File f = null;
        try {
            // On any failure the error is logged and null is returned, so callers must handle
            // null.
            f = config.createEmptyFileInTempDir(null, fileName);
            // Register this file for later deletion.
            registerFile(f.getAbsolutePath());
        } catch (Throwable t) {
            LOGGER.log(Level.ERROR, "createCachedFile() can't create file : " + (f != null ? f.getAbsolutePath() : fileName), t);
        }
        return f;
    }

    private static String getUniqueFileName() {
        // java.rmi.server.UID makes sure that the file name is unique on a
        // given machine
        String fileName = new UID().toString();
        // The UID text contains colons, which some file systems reject in names.
        return fileName.replaceAll(":", "-");
    }
}

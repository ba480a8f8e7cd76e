/*
 * Keeps serialized object data as files in a per-instance temporary directory, acting as one link
 * in a chain of persist strategies. Each token maps to one predictable file name, so writes,
 * reads, updates, checks and removals find their file without an index, and they defer to the next
 * strategy when the file is absent. When the bounded token queue is full, the oldest file's
 * contents are handed to the next strategy before the new file is written. File and queue changes
 * happen under mapLock. After readExternal the temp directory is unset until setupConfiguration
 * creates a new one.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FilePersistStrategy extends AbstractPersistStrategy
{	
	private static final long serialVersionUID = 1L;

	private static final ILogger LOGGER = LoggerFactory.getLogger(FilePersistStrategy.class);
	    
    /**
     * Prefix and suffix frame every data file name as "rebean" + converted token + ".tmp".
     */
    private static final String TEMP_FILE_PREFIX = "rebean";    //$NON-NLS-1$
    
    private static final String TEMP_FILE_SUFFIX = "tmp";    //$NON-NLS-1$
    
    /**
     * Private monitor for fileList and the data files; it is transient, so readExternal must
     * recreate it.
     */
    private transient FilePersistLock mapLock = new FilePersistLock();
    
    /**
     * Parent directory of the lock file made by initTempFolder; stays null if that creation failed
     * on first use.
     */
    private transient File tempDir;
    
    /**
     * File-system-friendly form of the session ID, used as the base of each temp folder name and
     * kept across externalization.
     */
    private String folderName;
    
    /**
     * Maximum number of tokens held here before overflow to the next strategy; zero or less
     * disables both the limit and token tracking.
     */
    private int queueSize;
    
    /**
     * Tokens in write order, oldest first, filled only when queueSize is positive; a restored
     * instance starts with an empty list.
     */
    private transient LinkedList<String> fileList; 

    /**
     * Shared by all instances and changed only inside the static synchronized getNextSerialNum.
     */
    private static int serialNum = 0;
    
    /**
     * Default constructor to support externalization.
     */
    public FilePersistStrategy() {
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "FilePersistStrategy()"); //$NON-NLS-1$
        }
    }

    FilePersistStrategy(AbstractPersistStrategy nextStrategy, 
    					StorageContext context, 
    					int limit, 
    					String configPrefix,
                        StorageConfiguration config)
    {
    	super(nextStrategy, context, configPrefix);
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "FilePersistStrategy(" + nextStrategy + ',' + context + ',' + limit + ',' + configPrefix + ')'); //$NON-NLS-1$
        }
    	
        // The limit argument becomes queueSize.
        this.queueSize = limit;
        
        this.fileList = new LinkedList<String>();
        
        String sessionID = context.getSessionID();
        
        //file system friendly
        this.folderName = PersistHelper.convertToFileName(sessionID);
        
        initTempFolder(config);
    }
    
    private void initTempFolder(StorageConfiguration config) {
        StringBuffer tempDirBuf = new StringBuffer();
        // For example, folderName "abc" with serial 3 gives the prefix "abcs3", so each call
        // yields a distinct lock file name.
        tempDirBuf.append(folderName)
                  .append('s')
                  .append(getNextSerialNum());    	
        
        //the temporary directory is the parent of the created lock file
        try
        {
            File lockfile = config.createEmptyFileInTempDir(tempDirBuf.toString(), ".lock");
            this.tempDir = lockfile.getParentFile();
            if (LOGGER.isEnabled(Level.DEBUG))
            {
                LOGGER.log(Level.DEBUG, "FilePersistStrategy.initTempFolder, created:" + this.tempDir.getAbsolutePath());    //$NON-NLS-1$
            }
        }
        catch(Exception e)
        {
            // Failure is only logged, leaving tempDir at its previous value (null on the first
            // call).
            LOGGER.log(Level.ERROR, "FilePersistStrategy.initTempFolder, cannot create lock file in " + this.tempDir);    //$NON-NLS-1$
        }
    }

    
    
	/**
	 * Serial number generator of temporary file name.
	 */
	private static synchronized int getNextSerialNum()
	{
		// The reset happens before returning, so MAX_VALUE itself is never handed out and the
		// counter cannot overflow: after MAX_VALUE-1 the next result is 0.
		if (serialNum == Integer.MAX_VALUE)
	    {
			serialNum = 0;
	    }
	    return serialNum++;
	}
    
	/**
	 * The same token always yields the same name, which is why a rewrite overwrites the old file
	 * and lookups need no stored path.
	 */
	private String getUniqueFilename(String token)
    {
        StringBuffer tmpBuffer = new StringBuffer();

        tmpBuffer.append(TEMP_FILE_PREFIX).append(PersistHelper.convertToFileName(token)).append('.').append(TEMP_FILE_SUFFIX);

        return tmpBuffer.toString();
    }
    
    /**
     * Returns the written file on success; on any failure it deletes a partial file and throws
     * StorageException, using a different message if that cleanup itself fails.
     */
    private File moveBytesToFileSystem(String token, byte[] bytes)
    {
        File tmpFile = null;
        try
        {
            tmpFile = new File(this.tempDir, getUniqueFilename(token));        
            PersistHelper.writeBytesToFile(bytes, tmpFile);
        }
        catch (Throwable t)
        {
        	LOGGER.log(Level.ERROR, "File persist strategy failed to persist to file system.", t);  //$NON-NLS-1$
        	try
        	{
	            if (tmpFile != null && tmpFile.isFile())
	            {
                	tmpFile.delete();
	            }
        	}
        	catch (Throwable t2)
    		{
    			LOGGER.log(Level.ERROR, "Error in catch: " + t2.getMessage() + " when moveBytesToFileSystem with token " + token + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    			throw new StorageException(Messages.getString("FilePersistStrategy.excMove", t2.getMessage(), token), t);  //$NON-NLS-1$
        	}
            tmpFile = null;
            LOGGER.log(Level.ERROR, "Could not moveBytesToFileSystem with token " + token); //$NON-NLS-1$
            throw new StorageException(Messages.getString("FilePersistStrategy.couldNotMove", token), t);            	 //$NON-NLS-1$
        }
        return tmpFile;
    }
    
    
    /**
     * To persist the object to the file system 
     */
    void persistObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] bytesRepresentationOfAnObject)
    {
    	if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "calling FilePersistStrategy.persistObject, token:" + token); //$NON-NLS-1$
        }
    	
        // The eviction and the new write happen under one lock so no other call sees the queue
        // between them.
        synchronized (mapLock)
        {
            //if the size of the document exceeds the limit, 
            //pass the oldest document persisted in the file system to the next strategy.
            if (queueSize > 0 && fileList.size() >= queueSize)
            {
                String oldestToken = fileList.removeFirst();
            	
                if (getNextStrategy() != null)
                {
                    File tmpFile = new File(this.tempDir, getUniqueFilename(oldestToken));
                    byte[] oldObj = null;
                    
                    try
                    {
                        oldObj = PersistHelper.getBytesFromFile(tmpFile);
                    }
                    catch(Throwable t)
                    {
                    	LOGGER.log(Level.ERROR, "File persist strategy failed to retrieve object from file system: ", t);  //$NON-NLS-1$ 
                    }
                    
                   if (oldObj != null)
                   {
                      if (LOGGER.isEnabled(Level.DEBUG))
                      {
                          LOGGER.log(Level.DEBUG, "File.persistObject: push object to the next strategy:" + oldestToken); //$NON-NLS-1$
                      }
                      getNextStrategy().persistObject(registeredTokens, oldestToken, oldObj);
                  }
                }
                // The local file is deleted even when nothing was passed on.
                delete(oldestToken);
                
                if (LOGGER.isEnabled(Level.DEBUG))
                {
                    LOGGER.log(Level.DEBUG, "File persist strategy removed oldest:" + oldestToken); //$NON-NLS-1$
                }
            }
            
            // Throws on write failure, so the null and existence check below only guards against
            // the file missing afterwards.
            File tmpFile = moveBytesToFileSystem(token, bytesRepresentationOfAnObject);
    
            if (tmpFile == null || !tmpFile.exists())
            {
                //we could not persist the object to file system, throw a StorageException.
                LOGGER.log(Level.ERROR, "File persist strategy failed to persist object to file system, using local strong ref persistance"); //$NON-NLS-1$
                LOGGER.log(Level.ERROR, "File persist strategy failed to persist object to file system."); //$NON-NLS-1$
                throw new StorageException(Messages.getString("FilePersistStrategy.failedPersist")); //$NON-NLS-1$
            }
            
            // Tokens are tracked only when bounded, since fileList exists solely for eviction
            // order.
            if (queueSize > 0)
            {
            	fileList.add(token);
            }
            
            if (LOGGER.isEnabled(Level.INFO))
            {
                LOGGER.log(Level.INFO, "File persist strategy referent persisted to file system, stub written locally, epoch=" + this.getEpoch() + " token=" + token + " file=" + tmpFile.getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$                      
            }
        }
    }
    
    
    private void delete(String token)
    {
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "calling FilePersistStrategy.delete, token:" + token); //$NON-NLS-1$
        }

    	File tmpFile = new File(this.tempDir, getUniqueFilename(token));
    	
        // A failed delete, including one for a file that does not exist, is only logged at WARN
        // and never thrown.
        if(!tmpFile.delete())
        {
            if (LOGGER.isEnabled(Level.WARN))
    		{
    			LOGGER.log(Level.WARN, "Unable to delete file:" + tmpFile.getAbsolutePath());     //$NON-NLS-1$
    		}
        }
    }
    
    /**
     * To update the object to the file system 
     */
    boolean updateObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] bytesRepresentationOfAnObject)
    {
        // The path is built outside the lock, but the existence check and rewrite happen inside
        // it.
        File tempFile = new File(this.tempDir, getUniqueFilename(token));
    	
        synchronized (mapLock)
        {
        // Only a token already stored here is rewritten locally; its place in fileList is
        // unchanged.
        if (tempFile.exists())
    	{
	    	File tmpFile = moveBytesToFileSystem(token, bytesRepresentationOfAnObject);
	    	if (tmpFile != null && tmpFile.exists())
	    	{
	    		return true;
	    	}
	    	else
	    	{
	    		LOGGER.log(Level.ERROR, "File persist strategy failed to persist object to file system, using local strong ref persistance"); //$NON-NLS-1$
	    		throw new StorageException(Messages.getString("FilePersistStrategy.failedPersist")); //$NON-NLS-1$
	    	}
    	}
        }
    	// Reached when no local file exists; false means no strategy in the chain holds the token.
    	if (getNextStrategy() != null)
    	{
    		return getNextStrategy().updateObject(registeredTokens, token, bytesRepresentationOfAnObject);
    	}
    	
    	return false; 
    }
    
    
    /**
     * To check the object in the file system 
     */
    boolean checkObject(String token) {
        // Checks without taking mapLock, so the answer may be stale by the time the caller acts on
        // it.
        File tempFile = new File(this.tempDir, getUniqueFilename(token));
    	if (tempFile.exists())
    	{
    		return true; 
    	}
        else if (getNextStrategy() != null) 
    	{
    		return getNextStrategy().checkObject(token);
    	}
    	return false; 
    }
    
    
    Object retrieveObject(String token)
    {
        // A null map and remove=false mean a plain read that leaves the file in place.
        return retrieveObject(null, token, false);
    }
    
    
    Object removeObject(Map<Serializable, List<String>> registeredTokens, String token)
    {
        // Same lookup path as retrieveObject, but the file is deleted once the object is found.
        return retrieveObject(registeredTokens, token, true);
    }

 
    void removeObjectWithoutDeserialization(
            Map<Serializable, List<String>> registeredTokens, String token)
    {
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "calling FilePersistStrategy.removeObjectWithoutDeserialization, token:" + token); //$NON-NLS-1$
        }

        // Local delete errors are swallowed (logged at DEBUG) so that the next strategy still gets
        // the request.
        try
        {
            synchronized (mapLock)
            {
                delete(token);
                fileList.remove(token);    // remove token from fileList
            }
        }
        catch(Throwable t)
        {
            if (LOGGER.isEnabled(Level.DEBUG))
            {
                LOGGER.log(Level.DEBUG, t.getMessage());
            }
        }

        // Always forwarded, even when the token was found here, so every strategy in the chain
        // drops it.
        if (getNextStrategy() != null)
        {
            getNextStrategy().removeObjectWithoutDeserialization(
                    registeredTokens, token);
        }
    }

    
    /**
     * Retrieve the object from the file system, and remove it if needed
     */
    private Object retrieveObject(Map<Serializable, List<String>> registeredTokens, String token, boolean remove)
    {
    	if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "calling FilePersistStrategy.retrieveObject, token:" + token); //$NON-NLS-1$
        }
    	
        Object obj = null;

        File tmpFile = new File(this.tempDir, getUniqueFilename(token));
    	
        synchronized(mapLock)
        {
        	try
        	{
        		// Any read failure, including a missing file, leaves obj null and sends the lookup
        		// down the chain.
        		obj = PersistHelper.readBytesFromFile(tmpFile);
        	}
        	catch (Throwable t)
        	{
        		LOGGER.log(Level.ERROR, "File persist strategy failed to retrieve object from file system: ", t);  //$NON-NLS-1$
        	}
        }
    	
        if (obj != null)
        {
        	if (remove)
        	{
	        	// The lock is taken a second time here; it was released between the read and the
	        	// delete.
	        	synchronized (mapLock)
	        	{
	        		delete(token);
	        		fileList.remove(token);	//remove token from fileList
	        	}
        	}
        	
            return obj;
        }
        else if (getNextStrategy() != null)
        {
        	if (LOGGER.isEnabled(Level.DEBUG))
            {
        		LOGGER.log(Level.DEBUG, "FilePersistStrategy.retrieveObject could not get object here, trying other strategy..."); //$NON-NLS-1$
            }
        	
        	// Chooses removeObject or retrieveObject on the next strategy to match this call's
        	// intent.
        	if (remove)
        	{
        		return getNextStrategy().removeObject(registeredTokens, token);
        	}
        	else
        	{
        		return getNextStrategy().retrieveObject(token);
        	}
        }
        
        return null;
    }
    
    List<Object> retrieveAllObjects()
    {
    	// Objects from later strategies come first in the list, followed by those read from this
    	// directory.
    	List<Object> allObjects = new ArrayList<Object>();
    	if (getNextStrategy() != null)
    	{
    		allObjects.addAll(getNextStrategy().retrieveAllObjects());
    	}
    	
    	synchronized(mapLock)
    	{
	    	// The filter accepts any regular file in tempDir and skips subdirectories.
	    	File[] files = this.tempDir.listFiles(new SimpleFileFilter());
	    	
	    	if (files != null)
	    	{
	    		for (int i = 0; i < files.length; i++) 
	    		{
	    			final File file = files[i];
	                
	                try
	                {
	                	allObjects.add(PersistHelper.readBytesFromFile(file));
	                }
	                catch (Throwable t)
	                {
	                	// A file that fails to read is logged and skipped; the rest are still
	                	// collected.
	                	LOGGER.log(Level.ERROR, "File persist strategy failed to retrieve all objects from file system: ", t);  //$NON-NLS-1$
	                }
	            }
	    	}
    	}
    	
    	return allObjects;
    }
    
    void release()
    {
    	if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "calling FilePersistStrategy.release"); //$NON-NLS-1$
        }
    	
        synchronized(mapLock)
        {
        	// Hands the whole temp directory to StorageFileCleaner, unlike purge, which clears
        	// only the directory's contents.
        	if (this.tempDir != null)
        	{
		        StorageFileCleaner.deleteAll(this.tempDir, true);
        	}
	        fileList.clear(); 
        }
    }
    
    void purge()
    {
    	if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "calling FilePersistStrategy.purge"); //$NON-NLS-1$
        }
    	
        synchronized(mapLock)
        {
        	// Empties the directory but keeps it, so later writes can reuse tempDir.
        	deleteAllChildren(this.tempDir);
        	fileList.clear(); 
        }
    }
    
    
	private static void deleteAllChildren(File dir)
	{
		// Does nothing unless dir is a directory; listFiles returns null when the contents cannot
		// be listed.
		if (dir.isDirectory())
		{
			//there may be no permission to get files in that directory.
			File[] files = dir.listFiles();
        	if (files != null)
        	{
	    		for (int i = 0; i < files.length; i++)
				{
					File file = files[i];
					
					StorageFileCleaner.deleteAll(file, true);
				}
        	}
		}
	}
	
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the epoch plus one, so each restored copy carries a higher epoch. The write order
        // (epoch, next strategy, config prefix, queueSize, folderName) must match readExternal
        // exactly.
        out.writeInt(getEpoch() + 1);
        out.writeObject(getNextStrategy());
        out.writeObject(getConfigPrefix());
        
        out.writeInt(queueSize);
        out.writeObject(folderName);
        
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "File persist strategy externalized."); //$NON-NLS-1$
        }        
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads fields in the order writeExternal wrote them. tempDir is not restored here, and
        // the recreated fileList is empty, so files written before externalization are no longer
        // counted against the limit.
        setEpoch(in.readInt());
        setNextStrategy((AbstractPersistStrategy) in.readObject());
        setConfigPrefix((String)in.readObject());
        
        queueSize = in.readInt();
        fileList = new LinkedList<String>();
        mapLock = new FilePersistLock();
        folderName = (String)in.readObject();
        
        if (LOGGER.isEnabled(Level.DEBUG))
        {
            LOGGER.log(Level.DEBUG, "File persist strategy restored."); //$NON-NLS-1$
        }
    }    

	void setupConfiguration(StorageConfiguration config)
	{
        super.setupConfiguration(config);
        // Creates a fresh temp folder with a new serial number rather than reusing the directory
        // of the externalized instance.
        initTempFolder(config);
	}
    
    private static class SimpleFileFilter implements FileFilter
    {
        /**
         * @see java.io.FileFilter#accept(java.io.File)
         */
        public boolean accept(File pathname)
        {
            return pathname.isFile();
        }
    }
    
    /**
     * Empty class whose instances serve only as a private monitor that no outside code can lock.
     */
    private static final class FilePersistLock
    {
        public FilePersistLock()
        {
            
        }
    }
}

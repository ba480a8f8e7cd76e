package com.torvevia.sdk.core.server.common.storage;

import java.io.Serializable;
import java.util.List;

/**
 * This interface is used by the session when a client become stateless.
 */
public interface IStorageManager {
    /**
     * Stores the object to the storage, and returns the "token" representing the stored object,
     * based on the given key.
     * 
     * @param key
     *            the key.
     * @param object
     *            the object to store.
     * @return the token representing the stored object.
     * @throws StorageException
     *             if the operation failed.
     */
    String persistObject(final Serializable key, final Object object) throws StorageException;
    
    /**
     * Retrieves the object from the storage based on a token.
     * 
     * @param token
     *            the token representing the object to retrieve.
     * @return the object.
     * @throws StorageException
     *             if the operation failed.
     */
    Object retrieveObject(final String token) throws StorageException;
    
    /**
     * Updates an existing object in the storage.
     * 
     * @param key
     *            the key.
     * @param token
     *            the token to update
     * @param obj
     *            the new content of the object.
     * @return true if the object has been updated, false otherwise.
     * @throws StorageException
     *             if the operation failed.
     */
    boolean updateObject(final Serializable key, final String token, final Object obj) throws StorageException;
    
    /**
     * Removes an object from the storage based on a token, retrieves this object and returns it.
     * 
     * @param token
     *            the token representing the object to retrieve.
     * @return the object.
     */
    Object removeObject(final String token);
    
    /**
     * Removes an object from the storage based on a token, retrieves this object and returns it.
     * 
     * @param token
     *            the token representing the object to retrieve.
     * @param returnObj
     *            if <code>true</code>, the object is retrieved before being removed and the object is returned,
     *            else nothing is returned. 
     * @return if <code>returnObj</code> is <code>true</code>, return the removed object else <code>null</code>.
     */
    Object removeObject(final String token, final boolean returnObj);
    
    /**
     * Retrieves all objects from the storage.
     * 
     * @return a list containing all objects.
     * @throws StorageException
     *             if the operation failed.
     */
    List<Object> retrieveAllObjects() throws StorageException;
    
    /**
     * Purges the storage for the temporary objects only.
     * 
     * @throws StorageException
     *             if the operation failed.
     */
    void purge() throws StorageException;
    
    /**
     * Purges the storage for the temporary objects related to a key.
     * 
     * @param key the key.
     * @throws StorageException
     *             if the operation failed.
     */
    void purge(final Serializable key);
    
    
    /**
     * Releases the storage.
     * 
     * @throws StorageException
     *             if the operation failed.
     */
    void release() throws StorageException;
    
    /**
     * Get the maximum stack size for a token.
     * 
     * @return the maximum stack size for a token.
     */    
    int getStorageTokenMaxStackSize();
    
    /**
     * Get the max fail over size for a token.
     * 
     * @return the max fail over size for a token.
     */
    int getStorageTokenMaxFailoverSize();
    
    /**
     * Check that a given storage token is valid.
     * 
     * @param token the token to check.
     * @return true if the token is valid, false otherwise.
     */
    boolean isStorageTokenValid(final String token);

    /**
     * Get all storage tokens associated with an user key.
     * 
     * @param key the key.
     * @return a list containing all tokens for this key.
     * @throws StorageException
     *             if the operation failed.
     */
    List<String> getAllStorageTokens(final Serializable key);

}

package com.torvevia.sdk.core.server.common.storage;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.IContext;
import com.torvevia.sdk.core.server.internal.storage.CachedFileManager;
import com.torvevia.sdk.core.service.IService;

import java.io.Serializable;
import java.util.List;

/**
 * This service provides the entry point for the management of storage. The IStorageManager manages objects which has
 * implicitly an user key associated. Methods are provided to associate a given user key. The storage manager is provided
 * through the context and the session.
 */
public interface IStorageManagerService extends IService {
	
    /**
     * (InputParam) the storage manager which manages objects according to this key.
     */
    ContextParam STORAGE_MANAGER = new ContextParam(IStorageManagerService.class, 
            "storage.manager", IStorageManager.class);
    
    /**
     * (InputParam) Fail over size parameter. Defines the max fail over size for a token.
     */
    ContextParam FAIL_OVER_SIZE = new ContextParam(IStorageManagerService.class, 
            "fail.over.size", Integer.class, true);

    /**
     * (InputParam) Token stack size parameter.
     */
    ContextParam MAX_TOKEN_STACK_SIZE = new ContextParam(IStorageManagerService.class,
            "max.token.stack.size", Integer.class, true);

    /**
     * (InputParam) Overflow threshold parameter.
     */
    ContextParam OVERFLOW_THRESHOLD = new ContextParam(IStorageManagerService.class,
            "overflow.threshold", Integer.class, true);

    /**
     * Persists the given object with the given key.
     * 
     * @param context
     *            the context.
     * @param key
     *            the key.
     * @param obj
     *            the object to persist.
     * @return A token for the persisted object.
     */
    String persistObject(IContext context, Serializable key, Object obj);
    
    /**
     * Persists the given object without a given key.
     * 
     * @param context
     *            the context.
     * @param obj
     *            the object to persist.
     * @return A token for the persisted object.
     */
    String persistObject(IContext context, Object obj);
    
    /**
     * Retrieves the object identified by the given storage token.
     * 
     * @param context
     *            the context.
     * @param storageToken
     *            the storage token.
     * @return the object identified by the given storage token.
     */
    Object retrieveObject(IContext context, final String storageToken);
    
    /**
     * Updates the object identified by the given storage token.
     * 
     * @param context
     *            the context.
     * @param storageToken
     *            the storage token.
     * @param obj
     *            the new object for this storage token.
     * @return true if updates done false otherwise.
     */
    boolean updateObject(IContext context, final String storageToken, final Object obj);
    
    /**
     * Updates the object identified by the given storage token and a key.
     * 
     * @param context
     *            the context.
     * @param key
     *            the key.
     * @param storageToken
     *            the storage token.
     * @param obj
     *            the new object for this storage token.
     * @return true if updates done false otherwise.
     */
    boolean updateObject(IContext context, final Serializable key, final String storageToken, final Object obj);
    
    /**
     * Removes the object identified by the given storage token.
     * 
     * @param context
     *            the context.
     * @param storageToken
     *            the storage token.
     */
    void removeObject(IContext context, final String storageToken);
    
    /**
     * Removes the object identified by the given storage token and returns it if <code>returnObj</code> is <code>
     * true</code>. Otherwise nothing else is performed.
     * 
     * @param context
     *            the context.
     * @param storageToken
     *            the storage token.
     * @param returnObj
     *            retrieves the object before and returns it.
     */
    void removeObject(IContext context, final String storageToken, final boolean returnObj);
    
    /**
     * Retrieves all objects from the storage.
     * 
     * @param context
     *            the context.
     * @return a list containing all objects.
     */
    List<Object> retrieveAllObjects(final IContext context);
    
    /**
     * Purge all temporary objects.
     * 
     * @param context
     *            the context.
     */
    void purge(final IContext context);
    
    /**
     * Purge all temporary objects for a given key.
     * 
     * @param context
     *            the context.
     * @param key
     *            the key.
     */
    void purge(final IContext context, final Serializable key);
    
    /**
     * Release the storage manager.
     * 
     * @param context
     *            the context.
     */
    void release(final IContext context);
    
    /**
     * Get the maximum size of stack for this "context".
     * 
     * @param context
     *            the context.
     * @return the maximum size of stack.
     */
    int getStorageTokenMaxStackSize(final IContext context);
    
    /**
     * Get the maximum fail over size for this "context".
     * 
     * @param context
     *            the context.
     * @return the maximum fail over size.
     */
    int getStorageTokenMaxFailoverSize(final IContext context);
    
    /**
     * Tells if the storage token is still valid for this "context".
     * 
     * @param context
     *            the context.
     * @param token
     *            the token to check.
     * @return true if the storage token is valid.
     */
    boolean isStorageTokenValid(final IContext context, final String token);
    
    /**
     * Creates and returns a cache file manager.
     * 
     * @param context
     *            the context.
     * @return an instance of a <code>CachedFileManager</code>.
     */
    CachedFileManager createCachedFileManager(final IContext context);

    /**
     * Get all storage tokens associated with an user key.
     * 
     * @param context the context.
     * @param key the key.
     * @return a list containing all tokens for this key.
     * @throws StorageException if the operation failed.
     */
    List<String> getAllStorageTokens(IContext context, Serializable key);}

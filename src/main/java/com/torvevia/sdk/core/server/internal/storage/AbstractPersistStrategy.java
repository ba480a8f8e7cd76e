package com.torvevia.sdk.core.server.internal.storage;

import java.io.Externalizable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract strategy for objects persistance using in the EntityStore.
 * 
 */
abstract class AbstractPersistStrategy implements Externalizable {

    /**
     * Next strategy in the linked list.
     */
    private AbstractPersistStrategy nextStrategy;

    /**
     * Epoch for this EntityStore instance.
     */
    private int epoch;

    /**
     * Configuration prefix associated to this strategy. In the config file, every configuration parameter are defined
     * with a prefix composed by this value and point (e.g myStorage.entityStore.file.threshold).
     */
    private String configPrefix;

    /**
     * Leaves the next strategy, epoch and prefix unset. A subclass restored through Externalizable
     * has to fill them in with the protected setters.
     */
    protected AbstractPersistStrategy() {
    }

    /**
     * Creates a strategy.
     * 
     * @param nextStrategy the next strategy in the linked list.
     * @param context storage context providing the epoch.
     * @param configPrefix configuration prefix of this strategy.
     */
    protected AbstractPersistStrategy(AbstractPersistStrategy nextStrategy, StorageContext context, String configPrefix) {
        this.nextStrategy = nextStrategy;
        // The epoch is copied once, so later changes in the context are not seen. The context must
        // not be null.
        this.epoch = context.getEpoch();
        this.configPrefix = configPrefix;
    }

    /**
     * Persist one object.
     * 
     * @param token unique id associated to persisted object.
     * @param data object to persist.
     * @param registeredTokens map containing kind and associated tokens
     */
    abstract void persistObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] data);

    /**
     * Updates one object.
     * 
     * @param token unique id associated to persisted object.
     * @param dataToPersist object to persist.
     * @param registeredTokens map containing kind and associated tokens
     */
    abstract boolean updateObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] dataToPersist);

    /**
     * Retrieve an object with an id.
     * 
     * @param token object id to retrieve.
     * @return persisted object.
     */
    abstract Object retrieveObject(String token);

    /**
     * Retrieve an object with an id and unregister it.
     * 
     * @param token object id to retrieve.
     * @param registeredTokens map containing all registered tokens per rowId
     * @return persisted object.
     */
    abstract Object removeObject(Map<Serializable, List<String>> registeredTokens, String token);

    /**
     * Remove an object with an id without deserializing it.
     * 
     * @param token object id to remove.
     * @param registeredTokens map containing all registered tokens per rowId
     */
    abstract void removeObjectWithoutDeserialization(Map<Serializable, List<String>> registeredTokens, String token);

    /**
     * This methods only checks if the object is stored in the store or not without retrieving it.
     * 
     * @param token of the object checked
     * @return true if the object is stored.
     */
    abstract boolean checkObject(String token);

    /**
     * Retrieve all stored objects. The objects are retrieved in deserialized format.
     * 
     * @return stored objects.
     */
    abstract List<Object> retrieveAllObjects();

    /**
     * Release all resources associated with the strategy. (file, memory...).
     */
    abstract void release();

    /**
     * Release all resources associated with the strategy and remove all data (file, memory,...)
     */
    abstract void purge();

    /**
     * Setup strategy configuration.
     * 
     * @param config configuration of the storage system.
     */
    void setupConfiguration(StorageConfiguration config) {
        // Configuration walks the whole chain. An override that does not call this leaves the
        // later strategies unconfigured.
        if (nextStrategy != null) {
            nextStrategy.setupConfiguration(config);
        }
    }

    public final AbstractPersistStrategy getNextStrategy() {
        return nextStrategy;
    }

    public final int getEpoch() {
        return epoch;
    }

    public final String getConfigPrefix() {
        return this.configPrefix;
    }

    protected final void setConfigPrefix(String configPrefix) {
        this.configPrefix = configPrefix;
    }

    protected final void setEpoch(int epoch) {
        this.epoch = epoch;
    }

    protected final void setNextStrategy(AbstractPersistStrategy nextStrategy) {
        this.nextStrategy = nextStrategy;
    }

    /**
     * A null key drops the token without registering it. Each key's list keeps insertion order and
     * allows duplicates. For example, registering t1 then t2 under K gives K -> [t1, t2].
     */
    protected void registerToken(Map<Serializable, List<String>> registeredTokens, Serializable key, String token) {
        if (key != null) {
            List<String> queue = registeredTokens.get(key);
            if (queue == null) {
                // initialize queue
                queue = new ArrayList<String>();
                registeredTokens.put(key, queue);
            }
            queue.add(token);
        }
    }

    /**
     * Only the first list found containing the token is checked, and the result is true only if
     * that list has exactly one element. For example, K -> [t1] gives true for t1, while K -> [t1,
     * t2] gives false. An unknown token gives false. A null list in the map throws.
     */
    protected boolean isLastRegisteredToken(Map<Serializable, List<String>> registeredTokens, String token) {

        boolean result = false;

        Set<Serializable> keySet = registeredTokens.keySet();
        for (Serializable registerKey : keySet) {

            List<String> queue = registeredTokens.get(registerKey);

            if (queue.contains(token)) {
                result = queue.size() == 1;
                break;
            }
        }
        return result;
    }

    /**
     * Removes one occurrence from the first list found. A list left empty stays in the map.
     */
    protected void unregisterToken(Map<Serializable, List<String>> registeredTokens, String token) {
        Set<Serializable> keySet = registeredTokens.keySet();
        for (Serializable registerKey : keySet) {
            List<String> queue = registeredTokens.get(registerKey);

            if (queue.contains(token)) {
                queue.remove(token);
                break;
            }
        }
    }

    /**
     * A null key, or a key with no list, makes this a no-op.
     */
    protected void unregisterToken(Map<Serializable, List<String>> registeredTokens, Serializable registerKey,
            String token) {
        if (registerKey != null) {
            List<String> queue = registeredTokens.get(registerKey);
            if (queue != null) {
                queue.remove(token);
            }
        }
    }

    /**
     * Returns null when no list holds the token. If the token sits under several keys, the map's
     * iteration order decides which key is returned.
     */
    protected Serializable getRegisterKey(Map<Serializable, List<String>> registeredTokens, String token) {
        Serializable rKey = null;
        Set<Serializable> keySet = registeredTokens.keySet();
        for (Serializable registerKey : keySet) {
            List<String> queue = registeredTokens.get(registerKey);
            if (queue.contains(token)) {
                rKey = registerKey;
                break;
            }
        }
        return rKey;
    }
}

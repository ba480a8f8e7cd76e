/*
 * Caches serialized objects by token in two in-memory tiers, and falls back to a chained next
 * strategy for anything not held here. New records enter a bounded HashQueue. An entry the queue
 * hands back on insert moves into an overflow map, or goes straight to the next strategy when the
 * overflow threshold is zero. Once the overflow map reaches the threshold, all of it is pushed
 * down the chain. Lookups, updates and removals try the queue, then the overflow map, then the
 * next strategy, and every access to the two tiers synchronizes on mapLock.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class InMemoryPersistStrategy extends AbstractPersistStrategy {

    private static final ILogger LOGGER = LoggerFactory.getLogger(InMemoryPersistStrategy.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Capacity passed to the HashQueue, and the upper bound for overflowClean once checkParameters
	 * has run.
	 */
	private int queueSize;
    /**
     * Number of parked overflow entries that triggers processOverflow; zero disables the overflow
     * tier, so evicted entries go straight to the next strategy.
     */
    private int overflowClean;
	/**
	 * Primary tier; transient because writeExternal writes its contents explicitly as parallel
	 * token and byte arrays.
	 */
	private transient HashQueue<String, InMemoryPersistRecord> hashQueue;
    /**
     * Secondary tier that holds entries evicted from the queue, in insertion order, until
     * processOverflow drains it.
     */
    private transient Map<String, InMemoryPersistRecord> overFlowMap;
    /**
     * Monitor guarding both tiers; readExternal replaces it together with the rebuilt tiers.
     */
    private transient InMemoryPersistLock mapLock = new InMemoryPersistLock();

	/**
	 * This constructor should not be used externally. It is here as a requirement of Externalizable.
	 */
	public InMemoryPersistStrategy() {
        if (LOGGER.isEnabled(Level.DEBUG)) LOGGER.log(Level.DEBUG, "InMemoryPersistStrategy()");
    }
	
	/**
	 * Builds empty tiers, sized from the failover size and from the overflow threshold read from
	 * the configuration under this strategy's prefix.
	 */
	InMemoryPersistStrategy(AbstractPersistStrategy nextStrategy, StorageContext context, int iFailoverSize, String configPrefix, StorageConfiguration config) {
		super(nextStrategy, context, configPrefix);
        if (LOGGER.isEnabled(Level.DEBUG))
            LOGGER.log(Level.DEBUG, "InMemoryPersistStrategy(" + nextStrategy + "," + context + "," + iFailoverSize + "," + configPrefix + ")");
		this.queueSize = iFailoverSize;
        this.overflowClean = config.getOverflowThreshold(getConfigPrefix());
        checkParameters();
        this.hashQueue = new HashQueue<String, InMemoryPersistRecord>(this.queueSize);
        this.overFlowMap = new LinkedHashMap<String, InMemoryPersistRecord>();
	}
	
    /**
     * Clamps the threshold to the queue capacity, e.g. queueSize 100 with a configured threshold
     * of 500 gives 100, so the overflow map never parks more than one queue's worth of entries
     * before draining.
     */
    private void checkParameters() {
        if (overflowClean > queueSize) {
            overflowClean = queueSize;
        }
    }

	@Override
	void persistObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] bytesRepresentationOfAnObject) {
		persistObject(registeredTokens, token, bytesRepresentationOfAnObject, false);
	}

	/**
	 * Returns false when the token is found neither here nor further down the chain; any failure,
	 * including the StorageException from the private overload, is wrapped in a further
	 * StorageException.
	 */
	@Override
	boolean updateObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] bytesRepresentationOfAnObject) {
		try {
			return persistObject(registeredTokens, token, bytesRepresentationOfAnObject, true);
		}
		catch (Exception ioe) {
			throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotUpdate", token), ioe); //$NON-NLS-1$
		}
	}

	@Override
	Object removeObject(Map<Serializable, List<String>> registeredTokens, String token) {
        // Removal reuses the lookup path with remove set, so the object is deserialized before it
        // is returned.
        return retrieveObject(registeredTokens, token, true);
	}

	/**
	 * Drops the token from whichever tier holds it, or asks the next strategy, without turning the
	 * bytes back into an object; any failure is only logged at debug level and is not rethrown.
	 */
	@Override
	void removeObjectWithoutDeserialization(Map<Serializable, List<String>> registeredTokens, String token) {
        if (LOGGER.isEnabled(Level.DEBUG)) LOGGER.log(Level.DEBUG, "calling InMemory.removeObjectWithoutDeserialization , token:" + token);
	    try {
	        InMemoryPersistRecord rec = null;
            // Both tiers are checked under one lock, so a concurrent persist cannot move the
            // record from queue to overflow between the two lookups.
            synchronized(mapLock) {
                rec = hashQueue.remove(token);
                if(rec == null) {
                    rec = overFlowMap.remove(token);
                }
            }
            // It was here and has been removed
	        if (rec != null)
	            return;
	        // asks the next strategy for it, if we found nothing
	        if (getNextStrategy() != null)
            {
	            if (LOGGER.isEnabled(Level.DEBUG))
	                LOGGER.log(Level.DEBUG, "InMemory.removeObjectWithoutDeserialization could not get object here, trying other strategy...");
                // This call runs after mapLock is released, so the lock is not held while the next
                // strategy works.
                getNextStrategy().removeObjectWithoutDeserialization(registeredTokens, token);
            }
	            
	    }catch (Throwable t) {
	        LOGGER.log(Level.DEBUG, t.getMessage());
	    }
	    						
	}

	@Override
	Object retrieveObject(String token) {
        // Plain lookups pass no token registry, because only the removal path forwards it down the
        // chain.
        return retrieveObject(null, token, false);
	}

	/**
	 * Shared by persist and update. With update set, it replaces an existing record in place or
	 * forwards to the next strategy, and returns whether any layer updated it; otherwise it always
	 * inserts into the queue and returns false.
	 */
	private boolean persistObject(Map<Serializable, List<String>> registeredTokens, String token, byte[] bytesRepresentationOfAnObject, boolean update) {
        boolean result = false;

        if (LOGGER.isEnabled(Level.DEBUG))
            LOGGER.log(Level.DEBUG, "calling InMemory.persistObject, token:" + token);
        try {

            synchronized (mapLock) {
                if (update) {
                    // fromOverflow is read only when a record was found, so in that case true
                    // means the overflow map held it.
                    InMemoryPersistRecord rec = hashQueue.get(token);
                    boolean fromOverflow = rec == null;
                    if (rec == null) {
                        rec = overFlowMap.get(token);
                    }
                    if (rec != null) {
                        // The old record's bytes and token are nulled before its replacement is
                        // stored under the same key.
                        rec.release();
                        // The replacement goes into the tier that held the old record. A non-null
                        // return from the queue here is only logged.
                        if (fromOverflow)
                            overFlowMap.put(token, new InMemoryPersistRecord(token, bytesRepresentationOfAnObject));
                        else if (hashQueue.enqueue(token, new InMemoryPersistRecord(token, bytesRepresentationOfAnObject)) != null)
                            LOGGER.log(Level.ERROR, "InMemory persist strategy inconsistent state");
                        result = true;
                    } else if (getNextStrategy() != null) {
                        // Unlike the lookup paths, this forwarding call runs while mapLock is
                        // still held.
                        result = getNextStrategy().updateObject(registeredTokens, token, bytesRepresentationOfAnObject);
                    }
                } else {
                    // A non-null result is the entry the queue evicted to make room for the new
                    // record.
                    HashQueue.HashQueueEntry<String, InMemoryPersistRecord> bumpedEntry =
                            hashQueue.enqueue(token, new InMemoryPersistRecord(token, bytesRepresentationOfAnObject));
                    if (bumpedEntry != null) {
                        if (LOGGER.isEnabled(Level.DEBUG))
                            LOGGER.log(Level.DEBUG, "InMemory.persistObject: bumped entry:" + bumpedEntry.getKey());
                        // With a positive threshold the evicted record is parked in the overflow
                        // map; with zero it is forwarded at once, or simply dropped when there is
                        // no next strategy.
                        if (overflowClean > 0) {
                            overFlowMap.put(bumpedEntry.getKey(), bumpedEntry.getValue());
                        } else {
                            // Send the bumped object to the next strategy
                            if (getNextStrategy() != null) {
                                InMemoryPersistRecord value = bumpedEntry.getValue();
                                if (LOGGER.isEnabled(Level.DEBUG))
                                    LOGGER.log(Level.DEBUG, "InMemory.persistObject: push object to the next strategy:" + bumpedEntry.getKey());
                                getNextStrategy().persistObject(registeredTokens, value.getToken(), value.get());
                            }
                        }
                    }

                    // Checked after every insert, e.g. with threshold 20 the insert that parks the
                    // twentieth evicted record drains all 20 to the next strategy.
                    if ((overflowClean > 0) && (overFlowMap.size() >= overflowClean)) {
                        processOverflow(registeredTokens);
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            // Any failure, including one thrown by the next strategy, surfaces here as a
            // StorageException.
            LOGGER.log(Level.ERROR, "Could not update Object with token: " + token);
            throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotUpdate", token), t); //$NON-NLS-1$
        }
        
    }

    /**
     * Shared by retrieval and removal. The first tier that holds the token wins and its bytes are
     * deserialized while the lock is held; only when neither tier has it is the next strategy
     * asked, outside the lock.
     */
    private Object retrieveObject(Map<Serializable, List<String>> registeredTokens, String token, boolean remove) {

        if (LOGGER.isEnabled(Level.DEBUG))
            LOGGER.log(Level.DEBUG, "calling InMemory.retrieveObject , token:" + token);
        try {
            InMemoryPersistRecord rec = null;
            synchronized (mapLock) {
                if (remove) {
                    rec = hashQueue.remove(token);
                } else {
                    rec = hashQueue.get(token);
                }
                if (rec == null) {
                    if (remove) {
                        rec = overFlowMap.remove(token);
                    } else {
                        rec = overFlowMap.get(token);
                    }
                }
                // If it's here, deserialize and return it
                if (rec != null) {
                    return PersistHelper.bytesToObject(rec.get());
                }
            }
            
            // asks the next strategy for it, if we found nothing
            if (getNextStrategy() != null) {
                if (LOGGER.isEnabled(Level.DEBUG))
                    LOGGER.log(Level.DEBUG, "InMemory.retrieveObject could not get object here, trying other strategy...");
                if (remove) {
                    return getNextStrategy().removeObject(registeredTokens, token);
                } else {
                    return getNextStrategy().retrieveObject(token);
                }
            }
            //            Still no Object in hand, return null
            return null;
        } catch (Throwable t) {
            LOGGER.log(Level.ERROR, "=Could not retrieve Object with token: " + token);
            throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotRetrieveObj", token), t); //$NON-NLS-1$
        }
    }

    /**
     * The local check runs under the lock, but its answer can change once the lock is released,
     * and the next strategy is consulted outside it.
     */
    @Override
    boolean checkObject(String token) {
        // Return true if the object is in memory
        synchronized (mapLock) {
            if (hashQueue.containsKey(token)) {
                return true;
            }
            if (overFlowMap.containsKey(token)) {
                return true;
            }
        }
        // Ask the next strategy if one is present
        if (getNextStrategy() != null) {
            return getNextStrategy().checkObject(token);
        }
        
        return false;
    }
	
	@Override
	List<Object> retrieveAllObjects() {
	    // Collects the next strategy's objects first, then the queue's and the overflow map's in
	    // their iteration order, deserializing each; a single failure aborts the whole call with a
	    // StorageException.
	    try {
            List<Object> allObjects = new LinkedList<Object>();

            if (getNextStrategy() != null) {
                allObjects.addAll(getNextStrategy().retrieveAllObjects());
            }

            synchronized (mapLock) {

                Object obj;
                Iterator<InMemoryPersistRecord> iter = hashQueue.values().iterator();
                while (iter.hasNext()) {
                    obj = iter.next();
                    allObjects.add(PersistHelper.bytesToObject(((InMemoryPersistRecord) obj).get()));
                }
                iter = overFlowMap.values().iterator();
                while (iter.hasNext()) {
                    obj = iter.next();
                    allObjects.add(PersistHelper.bytesToObject(((InMemoryPersistRecord) obj).get()));
                }
            }
            return allObjects;
        } catch (Throwable t) {
            LOGGER.log(Level.ERROR, "Could not retrieve all stored objects.");
            throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotRetrieveAll"), t); //$NON-NLS-1$
        }

	}
	
	/**
	 * Empties only this strategy's two tiers; the next strategy keeps its contents.
	 */
	@Override
	void purge() {
	    if (LOGGER.isEnabled(Level.DEBUG))
	        LOGGER.log(Level.DEBUG, "calling InMemory.purge");
		synchronized (mapLock) {
			hashQueue.clear();
			overFlowMap.clear();
		}
	}
	
	/**
	 * Releasing this strategy amounts to purging its tiers; nothing is forwarded down the chain.
	 */
	@Override
	void release() {
		if (LOGGER.isEnabled(Level.DEBUG))
	        LOGGER.log(Level.DEBUG, "calling InMemory.release");

		purge();
	}

	/**
	 * The stream layout must match readExternal field for field: epoch plus one, next strategy,
	 * prefix, queue size, threshold, then parallel token and byte arrays for the queue tier.
	 * Overflow entries are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// Increase the epoch number
		out.writeInt(getEpoch() + 1);
		// Persist parent
		out.writeObject(getNextStrategy());
		// Persist configuration prefix for this strategy
		out.writeObject(getConfigPrefix());

		// Persist configuration
		out.writeInt(queueSize);
        out.writeInt(overflowClean);

		synchronized (mapLock) {
			// Persist current HashQueue tokens
            String[] softKeys = new String[hashQueue.size()];
            byte[][] softRecords = new byte[hashQueue.size()][];
            InMemoryPersistRecord softRecord;
			// Index i pairs each token with its bytes in the queue's values() order; holding the
			// lock keeps the queue from changing between sizing and filling the arrays.
			int i = 0;
            for (Iterator<InMemoryPersistRecord> iter = hashQueue.values().iterator(); iter.hasNext();) {
				softRecord = iter.next();
				softKeys[i] = softRecord.getToken();
				softRecords[i] = softRecord.get();
				i++;
			}
			out.writeObject(softKeys);
			out.writeObject(softRecords);
		}
		
		if (LOGGER.isEnabled(Level.DEBUG))
	        LOGGER.log(Level.DEBUG, "InMemoryPersistStrategy externalized");
	}

	/**
	 * Reads the fields in the order writeExternal wrote them and rebuilds both transient tiers;
	 * the overflow map starts empty.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Read persisted epoch number
		setEpoch(in.readInt());
		// Read persisted parent
		setNextStrategy((AbstractPersistStrategy ) in.readObject());
		// Read persisted configuration prefix
		setConfigPrefix((String)in.readObject());

		// Read configuration
		queueSize = in.readInt();
        overflowClean = in.readInt();
        // Reapplies the clamp in case the stream carries a threshold above the queue size.
        checkParameters();
        overFlowMap = new LinkedHashMap<String, InMemoryPersistRecord>();
        mapLock = new InMemoryPersistLock();
		
		synchronized (mapLock) {
			// Read persisted HashQueue tokens
            String[] softKeys = (String[])in.readObject();
            byte[][] softRecords = (byte[][])in.readObject();
			
			// Restore the HashQueue, with objects
			hashQueue = new HashQueue<String, InMemoryPersistRecord>(Math.max(softKeys.length, queueSize));
			// Entries are re-enqueued from last to first, reversing the saved order, into a queue
			// whose capacity is at least the saved count, e.g. 12 saved entries with queueSize 10
			// give capacity 12.
			for (int i = softKeys.length - 1; i >= 0; i--) {
				hashQueue.enqueue(softKeys[i], new InMemoryPersistRecord(softKeys[i], softRecords[i]));
			}
		}
		
		
		if (LOGGER.isEnabled(Level.DEBUG))
	        LOGGER.log(Level.DEBUG, "InMemoryPersistStrategy restored");

	}
    
	/**
	 * Drains every parked record. With no next strategy, each token is unregistered and dropped; a
	 * record whose bytes were already released is dropped and unregistered; any other record is
	 * persisted to the next strategy, then removed and released. The caller already holds mapLock,
	 * and Java monitors are reentrant.
	 */
	protected void processOverflow(Map<Serializable, List<String>> registeredTokens) { 
	    if (LOGGER.isEnabled(Level.DEBUG)) {
	        LOGGER.log(Level.DEBUG, "calling InMemory.processOverflow");
	    }
		Object[] keys = null;
		synchronized(mapLock) {
			// Keys are copied to an array first, so entries can be removed from the map during the
			// loop without a ConcurrentModificationException.
			keys = overFlowMap.keySet().toArray();
			for(int i = 0; i < keys.length; i++) {
				InMemoryPersistRecord rec = overFlowMap.get(keys[i]);
				if(rec != null) {
	                if (getNextStrategy() == null) {
	                    unregisterToken(registeredTokens, rec.getToken());
                        if (LOGGER.isEnabled(Level.INFO)) {
	                        LOGGER.log(Level.INFO, "Unable to persist to next strategy, last persist strategy in chain");
	                    }
	                    overFlowMap.remove(rec.getToken());
	                } else {
	                    if (rec.get() == null) {
	                        overFlowMap.remove(rec.getToken());
	                        unregisterToken(registeredTokens, rec.getToken());
	                    } else {
                            try {
                                if (LOGGER.isEnabled(Level.DEBUG)){
                                    LOGGER.log(Level.DEBUG, "InMemory.processOverflow: push object to the next strategy:"+rec.getToken());
                                }
                                getNextStrategy().persistObject(registeredTokens, rec.getToken(), rec.get());
                            } catch (Exception e) {
                                LOGGER.log(Level.ERROR, "Could not retrieve Object with token: " + rec.getToken());
                                // A failure ends the loop, so this record and any records after it
                                // stay in the overflow map.
                                throw new StorageException(Messages.getString("InMemoryPersistStrategy.couldNotRetrieveObj", rec.getToken()), e); //$NON-NLS-1$
                            }
                            overFlowMap.remove(rec.getToken());
                            rec.release();
                        }
	                }
				}
			}
		}
    }

    /**
     * Pairs a token with its serialized bytes; release nulls both fields, and processOverflow
     * treats a record with null bytes as having nothing left to forward.
     */
    static class InMemoryPersistRecord implements Externalizable {
    	
		private static final long serialVersionUID = 1L;
		private String token;
		private byte[] ref;

        InMemoryPersistRecord() {
    	}
    	
        InMemoryPersistRecord(String token, byte[] ref) {
    		this.ref = ref;
    		this.token = token;
    	}
    	
        String getToken() {
    		return token;
    	}
    	byte[] get() {
    		return ref;
    	}
    	
    	void release() {
    		ref = null;
    		token = null;
    	}
    	
    	@Override
		protected void finalize() throws Throwable {
    		release();
    		super.finalize();
    	}
    	
    	long getSize() {
    		return ref.length;
    	}

		/**
		 * Writes the token with writeUTF and the bytes as a single object; readExternal must read
		 * them back in the same order.
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeUTF(token);
			out.writeObject(ref);
		}
		
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			token = in.readUTF();
			ref = (byte[]) in.readObject();
		}
	}
    /**
     * Dedicated private monitor object for the two tiers.
     */
    private static final class InMemoryPersistLock
    {

    	InMemoryPersistLock() 
    	{
    		
    	}
    }
    
}

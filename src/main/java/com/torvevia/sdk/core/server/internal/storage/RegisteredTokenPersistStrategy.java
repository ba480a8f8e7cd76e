/*
 * Keeps serialized objects in memory as one link in a chain of persist strategies, holding one
 * record per register key. Lookups, removals and updates by token first scan this map and fall
 * back to the next strategy when the token is not held here. persistObject stores a record under
 * the key that getRegisterKey gives for the token, and unregisters and releases any record already
 * under that key, so each key keeps only its latest token. Every map access goes through a private
 * lock object. readExternal and writeExternal stream the epoch, next strategy, config prefix and
 * three parallel arrays in the same order.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.StorageException;
import com.torvevia.sdk.core.server.internal.storage.InMemoryPersistStrategy.InMemoryPersistRecord;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegisteredTokenPersistStrategy extends AbstractPersistStrategy {

	private static final ILogger LOGGER = LoggerFactory
			.getLogger(RegisteredTokenPersistStrategy.class);

	/**
	 * Maps each register key to the one record currently held for it; tokens are not keys, so
	 * finding a token means scanning the values. After the no-argument constructor it stays null
	 * until readExternal assigns it.
	 */
	private transient Map<Serializable, InMemoryPersistRecord> queue;
	/**
	 * Private monitor for all queue access; readExternal replaces it with a new lock before
	 * filling the map.
	 */
	private transient RegisteredTokenPersistLock mapLock;

	/**
	 * Constructor for externalization only
	 */
	public RegisteredTokenPersistStrategy() {
		super();
		if (LOGGER.isEnabled(Level.DEBUG))
			LOGGER.log(Level.DEBUG, "InMemoryPersistStrategy()");
		mapLock = new RegisteredTokenPersistLock();
	}

	/**
	 * Builds a live strategy with an empty map sized for a few keys; a null nextStrategy ends the
	 * chain, since every fallback checks for null.
	 */
	public RegisteredTokenPersistStrategy(AbstractPersistStrategy nextStrategy,
			StorageContext context, String configPrefix) {
		super(nextStrategy, context, configPrefix);
		queue = new HashMap<Serializable, InMemoryPersistStrategy.InMemoryPersistRecord>(
				5);
		mapLock = new RegisteredTokenPersistLock();
	}

	@Override
	boolean checkObject(final String token) {
		// Only the local lookup is under the lock; the next strategy is asked after the lock is
		// released.
		synchronized (mapLock) {
			if (getRecord(token) != null) {
				// we got it
				return true;
			}
		}
		// nope, could be in the next strategy
		if (getNextStrategy() != null) {
			return getNextStrategy().checkObject(token);
		}
		return false;
	}

	@Override
	void persistObject(final Map<Serializable, List<String>> registeredTokens,
			final String token, final byte[] bytesRepresentationOfAnObject) {
		try {
			synchronized (mapLock) {
				//add records
				final Serializable rkey = getRegisterKey(registeredTokens,token);
				if (rkey != null) {
					// Example: persisting t1 and then t2 under key k leaves only t2's record,
					// after t1 is unregistered from registeredTokens and its record released.
					final InMemoryPersistRecord pr = queue.get(rkey);
					if (pr != null) {
						// release memory for previously stored object
						//  (for the object stored with the same customId)
						unregisterToken(registeredTokens, rkey, pr.getToken());
						pr.release();
					}
					//	Add the record at the end of the queue
					queue.put(rkey, new InMemoryPersistRecord(token,
							bytesRepresentationOfAnObject));
				}
			}
		} catch (final Throwable t) {
			LOGGER.log(Level.ERROR, "Could not update Object with token: "
					+ token);
			// Any failure, including one from the key lookup or the bookkeeping, is logged and
			// rethrown as a StorageException that keeps the original cause.
			throw new StorageException(Messages.getString(
					"InMemoryPersistStrategy.couldNotUpdate", token), t);
		}
	}

	/**
	 * purge and release both only empty this map; neither reaches the next strategy.
	 */
	@Override
	void purge() {
		synchronized (mapLock) {
			queue.clear();
		}
	}

	@Override
	void release() {
		synchronized (mapLock) {
			queue.clear();
		}
	}

	@Override
	Object removeObject(final Map<Serializable, List<String>> registeredTokens,
			final String token) {
		return removeObject(registeredTokens,token, true);
	}
	
	/**
	 * With force false, returns null and changes nothing when the token is the last one registered
	 * for its key; the overload above and processOverflow both pass true.
	 */
	private Object removeObject(final Map<Serializable, List<String>> registeredTokens,
		final String token, final boolean force) {
		try {
			InMemoryPersistRecord rec = null;
			synchronized (mapLock) {
				if (!force && isLastRegisteredToken(registeredTokens, token)) {
					// it's the last token
					return null;
				}
				rec = getRecord(token);
				if (rec != null) {
					// The key is computed once and used both to unregister the token and to drop
					// the map entry.
					final Serializable rkey = getRegisterKey(registeredTokens, token);
					//	remove entries
					unregisterToken(registeredTokens, rkey, token);
					queue.remove(rkey);
					
					// Deserialize the object
					return PersistHelper.bytesToObject(rec.get());
				}
				// Not found here, so the next strategy handles it while this lock is still held.
				if (getNextStrategy() != null) {
					return getNextStrategy().removeObject(registeredTokens, token);
				}
			}
			return null;

		} catch (final Throwable t) {
			LOGGER.log(Level.ERROR, "=Could not retrieve Object with token: "
					+ token);
			throw new StorageException(Messages.getString(
					"InMemoryPersistStrategy.couldNotRetrieveObj", token), t);
		}
	}
	
	/**
	 * Same removal as removeObject, but returns nothing; errors are only logged at debug level and
	 * never thrown.
	 */
	@Override
	void removeObjectWithoutDeserialization(final Map<Serializable, List<String>> registeredTokens, final String token) {
		try {
			InMemoryPersistRecord rec = null;
			synchronized (mapLock) {
				rec = getRecord(token);
				if (rec != null) {
					final Serializable rkey = getRegisterKey(registeredTokens, token);
					//	remove entries
					unregisterToken(registeredTokens, rkey, token);
					queue.remove(rkey);
				}
				if (rec == null && getNextStrategy() != null)
					getNextStrategy().removeObjectWithoutDeserialization(registeredTokens, token);
			}
		} catch (final Throwable t) {
			LOGGER.log(Level.DEBUG, t.getMessage());
		}
	}

	@Override
	List<Object> retrieveAllObjects() {
		try {
			// Collection for storing all retrieved objects
			final List<Object> allObjects = new LinkedList<Object>();

			// Objects from later strategies come first in the list, followed by this map's objects
			// in HashMap iteration order.
			if (getNextStrategy() != null) {
				allObjects.addAll(getNextStrategy().retrieveAllObjects());
			}

			synchronized (mapLock) {
				// Now browse the queue
				final Iterator<InMemoryPersistRecord> iter = queue.values().iterator();
				while (iter.hasNext()) {
					final InMemoryPersistRecord obj = iter.next();

					// Deserialize the stored bytes
					allObjects
							.add(PersistHelper.bytesToObject(obj.get()));
				}
			}
			// return the list of objects
			return allObjects;
		} catch (final Throwable t) {
			LOGGER.log(Level.ERROR, "Could not retrieve all stored objects.");
			throw new StorageException(Messages.getString(
					"InMemoryPersistStrategy.couldNotRetrieveAll"), t);
		}
	}

	@Override
	Object retrieveObject(final String token) {
		try {
			InMemoryPersistRecord rec = null;
			synchronized (mapLock) {
				rec = getRecord(token);
				if (rec != null) {
					return PersistHelper.bytesToObject(rec.get());
				}
				if (getNextStrategy() != null) {
					return getNextStrategy().retrieveObject(token);
				}
			}
			return null;

		} catch (final Throwable t) {
			LOGGER.log(Level.ERROR, "=Could not retrieve Object with token: "
					+ token);
			throw new StorageException(Messages.getString(
					"InMemoryPersistStrategy.couldNotRetrieveObj", token), t);
		}
	}

	/**
	 * Linear scan of the records by token that returns the first match or null, so its cost grows
	 * with the number of keys. Java monitors are reentrant, so callers already holding mapLock may
	 * call it.
	 */
	private InMemoryPersistRecord getRecord(final String token) {
		InMemoryPersistRecord rec = null;
		synchronized (mapLock) {
			final Iterator<InMemoryPersistRecord> iter = queue.values().iterator();
			// browse the queue
			while (iter.hasNext()) {
				final InMemoryPersistRecord obj = iter.next();
				if (obj.getToken().equals(token)) {
					rec = obj;
					break;
				}
			}
			return rec;
		}
	}

	Object retrieveObject2(final String token) {
		try {
			InMemoryPersistRecord rec = null;
			synchronized (mapLock) {
				if (rec != null) {
					return PersistHelper.bytesToObject(rec.get());
				}
				if (getNextStrategy() != null) {
					return getNextStrategy().retrieveObject(token);
				}
			}
			return null;

		} catch (final Throwable t) {
			LOGGER.log(Level.ERROR, "=Could not retrieve Object with token: "
					+ token);
			throw new StorageException(Messages.getString(
					"InMemoryPersistStrategy.couldNotRetrieveObj", token), t);
		}
	}

	/**
	 * Replaces the record for a token held here, under the key derived from it, and returns true.
	 * Otherwise it returns the next strategy's result, or false when there is no next strategy.
	 */
	@Override
	boolean updateObject(final Map<Serializable, List<String>> registeredTokens,final String token,
			final byte[] bytesRepresentationOfAnObject) {
		boolean result = false;
		try {
			synchronized (mapLock) {
				final InMemoryPersistRecord rec = getRecord(token);
				if (rec != null) {
					rec.release();
					final Serializable rkey = getRegisterKey(registeredTokens,token);
					//	Add the record at the end of the queue
					queue.put(rkey, new InMemoryPersistRecord(token,
							bytesRepresentationOfAnObject));
					result = true;
				} else if (getNextStrategy() != null) {
					return getNextStrategy().updateObject(registeredTokens, token,
							bytesRepresentationOfAnObject);
				}
			}
		} catch (final Throwable t) {
			LOGGER.log(Level.ERROR, "Could not update Object with token: "
					+ token);
			throw new StorageException(Messages.getString(
					"InMemoryPersistStrategy.couldNotUpdate", token), t);
		}
		return result;
	}

	/**
	 * Reads fields in the order writeExternal writes them; the three arrays are parallel, and
	 * entry i of each forms one record.
	 */
	public void readExternal(final ObjectInput in) throws IOException,
			ClassNotFoundException {
		setEpoch(in.readInt());
		// TODO: don't we need to lock here too ?
		setNextStrategy((AbstractPersistStrategy) in.readObject());
		setConfigPrefix((String) in.readObject());
		mapLock = new RegisteredTokenPersistLock();
		synchronized (mapLock) {
			final String[] softKeys = (String[]) in.readObject();
			final byte[][] softRecords = (byte[][]) in.readObject();
			final String [] softRegisterKeys = (String[]) in.readObject();

			queue = new HashMap<Serializable, InMemoryPersistStrategy.InMemoryPersistRecord>();
			// Map order has no meaning here, so filling from the last index gives the same map as
			// filling forward.
			for (int i = softKeys.length - 1; i >= 0; i--) {
				queue.put(softRegisterKeys[i], new InMemoryPersistRecord(softKeys[i],
						softRecords[i]));
			}
		}
	}

	public void writeExternal(final ObjectOutput out) throws IOException {
		// Each write stores an epoch one higher than the current value, so a copy restored through
		// readExternal carries the incremented epoch.
		out.writeInt(getEpoch() + 1);
		// TODO: don't we need to lock here too ?
		out.writeObject(getNextStrategy());
		out.writeObject(getConfigPrefix());
		synchronized (mapLock) {
			final String[] softTokens = new String[queue.size()];
			final byte[][] softRecords = new byte[queue.size()][];
			// The array is created as a String array, so every register key must be a String, or
			// storing it throws ArrayStoreException.
			final Serializable [] softRegisterKeys = new String[queue.size()];
			
			// Key and value iterators over the same HashMap, unchanged under the lock, walk in
			// matching order, which keeps the three arrays aligned.
			final Iterator<Serializable> iterKey = queue.keySet().iterator();
			final Iterator<InMemoryPersistRecord> iterRecords = queue.values().iterator();
			int i = 0;
			while (iterRecords.hasNext()) {
				final InMemoryPersistRecord softRecord = iterRecords.next();
				softTokens[i] = softRecord.getToken();
				softRecords[i] = softRecord.get();
				softRegisterKeys[i] = iterKey.next();
				i++;
			}
	
			out.writeObject(softTokens);
			out.writeObject(softRecords);
			out.writeObject(softRegisterKeys);
		}
	}

	/**
	 * Trims every token list in registeredTokens down to its last entry, asking removeObject to
	 * drop the stored object of each earlier token. Example: a list [a, b, c] drops a, then b,
	 * leaving [c].
	 */
	void processOverflow(final Map<Serializable, List<String>> registeredTokens) {
		final Set<Serializable> keySet = registeredTokens.keySet();
		for (final Serializable key : keySet) {
			final List<String> list = registeredTokens.get(key);
			if (list != null) {
				while (list.size() > 1) {
					//	remove all tokens in excess
					removeObject(registeredTokens, list.get(0), true);
					list.remove(0);
				}
			}
		}
	}

	/**
	 * Empty class whose instances serve only as monitors for mapLock.
	 */
	private static final class RegisteredTokenPersistLock {

	}
}

package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A HashMap for lookup plus a doubly linked list. The head is the most recently added or read
 * entry and the tail the oldest. Once the size passes maxSize, enqueue displaces the tail. Nothing
 * here is synchronized.
 */
public class HashQueue<K, V> implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final static ILogger LOGGER = LoggerFactory.getLogger(HashQueue.class);
    
    private Map<K, HashQueueEntry<K, V>> map;
    
    private HashQueueEntry<K, V> queueHead;
    
    private HashQueueEntry<K, V> queueTail;
    
    private int maxSize;

    private int queueSize;
    
    public HashQueue(int queueMaxSize)
    {
        super();
        // queueMaxSize also serves as the map's initial capacity.
        this.map = new HashMap<K, HashQueueEntry<K, V>>(queueMaxSize);
        this.maxSize = queueMaxSize;
    }
    
    HashQueue()
    {
        super();
        this.map = new HashMap<K, HashQueueEntry<K, V>>();
        // Integer.MAX_VALUE makes the queue effectively unbounded.
        this.maxSize = Integer.MAX_VALUE;
    }

    public HashQueue(int queueMaxSize, float loadFactor)
    {
        super();
        this.map = new HashMap<K, HashQueueEntry<K, V>>(queueMaxSize, loadFactor);
        this.maxSize = queueMaxSize;
    }
    
    /**
     * Displaces the tail (oldest entry) if the queue exceeds its maximum size.
     * @return the displaced entry, or null if nothing was displaced.
     */
    private HashQueueEntry<K, V> verifyQueue()
    {
        // it returns 'null' entry if queue size is still within the limit.
        if (this.queueSize <= this.maxSize)
        {
            return null;
        }
        else if (queueTail == null)
        {
            LOGGER.log(Level.ERROR, "null queue tail.");  //$NON-NLS-1$
            throw new StorageException(Messages.getString("HashQueue.nullTail")); //$NON-NLS-1$
        }
        
        // 'queueSize' exceeds 'maxSize', displaces the tail.
        HashQueueEntry<K, V> displaced = queueTail;
        
        // remove the tail
        queueTail = displaced.getPrev();
        
        if (queueTail != null)
        {
            // new tail
            queueTail.setNext(null);
        }
        else
        {
            queueHead = null;
        }

        queueSize --;
        
        // remove from map
        map.remove(displaced.getKey());

        // Called once after each single insertion, so at most one entry is displaced per call.
        return displaced;
    }
    
    public int size()
    {
        return this.queueSize;
    }
    
    public boolean containsKey(K key)
    {
        return map.containsKey(key);
    }
    
    public V get(K key)
    {
        V value = null;
        
        // Reading a key promotes its entry to the head, so displacement order is least recently
        // used rather than insertion order.
        HashQueueEntry<K, V> entry = map.get(key);
        
        if (entry != null)
        {
            // An entry with no prev is already the head and is left where it is.
            value = entry.getValue();
            
            // move it to the queue head.
            if (entry.getPrev() != null)
            {
                // detach it from the queue
                if (entry.equals(queueTail))
                {
                    // if it's the current tail, elect a new tail
                    queueTail = entry.getPrev();
                }
                
                // old link: ------- [prev] ---- [entry] ---- [next] ---------
                // new link: ------- [prev] ------------------ [next] ---------
                entry.getPrev().setNext(entry.getNext());

                if (entry.getNext() != null)
                {
                    entry.getNext().setPrev(entry.getPrev());
                }
                
                // queueHead is non-null here, because entry has a prev and the list therefore
                // holds at least two nodes.
                entry.setPrev(null);
                entry.setNext(queueHead);
                
                // new link: ------- [entry] ---- [head] --------
                queueHead.setPrev(entry);
                
                queueHead = entry;
            }
        }
        
        return value;
    }
    
    
    /**
     * put value V into HashQueue with key K. The value will also be stored in 
     * the underlying linked list with newest entry at the head of the list and
     * oldest value at the tail of the list. 
     * @param key
     * @param value
     * @return the displaced object if any, null otherwise.
     */
    public HashQueueEntry<K, V> enqueue(K key, V value)
    {
        HashQueueEntry<K, V> queueNode = map.get(key);
        
        // An existing key only gets its value replaced. Its position stays the same and nothing is
        // displaced.
        if (queueNode != null)
        {
        	// already in the map
            queueNode.setValue(value);
            return null;
        }
        
        queueNode = new HashQueueEntry<K, V>(key, value);
        
        queueNode.setNext(queueHead);
        
        if (queueHead != null)
        {
            queueHead.setPrev(queueNode);
        }

        // new link: ------- [entry] ------ [head] -------
        queueHead = queueNode;
        
        // True only when the first entry goes into an empty queue.
        if (queueTail == null)
        {
            queueTail = queueHead;
        }
        
        map.put(key, queueNode);
        
        // The size is raised before the check. With maxSize 2, the third new key makes the size 3,
        // and the tail is displaced and returned.
        queueSize ++;
        
        // it returns null if queue size is still within the limit
        return verifyQueue();
    }
    
    public V remove(K key)
    {
        V value = null;

        // An unknown key returns null and changes nothing. A key stored with a null value also
        // returns null.
        HashQueueEntry<K, V> entry = map.remove(key);
        
        if (entry != null)
        {
            value = entry.getValue();
            
            if (entry.equals(queueTail))
            {
                // if it's the current tail, elect a new tail
                queueTail = entry.getPrev();
            }

            // detach from the queue
            if (entry.getPrev() != null)
            {
                // old link:  ----- [prev] ----- [entry] -----[next] 
                // new link:  ----- [prev] -----[next]
                entry.getPrev().setNext(entry.getNext());
            }
            else
            {
                // No prev means the entry was the head.
                queueHead = entry.getNext();
            }
            
            if (entry.getNext() != null)
            {
                entry.getNext().setPrev(entry.getPrev());
            }
            
            queueSize --;
        }

        return value;
    }
    
    public void clear()
    {
        map.clear();
        queueHead = null;
        queueTail = null;
        queueSize = 0;
    }

    public List<V> values()
    {
        // Walks head to tail, giving the newest or most recently read first.
        HashQueueEntry<K, V> entry = queueHead;
        
        List<V> values = new LinkedList<V>();
        
        while (entry != null)
        {
            values.add(entry.getValue());
            entry = entry.getNext();
        }
        
        return values;
    }
    
    public Set<K> keySet()
    {
        // Returns the map's key view, whose order follows the HashMap rather than the queue.
        return map.keySet();
    }
    
    /**
     * Node of the linked list. equals is not overridden, so the tail comparisons above are
     * identity checks.
     */
    static class HashQueueEntry<K, V> implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        HashQueueEntry(K key, V value)
        {
            super();
            this.key = key;
            this.value = value;
        }
        
        K getKey()
        {
            return key;
        }

        void setKey(K key)
        {
            this.key = key;
        }

        V getValue()
        {
            return value;
        }

        void setValue(V value)
        {
            this.value = value;
        }

        HashQueueEntry<K, V> getPrev()
        {
            return prev;
        }

        void setPrev(HashQueueEntry<K, V> prev)
        {
            this.prev = prev;
        }

        HashQueueEntry<K, V> getNext()
        {
            return next;
        }

        void setNext(HashQueueEntry<K, V> next)
        {
            this.next = next;
        }
        
        @Override
        public String toString()
        {
            // Throws NullPointerException for a null key.
            return key.toString();
        }

        private HashQueueEntry<K, V> next;

        private HashQueueEntry<K, V> prev;

        private K key;

        private V value;
    }
}

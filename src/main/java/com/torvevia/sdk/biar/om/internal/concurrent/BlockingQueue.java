package com.torvevia.sdk.biar.om.internal.concurrent;

import java.util.LinkedList;

/**
 * The <code>BlockingQueue</code> class is a <code>LinkedList</code> specialized so that <code>poll()</code> only returns
 * <code>null</code> once the queue is empty and has been set to non-blocking; while blocking, <code>poll()</code> waits for an
 * element. <code>BlockingQueue</code> generates notifications to threads that are blocked on the queue when elements are either
 * added or the queue flipped to non-blocking status. <code>add()</code>, <code>poll()</code> and <code>setBlocking()</code>
 * synchronize on an internal lock object.
 */
public class BlockingQueue<E> extends LinkedList<E>
{
   /**
    * Standard <code>Serializable</code> method ensures deserialized instances and the instances from which they were serialized
    * are always interchangeable.
    */
   private static final long serialVersionUID = 0L;

   /**
    * The synchronization object used to wait and notify on calls to <code>poll()</code> and <code>add()</code>.
    */
   private final Object m_lock = new Object();

   /**
    * Boolean flag set to <code>true</code> if the queue should block on <code>poll()</code> calls when it is empty and
    * <code>false</code> otherwise.
    */
   private boolean m_isBlocking = true;

   /**
    * Implements <code>List</code> in such a way as to allow blocked threads waiting on <code>poll()</code> to wake up.
    */
   @Override
   public boolean add(E o)
   {
      // Guarded by m_lock rather than this, so inherited LinkedList methods other than these
      // overrides do not share the lock.
      synchronized (m_lock)
      {
         super.add(o);

         if (isBlocking())
         {
            // One element satisfies one poller, so a single waiter is woken. In non-blocking mode
            // no poller waits, so no notify is sent.
            m_lock.notify();
         }
      }

      // Always true, as the Collection contract requires when the list changes.
      return true; // unlimited capacity
   }

   /**
    * Tells whether <code>poll()</code> blocks when the queue is empty.
    *
    * @return <code>true</code> if this is a blocking queue, else <code>false</code>
    */
   public boolean isBlocking()
   {
      return m_isBlocking;
   }

   /**
    * Sets whether this is is a blocking or non-blocking queue. Wakes all threads that are currently blocking on the queue if
    * the queue has been flipped to non-blocking.
    */
   public void setBlocking(boolean isBlocking)
   {
      synchronized (m_lock)
      {
         m_isBlocking = isBlocking;

         if (!isBlocking)
         {
            // Every waiter must recheck, because each one should now return null on an empty
            // queue.
            m_lock.notifyAll();
         }
      }
   }

   /**
    * Implements <code>Queue</code> in such a way that it will either return <code>null</code> if the queue is empty and
    * non-blocking otherwise block until an element can be retrieved.
    */
   @Override
   public E poll()
   {
      E o = null;
      boolean interrupted = false;

      // The loop rechecks after each wakeup, which covers spurious wakeups and another poller
      // taking the element first.
      while (true)
      {
         synchronized (m_lock)
         {
            if (size() > 0)
            {
               // A null element is removed but looks like no element, so in blocking mode the
               // caller goes on waiting.
               o = removeFirst();
            }

            if (o == null && isBlocking())
            {
               try
               {
                  // Callers take null for the end of the data, so an interrupt does not end the
                  // wait; its status is restored on return.
                  m_lock.wait();
               }
               catch (InterruptedException ie)
               {
                  interrupted = true;
               }
            }
            else
            {
               // Either an element was retrieved, or the queue is empty and non-blocking, in which case null is returned.
               if (interrupted)
                  Thread.currentThread().interrupt();

               return o;
            }
         }
      }
   }
}

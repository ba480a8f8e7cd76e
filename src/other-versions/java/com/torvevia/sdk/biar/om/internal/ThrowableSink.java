package com.torvevia.sdk.biar.om.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.om.BatchOMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The <code>ThrowableSink</code> class is a central repository to which threads can post <code>Throwable</code> instances. These
 * are saved in the sink until the client code calls <code>rethrowExceptions()</code>, which does what you'd think.
 */
public class ThrowableSink implements IThrowableSink
{
   /**
    * The default logging mechanism for <code>ThrowableSink</code>. This can be overriden at construction time if customization is
    * necessary.
    */
   private static final ILogger LOG = LoggerManager.getLogger(ThrowableSink.class);

   /**
    * Configurable logger, initialized to <code>LOG</code>. <code>Throwable</code> instances that are not rethrown from this sink
    * are logged here.
    */
   private final ILogger m_log;

   /**
    * The sole data element of this class, the currently accumulated <code>Throwable</code> instances.
    */
   private final List<Throwable> m_throwables;

   /**
    * Constructs a new object to use the default logger, <code>LOG</code>.
    */
   public ThrowableSink()
   {
      this(LOG);
   }

   /**
    * Constructs a new object to use the given logger.
    *
    * @param log The logger to use to log exceptions reported to this class.
    */
   public ThrowableSink(ILogger log)
   {
      m_log = log;
      // Every access goes through a method synchronized on this sink, which guards the
      // unsynchronized list.
      m_throwables = new LinkedList<Throwable>();
   }

   /**
    * Implements <code>IThrowableSink</code>.
    * 
    * @see IThrowableSink#clear
    */
   public synchronized void clear()
   {
      m_throwables.clear();
   }

   /**
    * Implements <code>IThrowableSink</code>.
    *
    * @see IThrowableSink#isEmpty
    */
   public synchronized boolean isEmpty()
   {
      boolean rv = m_throwables.isEmpty();

      return rv;
   }

   /**
    * Implements <code>IThrowableSink</code>.
    *
    * @see IThrowableSink#postThrowable
    */
   public synchronized void postThrowable(Throwable t)
   {
      m_throwables.add(t);

      // Runs while this sink's lock is held, so overrides execute under that lock and should not
      // block on other threads.
      notifyThrowable();
   }

   /**
    * Rethrows the first unchecked exception found in the list of <code>Throwable</code> instances, wrapped; else a single
    * checked exception is rethrown, and several are thrown as a <code>BatchOMException</code> encapsulating all of them. Any
    * <code>Throwable</code> instances in the list not rethrown are logged at error level. The sink is cleared afterwards.
    *
    * @throws BIARException
    *            If one or more <code>Throwable</code> instances were reported.
    */
   public synchronized void rethrowExceptions() throws BIARException
   {
      // An empty sink returns normally and nothing is cleared or logged.
      if (m_throwables.size() > 0)
      {
         try
         {
            // The scans below work on this snapshot, taken under the sink's lock.
            Throwable[] throwables = m_throwables.toArray(new Throwable[m_throwables.size()]);
            Throwable firstUnchecked = null;

            // Posting order decides the winner: the loop stops at the first Error or
            // RuntimeException, and any later unchecked ones are only logged.
            for (int i = 0; i < throwables.length && firstUnchecked == null; ++i)
            {
               Throwable t = throwables[i];
               if (t instanceof Error || t instanceof RuntimeException)
               {
                  firstUnchecked = t;
               }
            }

            if (firstUnchecked != null)
            {
               // Just log all the other exceptions and throw the unchecked one.

               for (int i = 0; i < throwables.length; ++i)
               {
                  Throwable t = throwables[i];
                  if (t != firstUnchecked)
                  {
                     m_log.error(t);
                  }
               }

               // The finally block still runs, so the sink is empty when this propagates.
               throw new UncheckedOMException(firstUnchecked);
            }
            else if (throwables.length == 1)
            {
               if (throwables[0] instanceof BIARException)
               {
                  ((BIARException)throwables[0]).rethrow();
               }
               else
               {
                  // This was a checked exception but it's not part of the OM hierarchy, simply wrap it.

                  throw new OMException.ExceptionWrapper(throwables[0]);
               }
            }

            // Reached with two or more checked throwables. The list is copied because the finally
            // block clears m_throwables; handing over the live list would leave the batch
            // exception empty.
            throw new BatchOMException(new ArrayList<Throwable>(m_throwables));
         }
         finally
         {
            // Clearing in finally empties the sink whichever exception leaves the method. The lock
            // is re-entrant, so the nested synchronized call is fine.
            clear();
         }
      }
   }

   /**
    * Hook method called each time a <code>Throwable</code> instance is posted to the sink.
    *
    * Default implementation does nothing.
    */
   protected void notifyThrowable()
   {
   }
}

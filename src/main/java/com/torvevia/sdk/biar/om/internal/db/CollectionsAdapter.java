/*
 * Adapts an IRecordIterator to java.util.Iterator of ObjectRecord by forwarding hasNext, next and
 * remove one-to-one, rethrowing any OMException.StorageException as IterationFailedException.
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;

import java.util.Iterator;

public class CollectionsAdapter implements Iterator<ObjectRecord>
{
   private IRecordIterator m_itr;

   public CollectionsAdapter(IRecordIterator itr)
   {
      m_itr = itr;
   }

   public boolean hasNext()
   {
      try
      {
         return m_itr.hasNext();
      }
      catch (OMException.StorageException omse)
      {
         // Iterator methods cannot declare checked exceptions, so the storage failure travels
         // wrapped inside an unchecked exception.
         throw new IterationFailedException(omse);
      }
   }

   public ObjectRecord next()
   {
      try
      {
         return m_itr.next();
      }
      catch (OMException.StorageException omse)
      {
         throw new IterationFailedException(omse);
      }
   }

   public void remove()
   {
      try
      {
         m_itr.remove();
      }
      catch (OMException.StorageException omse)
      {
         throw new IterationFailedException(omse);
      }
   }
}

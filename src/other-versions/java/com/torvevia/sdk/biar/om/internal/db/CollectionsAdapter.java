package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;

import java.util.Iterator;

/**
 * Adapter class for interoping the <code>IRecordIterator</code> and <code>java.util.Iterator</code> interfaces.
 */
public class CollectionsAdapter implements Iterator
{

    /**
     * Every call is forwarded to this iterator; the adapter keeps no state of its own.
     */
    private IRecordIterator m_itr;

    /**
     * Creates a new adapter for the <code>java.util.Iterator</code> interface.
     *
     * @param itr the original record iterator
     */
    CollectionsAdapter(IRecordIterator itr)
    {
        m_itr = itr;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
        // Iterator methods cannot declare the checked StorageException, so each method here
        // rethrows it as IterationFailedException, which must therefore be unchecked.
        try
        {
            return m_itr.hasNext();
        }
        catch (OMException.StorageException omse)
        {
            throw new IterationFailedException(omse);
        }
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next()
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

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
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

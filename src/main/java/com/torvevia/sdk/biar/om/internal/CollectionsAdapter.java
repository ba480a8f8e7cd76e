/*
 * Adapts an IManagedObjectIterator to the standard Iterator of IInfoObject so it can be used
 * wherever a plain iterator is expected. Each call is forwarded to the wrapped iterator, and its
 * checked OMException is rethrown unchecked as IterationFailedException.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;

public class CollectionsAdapter implements Iterator<IInfoObject>
{
	public CollectionsAdapter(IManagedObjectIterator itr)
	{
		m_itr = itr;
	}
	
	public boolean hasNext()
	{
		try
		{
			return m_itr.hasNext();
		}
		catch (OMException ome)
		{
			// The standard Iterator methods cannot declare checked exceptions, so the failure is
			// wrapped.
			throw new IterationFailedException(ome);
		}
	}
	
	public IInfoObject next()
	{
		try
		{
			return m_itr.next();
		}
		catch (OMException ome)
		{
			throw new IterationFailedException(ome);
		}
	}
	
	public void remove()
	{
		try
		{
			m_itr.remove();
		}
		catch (OMException ome)
		{
			throw new IterationFailedException(ome);
		}
	}
	
	private IManagedObjectIterator m_itr;
}

/*
 * Collects throwables posted under the object's lock, possibly from several threads, and later
 * turns them into one exception for the caller. Each post also calls the notifyThrowable hook.
 * rethrowExceptions favours the first unchecked throwable, then a lone checked one, then a batch
 * of all of them, and empties the list every time.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.om.BatchOMException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThrowableSink implements IThrowableSink
{

	// FIELDS

	private static final ILogger LOG = LoggerManager.getLogger(ThrowableSink.class);

	private ILogger m_log;

	private List m_throwables;

	public ThrowableSink()
	{
		this(LOG);
	}

	public ThrowableSink(ILogger log)
	{
		m_log = log;
		m_throwables = new LinkedList();
	}

	// IMPLEMENTATION: IThrowableSink

	public synchronized void clear()
	{
		m_throwables.clear();
	}

	public synchronized void postThrowable(Throwable t)
	{
		m_throwables.add(t);
		// The hook runs while the lock is still held, so an override cannot race another post.
		notifyThrowable();
	}

	public synchronized void rethrowExceptions() throws OMException
	{
		if (m_throwables.size() > 0)
		{
			try
			{
				Throwable[] throwables =
					(Throwable[]) m_throwables.toArray(new Throwable[m_throwables.size()]);
				Throwable firstUnchecked = null;

				// Scans in posting order and stops at the first Error or RuntimeException.
				for (int i = 0; i < throwables.length && firstUnchecked == null; i++)
				{
					Throwable t = throwables[i];
					if (t instanceof Error || t instanceof RuntimeException)
						firstUnchecked = t;
				}

				if (firstUnchecked != null)
				{
					// Only the first unchecked throwable propagates, so the rest are logged.
					for (int i = 0; i < throwables.length; i++)
					{
						Throwable t = throwables[i];
						if (t != firstUnchecked)
							m_log.error(t);
					}

					throw new UncheckedOMException(firstUnchecked);
				}
				else if (throwables.length == 1)
				{
					if (!(throwables[0] instanceof OMException))
						throw new com.torvevia.sdk.biar.om.OMException.ExceptionWrapper(
							(Exception) throwables[0]);
					else
						((OMException) throwables[0]).rethrow();
				}

				// Reached with two or more checked throwables. The list is copied because the
				// finally block clears it.
				throw new BatchOMException(new java.util.ArrayList(m_throwables));
			}
			finally
			{
				// Runs on every exit, so each batch is reported only once.
				clear();
			}
		}
	}

	// METHODS

	protected void notifyThrowable()
	{
		// empty
	}

}

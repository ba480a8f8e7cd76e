package com.dranetor.sdk.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the errors of an operation that goes on after a failure, and reports them at the end.
 */
public class SDKExceptionsCollector
{
    private final List<SDKException> m_exceptions = new ArrayList<SDKException>();

    public void collect(SDKException e)
    {
        if (e != null)
            m_exceptions.add(e);
    }

    public int size()
    {
        return m_exceptions.size();
    }

    /**
     * null when nothing was collected, the one error when there is one, else an SDKBatchException
     * holding them all.
     */
    public SDKException getAssembleExceptions()
    {
        if (m_exceptions.isEmpty())
            return null;
        if (m_exceptions.size() == 1)
            return m_exceptions.get(0);
        return new SDKBatchException(m_exceptions);
    }

    /**
     * Throws what was collected, if anything.
     */
    public void close() throws SDKException
    {
        SDKException e = getAssembleExceptions();
        if (e != null)
            throw e;
    }
}

package com.torvevia.sdk.biar.om;

import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;

import java.util.List;

/**
 * Several failures of one operation; the first one is the cause, all are kept in order.
 */
public class BatchOMException extends OMException
{
    private static final long serialVersionUID = 0L;

    private final List m_throwables;

    public BatchOMException(List throwables)
    {
        super(ResourceHelper.getSimpleName(BatchOMException.class),
                new String[] { String.valueOf(throwables.size()) },
                throwables.isEmpty() ? null : (Throwable) throwables.get(0));
        m_throwables = throwables;
    }

    public void rethrow()
        throws OMException
    {
        throw new BatchOMException(m_throwables);
    }
}

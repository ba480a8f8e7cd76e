/*
 * Bundles several SDK errors into one and keeps its own unmodifiable copy of them.
 */
package com.dranetor.sdk.exception;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Several errors raised by one operation.
 */
public class SDKBatchException extends SDKException
{
    private static final long serialVersionUID = 1L;

    private final Collection<SDKException> m_exceptions;

    /**
     * Formats with the count as parameter 0 and takes the first error in iteration order as cause,
     * or no cause for an empty collection.
     */
    public SDKBatchException(Collection<SDKException> exceptions)
    {
        super(new Object[] {exceptions.size()}, exceptions.isEmpty() ? null : exceptions.iterator().next());
        m_exceptions = Collections.unmodifiableCollection(new ArrayList<SDKException>(exceptions));
    }

    public Collection<SDKException> getExceptions()
    {
        return m_exceptions;
    }
}

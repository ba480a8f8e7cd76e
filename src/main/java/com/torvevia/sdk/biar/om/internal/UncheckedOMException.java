package com.torvevia.sdk.biar.om.internal;

/**
 * Carries an unchecked failure of a worker thread to the thread that waits for it.
 */
public class UncheckedOMException extends RuntimeException
{
    private static final long serialVersionUID = 0L;

    public UncheckedOMException(Throwable cause)
    {
        super(cause);
    }
}

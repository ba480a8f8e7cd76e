/*
 * Unchecked exception wrapping an Exception cause, optionally with a message, so it propagates
 * without throws clauses.
 */
package com.torvevia.sdk.biar.om;

public class IterationFailedException extends RuntimeException
{
    private static final long serialVersionUID = 0L;

    public IterationFailedException(Exception cause)
    {
        super(cause);
    }

    public IterationFailedException(String msg, Exception cause)
    {
        super(msg, cause);
    }
}

package com.dranetor.celib.synchronization;

/**
 * A lock could not be taken or released.
 */
public class SynchronizationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SynchronizationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

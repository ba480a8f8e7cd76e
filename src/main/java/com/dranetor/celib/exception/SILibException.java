package com.dranetor.celib.exception;

/**
 * A failure of the helper library: a malformed URI, a missing digest algorithm.
 */
public class SILibException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SILibException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

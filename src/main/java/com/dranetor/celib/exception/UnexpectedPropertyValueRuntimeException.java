package com.dranetor.celib.exception;

/**
 * A property holds a value of another kind than the one asked for.
 */
public class UnexpectedPropertyValueRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public UnexpectedPropertyValueRuntimeException(String message)
    {
        super(message);
    }
}

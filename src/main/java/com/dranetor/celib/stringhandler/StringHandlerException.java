package com.dranetor.celib.stringhandler;

/**
 * A secret could not be packed or unpacked.
 */
public class StringHandlerException extends Exception
{
    private static final long serialVersionUID = 1L;

    public StringHandlerException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

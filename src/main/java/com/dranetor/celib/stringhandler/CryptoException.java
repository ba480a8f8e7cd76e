/*
 * An unchecked exception that wraps a failure of the cryptographic library and keeps only its
 * cause; the nested subclass wraps a cause the same way and can be caught on its own.
 */
package com.dranetor.celib.stringhandler;

/**
 * Failures of the cryptographic library.
 */
public class CryptoException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CryptoException(Throwable cause)
    {
        super(cause);
    }

    public static class InternalCryptographicLibraryException extends CryptoException
    {
        private static final long serialVersionUID = 1L;

        public InternalCryptographicLibraryException(Throwable cause)
        {
            super(cause);
        }
    }
}

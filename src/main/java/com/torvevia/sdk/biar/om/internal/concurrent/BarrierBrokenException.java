package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * Thrown to the threads waiting on a Barrier that was broken.
 */
public class BarrierBrokenException extends Exception
{
    private static final long serialVersionUID = 0L;

    public BarrierBrokenException()
    {
    }
}

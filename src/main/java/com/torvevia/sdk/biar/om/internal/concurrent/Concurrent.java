package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * Thread helpers.
 */
public final class Concurrent
{
    private Concurrent()
    {
    }

    /**
     * Waits for a thread to end; a thread that was never made (null) is skipped. An interrupt is
     * kept for the caller and the wait goes on.
     */
    public static void join(Thread t)
    {
        if (t == null)
            return;
        boolean interrupted = false;
        while (t.isAlive())
        {
            try
            {
                t.join();
            }
            catch (InterruptedException ie)
            {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }
}

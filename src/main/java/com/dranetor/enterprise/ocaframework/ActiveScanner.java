/*
 * Runs as a loop that waits one interval before each pulse(false), so the first clean-up comes a
 * full interval after start. Only an interrupt ends it cleanly, and the interrupt flag is set
 * again; an exception thrown by pulse ends the thread.
 */
package com.dranetor.enterprise.ocaframework;

/**
 * Background clean-up: every interval, drops the dead managed services and clears failed servers.
 */
class ActiveScanner implements Runnable
{
    private final ServiceMgr m_serviceMgr;
    private final long m_interval;

    ActiveScanner(ServiceMgr serviceMgr, long interval)
    {
        m_serviceMgr = serviceMgr;
        m_interval = interval;
    }

    public void run()
    {
        try
        {
            while (true)
            {
                Thread.sleep(m_interval);
                m_serviceMgr.pulse(false);
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}

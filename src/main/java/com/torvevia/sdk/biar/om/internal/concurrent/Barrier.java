package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * A barrier between an owner thread and a fixed number of worker threads. Each worker arrives
 * with awaitNextGeneration and waits there; the owner waits in awaitBarrierReached until every
 * worker has arrived, does its work, and lets the workers go on with release. Breaking the barrier
 * wakes everyone with a BarrierBrokenException.
 */
public class Barrier
{
    private final Thread m_owner;
    private final int m_parties;
    private int m_arrived;
    private int m_generation;
    private boolean m_broken;

    public Barrier(Thread owner, int parties)
    {
        m_owner = owner;
        m_parties = parties;
    }

    public synchronized void awaitBarrierReached() throws BarrierBrokenException, InterruptedException
    {
        while (!m_broken && m_arrived < m_parties)
            wait();
        if (m_broken)
            throw new BarrierBrokenException();
    }

    public synchronized void awaitNextGeneration() throws BarrierBrokenException, InterruptedException
    {
        if (m_broken)
            throw new BarrierBrokenException();
        int generation = m_generation;
        ++m_arrived;
        notifyAll();
        while (!m_broken && generation == m_generation)
            wait();
        if (m_broken)
            throw new BarrierBrokenException();
    }

    public synchronized void release()
    {
        m_arrived = 0;
        ++m_generation;
        notifyAll();
    }

    public synchronized void breakBarrier()
    {
        m_broken = true;
        notifyAll();
    }
}

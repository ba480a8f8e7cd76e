/*
 * Backs IRWLock with one ReentrantReadWriteLock and, for each thread, a stack of the locks that
 * thread took, so release unlocks the most recent one. A thread may take several locks and give
 * them back in reverse order, but the JDK lock cannot upgrade, so forWriting blocks while the same
 * thread still holds a read lock.
 */
package com.dranetor.celib.synchronization;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * An {@link IRWLock} over the JDK's reentrant read-write lock.
 */
public class RWLock implements IRWLock
{
    private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();
    /**
     * Each thread gets its own deque; push and poll both work at the head, which makes it a
     * last-in, first-out stack.
     */
    private final ThreadLocal<Deque<Lock>> m_held = new ThreadLocal<Deque<Lock>>()
    {
        protected Deque<Lock> initialValue()
        {
            return new ArrayDeque<Lock>();
        }
    };

    public void forReading() throws SynchronizationException
    {
        take(m_lock.readLock());
    }

    public void forWriting() throws SynchronizationException
    {
        take(m_lock.writeLock());
    }

    private void take(Lock lock) throws SynchronizationException
    {
        try
        {
            lock.lockInterruptibly();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
            throw new SynchronizationException("interrupted while waiting for the lock", e);
        }
        // The lock is pushed only once it is held, so an interrupted wait leaves the thread's
        // stack unchanged.
        m_held.get().push(lock);
    }

    public void release() throws SynchronizationException
    {
        // An empty stack means the thread took nothing here, and it gets a
        // SynchronizationException instead of an exception from the JDK lock.
        Lock lock = m_held.get().poll();
        if (lock == null)
            throw new SynchronizationException("the thread holds no lock", null);
        lock.unlock();
    }
}

/*
 * Provides a minimal session whose only state is a random UUID fixed when it is built; it has no
 * properties or adapters, and destroy does nothing.
 */
package com.torvevia.sdk.core.server.internal.mock;

import com.torvevia.sdk.core.session.ISession;

import java.util.Properties;
import java.util.UUID;

/**
 * Defines a simple mocking session.
 * 
 * 
 */
public class MockSession implements ISession
{
    private static final long serialVersionUID = 1L;
    private final UUID uuid;

    /**
     * Constructor.
     */
    public MockSession()
    {
        // A random UUID gives separate instances distinct IDs with near certainty.
        uuid = UUID.randomUUID();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Properties getProperties()
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getID()
    {
        // Returns the UUID's 36-character hyphenated text, which stays the same for the object's
        // lifetime.
        return uuid.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final <T> T getAdapter(final Class<T> type)
    {
        // No adapter is offered for any type.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy()
    {
    }
}

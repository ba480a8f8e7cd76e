/*
 * Defines a session scheme named "mock" that accepts any parameters and creates a new MockSession
 * for each request, without reading the parameters; the shared SCHEME instance can be reused.
 */
package com.torvevia.sdk.core.server.internal.mock;

import com.torvevia.sdk.core.context.ContextParam;
import com.torvevia.sdk.core.context.ContextParams;
import com.torvevia.sdk.core.session.ISession;
import com.torvevia.sdk.core.session.scheme.AbstractScheme;
import com.torvevia.sdk.core.session.scheme.IScheme;

import java.util.Map;

/**
 * The mock scheme creates mock sessions without checking any parameter.
 * 
 */
public class MockScheme extends AbstractScheme
{
    private static final long serialVersionUID = 1L;

    /**
     * The scheme instance.
     */
    public static final IScheme SCHEME = new MockScheme();

    /**
     * The default constructor.
     */
    public MockScheme()
    {
        super("mock");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Map<ContextParam, Exception> check(final ContextParams params)
    {
        // No parameter is inspected; null is returned whatever params holds.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ISession createSession(final ContextParams params)
    {
        // Each call creates a separate session with its own random ID.
        return new MockSession();
    }
}

package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.LoggerFactory;

/**
 * A factory class used to create an ILogger implementations based on tracelog services.
 * 
 */
// CHECKSTYLE:OFF
public class TracelogLoggerFactory extends LoggerFactory {
    // CHECKSTYLE:ON
    /**
     * {@inheritDoc}
     */
    @Override
    protected ILogger create(String clazzName) {
        // Each call builds a new TracelogLogger, each with its own per-thread scope stacks.
        return new TracelogLogger(clazzName);
    }
}

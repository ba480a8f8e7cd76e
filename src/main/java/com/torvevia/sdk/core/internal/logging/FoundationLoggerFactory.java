/*
 * LoggerFactory subclass whose create hook builds one FoundationLogger per class name, so loggers
 * it supplies forward to the foundation logging service.
 */
package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.LoggerFactory;

/**
 * @threadsafety Thread-safe
 * 
 */
public final class FoundationLoggerFactory extends LoggerFactory {

    /**
     * Constructor.
     */
    public FoundationLoggerFactory() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ILogger create(String clazzName) {
        return new FoundationLogger(clazzName);
    }

}
